/*
 * Drives the recording playback screen. It covers a start from the local media screen with camera
 * callbacks held back, the phone and tablet layouts of the video area, taps that toggle the tools
 * panel and the action bar, and the video fragment's confirm dialog. Touches are built by hand,
 * and the main looper is idled for a second so gesture timeouts fire before each check. Each test
 * frees the native caller state afterwards.
 */
package valdafen.camera.client;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.opgl.decode.GLFrameRenderer;
import com.opgl.decode.GLFrameSurface;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import vstc.vscam.sdvideo.BaseDialogListener;
import vstc.vscam.sdvideo.PlayVideoFragment;
import vstc2.nativecaller.DeviceCallback;
import vstc2.nativecaller.NativeCaller;

@RunWith(RobolectricTestRunner.class)
public class PlayBackTest {

	@After
	public void free() {
		NativeCaller.Free();
	}

	@Test
	public void playsBackTheCameraRecording() throws Exception {
		// The stand-in camera's frames wait at the gate, as a slow camera's would.
		CountDownLatch gate = new CountDownLatch(1);
		BridgeService s = Host.service();
		// Every device callback waits on the gate before being forwarded to the service, so the
		// screen is first seen in its loading state. The await gives up after 5 s, so a gate that
		// is never opened only slows the callbacks.
		NativeCaller.PPPPInitial((DeviceCallback) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { DeviceCallback.class }, (p, m, x) -> {
					gate.await(5, TimeUnit.SECONDS);
					return m.invoke(s, x);
				}));
		Activity local = Robolectric.buildActivity(CameraLocalPicVideoAndSDCardActivity.class,
				new Intent().putExtra("cameraid", "VSTA000001")).setup().get();
		local.findViewById(R.id.entry).performClick();
		PlayBackActivity a = Host.follow(local, 2000);
		assertEquals("VSTA000001", a.getCameraId());
		GLFrameSurface surface = a.findViewById(R.id.videoSurface);
		View progress = a.findViewById(R.id.progressWrapper);
		// Until frames arrive, the progress wrapper shows and the surface stays hidden.
		assertEquals(View.VISIBLE, progress.getVisibility());
		assertEquals(View.GONE, surface.getVisibility());
		gate.countDown();
		Host.until(() -> surface.getVisibility() == View.VISIBLE, 3000);
		assertEquals(View.INVISIBLE, progress.getVisibility());
		GLFrameRenderer r = (GLFrameRenderer) surface.getRenderer();
		// Once the gate is released, the first frames size the renderer at 640 by 360.
		assertEquals(640, r.width);
		assertEquals(360, r.height);
		touch(surface, 0, 0);
		assertEquals(View.VISIBLE, a.findViewById(R.id.toolsWrapper).getVisibility());
		assertTrue(a.getActionBar().isShowing());
	}

	@Test
	public void phoneLaysOutAndTapsByOrientation() {
		ActivityController<PlayBackActivity> c = open();
		PlayBackActivity a = c.get();
		View s = a.findViewById(R.id.videoSurface);
		// -1 is MATCH_PARENT, and 180 is 320 * 9 / 16, the height of a 16:9 video across the
		// 320-wide default portrait screen.
		size(a, -1, 320 * 9 / 16);
		tapTwice(a, s, true);
		// After the switch to landscape, the video fills the 320-high screen and the action bar is
		// hidden.
		RuntimeEnvironment.setQualifiers("+land");
		c.configurationChange();
		size(a, -1, 320);
		assertFalse(a.getActionBar().isShowing());
		tapTwice(a, s, false);
		// Phone landscape stays full screen after a double tap.
		touch(s, 0, 0, 100, 100);
		size(a, -1, 320);
	}

	@Test
	public void padLaysOutAndTapsByFullScreen() {
		// A 1280 by 800 dp extra-large landscape screen takes the tablet layout, where the video
		// starts at 960 by 540, a 16:9 box.
		RuntimeEnvironment.setQualifiers("w1280dp-h800dp-xlarge-land");
		PlayBackActivity a = open().get();
		View s = a.findViewById(R.id.videoSurface);
		size(a, 960, 540);
		tapTwice(a, s, true);
		// On the tablet a double tap enlarges the video to the full 800 height, with its wrapper
		// as wide as its parent. After that, single taps no longer keep the bar shown.
		touch(s, 0, 0, 100, 100);
		size(a, -1, 800);
		View video = a.findViewById(R.id.videoWrapper);
		assertEquals(((View) video.getParent()).getWidth(), video.getWidth());
		tapTwice(a, s, false);
	}

	@Test
	public void confirmDialogTellsTheListener() {
		PlayBackActivity a = open().get();
		PlayVideoFragment f = (PlayVideoFragment) a.getFragmentManager().findFragmentById(R.id.videoFragment);
		int[] which = { 0 };
		// The 7 given to the constructor is replaced, because showConfirmDialog sets the type to
		// the dialog's title string.
		BaseDialogListener l = new BaseDialogListener(7) {
			@Override
			public void onClick(DialogInterface d, int w) {
				which[0] = w;
			}
		};
		f.showConfirmDialog(R.string.connecting, 0, l);
		assertEquals(R.string.connecting, l.getType());
		AlertDialog d = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		d.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The neutral button does not reach the listener, so the recorded value stays 0.
		assertEquals(0, which[0]);
		f.showConfirmDialog(R.string.connecting, 0, l);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The positive button reaches the listener with BUTTON_POSITIVE, which is -1.
		assertEquals(DialogInterface.BUTTON_POSITIVE, which[0]);
	}

	private static ActivityController<PlayBackActivity> open() {
		Host.service();
		return Robolectric.buildActivity(PlayBackActivity.class,
				new Intent().putExtra("cameraid", "VSTA000001")).setup();
	}

	/**
	 * Checks the video wrapper's layout params, which hold the size the screen set rather than the
	 * measured size.
	 */
	private static void size(Activity a, int w, int h) {
		ViewGroup.LayoutParams p = a.findViewById(R.id.videoWrapper).getLayoutParams();
		assertEquals(w, p.width);
		assertEquals(h, p.height);
	}

	/** The first tap shows the tools and the bar; the second hides the tools and leaves the bar as said. */
	private static void tapTwice(Activity a, View s, boolean barStays) {
		View tools = a.findViewById(R.id.toolsWrapper);
		touch(s, 0, 0);
		assertEquals(View.VISIBLE, tools.getVisibility());
		assertTrue(a.getActionBar().isShowing());
		touch(s, 0, 0);
		assertEquals(View.GONE, tools.getVisibility());
		assertEquals(barStays, a.getActionBar().isShowing());
	}

	/** Touches the surface down and up at these offsets (ms), then lets the gestures settle. */
	private static void touch(View v, int... at) {
		// Each pair of offsets is one tap, and i & ~1 picks the pair's down time. For example, {0,
		// 0, 100, 100} is a down and up at t and another pair at t + 100, which makes a double
		// tap. The final second of idling lets pending single-tap timeouts run.
		long t = SystemClock.uptimeMillis();
		for (int i = 0; i < at.length; i++) {
			v.dispatchTouchEvent(MotionEvent.obtain(t + at[i & ~1], t + at[i],
					i % 2 == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_UP, 10, 10, 0));
		}
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}
}
