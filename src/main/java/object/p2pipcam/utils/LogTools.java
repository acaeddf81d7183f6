/*
 * Writes warning-level messages under the "vstc" tag, and both methods do the same.
 */
package object.p2pipcam.utils;

import android.util.Log;

public class LogTools {

	public static void LogWe(String msg) {
		Log.w("vstc", msg);
	}

	public static void logW(String msg) {
		Log.w("vstc", msg);
	}
}
