/*
 * Handles callbacks from the XG push library: register, tag and click results are logged or shown,
 * while pass-through text messages go to getXGPushNotification. That method first raises a "news"
 * flag and broadcast, then reads a JSON "type" from the custom content. Type 0 posts a fixed test
 * notification. Type 1 turns a device event code into a status-bar notification and, for alarm
 * codes, opens or updates LockAlarmActivity with camera credentials from the local database. Type
 * 2 either notifies or calls WebData on a background thread. getDZ and getTime build the
 * notification text, and all three notify calls use one id, so each post replaces the one before.
 */
package object.p2pipcam.utils;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushRegisterResult;
import com.tencent.android.tpush.XGPushShowedResult;
import com.tencent.android.tpush.XGPushTextMessage;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

import vstc.vscam.net.WebData;

import valdafen.camera.client.LockAlarmActivity;
import valdafen.camera.client.R;

/**
 * Every callback except onTextMessage returns at once when the context, or the result object it
 * receives, is null.
 */
public class MessageReceiver extends XGPushBaseReceiver {
	public static final String LogTag = "TPushReceiver";
	private static NotificationManager newsMessageMgr;
	private static int newsPushID = R.string.app_name;
    /**
     * Reused for every shown-notification broadcast; it carries only its action and no extras.
     */
    private Intent intent = new Intent("com.qq.xgdemo.activity.UPDATE_LISTVIEW");
	private int pushID = 0;
	
