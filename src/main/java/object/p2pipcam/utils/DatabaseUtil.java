package object.p2pipcam.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/** The cameras of the signed-in account with their local pictures and videos. */
public class DatabaseUtil {

	/** The database every DatabaseUtil opens: one per account (see setDbName). */
	private static String dbName = "camera.db";

	private final Context context;
	private SQLiteOpenHelper helper;
	private SQLiteDatabase db;

	public DatabaseUtil(Context context) {
		this.context = context;
	}

	/** Sets the database that every DatabaseUtil opens from then on. */
	public void setDbName(String name) {
		dbName = name;
	}

	public DatabaseUtil open() {
		helper = new SQLiteOpenHelper(context, dbName, null, 1) {
			@Override
			public void onCreate(SQLiteDatabase db) {
				db.execSQL("CREATE TABLE cameras (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, did TEXT, user TEXT, pwd TEXT,"
						+ " linktype TEXT, status TEXT, typezoom INTEGER, push1 TEXT DEFAULT '1', push2 TEXT DEFAULT '1',"
						+ " wxpush TEXT DEFAULT '1', doorpush TEXT DEFAULT '-1', cameramac TEXT DEFAULT '')");
				db.execSQL("CREATE TABLE pictures (_id INTEGER PRIMARY KEY AUTOINCREMENT, did TEXT, filepath TEXT, createtime TEXT)");
				db.execSQL("CREATE TABLE videos (_id INTEGER PRIMARY KEY AUTOINCREMENT, did TEXT, filepath TEXT, createtime TEXT)");
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			}
		};
		db = helper.getWritableDatabase();
		return this;
	}

	public void close() {
		helper.close();
	}

	/** Columns: 0 _id, 1 name, 2 did, 3 user, 4 pwd, 5 linktype, 6 status, 7 typezoom. */
	public Cursor fetchAllCameras() {
		return db.rawQuery("SELECT * FROM cameras", null);
	}

	public boolean updateCameraName(String did, String name) {
		return update(did, "name", name);
	}

	/** "1" when the camera supports push. */
	public String fetchAllCamerasPush1(String did) {
		return fetch(did, "push1", "1");
	}

	/** "1" when push is on for the camera. */
	public String fetchAllCamerasPush(String did) {
		return fetch(did, "push2", "1");
	}

	public String fetchAllCamerasWXPush(String did) {
		return fetch(did, "wxpush", "1");
	}

	public String fetchAllCamerasDoorPush(String did) {
		return fetch(did, "doorpush", "-1");
	}

	public boolean updateCameraPush2(String did, String push2) {
		return update(did, "push2", push2);
	}

	public boolean updateCameraDoorPush(String did, String doorPush) {
		return update(did, "doorpush", doorPush);
	}

	public Cursor getCameraMac(String did) {
		return db.query("cameras", new String[] { "cameramac" }, "did=?", new String[] { did }, null, null, null);
	}

	public Cursor queryAllPicture(String did) {
		return db.query("pictures", null, "did=?", new String[] { did }, null, null, null);
	}

	public Cursor queryAllVideo(String did) {
		return db.query("videos", null, "did=?", new String[] { did }, null, null, null);
	}

	/** The column's value for the camera, or the column's default when there is no such camera. */
	private String fetch(String did, String column, String defValue) {
		Cursor cursor = db.query("cameras", new String[] { column }, "did=?", new String[] { did }, null, null, null);
		String value = cursor.moveToFirst() ? cursor.getString(0) : defValue;
		cursor.close();
		return value;
	}

	private boolean update(String did, String column, String value) {
		ContentValues values = new ContentValues();
		values.put(column, value);
		return db.update("cameras", values, "did=?", new String[] { did }) > 0;
	}
}
