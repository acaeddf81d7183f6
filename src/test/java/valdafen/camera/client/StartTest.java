/*
 * Launches the app from its launcher activity against a local account server. The test checks that
 * the app starts the bridge service, lands signed in on the main screen with its grid and menu,
 * and reports a successful push registration. A second launch with a wrong saved password must
 * still reach the main screen, but signed out.
 */
package valdafen.camera.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;
import android.widget.ListView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.tencent.android.tpush.XGPushManager;

import object.p2pipcam.data.LoginData;
import object.p2pipcam.utils.MySharedPreferenceUtil;

import vstc.vscam.fragment.FragmentMainActivity;
import vstc.vscam.fragment.MainScreenTest;
import vstc.vscam.net.WebData;

import vstc2.nativecaller.NativeCaller;

import accountserver.AccountServer;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	private AccountServer server;

	@After
	public void tearDown() {
		server.stop();
		NativeCaller.Free();
	}

	@Test
	public void launcherOpensSignedInMainScreen() throws Exception {
		server = MainScreenTest.account();
		Application app = RuntimeEnvironment.getApplication();
		Activity start = MainScreenTest.launcher();
		assertEquals(BridgeService.class.getName(), shadowOf(app).peekNextStartedService().getComponent().getClassName());
		Activity main = Host.follow(start, 10000);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(main instanceof FragmentMainActivity);
		assertTrue(start.isFinishing());
		assertEquals("demo", main.getIntent().getStringExtra("accname"));
		String key = LoginData.LOGIN_SUCESS_AUTHKEY_NEW;
		// Asking the server for user info with the stored auth key proves that the sign-in
		// produced a key the server accepts.
		assertEquals("demo", new JSONObject(WebData.sendHttpMessge("getUserinfo", new String[] { "getUserinfo", key })).getString("name"));
		assertTrue(main.findViewById(R.id.content_frame).findViewById(R.id.camera_grid) instanceof GridView);
		assertTrue(main.findViewById(R.id.menu_frame).findViewById(R.id.left_listview) instanceof ListView);
		boolean registered = false;
		for (Intent i : shadowOf(app).getBroadcastIntents()) {
			// The default of -1 means a feedback broadcast without an error code does not count.
			// Only error code 0 marks success.
			registered |= XGPushManager.ACTION_FEEDBACK.equals(i.getAction()) && i.getIntExtra("error_code", -1) == 0;
		}
		assertTrue(registered);
		// A refused sign-in (on a new start) still opens the main screen, unsigned.
		MySharedPreferenceUtil.putString(app, "accountpwd", "wrong");
		main = Host.follow(MainScreenTest.launcher(), 10000);
		assertTrue(main instanceof FragmentMainActivity);
		// The failed sign-in leaves no auth key behind.
		assertNull(LoginData.LOGIN_SUCESS_AUTHKEY_NEW);
	}
}
