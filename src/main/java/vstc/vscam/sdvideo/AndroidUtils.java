package vstc.vscam.sdvideo;

import android.content.Context;
import android.view.View;

public class AndroidUtils {

	public static String getViewText(View parent, int id) {
		return null;
	}

	public static void setClickListener(View parent, int id, View.OnClickListener l) {
	}

	public static void setVisible(View parent, int id, boolean visible) {
	}

	public static int px2dip(Context context, float px) {
		return 0;
	}

	public static boolean isPad(Context context) {
		return false;
	}
}
