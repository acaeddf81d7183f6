/*
 * In onCreate, creates the ringtone player and passes itself to the device library as the
 * callback, then forwards each native callback to whichever listener slot is set. Connection
 * status first updates "pppp_status" in LocalCameraData.listItems, and LAN search hits go into
 * LANCamera.localCameraset. Alarms are moved to the main thread to ring and post a notice. Each
 * slot holds one listener, a new setter call replaces the old one, and null stops delivery.
 */
package valdafen.camera.client;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import java.util.Arrays;
import java.util.Map;

import object.p2pipcam.data.LANCamera;
import object.p2pipcam.data.LocalCameraData;
import object.p2pipcam.utils.RingTonePlayUtil;
import object.p2pipcam.utils.SettingData;

import vstc.vscam.camerset.CameraSettingMainActivity;
import vstc2.nativecaller.DeviceCallback;
import vstc2.nativecaller.NativeCaller;

/**
 * Registers with the device library and hands its callbacks, which come on the library's thread,
 * to the screens that listen.
 */
public class BridgeService extends Service implements DeviceCallback {

	/**
	 * Static so that other classes can stop the ringtone; it stays null until onCreate runs.
	 */
	public static RingTonePlayUtil ringTonePlayUtil;

	private static CameraSensorStatusInterface sensorStatusInterface;
	private static CameraSensorStatusInterface defensePlanInterface;
	private static CameraStatusInterface cameraStatusInterface;
	private static PlayBackInterface playBackInterface;
	private static MessagenNotificationActivity messagenNotificationActivity;
	/**
	 * Unlike the static slots, this one belongs to the service instance, so the settings screen
	 * reaches it through ControllerBinder, and unbindSetNull clears it.
	 */
	private CameraSettingMainActivity cameraSettingMainActivity;

	public interface CameraSensorStatusInterface {
		void CallBackSensorStatus(String did, String result, int cmd);
	}

	public class ControllerBinder extends Binder {
		/**
		 * onBind returns a new ControllerBinder on each bind, and this method hands the bound
		 * client this service instance.
		 */
		public BridgeService getBridgeService() {
			return BridgeService.this;
		}
	}

	/** The camera list hears each camera's connection status. */
	public interface CameraStatusInterface {
		void CallBackCameraStatus(String did, int status);
	}

	/** The playback screen hears the frames of the SD-card recording it asked for. */
	public interface PlayBackInterface {
		void CallBackPlaybackVideoData(String did, byte[] buf, int h264Data, int len, int width, int height, int timestamp);
	}

	public static void setCameraSensorStatusInterface(CameraSensorStatusInterface i) {
		sensorStatusInterface = i;
	}

	/** The defense-plan screen hears the camera's CGI answers through its own slot. */
	public static void setDefensePlanInterface(CameraSensorStatusInterface i) {
		defensePlanInterface = i;
	}

	public static void setCameraStatusInterface(CameraStatusInterface i) {
		cameraStatusInterface = i;
	}

	public static void setPlayBackInterface(PlayBackInterface i) {
		playBackInterface = i;
	}

	public static void setMessagenNotificationActivity(MessagenNotificationActivity activity) {
		messagenNotificationActivity = activity;
	}

	public void setCameraSettingMainActivity(CameraSettingMainActivity activity) {
		cameraSettingMainActivity = activity;
	}

	public void unbindSetNull(String name) {
		if ("CameraSettingMainActivity".equals(name)) {
			cameraSettingMainActivity = null;
		}
	}

	/** Half-width characters to full-width: space to 12288, 33..126 shifted by 65248. */
	public static String ToDBC(String input) {
		// Example: "A 1" becomes chars 65313, 12288, 65297, while chars below 32 and from 127
		// upward are left as they are.
		char[] c = input.toCharArray();
		for (int i = 0; i < c.length; i++) {
			if (c[i] == 32) {
				c[i] = (char) 12288;
			} else if (c[i] > 32 && c[i] < 127) {
				c[i] = (char) (c[i] + 65248);
			}
		}
		return new String(c);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// The player is created first, so it is already set by the time the library is given this
		// service as its callback.
		ringTonePlayUtil = new RingTonePlayUtil(this);
		NativeCaller.PPPPInitial(this);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return new ControllerBinder();
	}

