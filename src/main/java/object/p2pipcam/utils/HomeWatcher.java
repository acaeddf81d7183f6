package object.p2pipcam.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import valdafen.camera.client.LockActivity;

public class HomeWatcher {

	/** Set by LockActivity on the right password: the resume that follows it opens no lock. */
	public static boolean unlocked;

	/** Opens the lock screen, which asks for the "lock_pwd" password. */
	public static void startLockActivity(Context context) {
		if (unlocked) {
			unlocked = false;
			return;
		}
		Intent intent = new Intent(context, LockActivity.class);
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}
}
