/*
 * Sizes the playback screen's video wrapper for the current orientation, device type and
 * full-screen choice, and toggles the video fragment's tool bar and the action bar when the video
 * is tapped. The constructor looks up the wrapper and the PlayVideoFragment from the
 * PlayBackActivity's layout, so both must exist there. switchFullScreen flips mIsFullScreen and
 * reapplies onReLayout, while onVideoViewTaped picks the pad or phone toggle.
 */
package vstc.vscam.sdvideo;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.FragmentManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import valdafen.camera.client.PlayBackActivity;
import valdafen.camera.client.R;

@SuppressLint({ "DefaultLocale", "ClickableViewAccessibility" })
public class PlayViewHolder extends BaseHolder {

	private String mCameraId;
	private boolean mIsFullScreen = false;
	private PlayBackActivity mPlayBackActivity;
	private PlayVideoFragment mVideoFragment;
	private View mVideoWrapper;

	public PlayViewHolder(PlayBackActivity pBackActivity) {

		super(pBackActivity);
		mPlayBackActivity = pBackActivity;
		mVideoWrapper = findViewById(R.id.videoWrapper);
		FragmentManager fManager = mPlayBackActivity.getFragmentManager();
		mVideoFragment = (PlayVideoFragment) fManager
				.findFragmentById(R.id.videoFragment);
	}

	public String getCameraId() {

		return mCameraId;
	}

	public boolean isFullScreen() {

		return mIsFullScreen;
	}

	// Tap toggle on a pad: if the tools are showing they are hidden, and the action bar stays
	// visible in portrait or windowed landscape but is hidden in full-screen landscape; if the
	// tools are hidden, tools and action bar are both shown.
	private void onPadModeChange() {

		ActionBar bar = mPlayBackActivity.getActionBar();
		Configuration cfg = mPlayBackActivity.getResources()
				.getConfiguration();
		int orientation = cfg.orientation;
		boolean isRotation = (orientation == Configuration.ORIENTATION_PORTRAIT || mIsFullScreen);
		View tools = mVideoFragment.getToolsWrapper();
		if (tools.isShown()) {
			tools.setVisibility(View.GONE);
			if (orientation == Configuration.ORIENTATION_PORTRAIT) {
				bar.show();
			} else if (mIsFullScreen) {
				bar.hide();
			} else {
				bar.show();
			}
		} else {
			tools.setVisibility(View.VISIBLE);
			bar.show();
		}
	}

	// Pad in landscape: window full-screen flag cleared. Windowed mode leaves 320px on the right
	// and keeps 16:9, e.g. 1920 wide gives 1600x900. Full screen takes the parent's width and
	// the whole display height.
	private void onPadReLayout() {

		Window window = mPlayBackActivity.getWindow();
		int flag = WindowManager.LayoutParams.FLAG_FULLSCREEN;
		window.setFlags(0, flag);
		Resources resource = mPlayBackActivity.getResources();
		DisplayMetrics metrics = resource.getDisplayMetrics();
		int width = ViewGroup.LayoutParams.MATCH_PARENT;
		int height = metrics.heightPixels;
		if (!mIsFullScreen) {
			width = metrics.widthPixels - 320;
			height = width * 9 / 16;
		}
		ViewGroup.LayoutParams params = mVideoWrapper.getLayoutParams();
		params.width = width;
		params.height = height;
		height = metrics.heightPixels
				- AndroidUtils.px2dip(mPlayBackActivity, 56 + 8); // tools
		RelativeLayout.LayoutParams rparams = new RelativeLayout.LayoutParams(
				320, height);
		rparams.setMargins(width, 0, 0, 0);
	}

	// Tap toggle on a phone: hiding the tools keeps the action bar in portrait and hides it in
	// landscape; showing the tools always shows the action bar.
	private void onPhoneModeChange() {

		ActionBar bar = mPlayBackActivity.getActionBar();
		Configuration cfg = mPlayBackActivity.getResources()
				.getConfiguration();
		int orientation = cfg.orientation;
		View tools = mVideoFragment.getToolsWrapper();

		if (tools.isShown()) {
			tools.setVisibility(View.GONE);
			if (orientation == Configuration.ORIENTATION_PORTRAIT) {
				bar.show();
			} else {
				bar.hide();
			}
		} else {
			tools.setVisibility(View.VISIBLE);
			bar.show();
		}
	}

	// Shows only the tools, leaving the action bar as it is.
	public void showContorller() {
		View tools = mVideoFragment.getToolsWrapper();
		tools.setVisibility(View.VISIBLE);
	}

	// Phone landscape is always full screen, whatever mIsFullScreen says: full-screen window flag
	// set, action bar hidden, and the wrapper filling the width and the display height.
	private void onPhoneReLayout() {

		Window window = mPlayBackActivity.getWindow();
		int flag = WindowManager.LayoutParams.FLAG_FULLSCREEN;
		window.setFlags(flag, flag);
		ActionBar bar = mPlayBackActivity.getActionBar();
		bar.hide();
		Resources resource = mPlayBackActivity.getResources();
		DisplayMetrics metrics = resource.getDisplayMetrics();
		int width = ViewGroup.LayoutParams.MATCH_PARENT;
		int height = metrics.heightPixels;
		ViewGroup.LayoutParams params = mVideoWrapper.getLayoutParams();
		params.width = width;
		params.height = height;
	}

	public void onReLayout() {

		Resources resource = mPlayBackActivity.getResources();
		Configuration config = resource.getConfiguration();
		// Portrait: full width with a 16:9 height taken from the display width, e.g. 1080 wide
		// gives 1080 * 9 / 16 = 607 after integer division, and the full-screen window flag
		// cleared.
		if (config.orientation == Configuration.ORIENTATION_PORTRAIT) {
			DisplayMetrics metrics = resource.getDisplayMetrics();
			int width = ViewGroup.LayoutParams.MATCH_PARENT;
			int height = metrics.widthPixels * 9 / 16;
			ViewGroup.LayoutParams params = mVideoWrapper.getLayoutParams();
			params.width = width;
			params.height = height;
			Window window = mPlayBackActivity.getWindow();
			int flag = WindowManager.LayoutParams.FLAG_FULLSCREEN;
			window.setFlags(0, flag);
		} else if (AndroidUtils.isPad(mPlayBackActivity)) {
			onPadReLayout();
		} else {
			onPhoneReLayout();
		}
		// The params were changed in place, so a layout pass must be requested for the new size to
		// take effect.
		mVideoWrapper.requestLayout();
	}

	public void onVideoViewTaped() {

		if (AndroidUtils.isPad(mPlayBackActivity)) {
			onPadModeChange();
		} else {
			onPhoneModeChange();
		}
	}

	public void setCameraId(String cameraId) {

		mCameraId = cameraId;
	}

	public void switchFullScreen() {

		// Only the pad landscape layout reads this flag, so in portrait or on a phone the toggle
		// changes no size.
		mIsFullScreen = !mIsFullScreen;
		onReLayout();
	}

}
