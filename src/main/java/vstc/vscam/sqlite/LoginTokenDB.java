package vstc.vscam.sqlite;

import android.content.Context;

public class LoginTokenDB {

	public LoginTokenDB(Context context) {
	}

	public LoginTokenDB open() {
		return this;
	}

	public void close() {
	}

	public String getDBNameByLoginUser(String user) {
		return null;
	}

	public void saveDBNameByLoginUser(String user, String dbName) {
	}
}
