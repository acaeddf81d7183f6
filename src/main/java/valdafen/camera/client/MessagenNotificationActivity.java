/*
 * Settings screen that lets the user pick one of two push channels for the stored cameras and
 * shows, per camera, whether push is supported. One channel is XGPushManager registration. The
 * other is a weixin push binding that WebData checks and removes on the server. On start, the
 * server's bind answer plus the "push_android" and "push_wx" flags in
 * MyAccountNameSharedPreferenceUtil decide which panel is visible and which list task fills the
 * shared pssbItems list. Work from tasks and push callbacks reaches the UI through
 * msgNotifyHandler, myhandler and ToastHandler by integer codes. BridgeService holds this activity
 * between onCreate and onDestroy so it can call CallBack_CameraStatusParams.
 */
package valdafen.camera.client;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushManager;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Random;

import object.p2pipcam.adapter.MessageNotificationAdapter;
import object.p2pipcam.bean.PushSustainStatueBean;
import object.p2pipcam.dialog.CustomProgressDialog;
import object.p2pipcam.utils.DatabaseUtil;
import object.p2pipcam.utils.LogTools;
import object.p2pipcam.utils.MyAccountNameSharedPreferenceUtil;
import object.p2pipcam.utils.MySharedPreferenceUtil;
import object.p2pipcam.utils.Sha1EncryptionUtil;

import vstc.vscam.catcherror.MyApplication;
import vstc.vscam.net.WebData;
import vstc.vscam.push.XGPush;

/**
 * The push choice lives in two places that every path keeps in step: the prefs flags and the
 * fields push_android_open and push_weixin_open.
 */
public class MessagenNotificationActivity extends GlobalActivity implements View.OnClickListener {
	private RelativeLayout rlBack,rlType;
	private ToggleButton tbMsgNotifySwitch;
	private ImageView ivBack;
	private LinearLayout rlDown;
	private LinearLayout rlSwitch;
	private LinearLayout llAll;
	private LinearLayout llWxTips;
	private LinearLayout llTest;
	private LinearLayout llHelp;
	private ScrollView scrollView;
	private TextView tvType;
	private TextView tvTip1;
	private TextView tvTip2;
	private TextView tvTip3;
	private TextView tvTip4;
	private TextView tvTip5;
	private TextView tvTip6;
	private TextView tvCopy;
	private TextView helpGo;
	private TextView helpContent;
	private ChangeTypeDialog typeDialog;
	private ListView lvItems;
	/**
	 * One list is shared with the adapter. Both check tasks fill a list of their own in
	 * doInBackground, then put it in this one and notify the adapter in onPostExecute.
	 */
	private ArrayList<PushSustainStatueBean> pssbItems=new ArrayList<PushSustainStatueBean>();
	private Context context;
	private DatabaseUtil dbUtil;
	private MessageNotificationAdapter mnAdapter;
	private ProgressBar pbCheck;
	/**
	 * Scratch bean reused by both list tasks: each row creates a new one here and then adds it to
	 * the task's own list.
	 */
	private PushSustainStatueBean pssb;
	/**
	 * Mirror of the "push_android" pref: read in checkWX, and written by the switch's register and
	 * unregister callbacks.
	 */
	private boolean push_android_open=false;
	/**
	 * Mirror of the "push_wx" pref. While true, choosing the android type from the type dialog
	 * asks for confirmation before switching.
	 */
	private boolean push_weixin_open=false;
	/**
	 * Created lazily by startProgressDialog and set back to null by stopProgressDialog, so each
	 * start after a stop builds a new dialog.
	 */
	private CustomProgressDialog LoginProgressDialog;
	/**
	 * Overwritten in onCreate from MySharedPreferenceUtil. It is the alias for XG registration and
	 * the account for every bind check.
	 */
	private String accountName="vstarcam";
	/**
	 * Loop flag for CheckSustainWXResPushTask: while true the task keeps polling. Clearing it
	 * here, in onDestroy or on switching to android ends the poll after its current sleep.
	 */
	private boolean startBoundWx=false;
	private Button btnTestSend;

	private final static String APP_NAME = "XMCam";

