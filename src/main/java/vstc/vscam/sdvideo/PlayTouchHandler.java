/*
 * Turns gestures on the playback video into actions on the PlayViewHolder of a PlayBackActivity. A
 * confirmed single tap toggles the tools, and a double tap switches full screen.
 */
package vstc.vscam.sdvideo;

import android.view.GestureDetector;
import android.view.MotionEvent;

import valdafen.camera.client.PlayBackActivity;

/** A tap toggles the tools, a double tap switches full screen. */
public class PlayTouchHandler extends GestureDetector.SimpleOnGestureListener {

	private PlayBackActivity mActivity;

	public PlayTouchHandler(PlayBackActivity activity) {
		mActivity = activity;
	}

	@Override
	public boolean onSingleTapConfirmed(MotionEvent e) {
		mActivity.getPlayViewHolder().onVideoViewTaped();
		// Returning true marks the tap as consumed.
		return true;
	}

	@Override
	public boolean onDoubleTap(MotionEvent e) {
		mActivity.getPlayViewHolder().switchFullScreen();
		return true;
	}
}
