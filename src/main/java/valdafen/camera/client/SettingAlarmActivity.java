package valdafen.camera.client;

import android.app.Activity;

public class SettingAlarmActivity extends Activity {
}
