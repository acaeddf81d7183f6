// Stand-in for the account server (not the real server): a small HTTP server on loopback that answers WebData's calls from a JSON data file.
package accountserver;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import object.p2pipcam.utils.Sha1EncryptionUtil;

/*
 * Requests, as WebData sends them: GET /<key>?p=<key>&p=<p1>&p=<p2>... (url-encoded, in order).
 *   login         p1 account, p2 pwd: {"ret":0,"errcode":0,"authkey":"..."}, ret 1 on a wrong account or pwd
 *   getUserinfo   p1 authkey: ret, errcode, name, realname, tel, email, addr, loginnum, lasttime,
 *                 imagehead (<server>/avatar/<name>.png), createip, ispwdtry of the account
 *   updateDevs    p1 authkey, p2 camera name, p3 camera pwd, p4 did, p5 push2: stores push2, ret 0
 *   checkBoundWX  p1 account: "1" when its weixin push is bound, else "0"
 *   unBoundWX     p1 authkey: unbinds weixin push, "1" ("0" for an unknown auth key)
 *   test          p1 account, p2 "VSTC", p3 signature, p4 device time, p5 nonce: recorded, ret 0,
 *                 when p3 is Sha1EncryptionUtil.VSSignature(p4, p5), else ret 1
 *   unusualLogin  p1 authkey: recorded, ret 0
 *   GET /avatar/<name>.png: the account's avatar (a PNG), 404 for an unknown account
 * An unknown auth key, account or request answers {"ret":1,"errcode":1}.
 *
 * The data file (JSON) is read on every request and written back when a request changes it; a
 * missing file means no accounts. Edit it to add accounts or to bind weixin push ("weixin": "1").
 * {"accounts": {"<name>": {"pwd": "...", "realname": "...", "tel": "...", "email": "...", "addr": "...",
 *       "weixin": "0", "loginnum": 0, "lasttime": "...", "createip": "...", "ispwdtry": "0",
 *       "avatar": "<base64 PNG, optional; a plain blue square when left out>"}},
 *  "authkeys": {"<authkey>": "<name>"},
 *  "devices": {"<did>": {"account": "<name>", "name": "<camera name>", "push2": "1"}},
 *  "testpushes": [{"account": "<name>", "time": "<device time>", "nonce": "..."}],
 *  "unusuallogins": [{"account": "<name>", "time": "<seconds since the epoch>"}]}
 */
public class AccountServer implements HttpHandler {

	private static final String DEFAULT_AVATAR = "iVBORw0KGgoAAAANSUhEUgAAACAAAAAgCAIAAAD8GO2jAAAAKklEQVR42mOQ63hKU8QwasGoBaMWjFowasGoBaMWjFowasGoBaMWDBULAOFHLFv7fFkWAAAAAElFTkSuQmCC";
	private static final String FAIL = "{\"ret\":1,\"errcode\":1}";

	private final File dataFile;
	private final HttpServer server;

	private AccountServer(File dataFile, HttpServer server) {
		this.dataFile = dataFile;
		this.server = server;
	}

	/** Port 0 takes any free port. */
	public static AccountServer start(File dataFile, int port) {
		try {
			HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
			AccountServer accountServer = new AccountServer(dataFile, server);
			server.createContext("/", accountServer);
			server.start();
			return accountServer;
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	@Override
	public synchronized void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		String query = exchange.getRequestURI().getRawQuery();
		List<String> p = new ArrayList<String>();
		if (query != null) {
			for (String pair : query.split("&")) {
				p.add(URLDecoder.decode(pair.substring(pair.indexOf('=') + 1), "UTF-8"));
			}
		}
		byte[] body;
		try {
			JSONObject data = new JSONObject(dataFile.exists() ? new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8) : "{}");
			for (String name : new String[] { "accounts", "authkeys", "devices" }) {
				if (!data.has(name)) {
					data.put(name, new JSONObject());
				}
			}
			for (String name : new String[] { "testpushes", "unusuallogins" }) {
				if (!data.has(name)) {
					data.put(name, new JSONArray());
				}
			}
			String before = data.toString();
			if (path.startsWith("/avatar/")) {
				JSONObject account = data.getJSONObject("accounts").optJSONObject(path.substring(8, path.length() - 4));
				body = account == null ? null : Base64.getDecoder().decode(account.optString("avatar", DEFAULT_AVATAR));
			} else {
				body = answer(data, path.substring(1), p, exchange.getRequestHeaders().getFirst("Host")).getBytes(StandardCharsets.UTF_8);
			}
			if (!data.toString().equals(before)) {
				Files.write(dataFile.toPath(), data.toString(2).getBytes(StandardCharsets.UTF_8));
			}
		} catch (JSONException e) {
			throw new IOException(e);
		}
		if (body == null) {
			exchange.sendResponseHeaders(404, -1);
		} else {
			exchange.sendResponseHeaders(200, body.length);
			OutputStream out = exchange.getResponseBody();
			out.write(body);
			out.close();
		}
		exchange.close();
	}

	private String answer(JSONObject data, String key, List<String> p, String host) throws JSONException {
		// checkBoundWX, login and test name the account; the other requests give an auth key.
		boolean byAccount = key.equals("checkBoundWX") || key.equals("login") || key.equals("test");
		String name = byAccount ? p.get(1) : data.getJSONObject("authkeys").optString(p.get(1), null);
		JSONObject account = name == null ? null : data.getJSONObject("accounts").optJSONObject(name);
		if (key.equals("checkBoundWX")) {
			return account == null ? "0" : account.optString("weixin", "0");
		}
		if (key.equals("unBoundWX")) {
			if (account == null) {
				return "0";
			}
			account.put("weixin", "0");
			return "1";
		}
		if (account == null) {
			return FAIL;
		}
		JSONObject ok = new JSONObject().put("ret", 0).put("errcode", 0);
		String now = String.valueOf(System.currentTimeMillis() / 1000);
		if (key.equals("login")) {
			if (!account.optString("pwd").equals(p.get(2))) {
				return FAIL;
			}
			String authkey = UUID.randomUUID().toString().replace("-", "");
			data.getJSONObject("authkeys").put(authkey, name);
			account.put("loginnum", account.optInt("loginnum") + 1).put("lasttime", now);
			return ok.put("authkey", authkey).toString();
		} else if (key.equals("getUserinfo")) {
			ok.put("name", name).put("imagehead", "http://" + host + "/avatar/" + name + ".png");
			for (String field : new String[] { "realname", "tel", "email", "addr", "loginnum", "lasttime", "createip", "ispwdtry" }) {
				ok.put(field, account.opt(field));
			}
			return ok.toString();
		} else if (key.equals("updateDevs")) {
			data.getJSONObject("devices").put(p.get(4), new JSONObject().put("account", name).put("name", p.get(2)).put("push2", p.get(5)));
			return ok.toString();
		} else if (key.equals("test")) {
			if (!p.get(3).equals(Sha1EncryptionUtil.VSSignature(p.get(4), p.get(5)))) {
				return FAIL;
			}
			data.getJSONArray("testpushes").put(new JSONObject().put("account", name).put("time", p.get(4)).put("nonce", p.get(5)));
			return ok.toString();
		} else if (key.equals("unusualLogin")) {
			data.getJSONArray("unusuallogins").put(new JSONObject().put("account", name).put("time", now));
			return ok.toString();
		}
		return FAIL;
	}
}
