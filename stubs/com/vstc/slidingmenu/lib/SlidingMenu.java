// Stand-in for the sliding-menu library (not the real library): a small replacement of the members
// that the app calls.
package com.vstc.slidingmenu.lib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Holds the behind view (the menu) under the above view (the content). Opening slides the above
 * view right until only behindOffset px of it show.
 */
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

	private View behind, above;
	private int behindOffset;
	private float percent, startPercent, downX, downY, scrollScale, fadeDegree;
	private boolean showing, slidingEnabled = true, fadeEnabled, dragging;
	private int touchMode = TOUCHMODE_MARGIN;
	private final int touchSlop;
	private CanvasTransformer behindTransformer, aboveTransformer;
	private OnOpenListener openListener;
	private OnClosedListener closedListener;

	public SlidingMenu(Context context) {
		super(context);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setContent(View v) {
		if (above != null) {
			removeView(above);
		}
		above = v;
		addView(v, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		applyPercent();
	}

	public void setMenu(View v) {
		if (behind != null) {
			removeView(behind);
		}
		behind = v;
		// The behind view stays under the above view.
		addView(v, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		setBehindOffset(behindOffset);
	}

	/**
	 * Jumps straight to open or closed with no animation, while the library's toggle slides the
	 * above view there.
	 */
	public void toggle() {
		setOpen(!showing);
	}

	public boolean isMenuShowing() {
		return showing;
	}

	private void setOpen(boolean open) {
		setPercent(open ? 1 : 0);
		if (open != showing) {
			showing = open;
			if (open && openListener != null) {
				openListener.onOpen();
			} else if (!open && closedListener != null) {
				closedListener.onClosed();
			}
		}
	}

	private void setPercent(float p) {
		percent = Math.max(0, Math.min(1, p));
		applyPercent();
	}

	private void applyPercent() {
		if (above != null) {
			above.setTranslationX(percent * (getWidth() - behindOffset));
		}
		if (behind != null) {
			behind.setVisibility(percent > 0 ? VISIBLE : INVISIBLE);
			behind.setTranslationX(-(1 - percent) * (getWidth() - behindOffset) * scrollScale);
		}
		invalidate();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		applyPercent();
	}

	public void setSlidingEnabled(boolean enabled) {
		slidingEnabled = enabled;
	}

	public void setTouchModeAbove(int mode) {
		touchMode = mode;
	}

	public void setBehindOffsetRes(int resId) {
		setBehindOffset(getResources().getDimensionPixelSize(resId));
	}

	private void setBehindOffset(int px) {
		behindOffset = px;
		if (behind != null) {
			((LayoutParams) behind.getLayoutParams()).rightMargin = px;
			behind.requestLayout();
		}
		applyPercent();
	}

	public void setFadeEnabled(boolean enabled) {
		fadeEnabled = enabled;
		invalidate();
	}

	/**
	 * The degree is stored without any range check here, while the library throws an
	 * IllegalStateException for a fade degree outside 0 to 1.
	 */
	public void setFadeDegree(float degree) {
		fadeDegree = degree;
		invalidate();
	}

	public void setBehindScrollScale(float scale) {
		scrollScale = scale;
		applyPercent();
	}

	public void setBackgroundImage(int resId) {
		setBackgroundResource(resId);
	}

	public void setBehindCanvasTransformer(CanvasTransformer t) {
		behindTransformer = t;
		invalidate();
	}

	public void setAboveCanvasTransformer(CanvasTransformer t) {
		aboveTransformer = t;
		invalidate();
	}

	public void setOnOpenListener(OnOpenListener l) {
		openListener = l;
	}

	public void setOnClosedListener(OnClosedListener l) {
		closedListener = l;
	}

	@Override
	protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
		CanvasTransformer t = child == behind ? behindTransformer : child == above ? aboveTransformer : null;
		int save = canvas.save();
		if (t != null) {
			// The transformer works in the child's own coordinates.
			float dx = child.getLeft() + child.getTranslationX();
			canvas.translate(dx, 0);
			t.transformCanvas(canvas, percent);
			canvas.translate(-dx, 0);
		}
		boolean more = super.drawChild(canvas, child, drawingTime);
		if (child == behind && fadeEnabled) {
			// Darkens the menu the more it is closed.
			canvas.drawColor(Color.argb((int) (fadeDegree * (1 - percent) * 255), 0, 0, 0));
		}
		canvas.restoreToCount(save);
		return more;
	}

	// A swipe starts on the above view: always when the menu is open, only in full-screen touch
	// mode when it is closed. A tap on the open above view closes the menu.
	private boolean canSlide(MotionEvent ev) {
		// Under TOUCHMODE_MARGIN a swipe therefore never opens the closed menu here, while the
		// library's margin mode lets a swipe that starts at the screen edge open it.
		return slidingEnabled && above != null && ev.getX() >= above.getTranslationX()
				&& (showing || touchMode == TOUCHMODE_FULLSCREEN);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		float dx = ev.getX() - downX;
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downY = ev.getY();
			startPercent = percent;
			dragging = false;
			return showing && canSlide(ev);
		case MotionEvent.ACTION_MOVE:
			dragging = Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(ev.getY() - downY) && canSlide(ev);
			return dragging;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		float dx = ev.getX() - downX;
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downY = ev.getY();
			startPercent = percent;
			return canSlide(ev);
		case MotionEvent.ACTION_MOVE:
			dragging = dragging || Math.abs(dx) > touchSlop;
			if (dragging) {
				setPercent(startPercent + dx / (getWidth() - behindOffset));
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// A swipe ends open or closed by its direction; a tap closes.
			setOpen(dragging && dx > 0);
			dragging = false;
			return true;
		}
		return false;
	}
}
