/*
 * Holds a static MyChangeLogIconInterface that setMyChangeLogIconInterface replaces. The activity
 * itself adds nothing else.
 */
package valdafen.camera.client;

import android.app.Activity;

import object.p2pipcam.utils.MyChangeLogIconInterface;

public class UserSettingActivity extends Activity {

	private static MyChangeLogIconInterface changeLogIconInterface;

	public static void setMyChangeLogIconInterface(MyChangeLogIconInterface i) {
		changeLogIconInterface = i;
	}
}
