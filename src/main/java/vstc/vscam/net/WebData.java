package vstc.vscam.net;

public class WebData {

	/** Signs the account in; answers the server's text, or null. */
	public static String login(String account, String pwd) {
		return null;
	}

	public static String sendHttpMessge(String key, String[] params) {
		return null;
	}

	public static String sendHttpMessgePush(String key, String[] params) {
		return null;
	}

	public static String checkedBoundWXPush(String account) {
		return null;
	}

	public static String unBoundWXPush() {
		return null;
	}

	public static void unusualLoginInfo() {
	}
}
