package object.p2pipcam.utils;

import android.content.Context;

public class HomeWatcher {

	public static void startLockActivity(Context context) {
	}
}
