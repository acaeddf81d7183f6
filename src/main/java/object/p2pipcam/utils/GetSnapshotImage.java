package object.p2pipcam.utils;

import java.io.File;

import android.graphics.drawable.Drawable;
import object.p2pipcam.content.ContentCommon;

public class GetSnapshotImage {

	/** The camera's snapshot (SNAPSHOT_PATH + did + ".jpg"), or null when there is none. */
	public static Drawable getDrawableFromPath(String did) {
		String path = ContentCommon.SNAPSHOT_PATH + did + ".jpg";
		return new File(path).exists() ? Drawable.createFromPath(path) : null;
	}
}
