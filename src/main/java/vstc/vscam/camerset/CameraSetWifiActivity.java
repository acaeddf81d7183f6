/*
 * Declares an Activity with no members of its own, so Activity's default behaviour applies
 * unchanged.
 */
package vstc.vscam.camerset;

import android.app.Activity;

public class CameraSetWifiActivity extends Activity {
}