	/**
	 * Codes for ToastHandler. Each picks one message string; the names do not always match where
	 * they are sent.
	 */
	private final static int OPEN_WX_FAIL = 101;
	private final static int OPEN_ANDROID_FAIL = 102;
	private final static int CLOSE_WX_FAIL = 103;
	private final static int CLOSE_ANDROID_FAIL = 104;

	@Override
	protected void onDestroy() {
		// Clearing startBoundWx lets a running bind poll exit, and unregistering from
		// BridgeService stops camera status callbacks reaching a destroyed screen.
		super.onDestroy();
		startBoundWx=false;
		stopProgressDialog();
		BridgeService.setMessagenNotificationActivity(null);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.message_notify);
		MyApplication.getInstance().addActivity(this);
		context=this;
		// Registered before any task runs, so status callbacks can arrive while the lists are
		// still loading.
		BridgeService.setMessagenNotificationActivity(this);
		dbUtil=new DatabaseUtil(context);
		accountName=MySharedPreferenceUtil.getString(context, "accountname", "Vstarcam");
		// Views must be bound before checkWX, which attaches the adapter to lvItems and hides
		// panels.
		finView();
		checkWX();
	}

	public void checkWX(){
		//--------------检查微信是否开启----------------------------
		MyAccountNameSharedPreferenceUtil.getInstance(context);
		push_android_open=MyAccountNameSharedPreferenceUtil.getBoolean(context, "push_android",false);
		MyAccountNameSharedPreferenceUtil.getInstance(context);
		push_weixin_open=MyAccountNameSharedPreferenceUtil.getBoolean(context, "push_wx",false);
		// The adapter is given a fifth of the display width and wraps pssbItems itself, so later
		// clear/addAll calls show up after notifyDataSetChanged.
		mnAdapter=new MessageNotificationAdapter(context, pssbItems,getWindowManager().getDefaultDisplay().getWidth()/5);
		lvItems.setAdapter(mnAdapter);
		// The rest of the startup layout is decided in CheckSustainWXPushTask.onPostExecute, once
		// the server answers.
		new CheckSustainWXPushTask().execute();
	}
	private void finView() {
		rlBack = (RelativeLayout) findViewById(R.id.rlback_msg_notify);
		ivBack = (ImageView) findViewById(R.id.ivback_msg_notify);
		tbMsgNotifySwitch = (ToggleButton) findViewById(R.id.tv_msg_notify_switch);
		rlDown = (LinearLayout) findViewById(R.id.rl_msg_notify_down);
		llAll = (LinearLayout) findViewById(R.id.ll_message_notify);
		llWxTips = (LinearLayout) findViewById(R.id.ll_msg_notify_boundwx_tips);
		tvType = (TextView) findViewById(R.id.sp_msg_notify_type);
		tvTip1 = (TextView) findViewById(R.id.tv_msg_notify_tip1);
		tvTip2 = (TextView) findViewById(R.id.tv_msg_notify_tip2);
		tvTip3 = (TextView) findViewById(R.id.tv_msg_notify_tip3);
		tvTip4 = (TextView) findViewById(R.id.tv_msg_notify_tip4);
		tvTip5 = (TextView) findViewById(R.id.tv_msg_notify_tip5);
		tvTip6 = (TextView) findViewById(R.id.tv_msg_notify_tip6);
		tvCopy = (TextView) findViewById(R.id.tv_msg_notify_copy);
		helpGo = (TextView) findViewById(R.id.tv_help_go);
		helpContent = (TextView) findViewById(R.id.tv_help_content);
		llHelp = (LinearLayout) findViewById(R.id.ll_msg_notify_help);
		rlType = (RelativeLayout) findViewById(R.id.rl_msg_notify_type);
		rlSwitch = (LinearLayout) findViewById(R.id.rl_msg_notify_switch);
		llTest = (LinearLayout) findViewById(R.id.rl_msg_notify_tpushtest);
		lvItems = (ListView) findViewById(R.id.lv_msg_notify_items);
		pbCheck = (ProgressBar) findViewById(R.id.pb_msg_notify_select);
		btnTestSend = (Button) findViewById(R.id.btn_msg_notify_tpushtest);
		scrollView = (ScrollView) findViewById(R.id.msg_notify_scroll);
		// Resets the scroll view to its top.
		scrollView.smoothScrollTo(0, 0);
		// The confirm dialog is created once here, but its views exist only after its first show.
		dialog=new OAuthPhoneDialog(this, R.style.MyDialog);
		setListener();
	}

	public void setListener() {
		// Each tip string is passed through BridgeService.ToDBC before it is set.
		tvTip1.setText(BridgeService.ToDBC(getString(R.string.message_notify_what_do_you_do1)));
		tvTip2.setText(BridgeService.ToDBC(getString(R.string.message_notify_what_do_you_do2)));
		tvTip3.setText(BridgeService.ToDBC(getString(R.string.message_notify_what_do_you_do3)));
		tvTip4.setText(BridgeService.ToDBC(getString(R.string.message_notify_what_do_you_do4)));
		tvTip5.setText(BridgeService.ToDBC(getString(R.string.message_notify_what_do_you_do5)));
		tvTip6.setText(BridgeService.ToDBC(getString(R.string.message_notify_what_do_you_do6)));
		helpContent.setText(BridgeService.ToDBC(getString(R.string.help_msg_notify_content)));
		helpGo.setOnClickListener(this);
		rlBack.setOnClickListener(this);
		ivBack.setOnClickListener(this);
		tvType.setOnClickListener(this);
		rlType.setOnClickListener(this);
		tvCopy.setOnClickListener(this);
		btnTestSend.setOnClickListener(this);
		lvItems.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Only a row whose push1 is "0" and status is "2" opens the firmware upgrade
				// screen; other rows ignore taps. CallBack_CameraStatusParams sets push1 to "0"
				// for firmware whose last version segment is 50 or below.
				if(pssbItems.get(position).getPush1().equals("0")&&pssbItems.get(position).getStatu().equals("2")){
					Intent intent=new Intent(MessagenNotificationActivity.this,OneUpgradeFirmwareActivity.class);
					startActivity(intent);
				}
			}
		});
		// Also fires when code calls setChecked with a new value, as in the type dialog, the
		// confirm dialog and the startup check. Those calls therefore start registration just as a
		// user tap does.
		tbMsgNotifySwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// The progress dialog stays up until one of the four callbacks below calls
				// stopProgressDialog.
				startProgressDialog();
				if(isChecked){
					XGPushManager.registerPush(getApplicationContext(),accountName,new XGIOperateCallback() {
						@Override
						public void onSuccess(Object data, int flag) {
							LogTools.LogWe("注册成功，设备token为：" + data);
							MyAccountNameSharedPreferenceUtil.getInstance(context);
							MyAccountNameSharedPreferenceUtil.putBoolean(context, "push_android",true);
							push_android_open=true;
							stopProgressDialog();
							// Code 2 shows the list area and code 1 starts
							// CheckAndroidPushSustainTask. Both are posted so the UI work runs on
							// the handler's thread.
							msgNotifyHandler.sendEmptyMessage(2);
							msgNotifyHandler.sendEmptyMessage(1);
							//------------解除微信推送-------------------------
							new UnBoundWXPushNotUiTask().execute();
						}
						@Override
						public void onFail(Object data, int errCode, String msg) {
							LogTools.LogWe("注册失败，错误码：" + errCode + ",错误信息：" + msg);
							stopProgressDialog();
							// On failure the list and test panels are hidden with code 3, but the
							// switch itself stays checked.
							ToastHandler.sendEmptyMessage(OPEN_ANDROID_FAIL);
							msgNotifyHandler.sendEmptyMessage(3);
						}
					});
				}else{
					XGPushManager.unregisterPush(getApplicationContext(),new XGIOperateCallback() {
						@Override
						public void onSuccess(Object arg0, int arg1) {
							LogTools.LogWe("信鸽推送解绑成功");
							MyAccountNameSharedPreferenceUtil.getInstance(context);
							MyAccountNameSharedPreferenceUtil.putBoolean(context, "push_android",false);
							push_android_open=false;
							stopProgressDialog();
							msgNotifyHandler.sendEmptyMessage(3);
						}
						@Override
						public void onFail(Object arg0, int arg1, String arg2) {
							LogTools.LogWe("信鸽推送解绑失败");
							// On failed unregistration the prefs and push_android_open keep their
							// old values.
							ToastHandler.sendEmptyMessage(CLOSE_ANDROID_FAIL);
							stopProgressDialog();
						}});
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rlback_msg_notify:
			finish();
			break;
		case R.id.ivback_msg_notify:
			finish();
			break;
		case R.id.rl_msg_notify_type:
		case R.id.sp_msg_notify_type:
			if(typeDialog==null)
			typeDialog=new ChangeTypeDialog(context,R.style.ResultErrDialog);
			// setParams writes the display width into these window attributes before the dialog is
			// shown at the bottom.
			WindowManager.LayoutParams lp1 = typeDialog.getWindow().getAttributes();
			typeDialog.getWindow().setGravity(Gravity.BOTTOM);
			setParams(lp1);
			typeDialog.show();
			break;
		case R.id.btn_msg_notify_tpushtest:
			// The test push does network work, so it runs on a plain new thread. Its reply is not
			// read.
			new Thread(new TestRunnable()).start();
			break;
		case R.id.tv_msg_notify_copy:
			// Copies APP_NAME to the clipboard for the user to paste elsewhere.
			copy(APP_NAME, context);
			Toast.makeText(context, getString(R.string.message_notify_copy), Toast.LENGTH_SHORT).show();
			break;
		case R.id.tv_help_go:
			Intent intent=new Intent(context, PushHelpTip.class);
			context.startActivity(intent);
			break;
		}
	}

	/**
	 * Writes the trimmed content through the ClipboardManager setText call, replacing any current
	 * clip.
	 */
	public static void copy(String content, Context context) {
		// 得到剪贴板管理器
		ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
		cmb.setText(content.trim());
	}

	/**
	 * Only lay.width is changed, set to dm.widthPixels. The visible frame read into rect is not
	 * used afterwards.
	 */
	private void setParams(ViewGroup.LayoutParams lay) {
		DisplayMetrics dm = new DisplayMetrics();
		// 获取屏幕信息
		typeDialog.getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
		Rect rect = new Rect();
		View view = typeDialog.getWindow().getDecorView();
		view.getWindowVisibleDisplayFrame(rect);
		lay.width = dm.widthPixels;
	}
	//--------------------检查信鸽推送是否开启---------------------
	class CheckAndroidPushSustainTask extends AsyncTask<Void, Void, Void>{
		private ArrayList<PushSustainStatueBean> items=new ArrayList<PushSustainStatueBean>();
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pbCheck.setVisibility(View.VISIBLE);
			rlDown.setVisibility(View.VISIBLE);
			llTest.setVisibility(View.VISIBLE);
		}
		@Override
		protected Void doInBackground(Void... params) {
			dbUtil.open();
			// Each camera row gives name, did, pwd and status from columns 1, 2, 4 and 6. push1
			// and push2 are then looked up per did with two more database calls.
			Cursor cursor = dbUtil.fetchAllCameras();
			if (cursor != null&&cursor.getCount()>0) {
				while (cursor.moveToNext()) {
					pssb=new PushSustainStatueBean();
					String name = cursor.getString(1);
					String did = cursor.getString(2);
					// The column indices must match the cursor from fetchAllCameras.
					String pwd = cursor.getString(4);
					String status = cursor.getString(6);
					String push1=dbUtil.fetchAllCamerasPush1(did);
					String push2=dbUtil.fetchAllCamerasPush(did);
					pssb.setName(name);
					pssb.setPush1(push1);
					pssb.setPwd(pwd);
					pssb.setStatu(status);
					pssb.setDid(did);
					pssb.setPush2(push2);
					items.add(pssb);
				}
			}
			cursor.close();
			dbUtil.close();
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			pbCheck.setVisibility(View.GONE);
			// Clearing and refilling the shared list in place keeps the adapter's reference valid.
			// A slower task that finishes later overwrites the list of an earlier one.
			pssbItems.clear();
			pssbItems.addAll(items);
			mnAdapter.notifyDataSetChanged();
		}
	}
	/**
	 * Codes: 1 loads the android list, 2 shows the list area, 3 hides the test panel and list
	 * area, 4 loads the weixin list. Tasks are started from here so execute runs on the handler's
	 * thread, even when a push callback posts the code.
	 */
	private Handler msgNotifyHandler=new Handler(){
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				new CheckAndroidPushSustainTask().execute();
				break;
			case 2:
				rlDown.setVisibility(View.VISIBLE);
				break;
			case 3:
				llTest.setVisibility(View.GONE);
				rlDown.setVisibility(View.GONE);
				break;
			case 4:
				new CheckWeixinPushSustainTask().execute();
				break;
			}
		};
	};
	//--------------------检查微信推送是否开启---------------------
	class CheckWeixinPushSustainTask extends AsyncTask<Void, Void, Void>{
		private ArrayList<PushSustainStatueBean> items=new ArrayList<PushSustainStatueBean>();
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			rlDown.setVisibility(View.VISIBLE);
			pbCheck.setVisibility(View.VISIBLE);
		}
		@Override
		protected Void doInBackground(Void... params) {
			dbUtil.open();
			Cursor cursor = dbUtil.fetchAllCameras();
			if (cursor != null&&cursor.getCount()>0) {
				while (cursor.moveToNext()) {
					pssb=new PushSustainStatueBean();
					String name = cursor.getString(1);
					String did = cursor.getString(2);
					String pwd = cursor.getString(4);
					String status = cursor.getString(6);
					String push1=dbUtil.fetchAllCamerasWXPush(did);
					pssb.setName(name);
					pssb.setPush1(push1);
					pssb.setPwd(pwd);
					pssb.setStatu(status);
					pssb.setDid(did);
					// push2 is fixed to "-1" for every weixin row.
					pssb.setPush2("-1");
					items.add(pssb);
				}
			}
			cursor.close();
			dbUtil.close();
			return null;
		}
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			pbCheck.setVisibility(View.GONE);
			pssbItems.clear();
			pssbItems.addAll(items);
			mnAdapter.notifyDataSetChanged();
		}
	}
	
	public void CallBack_CameraStatusParams(String did,String sysver,String devname,String devid,String appver,String oemid,int alarmstatus,int sdcardstatus,int sdcardtotalsize,int sdcardremainsize){
		LogTools.logW("CallBack_CameraStatusParams"+devname+"==sysver:"+sysver+"==devid:"+devid+"==appver:"+appver+"===oemid:"+oemid);
		int index=sysver.lastIndexOf(".");
		String lastSegment=sysver.substring(index+1, sysver.length());
		if (Integer.parseInt(lastSegment)>50) {
			for(int i=0;i<pssbItems.size();i++){
				if(pssbItems.get(i).getDid().equals(did))
					pssbItems.get(i).setPush1("1");
			}
		}else{
			for(int i=0;i<pssbItems.size();i++){
				if(pssbItems.get(i).getDid().equals(did))
					pssbItems.get(i).setPush1("0");
			}
		}
		// The adapter refresh goes through myhandler so it runs on the handler's thread, not the
		// caller's.
		myhandler.sendEmptyMessage(1);
	}
	Handler myhandler=new Handler(){
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			mnAdapter.notifyDataSetChanged();
		};
	};
	//----------------------更改推送方式提示框--------------------------------
	public class ChangeTypeDialog extends Dialog 
	{
		private Context ctxt;
		public ChangeTypeDialog(Context context, int theme) 
		{
			super(context, theme);
			ctxt=context;
		}
		public void onCreate(Bundle savedInstanceState) 
		{
			super.onCreate(savedInstanceState);
			setContentView(R.layout.msg_notify_popup);
			tvAndroid=(Button) findViewById(R.id.tv_msg_notify_pop_android);
			tvWX=(Button) findViewById(R.id.tv_msg_notify_pop_weixin);
			tvIphone=(Button) findViewById(R.id.tv_msg_notify_pop_iphone);
			btnCancel=(Button)findViewById(R.id.tv_msg_notify_pop_cancel);
			btnNoPush=(Button)findViewById(R.id.tv_msg_notify_pop_help);
			// Every option button gets its own new listener instance. tvIphone has no matching
			// case in the listener, so a tap on it does nothing.
			getWindow().setWindowAnimations(R.style.AnimationPreview);
			tvAndroid.setOnClickListener(new MsgNotifyPopupOnclickListener());
			tvWX.setOnClickListener(new MsgNotifyPopupOnclickListener());
			tvIphone.setOnClickListener(new MsgNotifyPopupOnclickListener());
			btnCancel.setOnClickListener(new MsgNotifyPopupOnclickListener());
			btnNoPush.setOnClickListener(new MsgNotifyPopupOnclickListener());
		}

	}
	private Button tvAndroid;
	private Button tvWX;
	private Button tvIphone;
	private Button btnCancel;
	private Button btnNoPush;
	private OAuthPhoneDialog dialog;

	//---------------弹出框点击事件------------------
	class MsgNotifyPopupOnclickListener implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.tv_msg_notify_pop_android:
				// Leaving a bound weixin push needs the confirm dialog. Its OK button does the
				// switch and the unbind.
				if(push_weixin_open){
					dialog.show();
				}else{
					startBoundWx=false;
					llHelp.setVisibility(View.VISIBLE);
					if(!isEs())helpGo.setVisibility(View.GONE);
					tvType.setText(getString(R.string.message_notify_type_android));
					llWxTips.setVisibility(View.GONE);
					rlSwitch.setVisibility(View.VISIBLE);
					llTest.setVisibility(View.VISIBLE);
					// If the switch was off this starts XG registration through the checked-change
					// listener. If it was already on, nothing is registered here.
					tbMsgNotifySwitch.setChecked(true);
					rlDown.setVisibility(View.VISIBLE);
					scrollView.smoothScrollTo(0, 0);
				}
				typeDialog.dismiss();
				break;
			case R.id.tv_msg_notify_pop_weixin:
				tvType.setText(getString(R.string.message_notify_type_weixin));
				rlDown.setVisibility(View.GONE);
				rlSwitch.setVisibility(View.GONE);
				llTest.setVisibility(View.GONE);
				llHelp.setVisibility(View.GONE);
				// When not yet bound, the bind tips are shown and a single poll is started. The
				// startBoundWx guard keeps repeated taps from starting more polls.
				if(!push_weixin_open){
					if(!startBoundWx){
						startBoundWx=true;
						new CheckSustainWXResPushTask().execute();
					}

					llWxTips.setVisibility(View.VISIBLE);
				}else{
					// Already bound, so only the weixin list is reloaded.
					msgNotifyHandler.sendEmptyMessage(4);
				}
				typeDialog.dismiss();
				break;
			case R.id.tv_msg_notify_pop_help:
				typeDialog.dismiss();
				Intent intent=new Intent(context, PushHelpTip.class);
				context.startActivity(intent);
				break;
			case R.id.tv_msg_notify_pop_cancel:
				typeDialog.dismiss();
				break;
			}
		}
	}
	//----------------------切换为信鸽推送确认对话框--------------------------------
	public class OAuthPhoneDialog extends Dialog implements android.view.View.OnClickListener {

		public OAuthPhoneDialog(Context context, int theme) {
			super(context, theme);
		}

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.oauth_user_dialog_phone);
			tvTitle = (TextView) findViewById(R.id.ttv_user_oauth_time);
			tvTitle.setText(getString(R.string.message_notify_change));
			tvUserPhonenumber = (TextView) findViewById(R.id.tv_oatuh_dialog_phone);
			tvUserPhonenumber.setVisibility(View.GONE);
			tvOK = (TextView) findViewById(R.id.tv_userdialog_ok);
			tvCancel = (TextView) findViewById(R.id.tv_userdialog_cancel);
			tvOK.setOnClickListener(this);
			tvCancel.setOnClickListener(this);
		}

		private TextView tvUserPhonenumber;
		private TextView tvTitle;
		private TextView tvOK;
		private TextView tvCancel;

		@Override
		public void onClick(View view) {
			switch (view.getId()) {
			case R.id.tv_userdialog_cancel:
				dialog.dismiss();
				break;
			case R.id.tv_userdialog_ok:
				dialog.dismiss();
				// Stops any bind poll before switching to the android layout.
				startBoundWx=false;
				tvType.setText(getString(R.string.message_notify_type_android));
				llWxTips.setVisibility(View.GONE);
				rlSwitch.setVisibility(View.VISIBLE);
				scrollView.smoothScrollTo(0, 0);
				llHelp.setVisibility(View.VISIBLE);
				if(!isEs())helpGo.setVisibility(View.GONE);
				// A switch that is already on fires no change, so push is registered and the
				// android list loaded here.
				if(tbMsgNotifySwitch.isChecked()){
					XGPush.loadingXG(accountName, context);
					msgNotifyHandler.sendEmptyMessage(2);
					msgNotifyHandler.sendEmptyMessage(1);
				}
				// Runs after the branch above, so the switch is checked in both cases, and an off
				// switch registers through its listener.
				tbMsgNotifySwitch.setChecked(true);
				// Unbinds weixin on the server. On failure the CLOSE_ANDROID_FAIL toast is shown
				// and push_wx stays true.
				new UnBoundWXPushTask().execute();
				break;
			}
		}

	}
	//--------------------检查微信是否绑定-----------------------
	class CheckSustainWXPushTask extends AsyncTask<Void, Void, String>{
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			llAll.setVisibility(View.GONE);
			rlDown.setVisibility(View.GONE);
			llTest.setVisibility(View.GONE);
			startProgressDialog();
		}
		@Override
		protected String doInBackground(Void... params) {
			String result=WebData.checkedBoundWXPush(accountName);
			LogTools.LogWe("微信推送查看是否绑定:"+result);
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// A screen that was left shows and registers nothing.
			if(isFinishing())return;
			stopProgressDialog();
			llAll.setVisibility(View.VISIBLE);
			// "1" means bound: the "push_wx" pref and field are set, the weixin list is shown, and
			// code 4 loads it. With "0" the android layout is used. Any other answer only reveals
			// the layout and changes no panel.
			if(result.equals("1")){//绑定微信推送
				llHelp.setVisibility(View.GONE);
				MyAccountNameSharedPreferenceUtil.getInstance(context);
				MyAccountNameSharedPreferenceUtil.putBoolean(context, "push_wx",true);
				tvType.setText(getString(R.string.message_notify_type_weixin));
				push_weixin_open=true;
				rlSwitch.setVisibility(View.GONE);
				llWxTips.setVisibility(View.GONE); 
				rlDown.setVisibility(View.VISIBLE);
				msgNotifyHandler.sendEmptyMessage(4);
			}else if(result.equals("0")){
						llHelp.setVisibility(View.VISIBLE);
						if(!isEs())helpGo.setVisibility(View.GONE);
						rlSwitch.setVisibility(View.VISIBLE);
						if(push_android_open){
							llTest.setVisibility(View.VISIBLE);
							// When push_android_open is true, the switch is checked. A switch that
							// was off fires the listener, which registers again.
							tbMsgNotifySwitch.setChecked(true);
							rlDown.setVisibility(View.VISIBLE);
							msgNotifyHandler.sendEmptyMessage(1);
						}else{
						rlDown.setVisibility(View.GONE);
						// Unchecking a checked switch here would fire unregisterPush through the
						// listener.
						tbMsgNotifySwitch.setChecked(false);
					}
			}
		}
	}
	//--------------------解绑微信推送-----------------------
	class UnBoundWXPushTask extends AsyncTask<Void, Void, String>{
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
		@Override
		protected String doInBackground(Void... params) {
			return WebData.unBoundWXPush();
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if(result.equals("1")){
				MyAccountNameSharedPreferenceUtil.getInstance(context);
				MyAccountNameSharedPreferenceUtil.putBoolean(context, "push_wx",false);
				push_weixin_open=false;
			}else{
				ToastHandler.sendEmptyMessage(CLOSE_ANDROID_FAIL);
			}
		}
	}
	/**
	 * Same unbind, run after a successful XG registration. A failure is silent, and
	 * push_weixin_open stays as it was.
	 */
	class UnBoundWXPushNotUiTask extends AsyncTask<Void, Void, String>{

		@Override
		protected String doInBackground(Void... params) {
			return WebData.unBoundWXPush();
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if(result.equals("1")){
				MyAccountNameSharedPreferenceUtil.getInstance(context);
				MyAccountNameSharedPreferenceUtil.putBoolean(context, "push_wx",false);
				push_weixin_open=false;
			}
		}
		
	}
	/**
	 * Reuses the current dialog if there is one, otherwise creates it with outside touches
	 * ignored.
	 */
	private void startProgressDialog(){
		if (LoginProgressDialog == null){
			LoginProgressDialog = CustomProgressDialog.createDialog(context);
			LoginProgressDialog.setCanceledOnTouchOutside(false);
		}
		LoginProgressDialog.show();
	}
	private void stopProgressDialog(){
		if (LoginProgressDialog != null){
			LoginProgressDialog.dismiss();
			LoginProgressDialog = null;
		}
	}

	/**
	 * Returns false only when the language code ends with "en"; for example "en" gives false, so
	 * callers hide helpGo, and "es" gives true.
	 */
	private boolean isEs() {
		Locale locale=this.getResources().getConfiguration().locale;
		String language = locale.getLanguage();
		if(language.endsWith("en"))return false;
		return true;
	}

	private Handler ToastHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what){
				case OPEN_WX_FAIL:
					Toast.makeText(context, getString(R.string.message_notify_unbound_wx_fail), Toast.LENGTH_SHORT).show();
					break;
				case OPEN_ANDROID_FAIL:
					Toast.makeText(context, getString(R.string.message_notify_unbound_android_fail), Toast.LENGTH_SHORT).show();
					break;
				case CLOSE_WX_FAIL:
					Toast.makeText(context, getString(R.string.message_notify_unbound_wx), Toast.LENGTH_SHORT).show();
					break;
				case CLOSE_ANDROID_FAIL:
					Toast.makeText(context, getString(R.string.message_notify_unbound_android), Toast.LENGTH_SHORT).show();
					break;

			}
		}
	};

	/**
	 * Polls the server every 3 seconds while startBoundWx is true. The loop ends when a check
	 * returns "1" or when another path clears the flag. It returns the last answer, or "0" if the
	 * flag was already false and no check ran.
	 */
	class CheckSustainWXResPushTask extends AsyncTask<Void, Void, String>{
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
		@Override
		protected String doInBackground(Void... params) {
			String result="0";
			while(startBoundWx) {
				try {
					Thread.sleep(3000);
					result = WebData.checkedBoundWXPush(accountName);
					if (result.equals("1")) {
						startBoundWx = false;
					}
					LogTools.LogWe("微信推送查看是否绑定:" + result);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// Only a confirmed bind updates the prefs and the UI. A poll stopped from elsewhere
			// ends without touching the screen.
			if(result.equals("1")){//绑定微信推送
				MyAccountNameSharedPreferenceUtil.getInstance(context);
				MyAccountNameSharedPreferenceUtil.putBoolean(context, "push_wx",true);
				push_weixin_open=true;
				llWxTips.setVisibility(View.GONE);
				rlDown.setVisibility(View.VISIBLE);
				msgNotifyHandler.sendEmptyMessage(4);
			}
		}
	}
	/**
	 * Asks the server to send a test push. The request carries the current device time, a random
	 * nonce in 0–999, and a VSSignature computed over both. For example, nonce 42 is sent as the
	 * string "42" and is also the one used for the signature.
	 */
	class TestRunnable implements Runnable{
		@Override
		public void run() {
			String deviceTime=Sha1EncryptionUtil.getCurrentDeviceTime();
			Random random=new Random();
			int num=random.nextInt(1000);
			String params[]={"test",MySharedPreferenceUtil.getString(context, "accountname", "vstarcam"),"VSTC",	Sha1EncryptionUtil.VSSignature(deviceTime,num+""),deviceTime,num+""};
			WebData.sendHttpMessgePush("test", params);
		}
	}
}
