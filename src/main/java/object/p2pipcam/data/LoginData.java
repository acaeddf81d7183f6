package object.p2pipcam.data;

import android.content.Context;

public class LoginData {

	public static String LOGIN_SUCESS_AUTHKEY_NEW = null;

	public static String insatllPath(Context context) {
		return null;
	}

	public static int getAPNType(Context context) {
		return -1;
	}
}
