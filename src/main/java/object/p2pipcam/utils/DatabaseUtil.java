package object.p2pipcam.utils;

import android.content.Context;
import android.database.Cursor;

public class DatabaseUtil {

	public DatabaseUtil(Context context) {
	}

	public void setDbName(String name) {
	}

	public DatabaseUtil open() {
		return this;
	}

	public void close() {
	}

	/** Columns: 0 _id, 1 name, 2 did, 3 user, 4 pwd, 5 linktype, 6 status, 7 typezoom. */
	public Cursor fetchAllCameras() {
		return null;
	}

	public boolean updateCameraName(String did, String name) {
		return false;
	}

	public String fetchAllCamerasPush1(String did) {
		return null;
	}

	public String fetchAllCamerasPush(String did) {
		return null;
	}

	public String fetchAllCamerasWXPush(String did) {
		return null;
	}

	public String fetchAllCamerasDoorPush(String did) {
		return null;
	}

	public boolean updateCameraPush2(String did, String push2) {
		return false;
	}

	public boolean updateCameraDoorPush(String did, String doorPush) {
		return false;
	}

	public Cursor getCameraMac(String did) {
		return null;
	}

	public Cursor queryAllPicture(String did) {
		return null;
	}

	public Cursor queryAllVideo(String did) {
		return null;
	}
}
