/*
 * Exercises the push-notification settings screen against a local account server fed from a JSON
 * file. seed() signs in account "u", writes camera rows into its database and starts the server.
 * Rewriting the file later changes what the server answers, which is how the tests flip the WeChat
 * binding. The lists fill through AsyncTask work, so tests poll with Host.until or drain the
 * serial executor with settle() before reading rows. done() frees native state and stops the
 * server after each test, and other test classes reuse it.
 */
package valdafen.camera.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import accountserver.AccountServer;
import object.p2pipcam.adapter.MessageNotificationAdapter;
import object.p2pipcam.bean.PushSustainStatueBean;
import object.p2pipcam.data.LoginData;
import object.p2pipcam.utils.DatabaseUtil;
import object.p2pipcam.utils.MyAccountNameSharedPreferenceUtil;
import object.p2pipcam.utils.MySharedPreferenceUtil;
import vstc.vscam.net.WebData;
import vstc.vscam.sqlite.LoginTokenDB;
import vstc2.nativecaller.NativeCaller;

@RunWith(RobolectricTestRunner.class)
public class MessageNotifyTest {
	static AccountServer server;
	/**
	 * Account "u" has password "p" and auth key "K". The %s is the WeChat-bound flag, written as
	 * "0" at seed time and as "1" to simulate binding.
	 */
	static final String DATA = "{\"accounts\":{\"u\":{\"pwd\":\"p\",\"weixin\":\"%s\"}},\"authkeys\":{\"K\":\"u\"}}";

