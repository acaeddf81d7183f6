package object.p2pipcam.utils;

import android.content.Context;

/** Marks, per camera id, that the app was started from that camera's alarm. */
public class AlarmStartSharedPreferenceUtil {

	public static boolean getBoolean(Context context, String key, boolean defValue) {
		return context.getSharedPreferences("alarm_start", Context.MODE_PRIVATE).getBoolean(key, defValue);
	}

	public static void putBoolean(Context context, String key, boolean value) {
		context.getSharedPreferences("alarm_start", Context.MODE_PRIVATE).edit().putBoolean(key, value).commit();
	}
}
