package valdafen.camera.client;

import android.app.Activity;

public class FragmentSettingActivity extends Activity {
}
