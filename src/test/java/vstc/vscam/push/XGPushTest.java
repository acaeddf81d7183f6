/*
 * Tests XGPush.loadingXG against the "push_android" flag. Registration stores the flag as true, a
 * failed registration with an empty account leaves it unchanged, and a stored false skips
 * registration.
 */
package vstc.vscam.push;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import object.p2pipcam.utils.MyAccountNameSharedPreferenceUtil;

@RunWith(RobolectricTestRunner.class)
public class XGPushTest {
	private final Context app = RuntimeEnvironment.getApplication();

	private boolean load(String account, boolean unset) {
		XGPush.loadingXG(account, app);
		// The push callbacks are posted to the main looper, so it is idled before the flag is
		// read.
		shadowOf(Looper.getMainLooper()).idle();
		return MyAccountNameSharedPreferenceUtil.getBoolean(app, "push_android", unset);
	}

	@Test
	public void registrationStoresThePushFlagAFailureKeepsItAndAFalseFlagSkipsIt() {
		assertTrue(load("ann", false));
		assertTrue(load("", false));
		MyAccountNameSharedPreferenceUtil.putBoolean(app, "push_android", false);
		// A default of true would show up if the flag had been removed; false means it was kept.
		assertFalse(load("ann", true));
	}
}
