package object.p2pipcam.content;

public class ContentCommon {

	public static final String BASE_SDCARD_IMAGES = "";
}
