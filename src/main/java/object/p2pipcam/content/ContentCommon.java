package object.p2pipcam.content;

import android.os.Environment;

public class ContentCommon {

	/** The folder of the cameras' snapshots: a camera's is did + ".jpg". */
	public static final String SNAPSHOT_PATH = Environment.getExternalStorageDirectory().getPath() + "/camera_client/snapshot/";

	/** SNAPSHOT_PATH as a URI, as the image loader needs. */
	public static final String BASE_SDCARD_IMAGES = "file://" + SNAPSHOT_PATH;
}
