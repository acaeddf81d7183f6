// Stand-in for the sliding-menu library's activity (not the real library): a small replacement of
// the members that the app calls.
package com.vstarcam.slidingmenu.lib.app;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.vstc.slidingmenu.lib.SlidingMenu;

/**
 * The window's content is the SlidingMenu: setContentView fills its above view and
 * setBehindContentView its behind view, so both are in the window before fragments are added.
 */
public class SlidingFragmentActivity extends FragmentActivity {

	private SlidingMenu slidingMenu;

	@Override
	public void setContentView(int layoutResId) {
		setContentView(getLayoutInflater().inflate(layoutResId, null));
	}

	@Override
	public void setContentView(View view) {
		getSlidingMenu().setContent(view);
	}

	public void setBehindContentView(int layoutResId) {
		setBehindContentView(getLayoutInflater().inflate(layoutResId, null));
	}

	public void setBehindContentView(View view) {
		getSlidingMenu().setMenu(view);
	}

	public SlidingMenu getSlidingMenu() {
		if (slidingMenu == null) {
			slidingMenu = new SlidingMenu(this);
			super.setContentView(slidingMenu);
		}
		return slidingMenu;
	}
}
