package valdafen.camera.client;

import android.app.Activity;

public class CameraLocalPicVideoAndSDCardActivity extends Activity {
}
