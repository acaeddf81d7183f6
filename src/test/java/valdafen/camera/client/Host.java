package valdafen.camera.client;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import accountserver.AccountServer;

/**
 * The host's part under Robolectric, and nothing more: it builds the services the app starts, hands
 * their binders to bindService, follows the activities the app starts, and runs the main looper.
 */
public class Host {

	/** Starts the account-server stand-in on loopback with this data and points WebData at it. */
	public static AccountServer server(String json) throws IOException {
		File data = File.createTempFile("accounts", ".json");
		try (FileWriter w = new FileWriter(data)) {
			w.write(json);
		}
		AccountServer server = AccountServer.start(data, 0);
		System.setProperty("webdata.server", "http://127.0.0.1:" + server.getPort());
		return server;
	}

	/** Builds a started or bound BridgeService once, as the system would. */
	public static BridgeService service() {
		Application app = RuntimeEnvironment.getApplication();
		ShadowApplication shadow = shadowOf(app);
		if (service == null || service.getApplication() != app) {
			service = Robolectric.buildService(BridgeService.class).create().get();
			shadow.setComponentNameAndServiceForBindService(new ComponentName(app, BridgeService.class),
					service.onBind(new Intent()));
		}
		while (shadow.getNextStartedService() != null) {
		}
		return service;
	}

	private static BridgeService service;

	/** Runs the main looper until the condition holds, letting background threads work. */
	public static void until(BooleanSupplier done, long timeoutMs) {
		long end = System.currentTimeMillis() + timeoutMs;
		do {
			shadowOf(Looper.getMainLooper()).idle();
			if (done.getAsBoolean()) {
				return;
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				return;
			}
		} while (System.currentTimeMillis() < end);
		throw new AssertionError("timed out");
	}

	/** Waits for the activity that from starts, and creates it as the system would. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T follow(Activity from, long timeoutMs) throws Exception {
		final Intent[] next = new Intent[1];
		until(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null, timeoutMs);
		service();
		Class<T> c = (Class<T>) Class.forName(next[0].getComponent().getClassName());
		return Robolectric.buildActivity(c, next[0]).setup().get();
	}
}
