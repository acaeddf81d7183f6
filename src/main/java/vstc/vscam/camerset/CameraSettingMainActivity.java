/*
 * Shows and edits the settings of one camera on two swipeable pages. The first page shows its id,
 * name, status, MAC and remark, with links to sub-settings and the push and doorbell switches; the
 * second page shows live video with brightness, contrast, resolution, flip, IR and mode controls.
 * onCreate reads the intent extras and the local database, inflates both pages, and then binds
 * BridgeService; the connection callback starts the live stream or a session, depending on the
 * status code. Incoming frames arrive in setVideoData and parameters in setCameraParamNotify; each
 * passes its data to a Handler built on the main looper, and that Handler updates the views.
 * Changes go out as NativeCaller control codes or CGI strings, and some are also saved to
 * SharedPreferences or the database so the next opening shows them.
 */
package vstc.vscam.camerset;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.opgl.decode.GLFrameRenderer;
import com.opgl.decode.GLFrameSurface;
import com.opgl.decode.GLFrameSurfaceListener;
import com.tencent.mm.sdk.platformtools.Log;

import java.util.ArrayList;
import java.util.List;

import object.p2pipcam.data.LANCamera;
import object.p2pipcam.data.LocalCameraData;
import object.p2pipcam.data.LoginData;
import object.p2pipcam.data.SharedFlowData;
import object.p2pipcam.utils.DatabaseUtil;
import object.p2pipcam.utils.GetSnapshotImage;
import object.p2pipcam.utils.LogTools;
import object.p2pipcam.utils.MySharedPreferenceUtil;

import org.json.JSONException;
import org.json.JSONObject;

import vstc.vscam.net.WebData;

import vstc2.nativecaller.NativeCaller;
import vstc2.nativecaller.PPPManager;

import valdafen.camera.client.BridgeService;
import valdafen.camera.client.BridgeService.ControllerBinder;
import valdafen.camera.client.GlobalActivity;
import valdafen.camera.client.OthersSettingActivity;
import valdafen.camera.client.R;
import valdafen.camera.client.SettingAlarmActivity;

