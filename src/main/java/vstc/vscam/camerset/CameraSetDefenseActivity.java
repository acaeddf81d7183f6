package vstc.vscam.camerset;

import android.app.Activity;

public class CameraSetDefenseActivity extends Activity {

	public void editPlanValid(int key, int value) {
	}
}
