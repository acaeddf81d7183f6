package object.p2pipcam.utils;

import android.content.Context;

public class DuoVstcSharedPreferenceUtil {

	public static String getAccName(Context context, String account, String defValue) {
		return defValue;
	}

	public static void saveAccName(Context context, String account, String dbName) {
	}
}
