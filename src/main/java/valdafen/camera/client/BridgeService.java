package valdafen.camera.client;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import object.p2pipcam.utils.RingTonePlayUtil;

import vstc.vscam.camerset.CameraSettingMainActivity;

public class BridgeService extends Service {

	public static RingTonePlayUtil ringTonePlayUtil;

	public interface CameraSensorStatusInterface {
		void CallBackSensorStatus(String did, String result, int cmd);
	}

	public class ControllerBinder extends Binder {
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
	}

	/** The defense-plan screen hears the camera's CGI answers through its own slot. */
	public static void setDefensePlanInterface(CameraSensorStatusInterface i) {
	}

	public static void setCameraStatusInterface(CameraStatusInterface i) {
	}

	public static void setPlayBackInterface(PlayBackInterface i) {
	}

	public static void setMessagenNotificationActivity(MessagenNotificationActivity activity) {
	}

	public void setCameraSettingMainActivity(CameraSettingMainActivity activity) {
	}

	public void unbindSetNull(String name) {
	}

	public static String ToDBC(String input) {
		return input;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return new ControllerBinder();
	}
}
