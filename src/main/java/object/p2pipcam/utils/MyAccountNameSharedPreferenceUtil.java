package object.p2pipcam.utils;

import android.content.Context;

public class MyAccountNameSharedPreferenceUtil {

	public static MyAccountNameSharedPreferenceUtil getInstance(Context context) {
		return null;
	}

	public static boolean getBoolean(Context context, String key, boolean defValue) {
		return defValue;
	}

	public static void putBoolean(Context context, String key, boolean value) {
	}
}