	@Override
	public void onNotifactionShowedResult(Context context,
			XGPushShowedResult notifiShowedRlt) {
		if (context == null || notifiShowedRlt == null) {
			return;
		}
		// Copies id, title, content and click action of the shown notification into an
		// XGNotification, stamped with the current local time as yyyy-MM-dd HH:mm:ss.
		XGNotification notific = new XGNotification();
		notific.setMsg_id(notifiShowedRlt.getMsgId()); 
		notific.setTitle(notifiShowedRlt.getTitle()); 
		notific.setContent(notifiShowedRlt.getContent()); 
		notific.setNotificationActionType(notifiShowedRlt
				.getNotificationActionType());// 通知点击动作类型
		notific.setActivity(notifiShowedRlt.getActivity());// 通知点击动作为打开activity或其他则此处应该有值
		// 获取当前系统时间
		notific.setUpdate_time(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
				.format(Calendar.getInstance().getTime()));
		context.sendBroadcast(intent);
	}
	@Override
	public void onUnregisterResult(Context context, int errorCode) {
		if (context == null) {
			return;
		}
		String text = "";
		// Zero means success; only a nonzero code builds a message, which carries the code.
		if (errorCode != 0) {
			text = "反注册失败" + errorCode;
		}
		
	}
	@Override
	public void onSetTagResult(Context context, int errorCode, String tagName) {
		if (context == null) {
			return;
		}
		String text = "";
		// A zero error code means the tag was set; otherwise the message carries both the tag name
		// and the code.
		if (errorCode == 0) {
			text = "\"" + tagName + "\"设置成功";
		} else {
			text = "\"" + tagName + "\"设置失败,错误码：" + errorCode;
		}
		
	}
	@Override
	public void onDeleteTagResult(Context context, int errorCode, String tagName) {
		if (context == null) {
			return;
		}
		String text = "";
		// Same success rule as setting a tag: zero deletes, anything else reports the code.
		if (errorCode == 0) {
			text = "\"" + tagName + "\"删除成功";
		} else {
			text = "\"" + tagName + "\"删除失败,错误码：" + errorCode;
		}
		
	}
	@Override
	public void onNotifactionClickedResult(Context context, XGPushClickedResult message) {
		if (context == null || message == null) {
			return;
		}
		String text = "";
		// Type 0 marks a click in the status bar and type 2 a cleared notification; any other type
		// leaves the text empty.
		if (message.getActionType() == 0L) {
			// 通知在通知栏被点击
			text = "通知被打开 :" + message;
			
		} else if (message.getActionType() == 2L) {
			// 通知被清除
			text = "通知被清除 :" + message;
			
		}
		
		// The toast sits outside the branches, so it appears for every action type, not only
		// clicks.
		Toast.makeText(context, "广播接收到通知被点击:" + message.toString(),
				Toast.LENGTH_SHORT).show();
		// 获取自定义key-value
		String customContent = message.getCustomContent();
		// Custom content is optional JSON; only a non-null "key" entry is read and logged, and
		// malformed JSON is printed and otherwise ignored.
		if (customContent != null && customContent.length() != 0) {
			try {
				JSONObject obj = new JSONObject(customContent);
				// key为前台配置的key
				if (!obj.isNull("key")) {
					String value = obj.getString("key");
					Log.d("TPushReceiver", "get custom value:" + value);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
		}
		
	}
	@Override
	public void onRegisterResult(Context context, int errorCode,
			XGPushRegisterResult message) {
		if (context == null || message == null) {
			return;
		}
		String text = "";
		// A zero error code is success, and the token is read only then; both outcomes are logged
		// under LogTag.
		if (errorCode == 0) {
			text = message + "注册成功";
			// 在这里拿token

			String token = message.getToken();
		} else {
			text = message + "注册失败，错误码：" + errorCode;
		}
		Log.d(LogTag, text);
	}
	// 消息透传
	@Override
	public void onTextMessage(Context context, XGPushTextMessage message) {
		// 获取自定义key-value
		LogTools.LogWe("push:" + message.getCustomContent());
		// Passes the message straight on, without the null checks the other callbacks make.
		getXGPushNotification(context, message);
	}
	
	/**
	 * Turns one pass-through message into a notification or an activity start. The news flag and
	 * broadcast come first, so they fire for every message, even when the custom content is
	 * missing, empty or not JSON. JSON, number and class-lookup errors are caught at the end and
	 * stop processing midway: a non-numeric "rea" in a type 1 message, for example, aborts after
	 * the add-items broadcast but before any notification is posted.
	 */
	@SuppressWarnings("deprecation")
	public static void getXGPushNotification(Context ctxt, XGPushTextMessage message) {
		newsPushID++;
		// The manager is stored in a static field on each call and used by every branch below.
		newsMessageMgr = (NotificationManager) ctxt.getSystemService(Context.NOTIFICATION_SERVICE);

		MySharedPreferenceUtil.putBoolean(ctxt, "news", true);
	    Intent intent = new Intent();
	    intent.setAction("com.message.news");
	    ctxt.sendBroadcast(intent);
		String msg = "收到消息:" + message.toString();
		// The message title serves as the device label in the type 1 ticker and notification
		// title.
		String linkname = message.getTitle();
		String customContent = message.getCustomContent();
		LogTools.LogWe("getXGPushNotification:" + customContent);
		if (customContent != null) {
			if (customContent.length() != 0) {

				try {
					JSONObject obj = new JSONObject(customContent);
					// optString returns an empty string for a missing key, so this test always
					// passes and a missing or unknown type simply matches no branch.
					if(obj.optString("type") != null ){
						if(obj.optString("type").equals("0")){
							// Type 0 builds a fixed test notification from resource strings, with
							// a blank click intent.
							notification =  new Notification();
							notification.icon=R.drawable.eye4;
							notification.tickerText = ctxt.getString(R.string.eye_testinfo);
							notification.when = System.currentTimeMillis();
							notification.flags |= Notification.FLAG_AUTO_CANCEL;
							 
							// Each assignment replaces the one before, so defaults ends as
							// DEFAULT_ALL: sound, vibration and lights.
							notification.defaults=Notification.DEFAULT_SOUND;
							notification.defaults=Notification.DEFAULT_VIBRATE;
							notification.defaults=Notification.DEFAULT_SOUND;
							notification.defaults=Notification.DEFAULT_ALL;
							
							
							CharSequence contentTitle = "Eye4"; // 通知栏标题
							CharSequence contentText =ctxt.getString(R.string.test); // 通知栏内容

							Intent	notificationIntent = new Intent();
							// FLAG_CANCEL_CURRENT cancels any earlier PendingIntent matching this
							// blank intent with request code 0 before creating this one.
							PendingIntent contentItent = PendingIntent.getActivity(ctxt, 0, notificationIntent, PendingIntent.FLAG_CANCEL_CURRENT);
							
							notification.setLatestEventInfo(ctxt, contentTitle, contentText, contentItent);
							newsMessageMgr.notify(R.string.app_name, notification);
							Toast.makeText(ctxt, ctxt.getResources().getString(R.string.tpush_test_normal), Toast.LENGTH_SHORT).show();
						}else if(obj.optString("type").equals("1")){
							
							// Type 1 is a device event. The add-items broadcast goes out before
							// any field is checked, so it is sent even if rea later fails to
							// parse.
							ctxt.sendBroadcast(new Intent().setAction("com.message.add.items"));
							String type = obj.optString("type");
							String stype = obj.optString("stype");
							String rea = obj.optString("rea");
							String cnum = obj.optString("cnum");
							String uid = obj.optString("uid");
							String date = obj.optString("date");
							
							// optString never returns null, so this block always runs; absent
							// fields arrive as empty strings.
							if(type != null && stype != null && rea != null
									&& cnum != null && uid != null && date != null){
								
								notification = new Notification();
								
								// rea is a decimal number turned into a lowercase hex code, which
								// the branches and getDZ compare against: rea "1" gives "1", "14"
								// gives "e", and "16" gives "10". A non-numeric rea throws
								// NumberFormatException, caught at the end.
								String actionCode = Integer.toHexString(Integer
										.parseInt(rea));
								// The ticker is the device title, a space, then the event label
								// from getDZ.
								CharSequence tickerText = getDZ(ctxt, rea);
								  notification.icon = R.drawable.eye4  ;
								  notification.defaults |= Notification.DEFAULT_LIGHTS;
								  notification.tickerText = linkname + " " + tickerText;
								  notification.when = System.currentTimeMillis();
								  LogTools.LogWe("===========" + actionCode);
								  // Codes 1 and 7 are handled alike: find the camera whose column
								  // 2 equals uid, taking name, user and password from columns 1, 3
								  // and 4. When several rows match, the last one wins.
								  if(actionCode.equals("1")){
										DatabaseUtil dbUtil = new DatabaseUtil(ctxt);
										// When LockAlarmActivity is already on top, the open
										// screen is updated in place, and nothing happens if no
										// camera row matches uid.
										if(isRunningForeground(ctxt)){
											String CamName = null;
											String user = null;
											String pwd = null;
											dbUtil.open();
											Cursor mCameraCursor = dbUtil.fetchAllCameras();
											if(mCameraCursor != null){
												while (mCameraCursor.moveToNext()) {
													String cameraname = mCameraCursor.getString(1);
													String id = mCameraCursor.getString(2);
													if(uid.equals(id)){
														CamName = cameraname;
														user = mCameraCursor.getString(3);
														pwd = mCameraCursor.getString(4);
													}
												}
											}
											mCameraCursor.close();
											dbUtil.close();
											if(CamName != null)
												LockAlarmActivity.updateEvent(uid, user, pwd, CamName, "报警");
										}else{
											// Otherwise the alarm screen is started with the
											// credentials as extras; an unmatched uid still opens
											// it, titled by uid, with null user and password.
											String CamName = null;
											String user = null;
											String pwd = null;
											dbUtil.open();
											Cursor mCameraCursor = dbUtil.fetchAllCameras();
											if(mCameraCursor != null){
												while (mCameraCursor.moveToNext()) {
													String cameraname = mCameraCursor.getString(1);
													String id = mCameraCursor.getString(2);
													if(uid.equals(id)){
														CamName = cameraname;
														user = mCameraCursor.getString(3);
														pwd = mCameraCursor.getString(4);
													}
												}
											}
											mCameraCursor.close();
											dbUtil.close();
											if(CamName == null){
												CamName = uid;
											}
											Intent i = new Intent(ctxt, LockAlarmActivity.class);
											i.putExtra("did", uid);
											i.putExtra("user", user);
											i.putExtra("pwd", pwd);
											i.putExtra("name", CamName);
											i.putExtra("event", "报警");
											// A receiver context has no task of its own, so
											// starting an activity from it needs
											// FLAG_ACTIVITY_NEW_TASK.
											i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
											ctxt.startActivity(i);
										}
								  }else if(actionCode.equals("5")){
									  // The URI names a packaged resource by its id. These codes get
									  // this sound instead of the default one.
									  notification.sound = Uri.parse("android.resource://" +  ctxt.getPackageName() + "/" + R.raw.sensor_arming);
								  }else if(actionCode.equals("6")){
									  // Code 6 gets its own packaged sound, built the same way as
									  // for code 5.
									  notification.sound = Uri.parse("android.resource://" +  ctxt.getPackageName() + "/" + R.raw.sensor_disarming);
								  }else if(actionCode.equals("7")){
									  // Code 7 follows exactly the same lookup and launch steps as
									  // code 1, with the same event text.
									  DatabaseUtil dbUtil = new DatabaseUtil(ctxt);
										if(isRunningForeground(ctxt)){
											String CamName = null;
											String user = null;
											String pwd = null;
											dbUtil.open();
											Cursor mCameraCursor = dbUtil.fetchAllCameras();
											if(mCameraCursor != null){
												while (mCameraCursor.moveToNext()) {
													String cameraname = mCameraCursor.getString(1);
													String id = mCameraCursor.getString(2);
													if(uid.equals(id)){
														CamName = cameraname;
														user = mCameraCursor.getString(3);
														pwd = mCameraCursor.getString(4);
													}
												}
											}
											mCameraCursor.close();
											dbUtil.close();
											if(CamName != null)
												LockAlarmActivity.updateEvent(uid, user, pwd, CamName, "报警");
										}else{
											String CamName = null;
											String user = null;
											String pwd = null;
											dbUtil.open();
											Cursor mCameraCursor = dbUtil.fetchAllCameras();
											if(mCameraCursor != null){
												while (mCameraCursor.moveToNext()) {
													String cameraname = mCameraCursor.getString(1);
													String id = mCameraCursor.getString(2);
													if(uid.equals(id)){
														CamName = cameraname;
														user = mCameraCursor.getString(3);
														pwd = mCameraCursor.getString(4);
													}
												}
											}
											mCameraCursor.close();
											dbUtil.close();
											if(CamName == null){
												CamName = uid;
											}
											Intent i = new Intent(ctxt, LockAlarmActivity.class);
											i.putExtra("did", uid);
											i.putExtra("user", user);
											i.putExtra("pwd", pwd);
											i.putExtra("name", CamName);
											i.putExtra("event", "报警");
											i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
											ctxt.startActivity(i);
										}
								  }else if(actionCode.equals("e")){
									  // Code e acts only while the alarm screen is on top,
									  // stopping the alarm for the matching camera name; in the
									  // background only the notification is posted.
									  DatabaseUtil dbUtil = new DatabaseUtil(ctxt);
									  if(isRunningForeground(ctxt)){
											String CamName = null;
											dbUtil.open();
											Cursor mCameraCursor = dbUtil.fetchAllCameras();
											if(mCameraCursor != null){
												while (mCameraCursor.moveToNext()) {
													String cameraname = mCameraCursor.getString(1);
													String id = mCameraCursor.getString(2);
													if(uid.equals(id)){
														CamName = cameraname;
													}
												}
											}
											mCameraCursor.close();
											dbUtil.close();
											if(CamName != null)
												LockAlarmActivity.stopAlarm(CamName, "");
									  }
								  }else{
									  // Codes other than 1, 5, 6, 7 and e use the default sound; 5
									  // and 6 have their own, and 1, 7 and e get none.
									  notification.defaults |= Notification.DEFAULT_SOUND;
								  }
								  
								  // Every type 1 notification vibrates, and lights were added
								  // above; assigning flags here leaves only auto-cancel set.
								  notification.defaults |= Notification.DEFAULT_VIBRATE;
								  notification.flags = Notification.FLAG_AUTO_CANCEL;
								  
								  CharSequence contentTitle = linkname; // 通知栏标题

								  // The body is the getDZ label, a space, then the timestamp
								  // formatted by getTime.
								  CharSequence contentText =  getDZ(ctxt, rea) + " " +  getTime(ctxt, date);	  // 通知栏内容
								  
								  
								  					Intent notificationIntent = new Intent();
								  						try {
								  							// The click opens StartActivity only when the isexit
								  							// preference is false and the code is neither 7 nor
								  							// 1; otherwise the intent has no target. Codes 1 and
								  							// 7 open LockAlarmActivity themselves above.
								  							if (!MySharedPreferenceUtil.getBoolean(ctxt, "isexit", false) && !actionCode.equals("7") && !actionCode.equals("1")) {
								  								notificationIntent.setAction(Intent.ACTION_MAIN);
								  								notificationIntent.setClass(ctxt, Class.forName("valdafen.camera.client.StartActivity"));
								  							}
														} catch (ClassNotFoundException e) {
							
															e.printStackTrace();
														}
													notificationIntent.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED|Intent.FLAG_ACTIVITY_NEW_TASK);
													// Marks the launch as coming from a notification;
													// the extra is a string, not a boolean.
													notificationIntent.putExtra("isNotifiy", "isNotifiy");

													PendingIntent contentIntent = PendingIntent.getActivity(ctxt, 0,
															notificationIntent, PendingIntent.FLAG_CANCEL_CURRENT);
													notification.setLatestEventInfo(ctxt, contentTitle, contentText,
															contentIntent);
													newsMessageMgr.notify(R.string.app_name, notification);
							}
					 }else if(obj.optString("type").equals("2")){
						 // Type 2: with isexit true, a fixed notification that opens StartActivity
						 // is posted; with it false, WebData.unusualLoginInfo runs on a new
						 // thread, off the thread that delivered the broadcast.
						 if (MySharedPreferenceUtil.getBoolean(ctxt, "isexit", false)) {
							  											notification = new Notification();
									 									notification.icon = R.drawable.eye4;
									 									notification.tickerText = "Eye4 下线通知";
									 									notification.when = System.currentTimeMillis();
									 									notification.flags |= Notification.FLAG_AUTO_CANCEL;
									 									notification.defaults = Notification.DEFAULT_SOUND;
									 									notification.defaults = Notification.DEFAULT_VIBRATE;
									 									// As in type 0, only DEFAULT_ALL survives these
									 									// assignments.
									 									notification.defaults = Notification.DEFAULT_ALL;

									 									CharSequence contentTitle = "Eye4"; // 通知栏标题
									 									CharSequence contentText = "您的账号已在其他地方登录，如果不是本人请尼玛修改账号" ; // 通知栏内容
									 									// Class.forName below may throw
									 									// ClassNotFoundException; it is caught at the end,
									 									// and the notification is then never posted.
									 									Intent  notificationIntent = new Intent(Intent.ACTION_MAIN);
									 									notificationIntent.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED|Intent.FLAG_ACTIVITY_NEW_TASK);
									 									// 设置跳转事件
									 									notificationIntent.setClass(ctxt,
									 											Class.forName("valdafen.camera.client.StartActivity"));
									 									PendingIntent contentItent = PendingIntent.getActivity(ctxt, 0,
									 											notificationIntent, PendingIntent.FLAG_CANCEL_CURRENT);
									 									notification.setLatestEventInfo(ctxt, contentTitle, contentText,
									 											contentItent);
									 									newsMessageMgr.notify(R.string.app_name, notification);
						 }else{
								new Thread(new Runnable() {
									
									@Override
									public void run() {
											WebData.unusualLoginInfo();
									}
								}).start();
						}
					 }
					}
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (ClassNotFoundException e) {
					e.printStackTrace();
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
			}
		}
	}
	/**
	 * Shared by every branch and every call; each branch assigns a fresh Notification before using
	 * it.
	 */
	private static Notification notification;
	
	/**
	 * Maps a decimal event number to a localized label by converting it to lowercase hex first:
	 * "10" becomes "a" (the sensor_Doorbell string), "18" becomes "12" (alerm_motion_alarm).
	 * Non-numeric input and any unlisted code, including negatives whose hex runs to eight digits,
	 * return the literal "0".
	 */
	public static String getDZ(Context ctxt, String dz) {
		String actionCode;
		try {
			actionCode = Integer.toHexString(Integer
					.parseInt(dz));
		} catch (NumberFormatException e) {
			return "0";
		}

		if (actionCode.equals("0")) {
			return ctxt.getResources().getString(R.string.m0);
		} else if (actionCode.equals("1")) {
			return ctxt.getResources().getString(R.string.sensor_Alarm);
		} else if (actionCode.equals("2")) {
			return ctxt.getResources().getString(R.string.sensor_Lowbattery);
		} else if (actionCode.equals("5")) {
			return ctxt.getResources().getString(R.string.sensor_list_Arming);
		} else if (actionCode.equals("6")) {
			return ctxt.getResources().getString(R.string.sensor_list_disArming);
		} else if (actionCode.equals("7")) {
			return ctxt.getResources().getString(R.string.sensor_sos);
		} else if (actionCode.equals("8")) {
			return ctxt.getResources().getString(R.string.sensor_code);
		} else if (actionCode.equals("10")) {
			return ctxt.getResources().getString(R.string.sensor_Delete_all_sensors);
		} else if (actionCode.equals("11")) {
			return ctxt.getResources().getString(R.string.sensor_stop_code);
		} else if (actionCode.equals("12")) {
			return ctxt.getResources().getString(R.string.alerm_motion_alarm);
		} else if (actionCode.equals("13")) {
			return ctxt.getResources().getString(R.string.sdcard_video_gpio);
		} else if (actionCode
				.equals("a")) {
			return ctxt.getResources().getString(R.string.sensor_Doorbell);
		} else if (actionCode
				.equals("b")) {
			return ctxt.getResources().getString(R.string.sensor_open);
		} else if (actionCode.equals("c")) {
			return ctxt.getResources().getString(R.string.sensor_close);
		} else if (actionCode.equals("d")) {
			return ctxt.getResources().getString(R.string.sensor_CameraGroups);
		} else if (actionCode.equals("e")) {
			return ctxt.getResources().getString(R.string.sensor_cancel_alarm);
		} else {
			return "0";
		}
	}

	/**
	 * Formats a compact timestamp. Characters 0-3, 4-5 and 6-7 are each followed by the localized
	 * year, month and day labels, then characters 8-9 and 10-11 are joined with a colon. Null or
	 * anything under 12 characters comes back unchanged, and characters past the twelfth are
	 * dropped.
	 */
	public static String getTime(Context ctxt, String time) {
		if (time == null || time.length() < 12) {
			return time;
		}
		StringBuffer overTime = new StringBuffer();
		overTime.append(time.substring(0, 4));
		overTime.append(ctxt.getResources().getString(R.string.cameraplay_text_year));
		overTime.append(time.substring(4, 6));
		overTime.append(ctxt.getResources().getString(R.string.cameraplay_text_mouth));
		overTime.append(time.substring(6, 8));
		overTime.append(ctxt.getResources().getString(R.string.cameraplay_text_day));
		overTime.append(time.substring(8, 10));
		overTime.append(":");
		overTime.append(time.substring(10, 12));
		return overTime.toString();
	}
	
	/**
	 * True only when the top activity of the most recent task is LockAlarmActivity, compared by
	 * full class name. It reads one task from getRunningTasks and takes that list as non-empty.
	 */
	private static boolean isRunningForeground (Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		ComponentName cn = am.getRunningTasks(1).get(0).topActivity;
		String currentPackageName = cn.getClassName();
		if (!TextUtils.isEmpty(currentPackageName) && currentPackageName.equals("valdafen.camera.client.LockAlarmActivity")) {
			return true;
		}
		
		return false;
	}
}
