package object.p2pipcam.data;

import java.util.ArrayList;
import java.util.Map;

public class LocalCameraData {

	/** One map a camera: "camera_name", "cameraid", "camera_user", "camera_pwd" (String), "pppp_status" (Integer), "camera_linktype" (String), "sd_picture", "sd_video" (Integer). */
	public static ArrayList<Map<String, Object>> listItems = new ArrayList<Map<String, Object>>();

	public static void clearAllData() {
		listItems.clear();
	}

	public static void upDateCameraPictureNumber(String did, int number) {
		put(did, "sd_picture", number);
	}

	public static void upDateCameraVideoNumber(String did, int number) {
		put(did, "sd_video", number);
	}

	/** True when the camera's link type is "1". */
	public static boolean getCameraIsLink(String did) {
		for (Map<String, Object> item : listItems) {
			if (did.equals(item.get("cameraid"))) {
				return "1".equals(item.get("camera_linktype"));
			}
		}
		return false;
	}

	private static void put(String did, String key, Object value) {
		for (Map<String, Object> item : listItems) {
			if (did.equals(item.get("cameraid"))) {
				item.put(key, value);
			}
		}
	}
}
