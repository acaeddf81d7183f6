package object.p2pipcam.data;

import android.content.Context;

public class SharedFlowData {

	public static void setSharedPreference3gFlowData(double value, Context context) {
	}

	public static void setSharedPreferencewifiFlowData(double value, Context context) {
	}

	public static String getCameraRemarkInfo(String did, Context context) {
		return "";
	}

	public static void setCameraRemarkInfo(String did, String info, Context context) {
	}
}
