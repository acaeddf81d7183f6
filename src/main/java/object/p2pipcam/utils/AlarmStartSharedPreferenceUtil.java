package object.p2pipcam.utils;

import android.content.Context;

public class AlarmStartSharedPreferenceUtil {

	public static void putBoolean(Context context, String key, boolean value) {
	}
}
