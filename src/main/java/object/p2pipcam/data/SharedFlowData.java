/*
 * Keeps data-usage totals and per-camera remarks in the private "shared_flow" preferences file.
 * Every method opens the file through prefs, and every write uses commit, which returns only after
 * the value is stored.
 */
package object.p2pipcam.data;

import android.content.Context;
import android.content.SharedPreferences;

/** Mobile and Wi-Fi data used, and the cameras' remarks. */
public class SharedFlowData {

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences("shared_flow", Context.MODE_PRIVATE);
	}

	public static void setSharedPreference3gFlowData(double value, Context context) {
		// The double is narrowed to float because SharedPreferences has no double type, so very
		// large or precise totals lose digits.
		prefs(context).edit().putFloat("3g_flow", (float) value).commit();
	}

	public static void setSharedPreferencewifiFlowData(double value, Context context) {
		prefs(context).edit().putFloat("wifi_flow", (float) value).commit();
	}

	/** The camera's remark, "" when it has none. */
	public static String getCameraRemarkInfo(String did, Context context) {
		return prefs(context).getString("remark_" + did, "");
	}

	public static void setCameraRemarkInfo(String did, String info, Context context) {
		prefs(context).edit().putString("remark_" + did, info).commit();
	}
}
