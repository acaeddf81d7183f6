package object.p2pipcam.utils;

import android.content.Context;

public class MySharedPreferenceUtil {

	public static boolean getBoolean(Context context, String key, boolean defValue) {
		return defValue;
	}

	public static void putBoolean(Context context, String key, boolean value) {
	}

	public static String getString(Context context, String key, String defValue) {
		return defValue;
	}

	public static void putString(Context context, String key, String value) {
	}

	public static String getPackName(Context context, String key, String defValue) {
		return defValue;
	}

	public static void savePackName(Context context, String key, String value) {
	}
}