public class CameraSettingMainActivity extends GlobalActivity implements
		OnClickListener, OnSeekBarChangeListener, GLFrameSurfaceListener,BridgeService.CameraSensorStatusInterface {
	/**
	 * status is the parsed pppp_status extra; 2 is treated as online everywhere, 8 and 9 as a
	 * wrong password, and the first-page label also treats 10 as a wrong password.
	 */
	private String did, name, pwd, Sstatus;
	/**
	 * push1 "0" hides the push row; push2 holds the current push flag as "1" or "0"; doorPush "1"
	 * or "0" shows the door-push row with that state, and any other value hides it.
	 */
	private String push1,push2,savepush2,doorPush;
	private LinearLayout progress;
	private RelativeLayout layout_push_other,layout_model,layout_doorbell,layout_door_push;
	private ToggleButton tbModelSwitch,tbIRSwitch,tbVerticalSwtich,tbHorizontalSwitch,tbPushSwitch,tb_doorbell,tbDoorPushSwitch;
	private TextView title_1, title_2, tv_did, tv_name, tv_status,tv_desc,
			tv_camerastatus,tv_mac;
	private ImageView gonext, title_bg_1, title_bg_2,snapshot;
	private View leftview, rightview;
	private RelativeLayout setwifi, setpwd, setsys, back, more, r1, r2, setsd, setalarm;
	private List<View> views;
	private BridgeService mBridgeService;
	private ViewPager viewpager;
	private Context context;
	private GLFrameSurface videoSurfaceView = null;
	private GLFrameRenderer mGLFRenderer;
	private PPPManager.VideoFrame mDisplayFrame;
	private SeekBar brightnessBar,resolutionBar,contrastBar;// 亮度,分辨率,对比度
	/**
	 * Set from the first frame in setVideoData: "64" when h264Data is 1, otherwise "0". It selects
	 * the resolution mapping used both when reading parameters and when the seek bar is released.
	 */
	private String cameraType = "0";
	/**
	 * Read from the preference key did+"_cameratype" with default "-1". "65" enables the stored
	 * multi-stream value, and "0" shows the mode row on the video page.
	 */
	private String cameraType65 = "0";
	private int pageIndex = 0,status;
	private DatabaseUtil dbUtil = null;
	private boolean isPwdSuessce = true;
	/**
	 * Two-bit flip state kept in step with the camera: bit value 1 is the vertical flip and bit
	 * value 2 is the horizontal flip, so 3 means both.
	 */
	public int flip = 0;
	/**
	 * Stream value passed to StartPPPPLivestream. It stays "4" unless the camera type is "65" and
	 * a value was stored by setResolutionh.
	 */
	private String MultiStreamValue = "4";
	/**
	 * Bind callback for BridgeService. It registers this activity with the service so video and
	 * parameter callbacks can reach it, then acts on the status read in getData.
	 */
	private ServiceConnection mConn = new ServiceConnection() {

		public void onServiceDisconnected(ComponentName name) {

		}

		public void onServiceConnected(ComponentName name, IBinder service) {
			LogTools.LogWe("----mConn----");
			ControllerBinder myBinder = (ControllerBinder) service;
			mBridgeService = myBinder.getBridgeService();
			mBridgeService.setCameraSettingMainActivity(CameraSettingMainActivity.this);

			// Only an online camera (status 2) starts the live stream directly. Status 8 or 9
			// stops the session and shows the wrong-password text on the video page. Any other
			// status opens a session with the stored password and the saved account name.
			if (status == 2) {
				NativeCaller.StartPPPPLivestream(did, 10, Integer.parseInt(MultiStreamValue));
				Log.i("PLAY", "摄像机在线 服务已经连接PlayActivity_H264"+MultiStreamValue);
			} else if (status==8||status==9) {
				NativeCaller.StopPPPP(did);
				// tv_camerastatus must already be set, which holds because initView2 looks it up
				// before calling startVideo.
				tv_camerastatus.setText(getResources().getString(R.string.pppp_status_wrongpwd));
			}else{
				NativeCaller.StartPPPP(did, "admin", pwd,1,MySharedPreferenceUtil.getString(CameraSettingMainActivity.this, "accountname", ""));
			}
		}
	};
	/**
	 * Posted by setVideoData while the progress layout is shown. Hiding the layout on the first
	 * frame clears the loading indicator, and isCanTouch is set at the same time.
	 */
	Handler ppHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			progress.setVisibility(View.GONE);
			isCanTouch = true;
		}
	};

	private boolean isCanTouch = false;
	private boolean isInit = false; // 首次获取参数
	private int mVideoHeight = 0;
	private int mVideoWidth = 0;
	/**
	 * Lets only one non-H.264 frame wait for decoding at a time; setVideoData drops frames while
	 * this is false, and videoHandler sets it back once a frame is shown or fails to decode.
	 */
	private boolean bDisplayFinished = true;

	private Bitmap bmp;
	/**
	 * Decodes a non-H.264 frame with BitmapFactory and sets it as the surface background. A frame
	 * that fails to decode only re-arms bDisplayFinished and leaves the previous image in place.
	 */
	private Handler videoHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			int videoDataLens = msg.getData().getInt("len");
			byte[] videodatas = (byte[]) msg.obj;
			Bitmap bitmap = null;
			switch (msg.what) {

			case 2:

				bmp = BitmapFactory.decodeByteArray(videodatas, 0,
						videoDataLens);
				if (bmp != null) {
					int width = getWindowManager().getDefaultDisplay().getWidth();
					int height = getWindowManager().getDefaultDisplay()
							.getHeight();
					// In portrait the image is scaled to the full display width and half the
					// display height; in landscape it fills the whole display. For example, a 1080
					// by 1920 portrait display gives a 1080 by 960 bitmap.
					if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
						bitmap = Bitmap.createScaledBitmap(bmp, width, height / 2, true);
					} else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
						bitmap = Bitmap.createScaledBitmap(bmp, width, height,true);
					}
				} else {
					Log.d("info", "bmp can't be decode...");
					bDisplayFinished = true;
					return;
				}
				break;
			}

			Drawable drawable = new BitmapDrawable(bitmap);
			videoSurfaceView.setBackgroundDrawable(drawable);
			bDisplayFinished = true;
		}
	};
	private int cameraResolution = 1;

	/**
	 * Applies the parameters that setCameraParamNotify posts onto the seek bars and the flip
	 * toggles on the main thread.
	 */
	private Handler resolutionParamHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			Bundle b = msg.getData();
			int resolution = b.getInt("resolution");
			int brightness = b.getInt("brightness");
			int contrast = b.getInt("contrast");

			brightnessBar.setProgress(brightness);
			cameraResolution = resolution;

			// Type "0" has two resolution steps: resolution 1 puts the bar at 2 and any other
			// value puts it at 5. This matches onStopTrackingTouch, which sends 1 for positions 0
			// to 2 and 0 for positions 3 to 5.
			if (cameraType.equals("0")) {
				if (resolution == 1) {
					resolutionBar.setProgress(2);
				} else {
					resolutionBar.setProgress(5);
				}
			} else {
				// Other types map resolution r to bar position 5 - r (resolution 0 gives position
				// 5, resolution 5 gives position 0). Values outside 0 to 5 leave the bar where it
				// was.
				if (resolution == 0) {
					resolutionBar.setProgress(5);
				} else if (resolution == 1) {
					resolutionBar.setProgress(4);
				} else if (resolution == 2) {
					resolutionBar.setProgress(3);
				} else if (resolution == 3) {
					resolutionBar.setProgress(2);
				} else if (resolution == 4) {
					resolutionBar.setProgress(1);
				} else if (resolution == 5) {
					resolutionBar.setProgress(0);
				}
			}

			contrastBar.setProgress(contrast);

			// Flip values 2 and 3 check the horizontal switch, and values 1 and 3 check the
			// vertical switch. Neither switch is ever unchecked here.
			if (flip == 2 || flip == 3) {
				tbHorizontalSwitch.setChecked(true);
			}
			if (flip == 1 || flip == 3) {
				tbVerticalSwtich.setChecked(true);
			}

		}
	};

	private AlertDialog dialog = null;
	boolean isShowSetLayout = false;
	private boolean irStatus = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.camera_setting_mainview);
		context = this;
		// The order matters: getData fills the push fields and status that initView1 reads, and
		// findview inflates leftview and rightview, which both initView methods search.
		dbUtil = new DatabaseUtil(this);
		getData();
		findview();
		initView1();
		initView2();

	}

	private void getData() {
		Intent it = this.getIntent();
		did = it.getStringExtra("cameraid");
		name = it.getStringExtra("camera_name");
		pwd = it.getStringExtra("camera_pwd");
		Sstatus = it.getStringExtra("pppp_status");
		// The intent must carry pppp_status as a decimal string, because parseInt throws on null
		// or non-numeric text.
		status = Integer.parseInt(Sstatus);
		
		cameraType65 = MySharedPreferenceUtil.getPackName(this, did+"_cameratype", "-1");
		LogTools.LogWe("摄像机类型:"+cameraType65+",did:"+did);
		
		// Only type "65" cameras read a saved multi-stream value; others keep the default "4" when
		// the stream starts.
		if ("65".equals(cameraType65)) {
			getMultiStreamValue(did);
		}
		
		// Each value is read in one open/close pair. push2 and savepush2 start with the same
		// stored flag, but only push2 follows the switch afterwards.
		dbUtil.open();
		push1 = dbUtil.fetchAllCamerasPush1(did);
		push2 = dbUtil.fetchAllCamerasPush(did);
		savepush2 = dbUtil.fetchAllCamerasPush(did);
		doorPush = dbUtil.fetchAllCamerasDoorPush(did);
		dbUtil.close();
	}
	
	/**
	 * Reads the MAC stored for this camera. The loop keeps the last matching row, and the result
	 * is the empty string when there are no rows.
	 */
	private String getCameraMac(String did){
		dbUtil.open();
		Cursor cursor = dbUtil.getCameraMac(did);
		String mac = "";
		while (cursor.moveToNext()) {
			mac = cursor.getString(cursor.getColumnIndex("cameramac")); 
		}
		cursor.close();
		dbUtil.close();
		LogTools.LogWe("getmac:"+mac);
		return mac;
	}

	/**
	 * The value lives in a preference file named did+"_MultiStream" under the key did, the same
	 * location setMultiStreamValue writes to.
	 */
	private void getMultiStreamValue(String did) {
		String url = did + "_MultiStream";
		SharedPreferences sp = getSharedPreferences(url, Context.MODE_PRIVATE);
		MultiStreamValue = sp.getString(did, "4");
	}

	private void initView1() {
		String mac = getCameraMac(did);
		snapshot = (ImageView) leftview.findViewById(R.id.snapshot);
		// Uses the saved snapshot for this camera when one can be loaded, otherwise the default
		// image.
		Drawable d = GetSnapshotImage.getDrawableFromPath(did);
		if(d!=null){
			snapshot.setBackgroundDrawable(d);
		}else{
			snapshot.setBackgroundResource(R.drawable.snapshot_default);
		}
		
		gonext = (ImageView) leftview.findViewById(R.id.gonext);
		gonext.setOnClickListener(this);

		tv_did = (TextView) leftview.findViewById(R.id.camera_did);
		tv_did.setText(did);

		tv_name = (TextView) leftview.findViewById(R.id.tv_name);
		tv_name.setText(name);

		tv_status = (TextView) leftview.findViewById(R.id.camera_status);
		// Maps the status to the first-page label. Any wrong-password status also clears
		// isPwdSuessce, so a later rename broadcast does not include oldpwd.
		if (status==2) {
			tv_status.setText(getResources().getString(R.string.pppp_status_online));
		} else if (status==8||status==9||status==10) {
			tv_status.setText(getResources().getString(R.string.pppp_status_wrongpwd));
			isPwdSuessce = false;
		} else {
			tv_status.setText(getResources().getString(R.string.devicecontrol_deviceoffline));
		}
		
		tv_mac = (TextView) leftview.findViewById(R.id.camera_mac);
		tv_mac.setText(mac);
		
		tv_desc = (TextView) leftview.findViewById(R.id.tv_desc);
		String markinfo = SharedFlowData.getCameraRemarkInfo(did, getApplicationContext()).trim();
		LogTools.LogWe("mark:"+markinfo);
		// The remark only replaces the layout's text when it is non-empty after trimming.
		if(!(markinfo.equals("")||markinfo.length()==0)){
			tv_desc.setText(markinfo);
		}
		tv_desc.setOnClickListener(new OnClickListener() {
			boolean flag = true;

			public void onClick(View v) {
				String info = SharedFlowData.getCameraRemarkInfo(did, getApplicationContext()).trim();
				// Opens the remark editor with the current remark; its result comes back in
				// onActivityResult with result code 2015.
				Intent it = new Intent(CameraSettingMainActivity.this,CameraSetCameraDescActivity.class);
				it.putExtra("name", info);
				startActivityForResult(it, 0);
			}
		});

		setwifi = (RelativeLayout) leftview.findViewById(R.id.camera_setwifi);
		setpwd = (RelativeLayout) leftview.findViewById(R.id.camera_setpwd);
		setsys = (RelativeLayout) leftview.findViewById(R.id.camera_setsys);
		setsd = (RelativeLayout) leftview.findViewById(R.id.camera_setsd);
		setalarm = (RelativeLayout) leftview.findViewById(R.id.camera_setalarm);
		layout_push_other = (RelativeLayout) leftview.findViewById(R.id.rl_push_switch);
		layout_doorbell = (RelativeLayout) leftview.findViewById(R.id.re_doorsong);
		layout_door_push = (RelativeLayout) leftview.findViewById(R.id.rl_door_push_switch);
		tbDoorPushSwitch = (ToggleButton) leftview.findViewById(R.id.door_push_switch); // 门铃推送
		tbPushSwitch = (ToggleButton) leftview.findViewById(R.id.push_switch);
		tb_doorbell = (ToggleButton) leftview.findViewById(R.id.doorbell_switch);
		tb_doorbell.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// The toggle has already changed state when onClick runs, so isChecked gives the
				// value just chosen, sent as doorbell=1 or doorbell=0.
				if(tb_doorbell.isChecked()){
					NativeCaller.TransferMessage(did, "set_sensorstatus.cgi?cmd=4&doorbell=1&loginuse=admin&loginpas="+pwd+"&user=admin&pwd="+pwd, 1);
				}else{
					NativeCaller.TransferMessage(did, "set_sensorstatus.cgi?cmd=4&doorbell=0&loginuse=admin&loginpas="+pwd+"&user=admin&pwd="+pwd, 1);
				}
			}
		});
		// Cameras reported as linked show the doorbell row and ask for sensor status, whose reply
		// reaches CallBackSensorStatus. Other cameras hide the push, door-push and doorbell rows
		// and show the alarm link instead.
		boolean isLinkCamera = LocalCameraData.getCameraIsLink(did);
		LogTools.LogWe("isLinkCamera:"+isLinkCamera);
		if(isLinkCamera==false){
			layout_push_other.setVisibility(View.GONE);
			layout_door_push.setVisibility(View.GONE);
			layout_doorbell.setVisibility(View.GONE);
			setalarm.setVisibility(View.VISIBLE);
		}else{
			setalarm.setVisibility(View.GONE);
			layout_doorbell.setVisibility(View.VISIBLE);
			BridgeService.setCameraSensorStatusInterface(this);
			NativeCaller.TransferMessage(did, "get_sensorstatus.cgi?loginuse=admin&loginpas="+pwd+"&user=admin&pwd="+pwd, 1);
		}
		

		setwifi.setOnClickListener(this);
		setpwd.setOnClickListener(this);
		setsys.setOnClickListener(this);
		setsd.setOnClickListener(this);
		setalarm.setOnClickListener(this);

		// This block runs after the link check, so for an online camera with push1 other than "0"
		// it makes the push row visible again whatever the link result was.
		if (push1.equals("0")) {
			layout_push_other.setVisibility(View.GONE);
		} else {
			if (status==2) {
				layout_push_other.setVisibility(View.VISIBLE);
				// The door-push row depends on push being on; with push off it stays hidden
				// whatever doorPush holds.
				if (push2.equals("1")) {
					tbPushSwitch.setChecked(true);
					if (doorPush.equals("1")) {
						layout_door_push.setVisibility(View.VISIBLE);
						tbDoorPushSwitch.setChecked(true);
					}else if(doorPush.equals("0")){
						layout_door_push.setVisibility(View.VISIBLE);
						tbDoorPushSwitch.setChecked(false);
					}else{
						layout_door_push.setVisibility(View.GONE);
					}
				}else{
					layout_door_push.setVisibility(View.GONE);
				}

				tbPushSwitch.setOnCheckedChangeListener(new OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,final boolean isChecked) {
						if(isChecked){
							push2 = "1";
						}else{
							push2 = "0";
						}

						// The switch stays disabled until pushHandler receives the server result,
						// so a second change cannot start while a request is running.
						tbPushSwitch.setEnabled(false);
						/*修改本地数据库*/
						dbUtil.open();
						dbUtil.updateCameraPush2(did, push2);  
						dbUtil.close();
						
						// The HTTP call runs on a worker thread, and its outcome is posted back as
						// what 1 on success or what 4 on failure. Failure covers an empty or null
						// reply, unparsable JSON, or any nonzero ret or errcode.
						new Thread() {
							public void run() {
								String[] paramst = new String[]{"updateDevs", LoginData.LOGIN_SUCESS_AUTHKEY_NEW, name,
										pwd,did, push2};
								String result = WebData.sendHttpMessge("updateDevs", paramst);

								if (result != null && !result.equals("")) {
									try {
										JSONObject obj = new JSONObject(result);
										int ret = obj.optInt("ret");
										int errcode = obj.optInt("errcode");

										// Success requires both ret and errcode to be 0. The
										// bundle carries did and pwd so the handler can tell the
										// camera to refresh its push user.
										if (ret == 0 && errcode == 0) {
											Message msg = pushHandler.obtainMessage();
											Bundle bunde = new Bundle();
											bunde.putString("did", did);
											bunde.putString("pwd", pwd);
											bunde.putBoolean("isChecked", isChecked);
											msg.obj = bunde;
											msg.what = 1;
											msg.sendToTarget();
										} else if (ret==2) {
											Message msg = pushHandler.obtainMessage();
											Bundle bunde = new Bundle();
											bunde.putBoolean("isChecked", isChecked);
											msg.obj = bunde;
											msg.what = 4;
											msg.sendToTarget();
										} else {
											Message msg = pushHandler.obtainMessage();
											Bundle bunde = new Bundle();
											bunde.putBoolean("isChecked", isChecked);
											msg.obj = bunde;
											msg.what = 4;
											msg.sendToTarget();
										}
									} catch (JSONException e) {
										e.printStackTrace();
										Bundle bunde = new Bundle();
										bunde.putBoolean("isChecked", isChecked);
										pushHandler.obtainMessage(4, bunde).sendToTarget();
									}
								} else {
									Message msg = pushHandler.obtainMessage();
									Bundle bunde = new Bundle();
									bunde.putBoolean("isChecked", isChecked);
									msg.obj = bunde;
									msg.what = 4;
									msg.sendToTarget();
								}

							};
						}.start();

					}
				});
				
				/*监听门铃推送开关*/
				tbDoorPushSwitch.setOnCheckedChangeListener(new OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,final boolean isChecked) {
						// Sends the door-push setting to the camera and saves the same value in
						// doorPush and the database, so pushHandler shows the right state if push
						// is turned back on.
						String value = "0";
						if(isChecked){
							value = "1";
							NativeCaller.TransferMessage(did, "set_doorbell_push.cgi?value=1&loginuse=admin&loginpas="+pwd+"&user=admin&pwd="+pwd, 1);
						}else{
							value = "0";
							NativeCaller.TransferMessage(did, "set_doorbell_push.cgi?value=0&loginuse=admin&loginpas="+pwd+"&user=admin&pwd="+pwd, 1);
						}
						
						doorPush = value;
						dbUtil.open();
						dbUtil.updateCameraDoorPush(did, value);  
						dbUtil.close();
					}
				});
			}

		}
	}

	/**
	 * Runs on the main thread after the push request thread reports back, and re-enables the push
	 * switch for every message kind.
	 */
	private Handler pushHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			int what = msg.what;
			tbPushSwitch.setEnabled(true);

			switch (what) {
			case 1:
				Bundle bundle = (Bundle) msg.obj;
				boolean isChecked2 = bundle.getBoolean("isChecked");
				// On success the door-push row is shown or hidden exactly as in initView1, using
				// the current doorPush value.
				if(isChecked2){
					if (doorPush.equals("1")) {
						layout_door_push.setVisibility(View.VISIBLE);
						tbDoorPushSwitch.setChecked(true);
					}else if(doorPush.equals("0")){
						layout_door_push.setVisibility(View.VISIBLE);
						tbDoorPushSwitch.setChecked(false);
					}else{
						layout_door_push.setVisibility(View.GONE);
					}
				}else{
					layout_door_push.setVisibility(View.GONE);
				}
				
				// After the server accepts the change, the camera is told to update its push user
				// with the stored credentials.
				NativeCaller.TransferMessage(bundle.getString("did"),
						"set_update_push_user.cgi?loginuse=admin&loginpas="
								+ bundle.getString("pwd")
								+ "&user=admin&pwd="
								+ bundle.getString("pwd"), 1);
				break;
			case 4:
				Toast.makeText(context,getResources().getString(R.string.sensor_edit_falie),Toast.LENGTH_LONG).show();
				break;

			case 333:
				Toast.makeText(context,getResources().getString(R.string.netoperation_timeout),Toast.LENGTH_LONG).show();
				break;	
			}

		}
	};

	private void initView2() {
		progress = (LinearLayout) rightview.findViewById(R.id.progressLayout);
		tv_camerastatus = (TextView) rightview.findViewById(R.id.setting_camerastatus);

		layout_model = (RelativeLayout) rightview.findViewById(R.id.layout_model);
		// The mode row is only made visible when the stored camera type is exactly "0"; otherwise
		// it keeps its layout visibility.
		if(cameraType65.equals("0")){
			layout_model.setVisibility(View.VISIBLE);
		}
		String modelstatus = MySharedPreferenceUtil.getPackName(this, did+"_outdoor_switch", "0");
		String irstatus = MySharedPreferenceUtil.getPackName(this, did+"_ir_switch", "0");
		
		tbModelSwitch = (ToggleButton) rightview.findViewById(R.id.model_switch);
		tbModelSwitch.setOnClickListener(new OnClickListener() { 
			@Override
			public void onClick(View v) {
				// Every click sends the same control code and value whatever the new state; only
				// the saved preference follows the toggle, and it sets the toggle's state at the
				// next opening.
				NativeCaller.PPPPCameraControl(did, 3, 2);
				if(tbModelSwitch.isChecked()){
					MySharedPreferenceUtil.savePackName(CameraSettingMainActivity.this, did+"_outdoor_switch", "1");
				}else{
					MySharedPreferenceUtil.savePackName(CameraSettingMainActivity.this, did+"_outdoor_switch", "0");
				}	
			}
		});
		if(modelstatus.equals("0")){
			tbModelSwitch.setChecked(false);
		}else{
			tbModelSwitch.setChecked(true);
		}
		tbIRSwitch = (ToggleButton) rightview.findViewById(R.id.ir_switch);
		
		tbVerticalSwtich = (ToggleButton) rightview
				.findViewById(R.id.vertical_switch);// 垂直
		tbHorizontalSwitch = (ToggleButton) rightview
				.findViewById(R.id.horizontal_switch);// 水平
		
		tbIRSwitch.setOnClickListener(new OnClickListener() { 
			@Override
			public void onClick(View v) {
				// The IR toggle sends value 1 or 0 for control 14 to match its new state, and
				// saves the same choice under did+"_ir_switch".
				if(tbIRSwitch.isChecked()){
					NativeCaller.PPPPCameraControl(did, 14, 1);
					Toast.makeText(CameraSettingMainActivity.this, getResources().getString(R.string.ir_on), 500).show();
					MySharedPreferenceUtil.savePackName(CameraSettingMainActivity.this, did+"_ir_switch", "1");
				}else{
					NativeCaller.PPPPCameraControl(did, 14, 0);
					Toast.makeText(CameraSettingMainActivity.this, getResources().getString(R.string.ir_off), 500).show();
					MySharedPreferenceUtil.savePackName(CameraSettingMainActivity.this, did+"_ir_switch", "0");
				}
				
			}
		});
		if(irstatus.equals("0")){
			tbIRSwitch.setChecked(false);
		}else{
			tbIRSwitch.setChecked(true);
		}
		
		/* 垂直翻转 */
		tbVerticalSwtich.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each flip toggle sends the full two-bit flip value, so the other axis keeps its
				// current state; getVerticlFlip and getHorizontalFlip update the shared flip field
				// before it is sent.
				NativeCaller.PPPPCameraControl(did, 5, getVerticlFlip());

			}
		});

		/* 水平翻转 */
		tbHorizontalSwitch.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				NativeCaller.PPPPCameraControl(did, 5, getHorizontalFlip());

			}
		});
		
		videoSurfaceView = (GLFrameSurface) rightview.findViewById(R.id.videoSurface_layout);
		videoSurfaceView.setLongClickable(true);
		// The surface is set to OpenGL ES 2 before the renderer is attached, which GLSurfaceView
		// requires.
		videoSurfaceView.setEGLContextClientVersion(2);
		mGLFRenderer = new GLFrameRenderer(videoSurfaceView);
		videoSurfaceView.setRenderer(mGLFRenderer);
		
		// Binding starts here, after the surface and renderer exist, because frames pushed into
		// setVideoData use mGLFRenderer.
		startVideo();

		brightnessBar = (SeekBar) rightview.findViewById(R.id.seekbar_1);
		brightnessBar.setOnSeekBarChangeListener(this);
		// Brightness and contrast use 0 to 255, sent unchanged as the control value; the
		// resolution bar has six steps, 0 to 5.
		brightnessBar.setMax(255);

		contrastBar = (SeekBar) rightview.findViewById(R.id.seekbar_2);
		contrastBar.setOnSeekBarChangeListener(this);
		contrastBar.setMax(255);

		resolutionBar = (SeekBar) rightview.findViewById(R.id.seekbar_3);
		resolutionBar.setOnSeekBarChangeListener(this);
		resolutionBar.setMax(5);
	}

	private void findview() {
		title_1 = (TextView) findViewById(R.id.tv_1);
		title_2 = (TextView) findViewById(R.id.tv_2);
		title_bg_1 = (ImageView) findViewById(R.id.title_1);
		title_bg_2 = (ImageView) findViewById(R.id.title_2);
		r1 = (RelativeLayout) findViewById(R.id.r1);
		r2 = (RelativeLayout) findViewById(R.id.r2);
		back = (RelativeLayout) findViewById(R.id.back);
		more = (RelativeLayout) findViewById(R.id.videoset);
		back.setOnClickListener(this);
		more.setOnClickListener(this);

		LayoutInflater inflater = getLayoutInflater();
		// Both pages are inflated here without a parent and handed to the pager. Views inside them
		// are looked up through leftview and rightview rather than through the activity.
		leftview = inflater.inflate(R.layout.camerasetting_viewpager_up1, null);
		rightview = inflater.inflate(R.layout.camerasetting_viewpager_up2, null);
		views = new ArrayList<View>();
		views.add(leftview);
		views.add(rightview);

		viewpager = (ViewPager) findViewById(R.id.viewpagers);
		viewpager.setAdapter(new MyViewPagerAdapter(views));
		viewpager.setCurrentItem(0);
		// Tapping either title moves the pager, and the page listener then restyles the titles, so
		// both paths share one styling step.
		viewpager.setOnPageChangeListener(new MyOnPageChangeListener(0));

		r1.setOnClickListener(new MyOnClickListener(0));
		r2.setOnClickListener(new MyOnClickListener(1));
	}

	public class MyViewPagerAdapter extends PagerAdapter {
		private List<View> mListViews;

		public MyViewPagerAdapter(List<View> mListViews) {
			this.mListViews = mListViews;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object)// 从一个容器中删除一个指定位置的View
		{
			// Removes the view for a page from the container when the pager releases it.
			container.removeView(mListViews.get(position));
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position)// 添加指定位置的View
		{

			// Each page's object is its view itself, which is why isViewFromObject can compare the
			// two directly.
			container.addView(mListViews.get(position), 0);
			return mListViews.get(position);
		}

		@Override
		public int getCount()// 获取要滑动的控件的数量
		{

			return mListViews.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object)// 判断是否由对象生成界面
		{

			return view == object;
		}
	}

	private class MyOnClickListener implements OnClickListener {
		private int index = 0;

		public MyOnClickListener(int tabIndex) {
			index = tabIndex;
		}

		public void onClick(View v) {

			viewpager.setCurrentItem(index);
		}

	}

	public class MyOnPageChangeListener implements OnPageChangeListener {

		private int position;

		public MyOnPageChangeListener(int pos) {
			position = pos;
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int page) {
			// Both branches make the same call, so the position given to the constructor does not
			// change behavior.
			if (position == 0) {
				viewpager.setCurrentItem(page);
			} else {
				viewpager.setCurrentItem(page);
			}
			// The reset button ("more") is only shown on the second page, where the video
			// parameters it resets are displayed.
			if (page == 0) {
				pageIndex = 0;
				more.setVisibility(View.GONE);
				title_1.setTextColor(getResources().getColor(
						R.color.color_startcode_bg));
				title_bg_1.setVisibility(View.VISIBLE);
				title_2.setTextColor(getResources().getColor(R.color.color_huise));
				title_bg_2.setVisibility(View.GONE);
			} else {
				pageIndex = 1;
				more.setVisibility(View.VISIBLE);
				title_1.setTextColor(getResources().getColor(R.color.color_huise));
				title_bg_1.setVisibility(View.GONE);
				title_2.setTextColor(getResources().getColor(
						R.color.color_startcode_bg));
				title_bg_2.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the stream and lets the service clear its reference to this activity before
		// unbinding.
		stopVideo();
	}
	
	/**
	 * Toggles the horizontal bit: 0 becomes 2, 1 becomes 3, 2 becomes 0, and any other value is
	 * handled as 3 and becomes 1. For example, with flip 1 (vertical only) a horizontal click
	 * sends 3 and stores it.
	 */
	private int getHorizontalFlip(){
		int flipValue = 0;
		if (flip == 0) {
			flipValue = 2;
		} else if (flip == 1) {
			flipValue = 3;
		} else if (flip == 2) {
			flipValue = 0;
		} else {
			flipValue = 1;
		}
		flip = flipValue;
		Log.i("new", "水平flipValue:" + flip);
		return flipValue;
	}
	
	/**
	 * Toggles the vertical bit: 0 becomes 1, 1 becomes 0, 2 becomes 3, and any other value is
	 * handled as 3 and becomes 2.
	 */
	private int getVerticlFlip(){
		int flipValue = 0;
		if (flip == 0) {
			flipValue = 1;
		} else if (flip == 1) {
			flipValue = 0;
		} else if (flip == 2) {
			flipValue = 3;
		} else {
			flipValue = 2;
		}
		flip = flipValue;
		Log.i("new", "垂直flipValue:" + flip);
		return flipValue;
	}

	private void getCameraParams() {
		NativeCaller.PPPPGetSystemParams(did, 2);

	}

	/**
	 * 开启监控视频
	 */
	private void startVideo() {
		Intent it = new Intent();
		it.setClass(this, BridgeService.class);
		bindService(it, mConn, Context.BIND_AUTO_CREATE);
		
	}
	/**
	 * 停止监控视频
	 */
	private void stopVideo(){
		NativeCaller.StopPPPPLivestream(did);
		if (mBridgeService != null)
			mBridgeService.unbindSetNull("CameraSettingMainActivity");
		unbindService(mConn);
	}
	
	public void setVideoData(String dids, byte[] videobuf, int h264Data,int len, int width, int height, int timestamp) {
		// The first frame that arrives while the progress layout is visible removes it through
		// ppHandler.
		if(progress.isShown()){
			Message msg = ppHandler.obtainMessage();
			msg.sendToTarget();
		}
		
		// Frames for any other camera id are ignored.
		if(did.equals(dids) ){
			// Only the first frame decides cameraType and requests the camera parameters, so the
			// resolution mapping in resolutionParamHandler already knows the type.
			if (isInit == false) {
				isInit = true;
				if (h264Data == 1) {
					cameraType = "64";
				} else {
					cameraType = "0";
				}
				
				getCameraParams();
			}
			if (h264Data == 1) {
				int frmSize = width * height;
				// The renderer is resized only when the frame size changes. The buffer is then
				// passed with length width*height, for example 1280*720 = 921600.
				if (mVideoWidth != width || mVideoHeight != height) {
					mGLFRenderer.setViewSize(width, height);
					mGLFRenderer.update(width, height);
					mVideoWidth = width;
					mVideoHeight = height;
				}
				PPPManager.VideoFrame frame = new PPPManager.VideoFrame();
				frame.videoBuffer = videobuf;
				frame.width = width;
				frame.height = height;
				frame.h264Data = h264Data;

				mDisplayFrame = frame;
				mGLFRenderer.update(videobuf, frmSize);
			} else {
				// Non-H.264 frames go to videoHandler only when the previous one has finished.
				// Frames that arrive in the meantime are dropped rather than queued.
				if (bDisplayFinished) {
					bDisplayFinished = false;
					Message msg = new Message();
					Bundle b = new Bundle();
					b.putInt("len", len);
					msg.obj = videobuf;
					msg.setData(b);
					msg.what = 2;
					videoHandler.sendMessage(msg);
				}
			}
		}
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {

	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		// Values are sent only when the user releases the bar, so dragging does not send a stream
		// of commands.
		int progress = seekBar.getProgress();
		Log.i("info", "progress:" + progress);
		switch (seekBar.getId()) {
		case R.id.seekbar_1:
			NativeCaller.PPPPCameraControl(did, 1, progress);
			break;
		case R.id.seekbar_2:
			NativeCaller.PPPPCameraControl(did, 2, progress);
			break;
		case R.id.seekbar_3:
			// Type "64" inverts the bar for control 16: position p sends resolution 5 - p, so
			// position 0 sends 5 and position 5 sends 0.
			if ("64".equals(cameraType)) {
				switch (progress) {
				case 0:
					setResolutionh(5);
					break;
				case 1:
					setResolutionh(4);
					break;
				case 2:
					setResolutionh(3);
					break;
				case 3:
					setResolutionh(2);
					break;
				case 4:
					setResolutionh(1);
					break;
				case 5:
					setResolutionh(0);
					break;
				default:
					break;
				}
			}

			// Type "0" has two levels: positions 0 to 2 send 1 and positions 3 to 5 send 0. Other
			// types send nothing from this bar.
			if ("0".equals(cameraType)) {
				if (progress <= 2) {
					setResolution(1);
				} else {
					setResolution(0);
				}
			}
			break;
		default:
			break;
		}

	}
	
    protected void setResolution(int Resolution) {
        Log.d("info", "setResolution resolution:" + Resolution);
        NativeCaller.PPPPCameraControl(did, 0, Resolution);
    }

    protected void setResolutionh(int Resolution) {
        Log.d("info", "setResolution resolution:" + Resolution);
        NativeCaller.PPPPCameraControl(did, 16, Resolution);
        // For type "65" the chosen value is also stored, so the next bind starts the live stream
        // with it.
        if (cameraType65.equals("65")) {
			setMultiStreamValue(did, Resolution+"");
		}
    }
	
    private void setMultiStreamValue(String did,String value) {
		String url = did+"_MultiStream";
		SharedPreferences sp = getSharedPreferences(url, Context.MODE_PRIVATE);
		sp.edit().putString(did, value).commit();
	}
	

	private void showDefaultSetDialog(Context context) {
		// Opens the confirm dialog, or closes it if it is already showing.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		} else {
			final AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setMessage(R.string.cameraset_default_vedio_params);
			builder.setPositiveButton(R.string.str_ok,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int whichButton) {
							defaultVideoParams();
						}
					});
			builder.setNegativeButton(R.string.str_cancel,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int whichButton) {
							dialog.dismiss();
						}
					});
			dialog = builder.create();
			dialog.show();
		}
	}

	// 恢复默认参数
	private void defaultVideoParams() {
		// Restores brightness to 11 and contrast to 18, using the same control codes as the
		// brightness and contrast bars.
		NativeCaller.PPPPCameraControl(did, 1, 11);
		NativeCaller.PPPPCameraControl(did, 2, 18);
		// Parameters are read again after 5000 ms, and the reply then moves the bars to the values
		// the camera reports.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				getCameraParams();
			}
		}, 5000);
	}

	/**
	 * camerset callback method
	 * 
	 * @param resolution
	 * @param brightness
	 * @param contrast
	 * @param hue
	 * @param saturation
	 * @param newFlip
	 * @param fram
	 */
	public void setCameraParamNotify(String cameraDid, int resolution,int brightness, int contrast, int hue, int saturation,int newFlip, int fram, int mode) {
		LogTools.LogWe("did:"+did+",resolution:"+resolution+",brightness:"+brightness+",contrast:"+contrast+",hue:"+hue+"saturation:"+saturation+"flip:"+newFlip+",fram:"+fram+",mode:"+mode);
		// flip is stored right away, so flip clicks use the camera's value; the other values are
		// posted so the views change on the main thread.
		this.flip = newFlip;
		Message msg = resolutionParamHandler.obtainMessage();
		Bundle b = new Bundle();
		b.putInt("resolution", resolution);
		b.putInt("brightness", brightness);
		b.putInt("contrast", contrast);
		msg.setData(b);
		resolutionParamHandler.sendMessage(msg);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.videoset:
			showDefaultSetDialog(this);
			break;
		case R.id.camera_setwifi:
			// The Wi-Fi page opens only when getAPNType returns 1 and the camera id is in
			// LANCamera.localCameraset; each case that fails shows its own toast.
			boolean iswifi = LoginData.getAPNType(this) == 1;
			if (iswifi == false) {
				Toast.makeText(this,getResources().getString(R.string.cameraset_camera_notwifi), 500).show();
			} else {
				if (LANCamera.localCameraset.contains(did)) {
					Intent setwifiIt = new Intent(this,CameraSetWifiActivity.class);
					setwifiIt.putExtra("cameraid", did);
					startActivity(setwifiIt);
					overridePendingTransition(R.anim.in_from_right,R.anim.out_to_left);
				} else {
					Toast.makeText(this,getResources().getString(R.string.cameraset_camera_not_samewifi), 500).show();
				}
			}
			break;
		case R.id.camera_setsd:
			// The SD card, password, system and alarm pages each require status 2 and otherwise
			// show the same prompt.
			if (status==2) {
				Intent setSdIt = new Intent(this, CameraSetSDCardActivity.class);
				setSdIt.putExtra("cameraid", did);
				startActivity(setSdIt);
				overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
			} else {
				Toast.makeText(this, getResources().getString(R.string.main_setting_prompt),1000).show();
			}
			break;
		case R.id.camera_setpwd:
			
			if (status==2) {
				Intent setpwdIt = new Intent(this,CameraSetCameraPasswordActivity.class);
				setpwdIt.putExtra("camera_pwd", pwd);
				setpwdIt.putExtra("cameraid", did);
				setpwdIt.putExtra("camera_name", name);
				setpwdIt.putExtra("pppp_status", status);
				startActivity(setpwdIt);
				overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
			} else {
				Toast.makeText(this, getResources().getString(R.string.main_setting_prompt),1000).show();
			}
			break;
		case R.id.camera_setsys:
			if (status==2) {
				Intent setFireIt = new Intent(this, OthersSettingActivity.class);
				setFireIt.putExtra("cameraid", did);
				startActivity(setFireIt);
				overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
			} else {
				Toast.makeText(this, getResources().getString(R.string.main_setting_prompt),1000).show();
			}
			break;
		case R.id.gonext:
			Intent itsetname = new Intent(this, CameraSetCameraName.class);
			itsetname.putExtra("camera_name", name);
			itsetname.putExtra("cameraid", did);
			// The rename page's result comes back with result code 2000 in onActivityResult.
			startActivityForResult(itsetname, 2022);
			overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
			break;
		case R.id.camera_setalarm:
			if (status==2) {
				Intent setalarmIt = new Intent(this, SettingAlarmActivity.class);
				setalarmIt.putExtra("cameraid", did);
				startActivity(setalarmIt);
				overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
			} else {
				Toast.makeText(this,getResources().getString(R.string.main_setting_prompt),1000).show();
			}
			break;

		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		LogTools.LogWe("onActivityResult:"+resultCode);
		// After a rename the new name is shown and broadcast inside this app's package. oldpwd is
		// only added when the password was not reported as wrong.
		if (resultCode == 2000) {
			String idname = data.getStringExtra("camera_name");
			this.name = idname;
			tv_name.setText(idname);

			Intent intent = new Intent(
					"object.ipcam.client.camerainforeceiver");
			intent.putExtra("camera_name", idname);
			intent.putExtra("cameraid", did);
			intent.putExtra("camera_user", "admin");
			intent.putExtra("camera_pwd", pwd);
			intent.putExtra("camera_old_id", did);
			intent.putExtra("camera_option", 2);
			intent.putExtra("camera_push2", push2);
			intent.putExtra("isPwdSuessce", isPwdSuessce);
			if (isPwdSuessce) {
				intent.putExtra("oldpwd", pwd);
			}
			intent.setPackage(getPackageName());
			
			sendBroadcast(intent);
		}
		
		if (resultCode == 2015) {
			String name = data.getStringExtra("name");
			LogTools.LogWe("修改备注:"+name);
			// A remark of "-1" or the empty string shows the default remark text. The raw value is
			// still saved, including "-1".
			if((name.equals("-1")||name.equals("")||name.length()==0)){
				tv_desc.setText(getString(R.string.cameravideo_remark_info));
			}else{
				tv_desc.setText(name);
			}

			SharedFlowData.setCameraRemarkInfo(did, name, this);
		}
		// Result codes are checked without looking at requestCode, and both branches read from
		// data, so each of those results must come with an Intent.
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	public void onPlayState(int paramInt) {
		
	}

	@Override
	public void onPlayStart() {
		
	}

	/**
	 * Finds a setting in a reply such as "var doorbell=1;var x=0;". Each ";" part is trimmed and a
	 * leading "var " removed; the first part that starts with tag gives the text after its first
	 * "=", here "1". The result is "-1" when no part matches.
	 */
	private String spitValue(String name, String tag) {
		String[] returnName = name.split(";");
		int startIndex = 0;
		String value = "-1";
		for (int i = 0; i < returnName.length; i++) {
			String str1 = returnName[i].trim();
			if (str1.startsWith("var ")) {
				str1 = str1.substring(4, str1.length());
			}
			Log.i("info", "str1:" + str1);
			if (str1.startsWith(tag)) {
				startIndex = str1.indexOf("=");
				value = str1.substring(startIndex + 1);
				break;
			}
		}
		return value;
	}

	@Override
	public void CallBackSensorStatus(String strDID, String resultPbuf, int cmd) {
		LogTools.LogWe("门铃开关返回:"+did+",result:"+resultPbuf);
		// Sensor replies for other cameras are ignored; the doorbell value is parsed here and
		// applied on the main thread by doorbellHandler.
		if (did.equals(strDID)) {
			String codestatus = spitValue(resultPbuf, "doorbell=");
			Message msg = new Message();
			msg.obj = codestatus;
			doorbellHandler.sendMessage(msg);
		}
	}
	
	private Handler doorbellHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			String status = (String) msg.obj;
			// Only "0" unchecks the doorbell toggle; any other value, including "-1" when the key
			// was missing, checks it.
			if (status.equals("0")) {
				tb_doorbell.setChecked(false);
			}else{
				tb_doorbell.setChecked(true);
			}
		}
	};
}
