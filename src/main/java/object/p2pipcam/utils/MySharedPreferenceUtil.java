/*
 * Reads and writes booleans and strings in the private "camera_client" preferences file, and each
 * put commits before it returns. getPackName and savePackName just call getString and putString,
 * so they share the same keys.
 */
package object.p2pipcam.utils;

import android.content.Context;
import android.content.SharedPreferences;

/** The app's one preferences file. */
public class MySharedPreferenceUtil {

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences("camera_client", Context.MODE_PRIVATE);
	}

	public static boolean getBoolean(Context context, String key, boolean defValue) {
		return prefs(context).getBoolean(key, defValue);
	}

	public static void putBoolean(Context context, String key, boolean value) {
		prefs(context).edit().putBoolean(key, value).commit();
	}

	public static String getString(Context context, String key, String defValue) {
		return prefs(context).getString(key, defValue);
	}

	/**
	 * MyAccountNameSharedPreferenceUtil reads "accountname" through this file, so writing that key
	 * switches which per-account file it opens.
	 */
	public static void putString(Context context, String key, String value) {
		prefs(context).edit().putString(key, value).commit();
	}

	public static String getPackName(Context context, String key, String defValue) {
		return getString(context, key, defValue);
	}

	public static void savePackName(Context context, String key, String value) {
		putString(context, key, value);
	}
}
