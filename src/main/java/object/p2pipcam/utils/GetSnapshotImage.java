package object.p2pipcam.utils;

import android.graphics.drawable.Drawable;

public class GetSnapshotImage {

	public static Drawable getDrawableFromPath(String did) {
		return null;
	}
}
