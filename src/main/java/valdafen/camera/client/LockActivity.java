package valdafen.camera.client;

import android.app.Activity;

public class LockActivity extends Activity {
}
