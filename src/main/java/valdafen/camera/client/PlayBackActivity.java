/*
 * Plays an SD-card recording for the camera named in the intent. onCreate registers this activity
 * with BridgeService as the playback listener, then asks NativeCaller to start "record.h264". Each
 * decoded frame arrives through CallBackPlaybackVideoData, is packed into a VideoFrame, and is
 * handed to the video fragment on the UI thread. PlayViewHolder lays out the views at creation and
 * again on every configuration change.
 */
package valdafen.camera.client;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;

import vstc.vscam.sdvideo.PlayVideoFragment;
import vstc.vscam.sdvideo.PlayViewHolder;

import vstc2.nativecaller.NativeCaller;
import vstc2.nativecaller.PPPManager;

/** Plays back the SD-card recording of the camera it was opened for ("cameraid"). */
public class PlayBackActivity extends Activity implements BridgeService.PlayBackInterface {

	private PlayViewHolder mHolder;
	private PlayVideoFragment mVideoFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.play_back);
		mVideoFragment = (PlayVideoFragment) getFragmentManager().findFragmentById(R.id.videoFragment);
		mHolder = new PlayViewHolder(this);
		mHolder.onReLayout();
		// The listener is registered before playback starts, so that the earliest frames already
		// have a receiver.
		BridgeService.setPlayBackInterface(this);
		NativeCaller.StartPlayBack(getCameraId(), "record.h264", 0);
	}

	// Read from the intent: the fragment asks while setContentView inflates it.
	public String getCameraId() {
		return getIntent().getStringExtra("cameraid");
	}

	public PlayViewHolder getPlayViewHolder() {
		return mHolder;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		mHolder.onReLayout();
	}

	@Override
	public void CallBackPlaybackVideoData(String did, byte[] buf, int h264Data, int len, int width, int height, int timestamp) {
		// The frame is built on the calling thread, but it is drawn on the UI thread, because the
		// fragment's views may only be touched there.
		final PPPManager.VideoFrame frame = new PPPManager.VideoFrame();
		frame.width = width;
		frame.height = height;
		frame.videoBuffer = buf;
		frame.h264Data = h264Data;
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mVideoFragment.displayVideoFrame(frame);
				mVideoFragment.setViewVisible(true);
			}
		});
	}

	@Override
	protected void onDestroy() {
		// Playback is stopped before the listener is cleared. Frames that still arrive in between
		// are delivered to a live activity.
		NativeCaller.StopPlayBack(getCameraId());
		BridgeService.setPlayBackInterface(null);
		super.onDestroy();
	}
}
