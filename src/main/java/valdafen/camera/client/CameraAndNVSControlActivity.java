/*
 * An empty activity that adds nothing to the platform Activity.
 */
package valdafen.camera.client;

import android.app.Activity;

public class CameraAndNVSControlActivity extends Activity {
}
