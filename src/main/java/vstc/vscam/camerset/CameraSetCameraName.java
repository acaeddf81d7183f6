package vstc.vscam.camerset;

import android.app.Activity;

public class CameraSetCameraName extends Activity {
}
