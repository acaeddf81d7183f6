package object.p2pipcam.data;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class LoginData {

	/** The auth key of the signed-in account, from WebData.login. */
	public static String LOGIN_SUCESS_AUTHKEY_NEW = null;

	/** The folder where the account's avatar is cached (account + ".png"). */
	public static String insatllPath(Context context) {
		return context.getFilesDir().getPath() + "/";
	}

	/** 1 on Wi-Fi, 2 on mobile data, -1 otherwise. */
	public static int getAPNType(Context context) {
		NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		if (info == null) {
			return -1;
		}
		if (info.getType() == ConnectivityManager.TYPE_WIFI) {
			return 1;
		}
		return info.getType() == ConnectivityManager.TYPE_MOBILE ? 2 : -1;
	}
}
