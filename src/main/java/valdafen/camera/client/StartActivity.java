package valdafen.camera.client;

import android.app.Activity;

public class StartActivity extends Activity {
}
