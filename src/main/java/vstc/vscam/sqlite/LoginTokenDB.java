/*
 * Maps each login user to a database name in the "logintoken" table of login_token.db. The table
 * has one row per user, and open must be called before any lookup or save, because both use the
 * database handle that open sets.
 */
package vstc.vscam.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/** Which database (DatabaseUtil.setDbName) holds each login user's cameras. */
public class LoginTokenDB {

	private final SQLiteOpenHelper helper;
	private SQLiteDatabase db;

	public LoginTokenDB(Context context) {
		// Schema version 1, and onUpgrade does nothing, so any later change to the schema has to
		// be made there.
		helper = new SQLiteOpenHelper(context, "login_token.db", null, 1) {
			@Override
			public void onCreate(SQLiteDatabase db) {
				db.execSQL("CREATE TABLE logintoken (user TEXT PRIMARY KEY, dbname TEXT)");
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			}
		};
	}

	public LoginTokenDB open() {
		db = helper.getWritableDatabase();
		return this;
	}

	public void close() {
		helper.close();
	}

	/** The user's database name, or null when the user has none yet. */
	public String getDBNameByLoginUser(String user) {
		Cursor cursor = db.query("logintoken", new String[] { "dbname" }, "user=?", new String[] { user }, null, null, null);
		// If no row matches, the cursor is empty and null is returned.
		String dbName = cursor.moveToFirst() ? cursor.getString(0) : null;
		cursor.close();
		return dbName;
	}

	public void saveDBNameByLoginUser(String user, String dbName) {
		ContentValues values = new ContentValues();
		values.put("user", user);
		values.put("dbname", dbName);
		// The user column is the primary key, so replace overwrites an earlier row for the same
		// user instead of adding a second one.
		db.replace("logintoken", null, values);
	}
}
