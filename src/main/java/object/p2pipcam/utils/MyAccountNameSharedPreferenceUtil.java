/*
 * Keeps boolean settings for each signed-in account. On every call, prefs reads "accountname"
 * through MySharedPreferenceUtil and opens "account_" plus that name, so changing the account name
 * switches the file at once.
 */
package object.p2pipcam.utils;

import android.content.Context;
import android.content.SharedPreferences;

/** Preferences of the signed-in account: one file per "accountname". */
public class MyAccountNameSharedPreferenceUtil {

	private static final MyAccountNameSharedPreferenceUtil instance = new MyAccountNameSharedPreferenceUtil();

	/**
	 * The context is ignored, and every call returns the one shared instance, whose methods are
	 * static anyway.
	 */
	public static MyAccountNameSharedPreferenceUtil getInstance(Context context) {
		return instance;
	}

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences("account_" + MySharedPreferenceUtil.getString(context, "accountname", ""), Context.MODE_PRIVATE);
	}

	public static boolean getBoolean(Context context, String key, boolean defValue) {
		return prefs(context).getBoolean(key, defValue);
	}

	public static void putBoolean(Context context, String key, boolean value) {
		prefs(context).edit().putBoolean(key, value).commit();
	}
}
