package valdafen.camera.client;

import android.app.Activity;

public class PlayBackActivity extends Activity {

	public String getCameraId() {
		return null;
	}
}