	/** Signs in "u" (auth key K) with these camera rows (name,did,user,pwd,linktype,status,typezoom,push1,cameramac). */
	public static File seed(String... rows) throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		MySharedPreferenceUtil.putString(app, "accountname", "u");
		LoginData.LOGIN_SUCESS_AUTHKEY_NEW = "K";
		LoginTokenDB t = new LoginTokenDB(app).open();
		t.saveDBNameByLoginUser("u", "t3.db");
		t.close();
		DatabaseUtil d = new DatabaseUtil(app);
		d.setDbName("t3.db");
		// The database is opened once through DatabaseUtil before the raw inserts, so the cameras
		// table exists for them.
		d.open().close();
		SQLiteDatabase db = app.openOrCreateDatabase("t3.db", 0, null);
		for (String r : rows) {
			// A split limit of -1 keeps the trailing empty field, so
			// "Door,CAM-1,admin,p1,0,2,0,1," yields nine values for the nine placeholders. The
			// default split would drop that field and leave eight.
			db.execSQL("INSERT INTO cameras (name,did,user,pwd,linktype,status,typezoom,push1,cameramac) VALUES (?,?,?,?,?,?,?,?,?)", r.split(",", -1));
		}
		db.close();
		File f = File.createTempFile("acc", ".json");
		Files.writeString(f.toPath(), String.format(DATA, "0"));
		// Port 0 lets the system pick a free port, and the chosen one is read back into the
		// webdata.server property on the next line.
		server = AccountServer.start(f, 0);
		System.setProperty("webdata.server", "http://127.0.0.1:" + server.getPort());
		Host.service();
		return f;
	}

	/** Waits for the list tasks queued so far (AsyncTask runs them one after another) and their ends. */
	static void settle() throws Exception {
		// An empty task queued on the serial executor can only finish after every task queued
		// before it. Waiting on it for at most 5 s, or failing with a TimeoutException, therefore
		// drains the list work, and idling the main looper then runs their completion callbacks.
		FutureTask<Void> queued = new FutureTask<Void>(() -> null);
		AsyncTask.SERIAL_EXECUTOR.execute(queued);
		queued.get(5, TimeUnit.SECONDS);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@After
	public void done() {
		NativeCaller.Free();
		// The server is static and set only by seed(), so tests that never seed skip the stop.
		// Nulling it keeps a later call from stopping it twice.
		if (server != null) {
			server.stop();
			server = null;
		}
	}

	/**
	 * Both cameras have status 2. push1 is 1 for CAM-1 and 0 for CAM-2, which is why the first is
	 * listed as supported and the second is not until WeChat is bound.
	 */
	static final String ROWS[] = { "Door,CAM-1,admin,p1,0,2,0,1,", "Yard,CAM-2,admin,p2,0,2,0,0," };

	static View row(ListView list, int i) {
		// A null convert view makes the adapter build a fresh row, so each read reflects the
		// current data rather than a recycled view.
		return list.getAdapter().getView(i, null, list);
	}

	static String support(ListView list, int i) {
		return ((TextView) row(list, i).findViewById(R.id.btn_start_weak_edit)).getText().toString();
	}

	@Test
	public void switchOnThenBindWeixin() throws Exception {
		File data = seed(ROWS);
		Activity more = Robolectric.buildActivity(FragmentSettingActivity.class).setup().get();
		more.findViewById(R.id.entry).performClick();
		MessagenNotificationActivity a = Host.follow(more, 5000);
		ToggleButton sw = a.findViewById(R.id.tv_msg_notify_switch);
		View down = a.findViewById(R.id.rl_msg_notify_down), tips = a.findViewById(R.id.ll_msg_notify_boundwx_tips);
		ListView list = a.findViewById(R.id.lv_msg_notify_items);
		Host.until(() -> a.findViewById(R.id.ll_message_notify).getVisibility() == View.VISIBLE, 5000);
		assertEquals(View.VISIBLE, a.findViewById(R.id.rl_msg_notify_switch).getVisibility());
		assertFalse(sw.isChecked());
		// Before the switch is turned on, the list area stays hidden.
		assertEquals(View.GONE, down.getVisibility());

		sw.performClick();
		Host.until(() -> list.getCount() == 2, 5000);
		// Turning the switch on stores push_android and brings up the two camera rows.
		assertTrue(MyAccountNameSharedPreferenceUtil.getBoolean(a, "push_android", false));
		assertEquals(View.VISIBLE, down.getVisibility());
		assertEquals("Supported", support(list, 0));
		assertEquals("Not supported", support(list, 1));

		a.findViewById(R.id.sp_msg_notify_type).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_msg_notify_pop_weixin).performClick();
		// Choosing WeChat while the server still reports it unbound shows the binding tips and
		// hides the list.
		assertEquals(View.VISIBLE, tips.getVisibility());
		assertEquals(View.GONE, down.getVisibility());
		// Marking the account bound on the server lets the screen, on its next check, drop the
		// tips and bring the list back with CAM-2 now supported.
		Files.writeString(data.toPath(), String.format(DATA, "1"));
		Host.until(() -> tips.getVisibility() == View.GONE && down.getVisibility() == View.VISIBLE
				&& list.getCount() == 2 && support(list, 1).equals("Supported"), 10000);
		assertTrue(MyAccountNameSharedPreferenceUtil.getBoolean(a, "push_wx", false));
		// Under WeChat push the per-row push-off note is hidden.
		assertEquals(View.GONE, row(list, 0).findViewById(R.id.tv_weak_push_switch).getVisibility());

		// Back to app push, the switch still on: confirming unbinds WeChat on the server.
		a.findViewById(R.id.sp_msg_notify_type).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_msg_notify_pop_android).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_userdialog_ok).performClick();
		Host.until(() -> !MyAccountNameSharedPreferenceUtil.getBoolean(a, "push_wx", true), 5000);
		assertEquals("0", WebData.checkedBoundWXPush("u"));
		Host.until(() -> support(list, 1).equals("Not supported"), 5000);
	}

	@Test
	public void leavingBeforeTheBindingCheckShowsNothing() throws Exception {
		seed(ROWS);
		MyAccountNameSharedPreferenceUtil.putBoolean(RuntimeEnvironment.getApplication(), "push_android", true);
		CountDownLatch hold = new CountDownLatch(1);
		// The blocking task occupies the serial executor, so the screen's binding check, queued
		// behind it, cannot run until the activity is already destroyed.
		AsyncTask.SERIAL_EXECUTOR.execute(() -> {
			try {
				hold.await();
			} catch (InterruptedException e) {
			}
		});
		ActivityController<MessagenNotificationActivity> c = Robolectric.buildActivity(MessagenNotificationActivity.class).setup();
		int shown = ShadowDialog.getShownDialogs().size();
		c.get().finish();
		c.pause().stop().destroy();
		hold.countDown();
		settle();
		// Releasing the executor after destroy and draining it must not show any dialog for the
		// finished screen.
		assertEquals(shown, ShadowDialog.getShownDialogs().size());
	}

	@Test
	public void firmwareDecidesPushSupport() throws Exception {
		seed(ROWS);
		// Push on, as the start leaves it: each camera is listed once.
		MyAccountNameSharedPreferenceUtil.putBoolean(RuntimeEnvironment.getApplication(), "push_android", true);
		MessagenNotificationActivity a = Robolectric.buildActivity(MessagenNotificationActivity.class).setup().get();
		ListView list = a.findViewById(R.id.lv_msg_notify_items);
		Host.until(() -> list.getCount() == 2, 5000);
		// Calling settle() once the count reaches two checks that no later queued task adds the
		// cameras again.
		settle();
		assertEquals(2, list.getCount());
		// the stand-in camera reports firmware 48.52.1.57 when it connects
		NativeCaller.StartPPPP("CAM-2", "admin", "p2", 1, "u");
		Host.until(() -> support(list, 1).equals("Supported"), 5000);
		// The cases differ only in the last part, and that part is compared as a number: 9 and 50
		// are not supported, while 51 and 100 are, so "100" is not ranked below "9" as text would
		// be.
		String[][] cases = { { "1.2.3.50", "Not supported" }, { "1.2.3.100", "Supported" }, { "1.2.3.9", "Not supported" }, { "1.2.3.51", "Supported" } };
		for (String[] c : cases) {
			// The callback is called directly and nothing is idled before the read, so row 0
			// reflects the version as soon as the call returns.
			a.CallBack_CameraStatusParams("CAM-1", c[0], "", "", "", "", 0, 0, 0, 0);
			assertEquals(c[0], c[1], support(list, 0));
		}
		assertEquals("Supported", support(list, 1));
	}

	@Test
	public void rowStatesByStatusAndPushFlags() {
		// Only the adapter is exercised here. The settings activity just supplies a context, and
		// nothing is seeded.
		Host.service();
		Activity a = Robolectric.buildActivity(FragmentSettingActivity.class).setup().get();
		ArrayList<PushSustainStatueBean> beans = new ArrayList<PushSustainStatueBean>();
		// status, push1, push2; then expected: status label, button text, enabled, background, push-off note
		String[][] cases = { { "2", "1", "1", "GONE", "Supported", "true", "msg_notify_camera_support", "GONE" },
				{ "0", "1", "0", "VISIBLE", "Supported", "true", "weak_not_click", "VISIBLE" },
				{ null, "0", "1", "GONE", "Not supported", "false", "weak_btn", "GONE" },
				{ "0", "0", "1", "VISIBLE", "Not supported", "false", "weak_not_click", "GONE" },
				{ "2", "1", "-1", "GONE", "Supported", "true", "msg_notify_camera_support", "GONE" } };
		for (String[] c : cases) {
			PushSustainStatueBean b = new PushSustainStatueBean();
			b.setDid("CAM-1");
			b.setStatu(c[0]);
			b.setPush1(c[1]);
			b.setPush2(c[2]);
			beans.add(b);
		}
		ListView list = new ListView(a);
		list.setAdapter(new MessageNotificationAdapter(a, beans, 100));
		View v = null;
		for (int i = 0; i < cases.length; i++) {
			String[] c = cases[i];
			// each row reuses the row before's view, as a scrolling list does
			v = list.getAdapter().getView(i, v, list);
			TextView tv = v.findViewById(R.id.btn_start_weak_edit), off = v.findViewById(R.id.tv_weak_push_switch);
			// Each row is read as one string of status label visibility, button text, enabled
			// flag, background resource name and push-off note visibility, so a failure shows
			// every field at once.
			String got = vis(v.findViewById(R.id.tv_weak_status)) + "," + tv.getText() + "," + tv.isEnabled() + ","
					+ a.getResources().getResourceEntryName(shadowOf(tv.getBackground()).getCreatedFromResId()) + "," + vis(off);
			assertEquals("row " + i, String.join(",", c[3], c[4], c[5], c[6], c[7]), got);
		}
		// Rendering the row whose status was null leaves that bean's status set to "2".
		assertEquals("2", beans.get(2).getStatu());
		// Row 1, with status "0" and push2 "0", shows its note with this text.
		assertEquals("(push off)", ((TextView) row(list, 1).findViewById(R.id.tv_weak_push_switch)).getText().toString());
	}

	static String vis(View v) {
		// INVISIBLE is reported as GONE here, so only VISIBLE is told apart.
		return v.getVisibility() == View.VISIBLE ? "VISIBLE" : "GONE";
	}
}
