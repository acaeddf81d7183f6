/*
 * An empty activity that adds nothing to the platform Activity.
 */
package vstc.vscam.camerset;

import android.app.Activity;

public class CameraSetCameraPasswordActivity extends Activity {
}
