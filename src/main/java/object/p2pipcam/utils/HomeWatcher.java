package object.p2pipcam.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import valdafen.camera.client.LockActivity;

public class HomeWatcher {

	/** Opens the lock screen, which asks for the "lock_pwd" password. */
	public static void startLockActivity(Context context) {
		Intent intent = new Intent(context, LockActivity.class);
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}
}
