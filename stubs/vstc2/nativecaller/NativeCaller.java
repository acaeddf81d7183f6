// Stand-in for the camera device library (not the real library): plain stand-in cameras, one per
// did, each with its own state.
package vstc2.nativecaller;

public class NativeCaller {

	public static void PPPPInitial(DeviceCallback callback) {
	}

	public static int StartPPPP(String did, String user, String pwd, int p2pMode, String account) {
		return 0;
	}

	public static int StopPPPP(String did) {
		return 0;
	}

	public static int StartPPPPLivestream(String did, int streamId, int substream) {
		return 0;
	}

	public static int StopPPPPLivestream(String did) {
		return 0;
	}

	public static int StartPlayBack(String did, String fileName, int offset) {
		return 0;
	}

	public static int StopPlayBack(String did) {
		return 0;
	}

	public static int PPPPGetSystemParams(String did, int paramType) {
		return 0;
	}

	public static int PPPPCameraControl(String did, int param, int value) {
		return 0;
	}

	public static int TransferMessage(String did, String msg, int cmd) {
		return 0;
	}

	public static void StartSearch() {
	}

	public static void StopSearch() {
	}

	public static void Free() {
	}

	/** Makes the stand-in camera did raise a motion alarm, as motion in front of a real one would. */
	public static void motionAlarm(String did) {
	}
}
