/*
 * Shows decoded video frames on a GL surface and switches between a loading state (progress view
 * and placeholder icon) and a playing state (video surface). Frames go through displayVideoFrame
 * to a GLFrameRenderer attached to the surface in onCreateView. Touches on the surface go to a
 * GestureDetector driven by a PlayTouchHandler built from the host PlayBackActivity. onCreateView
 * must run before displayVideoFrame, hideProgressView or setViewVisible, since they use the views
 * and renderer it creates.
 */
package vstc.vscam.sdvideo;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.opgl.decode.GLFrameRenderer;
import com.opgl.decode.GLFrameSurface;

import vstc2.nativecaller.PPPChannel;
import vstc2.nativecaller.PPPManager;

import valdafen.camera.client.PlayBackActivity;
import valdafen.camera.client.R;

@SuppressLint("DefaultLocale")
public class PlayVideoFragment extends BaseFragment implements View.OnTouchListener {

	private String mCameraId;
	private GestureDetector mGestureDetector;
	private int mVideoWidth;
	private int mVideoHeight;
	/**
	 * Starts true so the first setViewVisible(true) reveals the video surface.
	 */
	private boolean mIsLoading = true;
	private PPPChannel mPPPChannel;
	private TextView mTextStatus;
	private View mProgressView = null;
	private GLFrameRenderer mGLFRenderer;
	private View mToolsWrapper;
	private GLFrameSurface mVideoSurface = null;
	private PlayTouchHandler mTouchHandler;
	private boolean mShowTime = true;
	private ImageView mImageView;

	public PlayVideoFragment() {

	}

	public void displayVideoFrame(PPPManager.VideoFrame frame) {

		// A null frame is ignored.
		if (frame != null) {
			int videoWidth = frame.width;
			int videoHeight = frame.height;
			// Pixel count passed along with the buffer, e.g. 640x360 gives 230400.
			int length = videoWidth * videoHeight;

			// The renderer is resized only when the size differs from the last frame. Because the
			// cached size starts at 0 and onStop resets it, the first frame after creation or a
			// stop always resizes it.
			if (mVideoWidth != videoWidth || mVideoHeight != videoHeight) {
				mGLFRenderer.setViewSize(videoWidth, videoHeight);
				mGLFRenderer.update(videoWidth, videoHeight);
				mVideoWidth = videoWidth;
				mVideoHeight = videoHeight;
			}

			mGLFRenderer.update(frame.videoBuffer, length);
		}
	}

	public PPPChannel getPPPChannel() {

		return mPPPChannel;
	}

	public View getToolsWrapper() {

		return mToolsWrapper;
	}

	public void hideProgressView() {

		mProgressView.setVisibility(View.INVISIBLE);
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View rootView = inflater.inflate(R.layout.fragment_play_video,
				container, false);
		// The host must be a PlayBackActivity or this cast throws.
		PlayBackActivity mPlayBackActivity = (PlayBackActivity) getActivity();
		mVideoSurface= (GLFrameSurface) rootView.findViewById(R.id.videoSurface);
		mImageView= (ImageView) rootView.findViewById(R.id.imageIcon);
		mVideoSurface.setEGLContextClientVersion(2);
		mGLFRenderer = new GLFrameRenderer(mVideoSurface);
        mVideoSurface.setRenderer(mGLFRenderer);
		mVideoSurface.setOnTouchListener(this);
		mVideoSurface.setLongClickable(true);
		mProgressView = rootView.findViewById(R.id.progressWrapper);
		mTextStatus = findTextView(rootView, R.id.textStatus);
		mProgressView.setVisibility(View.VISIBLE);
		mToolsWrapper = rootView.findViewById(R.id.toolsWrapper);
		mToolsWrapper.setVisibility(View.GONE);
		mCameraId = mPlayBackActivity.getCameraId();
		mTouchHandler = new PlayTouchHandler(mPlayBackActivity);
		mGestureDetector=new GestureDetector(mPlayBackActivity,mTouchHandler);
		mGestureDetector.setIsLongpressEnabled(true);

		return rootView;
	}

	@Override
	public void onStop() {

		super.onStop();

		// Clearing the cached size forces the next frame to resize the renderer.
		mVideoWidth = 0;
		mVideoHeight = 0;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {

		// The click is reported first, then the gesture detector's result decides whether the
		// touch is consumed.
		v.performClick();
		return mGestureDetector.onTouchEvent(event);
	}

	public void setCameraId(String cameraId) {

		mCameraId = cameraId;
	}

	public void setViewVisible(boolean isPlaying) {

		// False re-enters loading: progress and icon shown, surface removed from layout.
		if (!isPlaying) {
			mIsLoading = true;
			mProgressView.setVisibility(View.VISIBLE);
			mImageView.setVisibility(View.VISIBLE);
			mVideoSurface.setVisibility(View.GONE);
		} else {
			// mIsLoading makes the switch to playing happen once per loading period; repeated true
			// calls change nothing.
			if (mIsLoading) {
				mIsLoading = false;
				mProgressView.setVisibility(View.INVISIBLE);
				mImageView.setVisibility(View.GONE);
				mVideoSurface.setVisibility(View.VISIBLE);
			}
		}
	}

	public void switchStatus() {

		mShowTime = !mShowTime;
	}

	public void updateStatus(long sampleTime, String resolution) {
	}
}
