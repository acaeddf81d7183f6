// Stand-in for the camera device library (not the real library).
package vstc2.nativecaller;

public class PPPManager {

	public static class VideoFrame {
		public int width;
		public int height;
		public byte[] videoBuffer;
		public int h264Data;
	}
}
