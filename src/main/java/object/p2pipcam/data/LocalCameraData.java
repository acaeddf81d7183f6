package object.p2pipcam.data;

import java.util.ArrayList;
import java.util.Map;

public class LocalCameraData {

	/** One map a camera: "camera_name", "cameraid", "camera_user", "camera_pwd" (String), "pppp_status" (Integer), "camera_linktype" (String), "sd_picture", "sd_video" (Integer). */
	public static ArrayList<Map<String, Object>> listItems = new ArrayList<Map<String, Object>>();

	public static void clearAllData() {
	}

	public static void upDateCameraPictureNumber(String did, int number) {
	}

	public static void upDateCameraVideoNumber(String did, int number) {
	}

	public static boolean getCameraIsLink(String did) {
		return false;
	}
}
