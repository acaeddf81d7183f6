package vstc.vscam.camerset;

import android.app.Activity;

public class CameraSetCameraDescActivity extends Activity {
}