	@Override
	public void CallBack_PPPPMsgNotify(String did, int msgType, int param) {
		// Only message type 0 is handled, as a connection status; all other types are dropped.
		if (msgType != 0) {
			return;
		}
		// The status is stored before the listener is called, so a listener that reads listItems
		// sees the new value; every entry with that did is updated.
		for (Map<String, Object> item : LocalCameraData.listItems) {
			if (did.equals(item.get("cameraid"))) {
				item.put("pppp_status", param);
			}
		}
		if (cameraStatusInterface != null) {
			cameraStatusInterface.CallBackCameraStatus(did, param);
		}
	}

	@Override
	public void CallBack_VideoData(String did, byte[] buf, int h264Data, int len, int width, int height, int timestamp) {
		// Reading the field into a local first means an unbindSetNull from another thread between
		// the check and the call cannot cause a null call.
		CameraSettingMainActivity a = cameraSettingMainActivity;
		if (a != null) {
			a.setVideoData(did, buf, h264Data, len, width, height, timestamp);
		}
	}

	@Override
	public void CallBack_PlaybackVideoData(String did, byte[] buf, int h264Data, int len, int width, int height, int timestamp) {
		if (playBackInterface != null) {
			playBackInterface.CallBackPlaybackVideoData(did, buf, h264Data, len, width, height, timestamp);
		}
	}

	@Override
	public void CallBack_CameraParams(String did, int resolution, int brightness, int contrast, int hue, int saturation, int flip, int fram, int mode) {
		CameraSettingMainActivity a = cameraSettingMainActivity;
		if (a != null) {
			a.setCameraParamNotify(did, resolution, brightness, contrast, hue, saturation, flip, fram, mode);
		}
	}

	@Override
	public void CallBack_CameraStatusParams(String did, String sysver, String devname, String devid, String appver, String oemid, int alarmstatus, int sdcardstatus, int sdcardtotalsize, int sdcardremainsize) {
		if (messagenNotificationActivity != null) {
			messagenNotificationActivity.CallBack_CameraStatusParams(did, sysver, devname, devid, appver, oemid, alarmstatus, sdcardstatus, sdcardtotalsize, sdcardremainsize);
		}
	}

	@Override
	public void CallBack_TransferMessage(String did, String result, int cmd) {
		// Both slots receive the same answer, so each one hears every answer, whatever its did or
		// cmd.
		if (sensorStatusInterface != null) {
			sensorStatusInterface.CallBackSensorStatus(did, result, cmd);
		}
		if (defensePlanInterface != null) {
			defensePlanInterface.CallBackSensorStatus(did, result, cmd);
		}
	}

	@Override
	public void CallBack_SearchResult(String mac, String name, String did, String ip, int port) {
		// Only the did is kept, mac, name, ip and port are dropped, and the set ignores repeats.
		LANCamera.localCameraset.add(did);
	}

	/** Rings and posts the notice on the main thread, where the player's timer runs. */
	@Override
	public void CallBack_AlarmNotify(final String did, int alarmType) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				alarm(did);
			}
		});
	}

	private void alarm(String did) {
		new SettingData(this);
		String path = SettingData.ringtonePath;
		// When no path is saved, the app's bundled sensor_alarm sound is played.
		Uri uri = path != null ? Uri.parse(path) : Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.sensor_alarm);
		// The alert way is passed as its position in alertWayArrayName, and playRingtone compares
		// that number with the SettingData.ALERT_* constants.
		ringTonePlayUtil.playRingtone(uri, Arrays.asList(SettingData.alertWayArrayName).indexOf(SettingData.alertWay));
		// Tapping or clearing the notice stops the ringtone (StopPlayBroadcast).
		Intent stop = new Intent("valdafen.camera.client.STOP_PLAY_RINGTONE");
		stop.setPackage(getPackageName());
		// Request code 0 with FLAG_UPDATE_CURRENT gives every alarm the same PendingIntent, and it
		// serves as both the content intent and the delete intent.
		PendingIntent pi = PendingIntent.getBroadcast(this, 0, stop, PendingIntent.FLAG_UPDATE_CURRENT);
		// The notification id is a fixed string resource id, so a newer alarm replaces the earlier
		// notice instead of adding another, and the notice text shows only the did.
		Notification n = new Notification.Builder(this)
				.setSmallIcon(R.drawable.eye4)
				.setContentTitle(getString(R.string.alerm_motion_alarm))
				.setContentText(did)
				.setContentIntent(pi)
				.setDeleteIntent(pi)
				.setAutoCancel(true)
				.build();
		((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).notify(R.string.alerm_motion_alarm, n);
	}
}
