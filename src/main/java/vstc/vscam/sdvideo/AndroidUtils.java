package vstc.vscam.sdvideo;

import android.content.Context;
import android.content.res.Configuration;
import android.view.View;
import android.widget.TextView;

public class AndroidUtils {

	/** The text of the TextView id under parent, or "" when there is none. */
	public static String getViewText(View parent, int id) {
		TextView v = (TextView) parent.findViewById(id);
		return v == null ? "" : v.getText().toString();
	}

	public static void setClickListener(View parent, int id, View.OnClickListener l) {
		parent.findViewById(id).setOnClickListener(l);
	}

	public static void setVisible(View parent, int id, boolean visible) {
		parent.findViewById(id).setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	public static int px2dip(Context context, float px) {
		return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
	}

	/** A large or extra-large screen counts as a pad. */
	public static boolean isPad(Context context) {
		int size = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
		return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}
}
