package object.p2pipcam.utils;

import android.content.Context;
import android.content.SharedPreferences;

/** Database names saved per account before LoginTokenDB kept them. */
public class DuoVstcSharedPreferenceUtil {

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences("account_db_names", Context.MODE_PRIVATE);
	}

	public static String getAccName(Context context, String account, String defValue) {
		return prefs(context).getString(account, defValue);
	}

	/** A null name removes the account's entry. */
	public static void saveAccName(Context context, String account, String dbName) {
		prefs(context).edit().putString(account, dbName).commit();
	}
}
