// Stand-in for the sliding-menu library (not the real library): a small replacement of the members
// that the app calls.
package com.vstc.slidingmenu.lib;

import android.content.Context;
import android.graphics.Canvas;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {

	public static final int TOUCHMODE_MARGIN = 0;
	public static final int TOUCHMODE_FULLSCREEN = 1;
	public static final int TOUCHMODE_NONE = 2;

	public interface CanvasTransformer {
		void transformCanvas(Canvas canvas, float percentOpen);
	}

	public interface OnOpenListener {
		void onOpen();
	}

	public interface OnClosedListener {
		void onClosed();
	}

	public SlidingMenu(Context context) {
		super(context);
	}

	public void toggle() {
	}

	public boolean isMenuShowing() {
		return false;
	}

	public void setSlidingEnabled(boolean enabled) {
	}

	public void setTouchModeAbove(int mode) {
	}

	public void setBehindOffsetRes(int resId) {
	}

	public void setFadeEnabled(boolean enabled) {
	}

	public void setFadeDegree(float degree) {
	}

	public void setBehindScrollScale(float scale) {
	}

	public void setBackgroundImage(int resId) {
	}

	public void setBehindCanvasTransformer(CanvasTransformer t) {
	}

	public void setAboveCanvasTransformer(CanvasTransformer t) {
	}

	public void setOnOpenListener(OnOpenListener l) {
	}

	public void setOnClosedListener(OnClosedListener l) {
	}
}
