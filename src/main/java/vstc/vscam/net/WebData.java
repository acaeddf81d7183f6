package vstc.vscam.net;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import object.p2pipcam.data.LoginData;

/**
 * Calls to the account server. Each call is GET <server>/<key>?p=<param>&p=<param>... (each param
 * url-encoded, in order; by the callers' habit the first is the key itself), where <server> is the
 * System property "webdata.server". The answer is the response body.
 */
public class WebData {

	private static String server() {
		return System.getProperty("webdata.server", "http://127.0.0.1:18080");
	}

	/** Signs the account in; answers the server's text ({"ret":0,"errcode":0,"authkey":...}), or null. */
	public static String login(String account, String pwd) {
		return sendHttpMessge("login", new String[] { "login", account, pwd });
	}

	/** Answers the response body, or null when the server can't be asked. */
	public static String sendHttpMessge(String key, String[] params) {
		try {
			StringBuilder url = new StringBuilder(server()).append('/').append(key);
			for (int i = 0; i < params.length; i++) {
				url.append(i == 0 ? '?' : '&').append("p=").append(URLEncoder.encode(String.valueOf(params[i]), "UTF-8"));
			}
			HttpURLConnection conn = (HttpURLConnection) new URL(url.toString()).openConnection();
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			for (int n; (n = in.read(buf)) != -1;) {
				out.write(buf, 0, n);
			}
			in.close();
			return out.toString("UTF-8");
		} catch (IOException e) {
			return null;
		}
	}

	/** The test push request: params "test", account, "VSTC", signature, device time, nonce. */
	public static String sendHttpMessgePush(String key, String[] params) {
		return sendHttpMessge(key, params);
	}

	/** "1" when the account's weixin push is bound, "0" when not, "-1" when the server can't be asked. */
	public static String checkedBoundWXPush(String account) {
		return orFail(sendHttpMessge("checkBoundWX", new String[] { "checkBoundWX", account }));
	}

	/** Unbinds the signed-in account's weixin push: "1" on success. */
	public static String unBoundWXPush() {
		return orFail(sendHttpMessge("unBoundWX", new String[] { "unBoundWX", LoginData.LOGIN_SUCESS_AUTHKEY_NEW }));
	}

	/** Reports that the signed-in account was signed in somewhere else. */
	public static void unusualLoginInfo() {
		sendHttpMessge("unusualLogin", new String[] { "unusualLogin", LoginData.LOGIN_SUCESS_AUTHKEY_NEW });
	}

	private static String orFail(String answer) {
		return answer == null ? "-1" : answer;
	}
}
