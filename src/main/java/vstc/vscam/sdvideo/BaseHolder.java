/*
 * Gives holders access to the views of the activity they were built with, by passing findViewById
 * through to that activity.
 */
package vstc.vscam.sdvideo;

import android.app.Activity;
import android.view.View;

public class BaseHolder {

	private Activity mActivity;

	public BaseHolder(Activity activity) {
		mActivity = activity;
	}

	public View findViewById(int id) {
		return mActivity.findViewById(id);
	}
}
