/*
 * Shows the cameras held in the shared LocalCameraData.listItems and keeps each one's stored
 * picture and video counts current. Each time the activity resumes, a Runnable is posted 100 ms
 * later. It queries the database for every camera id, writes the counts back into the shared list
 * and refreshes the adapter. Tapping a row opens CameraLocalPicVideoAndSDCardActivity for that
 * camera. Before the counts are refreshed, a resume may first launch the lock screen.
 */
package valdafen.camera.client;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.testin.agent.TestinAgent;

import java.util.ArrayList;
import java.util.Map;

import object.p2pipcam.adapter.LocationPicAndVideoAdapter;
import object.p2pipcam.data.LocalCameraData;
import object.p2pipcam.utils.DatabaseUtil;
import object.p2pipcam.utils.HomeWatcher;
import object.p2pipcam.utils.MySharedPreferenceUtil;

import vstc.vscam.catcherror.MyApplication;

public class LocalPicAndVideoActivity extends GlobalActivity implements AdapterView.OnItemClickListener{
	private LocationPicAndVideoAdapter listAdapter;
	private ListView listviewCamera;// 界面listview
	private Map<String, Object> map;
	private ArrayList<Map<String, Object>> list;
	/**
	 * Shorter side of the display in pixels; the adapter is given a fifth of it, so a 1080x1920
	 * screen gives 1080 and passes 216.
	 */
	private int wh;

	private DatabaseUtil dbUtil = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.location_pic_video);
		
		MyApplication.getInstance().addActivity(this);
		
		findview();

		dbUtil = new DatabaseUtil(this);
	}
	
	
	 /*----------------------------------------------------------- 
     *  Title                : onResume         
     *  Description            :页面resume
     * ------------------------------------------------------------ */  
    @Override
    public void onResume()
    {
    	Log.i("info", "LocalPicAndVideoActivity onResume");
   	    super.onResume();
   	    //HomeKey 是否开启
       if(MySharedPreferenceUtil.getBoolean(this, "start_home", false))
       {   
           //设置了锁屏密码时才启动加锁界面
       	if(MySharedPreferenceUtil.getString(this, "lock_pwd", null) != null)
           {
           	// The lock screen starts only when the home-key option is on and a lock password has
           	// been saved.
           	HomeWatcher.startLockActivity(this);
           }
       }
       
       // The counts are recomputed on every return to the foreground, so media added elsewhere
       // shows up once this screen is visible again.
       getCountHandler.postDelayed(run, 100);
       Log.i("info", "LocalPicAndVideoActivity onResume  2");
   }
	
    @Override  
    protected void onStop()  
    {  
    	super.onStop();  
    	TestinAgent.onStop(this);
    }

	@SuppressWarnings({ "deprecation", "deprecation" })
    private void findview() {
		listviewCamera = (ListView) findViewById(R.id.listviewCamera);
		listviewCamera.setOnItemClickListener(this);
		//Window界面
		int width = getWindowManager().getDefaultDisplay().getWidth();
		int height = getWindowManager().getDefaultDisplay().getHeight();
		wh = width>height?height:width;
		// The same list object that run updates, so a row position in onItemClick refers to the
		// entry whose counts were just refreshed.
		list = LocalCameraData.listItems;
		
		RelativeLayout back = (RelativeLayout)findViewById(R.id.back);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				LocalPicAndVideoActivity.this.finish();
				// Called right after finish so the close uses the slide-out animation instead of
				// the default one.
				overridePendingTransition(R.anim.out_to_right, R.anim.in_from_left);
			}
		});
		
		listAdapter  = new LocationPicAndVideoAdapter(this,this,wh/5);
		listviewCamera.setAdapter(listAdapter);
	} 

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
		
		Intent it = new Intent(LocalPicAndVideoActivity.this, CameraLocalPicVideoAndSDCardActivity.class);
		// Each row map must hold "camera_name" and "cameraid"; a missing key makes toString throw
		// a NullPointerException.
		String name = list.get(position).get("camera_name").toString();
		String did = list.get(position).get("cameraid").toString();
		
		it.putExtra("camera_name", name);
		it.putExtra("cameraid", did);
		it.putExtra("isSensorPic", 0);
		startActivity(it);
	}
	
	/**
	 * 获取图片数量
	 */
	public int getPicNumber(String did)
	{
		// The database is opened and closed around this single query, so each call stands alone;
		// run calls this and getVideoNumber once per camera.
		dbUtil.open();
		Cursor cursor = dbUtil.queryAllPicture(did);
		int picNumber = cursor.getCount();
		cursor.close();
		dbUtil.close();
		
		return picNumber;
	}
	
	/**
	 * 获取视频数量
	 */
	public int getVideoNumber(String did)
	{
		dbUtil.open();
		Cursor cursor = dbUtil.queryAllVideo(did);
		int VideoNumber = cursor.getCount();
		cursor.close();
		dbUtil.close();
		
		return VideoNumber;
	}
	
	private Handler getCountHandler = new Handler();
	
	Runnable run = new Runnable(){
		@Override
		public void run()
	 	{
			// The size is read once, and each camera's id feeds two separate database round trips.
			int size = LocalCameraData.listItems.size();
			for(int i=0;i<size;i++)
			{
				String strDID = (String) LocalCameraData.listItems.get(i).get("cameraid");
	           
				LocalCameraData.upDateCameraPictureNumber(strDID, getPicNumber(strDID));
				LocalCameraData.upDateCameraVideoNumber(strDID, getVideoNumber(strDID));
				listAdapter.notifyDataSetChanged();
			}
		}
	};
}
