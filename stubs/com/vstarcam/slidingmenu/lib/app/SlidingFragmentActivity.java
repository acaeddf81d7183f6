// Stand-in for the sliding-menu library's activity (not the real library): a small replacement of
// the members that the app calls.
package com.vstarcam.slidingmenu.lib.app;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.vstc.slidingmenu.lib.SlidingMenu;

public class SlidingFragmentActivity extends FragmentActivity {

	public void setBehindContentView(int layoutResId) {
	}

	public void setBehindContentView(View view) {
	}

	public SlidingMenu getSlidingMenu() {
		return null;
	}
}
