/*
 * Full-screen alarm popup that shows a device name and alarm event from the launching Intent and
 * plays a looping alarm sound at maximum music volume. The earlier volume is restored when the
 * sound stops. Most state is static, so other code can call updateEvent while the popup is up to
 * swap in a new device and restart the sound. Both changes go through two static Handlers that
 * depend on mContext and the text views set in onCreate. "Look" either opens StartActivity with
 * the device flagged as alarm-started, or fills the device from the database and opens
 * CameraPlayActivity.
 */
package valdafen.camera.client;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;

import object.p2pipcam.utils.AlarmDevice;
import object.p2pipcam.utils.AlarmStartSharedPreferenceUtil;
import object.p2pipcam.utils.DatabaseUtil;
import object.p2pipcam.utils.LogTools;
import object.p2pipcam.utils.MySharedPreferenceUtil;

public class LockAlarmActivity extends Activity implements View.OnClickListener{
	private AnimationDrawable animationDrawable;
	private ImageView alarm_Imageview;
	private TextView cancel;//取消
	private TextView look;//查看
	//事件类型 did name event mAlarmDevice
	public static Context mContext;
	public static TextView cameraName;//设备名
	public static TextView cameraEvent;//报警事件类型
	private static DatabaseUtil dbUtil = null;
	public static String did;
	public static AlarmDevice mAlarmDevice;
	public static AudioManager mAudioManager;
	/**
	 * Music-stream volume saved just before the alarm raises it; the stop path puts it back.
	 */
	public static int currentVolume;
	/**
	 * Null whenever no alarm sound is playing; the start path checks this so a second start
	 * request does not create a second player.
	 */
	public static MediaPlayer sensorMediaPlayer = null;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//去除标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		//去除状态栏
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.lock_alarm);
		// MediaPlayerHandler passes this context to sensorAlarmSound to get the audio service and
		// load the sound.
		mContext=this;
		
		Intent intent = getIntent();
		mAlarmDevice = new AlarmDevice();
		dbUtil = new DatabaseUtil(mContext);
		
		alarm_Imageview=(ImageView) findViewById(R.id.lock_moving);
		alarm_Imageview.setBackgroundResource(R.anim.lock_moving);
		// The cast works because the background was just set from an animation resource; start
		// then runs its frames.
		animationDrawable = (AnimationDrawable) alarm_Imageview.getBackground();
		animationDrawable.start();
		cancel=(TextView) findViewById(R.id.cancel);
		cancel.setOnClickListener(this);
		look=(TextView) findViewById(R.id.look);
		look.setOnClickListener(this);
		
		cameraName=(TextView) findViewById(R.id.cameraname);
		cameraName.setText("");
		cameraEvent=(TextView) findViewById(R.id.cameratime);
		cameraEvent.setText("");
		
		if (intent != null) {
			//从Intent中获取的设备信息
			mAlarmDevice.setName(intent.getStringExtra("name"));
			mAlarmDevice.setDevPwd(intent.getStringExtra("pwd"));
			mAlarmDevice.setId(intent.getStringExtra("did"));
			mAlarmDevice.setUser(intent.getStringExtra("user"));
			//报警事件
			mAlarmDevice.setEvent(intent.getStringExtra("event"));
			did = intent.getStringExtra("did");
			
			//显示设备名、报警事件类型
			cameraName.setText(mAlarmDevice.getName());
			// The event text is followed by the time this screen was created, not the time of the
			// alarm.
			cameraEvent.setText(mAlarmDevice.getEvent()+" "+getTime());
			
			//发送报警提示音到Handler处理
			MediaPlayerHandler.sendEmptyMessage(1);
		}
	}
	/**
	 * 当前时间
	 * 
	 * @return 格式化的时间字符串
	 */
	private static   String getTime() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}
	
	@Override
	public void finish()
	{
		// Every close path, both cancel and look, stops the sound and restores the volume by
		// sending message 2.
		super.finish();
		//发送停止报警音到Handler处理
		MediaPlayerHandler.sendEmptyMessage(2);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cancel://取消
			finish();
			break;
		case R.id.look://查看
			//根据相同的did号获取数据库中摄像机信息
			getData(mAlarmDevice.getId());
			//isexit 为 false 时跳转到启动界面
			if (!MySharedPreferenceUtil.getBoolean(this, "isexit", false)) {
				try {
					//标记该设备由报警启动
					AlarmStartSharedPreferenceUtil.putBoolean(this, did, true);
					// If the class cannot be found, the error is only printed and this popup stays
					// open.
					Intent intent = new Intent(this, Class.forName("valdafen.camera.client.StartActivity"));
	                 startActivity(intent);
	                 finish();
				} catch (ClassNotFoundException e) {
					e.printStackTrace();
				}
			}else {
				//否则直接跳转到摄像头播放
				Intent in = new Intent(LockAlarmActivity.this,CameraPlayActivity.class);

				in.putExtra("camera_name", mAlarmDevice.getName());
				
				in.putExtra("cameraid", did);  
				in.putExtra("camera_user", mAlarmDevice.getUser());  
				in.putExtra("camera_pwd", mAlarmDevice.getDevPwd());  
				in.putExtra("isAlarm", 1);
				
				in.putExtra("camera_type", 1);
				
				//Intent 传值标识
				in.putExtra("enterFlag", "play");//跳转CameraPlayActivity
				in.putExtra("type_zoom",mAlarmDevice.getTypezoom());//放缩状态
				
				in.putExtra("position", "1");//通道
				// Status is stored as text in the database and parsed here to an int.
				in.putExtra("pppp_status", Integer.parseInt(mAlarmDevice.getStatus()));//pppp状态
				LogTools.logW("pos:"+"0,///status:"+mAlarmDevice.getStatus()+",did:"+did+",zoom:"+mAlarmDevice.getTypezoom()+",p2pMode:"+"1");
				
				
				startActivity(in);
				
				finish();
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Sends stop before start because message 1 does nothing while a player exists; the order
	 * restarts the sound for the new event. The text views are changed through updateHandler
	 * rather than directly.
	 */
	public static void updateEvent(String did, String user, String pwd, String name, String event)
	{
		mAlarmDevice.setName(name);
		mAlarmDevice.setId(did);
		mAlarmDevice.setUser(user);
		mAlarmDevice.setDevPwd(pwd);
		LockAlarmActivity.did = did;
		mAlarmDevice.setEvent(event);
		MediaPlayerHandler.sendEmptyMessage(2);
		//更新界面上的设备名和报警事件
		Message msg=new Message();
		Bundle b=new Bundle();
		b.putString("name", name);
		b.putString("event",event);
		msg.setData(b);
		updateHandler.sendMessage(msg);
		//新的报警提示语音到Handler处理
		MediaPlayerHandler.sendEmptyMessage(1);
	}
	/**
	 * Only stops the sound and restores the volume; the popup text stays as it is.
	 */
	public static void stopAlarm(String name,String event)
	{
		//停止报警提示语音
		MediaPlayerHandler.sendEmptyMessage(2);
		Message msg=new Message();
		Bundle b=new Bundle();
		b.putString("name", name);
		b.putString("event",event);
		msg.setData(b);
	}
	/**
	 * 处理报警信息
	 */
	public static Handler updateHandler= new Handler(){
        // Shows the name and event from the bundle, followed by the time the message is handled.
        @Override
        public void handleMessage(Message msg) {
        	Bundle b = msg.getData();
        	//设备名
        	cameraName.setText(b.getString("name"));
        	//报警事件类型
        	cameraEvent.setText(b.getString("event")+" "+" "+getTime());
        }
	};
	
	/**
	 * 报警时的提示语音 Handler控制
	 */
	public static Handler MediaPlayerHandler =new Handler(){
		
		@Override
        public void handleMessage(Message msg) {
			// Message code 1 starts the alarm sound and 2 stops it; other codes do nothing.
			sensorAlarmSound(mContext, msg.what);
		}
	};
	
	public static void sensorAlarmSound(Context c, int id)
    {
        // The sound starts only when none is playing, so repeated start messages are ignored.
        if(id==1&&sensorMediaPlayer==null)
        {

            mAudioManager = (AudioManager) c
                    .getSystemService(Context.AUDIO_SERVICE);

            currentVolume = mAudioManager
                    .getStreamVolume(AudioManager.STREAM_MUSIC);

            // The music stream is set to its maximum using the flag that removes the volume
            // change's own sound and vibration, after the old level has been saved.
            mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
                    mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC),
                    AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);

            sensorMediaPlayer = MediaPlayer.create(c, R.raw.sensor_alarm);
            sensorMediaPlayer
                    .setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                        public void onCompletion(MediaPlayer mp) {
                            mp.release();
                        }
                    });
            // Looping keeps the alarm sounding until a stop message arrives.
            sensorMediaPlayer.setLooping(true);
            sensorMediaPlayer.start();
        }

        // Any exception while stopping is swallowed, so a failing player never reaches the
        // Handler.
        try 
        {
            if(id==2&&sensorMediaPlayer!=null)
            {

                // The saved level is restored first, so the volume comes back even if a later
                // player call throws.
                mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
                        currentVolume,
                        AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);

                sensorMediaPlayer.stop();
                sensorMediaPlayer.prepareAsync();
                sensorMediaPlayer.release();
                // Clearing the reference lets the next start message create a fresh player.
                sensorMediaPlayer = null;
            }
        }
        catch(Exception e){
        }
    }
	
	/**
	 *  根据相同的did号获取数据库中摄像机信息
	 *  (范围作用)上一页面,跳转到CameraPlayActivity，需要的数据 
	 */
	private static void getData(String id)
	{
		String name;
		String did;
        String user;
        String pwd;  
        String linktype;
        String status;
        int typezoom;

		dbUtil.open();
		// Columns are read by fixed index: 1 name, 2 did, 3 user, 4 pwd, 5 linktype, 6 status, 7
		// typezoom.
		Cursor cursor = dbUtil.fetchAllCameras();
		if(cursor!=null)
		{
			Log.e("vst", "cursor != null"+cursor.getCount());
			
			while (cursor.moveToNext()) {
	 			name = cursor.getString(1);
	 			did = cursor.getString(2);
	            user = cursor.getString(3);
	            pwd = cursor.getString(4);
	            linktype = cursor.getString(5);
	            status = cursor.getString(6);
	            typezoom = cursor.getInt(7);
	            Log.e("vst", "id"+id+ "did"+ did);
	            //在数据库中找到id相对应的did
	            if (id.equals(did)) {
	            	mAlarmDevice.setName(name);
	            	mAlarmDevice.setDevPwd(pwd);
	            	mAlarmDevice.setId(did);
	            	mAlarmDevice.setUser(user);//给对象设置属性
	            	
	            	mAlarmDevice.setTypezoom(typezoom);
	            	mAlarmDevice.setStatus(status);
	            	mAlarmDevice.setLinktype(linktype);
	            	
	            	Log.e("vst", "Lockactivity getCameraList:"+did+"---name:"+name+",status:"+status+",linktype:"+linktype+",typezoom:"+typezoom);
	            	break;
				}
	            
	 		}
			cursor.close();
			dbUtil.close();
		}else {
        	Log.e("vst", "cursor == null");
        	dbUtil.close();
		}
	}
	

}
