/*
 * Robolectric test of pushed-message handling. setUp makes StartActivity the top task and creates
 * t2.db with a single camera, "Door" (id VSTC1). Each push delivers a JSON text message and drains
 * the main looper, then the test checks what resulted: a notice, an alarm screen, or a login
 * report to a loopback account server.
 */
package object.p2pipcam.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;

import com.tencent.android.tpush.XGPushManager;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import accountserver.AccountServer;
import object.p2pipcam.data.LoginData;
import valdafen.camera.client.Host;
import valdafen.camera.client.LockAlarmActivity;
import valdafen.camera.client.R;
import valdafen.camera.client.StartActivity;

@RunWith(RobolectricTestRunner.class)
public class MessageReceiverTest {
	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() {
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = new ComponentName(app, StartActivity.class);
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Arrays.asList(task));
		// Opening and closing through DatabaseUtil creates the cameras table in t2.db, so the raw
		// INSERT that follows has a table to write into.
		DatabaseUtil db = new DatabaseUtil(app);
		db.setDbName("t2.db");
		db.open().close();
		SQLiteDatabase sql = app.openOrCreateDatabase("t2.db", 0, null);
		sql.execSQL("INSERT INTO cameras (name, did, user, pwd, linktype, status, typezoom) VALUES (?,?,?,?,?,?,?)",
				new Object[] { "Door", "VSTC1", "admin", "pw", "1", "2", 0 });
		sql.close();
	}

	private void push(String type, String rea) {
		// The date "201501021304" is expected to appear in the notice as "2015-01-02 13:04".
		XGPushManager.deliverTextMessage(app, "Home", "", "{\"type\":\"" + type + "\",\"stype\":\"0\",\"rea\":\"" + rea
				+ "\",\"cnum\":\"1\",\"uid\":\"VSTC1\",\"date\":\"201501021304\"}");
		// Drains the main looper so the work the push posted runs before the assertions.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private String notice(String extra) {
		Notification n = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(R.string.app_name);
		return String.valueOf(n.extras.getCharSequence(extra));
	}

	@Test
	public void pushedMessagesPostNoticesRaiseTheAlarmAndReportLogins() throws Exception {
		// Type "1" with rea "10" posts a notice titled "Home" with the text "Doorbell 2015-01-02
		// 13:04".
		push("1", "10");
		assertEquals("Home", notice(Notification.EXTRA_TITLE));
		assertEquals("Doorbell 2015-01-02 13:04", notice(Notification.EXTRA_TEXT));
		// With rea "1", the same type starts LockAlarmActivity, carrying the Door camera's name,
		// id, user and password from t2.db, plus the event text.
		push("1", "1");
		Intent i = shadowOf(app).getNextStartedActivity();
		assertEquals(LockAlarmActivity.class.getName(), i.getComponent().getClassName());
		assertEquals("Door VSTC1 admin pw 报警", i.getStringExtra("name") + " " + i.getStringExtra("did") + " "
				+ i.getStringExtra("user") + " " + i.getStringExtra("pwd") + " " + i.getStringExtra("event"));
		// Type "0" posts the app's test string as the notice text.
		push("0", "");
		assertEquals(app.getString(R.string.test), notice(Notification.EXTRA_TEXT));

		// The account server reads and writes this file, so the test can watch the file to see
		// what the server recorded.
		File data = File.createTempFile("accounts", ".json");
		Files.write(data.toPath(), "{\"accounts\":{\"ann\":{\"pwd\":\"p\"}},\"authkeys\":{\"k1\":\"ann\"}}".getBytes());
		AccountServer server = AccountServer.start(data, 0);
		System.setProperty("webdata.server", "http://127.0.0.1:" + server.getPort());
		LoginData.LOGIN_SUCESS_AUTHKEY_NEW = "k1";
		// Type "2" sends a report for the signed-in authkey "k1". The wait ends once the server
		// has written a record whose account is "ann", or fails after 5 seconds.
		push("2", "");
		Host.until(() -> {
			try {
				return new String(Files.readAllBytes(data.toPath())).contains("\"account\": \"ann\"");
			} catch (Exception e) {
				return false;
			}
		}, 5000);
		server.stop();
		// Clears the static authkey so it does not leak into later tests.
		LoginData.LOGIN_SUCESS_AUTHKEY_NEW = null;
	}

	@Test
	public void labelsByHexCodeAndShortDates() {
		// "10", "14", "18" and "0" get labels; "3", "20" and the non-number "x" all come back as
		// "0".
		String[] rea = { "10", "14", "18", "0", "3", "20", "x" };
		String[] label = { "Doorbell", "Alarm cancelled", "Motion alarm", "Camera event", "0", "0", "0" };
		for (int k = 0; k < rea.length; k++) {
			assertEquals(rea[k], label[k], MessageReceiver.getDZ(app, rea[k]));
		}
		// An eight-character date comes back unchanged. A longer one is cut to minutes and
		// formatted, so "20150102130459" becomes "2015-01-02 13:04".
		assertEquals("20150102", MessageReceiver.getTime(app, "20150102"));
		assertEquals("2015-01-02 13:04", MessageReceiver.getTime(app, "20150102130459"));
	}
}
