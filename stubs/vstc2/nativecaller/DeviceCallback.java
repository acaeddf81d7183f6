// Stand-in for the camera device library (not the real library): what the library calls back.
package vstc2.nativecaller;

public interface DeviceCallback {

	/** msgType 0: connection status of did, param the status (2 online). */
	void CallBack_PPPPMsgNotify(String did, int msgType, int param);

	void CallBack_VideoData(String did, byte[] buf, int h264Data, int len, int width, int height, int timestamp);

	void CallBack_PlaybackVideoData(String did, byte[] buf, int h264Data, int len, int width, int height, int timestamp);

	void CallBack_CameraParams(String did, int resolution, int brightness, int contrast, int hue, int saturation, int flip, int fram, int mode);

	void CallBack_CameraStatusParams(String did, String sysver, String devname, String devid, String appver, String oemid, int alarmstatus, int sdcardstatus, int sdcardtotalsize, int sdcardremainsize);

	void CallBack_TransferMessage(String did, String result, int cmd);

	void CallBack_SearchResult(String mac, String name, String did, String ip, int port);

	void CallBack_AlarmNotify(String did, int alarmType);
}
