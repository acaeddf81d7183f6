/*
 * Covers the per-camera settings pages reached from the main grid. grid() seeds cameras, wraps the
 * bridge service in a proxy that records the last parameter callback into `params`, opens the main
 * screen and waits for every camera to come online; tap() then opens one camera's settings. Tests
 * change switches and bars, then wait on `params` or on the views until the camera's answer comes
 * back. The defense tests check packed alarm plans, and cleanup reuses MessageNotifyTest.done() to
 * free native state and stop the account server.
 */
package vstc.vscam.camerset;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.opgl.decode.GLFrameRenderer;
import com.opgl.decode.GLFrameSurface;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Files;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import object.p2pipcam.adapter.DefenseListAdapter;
import object.p2pipcam.data.LocalCameraData;
import object.p2pipcam.utils.DatabaseUtil;
import valdafen.camera.client.BridgeService;
import valdafen.camera.client.Host;
import valdafen.camera.client.MessageNotifyTest;
import valdafen.camera.client.R;
import vstc.vscam.fragment.FragmentMainActivity;
import vstc2.nativecaller.DeviceCallback;
import vstc2.nativecaller.NativeCaller;

@RunWith(RobolectricTestRunner.class)
public class CameraSettingTest {
	/**
	 * CAM1 carries a MAC address and CAM2 an empty one, and both have push1 set to 1.
	 */
	static final String CAM1 = "Door,CAM-1,admin,p1,0,0,0,1,AA:BB:CC:00:11:22",
			CAM2 = "Yard,CAM-2,admin,p2,0,0,0,1,";
	/** The camera parameters the stand-in last answered: did, resolution, brightness, contrast, hue, saturation, flip. */
	static volatile Object[] params;
	FragmentMainActivity main;

	@Before
	public void clear() {
		// The grid's item list is static, so it is emptied before each test to keep cameras from
		// earlier tests out.
		LocalCameraData.listItems.clear();
		params = null;
	}

	@After
	public void done() {
		new MessageNotifyTest().done();
	}

	/** Seeds the cameras, opens the main screen, waits until they are online. */
	File grid(String... rows) throws Exception {
		File data = MessageNotifyTest.seed(rows);
		DeviceCallback svc = Host.service();
		NativeCaller.PPPPInitial((DeviceCallback) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { DeviceCallback.class }, (p, m, a) -> {
			// Only parameter answers are recorded, and every call is still forwarded to the real
			// service.
			if (m.getName().equals("CallBack_CameraParams")) {
				params = a;
			}
			return m.invoke(svc, a);
		}));
		main = Robolectric.buildActivity(FragmentMainActivity.class).setup().get();
		Host.until(() -> LocalCameraData.listItems.stream().allMatch(i -> i.get("pppp_status").equals(2)), 5000);
		return data;
	}

	/** Taps the i-th camera of the grid and opens its settings. */
	CameraSettingMainActivity tap(int i) throws Exception {
		GridView g = main.findViewById(R.id.camera_grid);
		g.performItemClick(g.getChildAt(i), i, i);
		return Host.follow(main, 5000);
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Waits until the stand-in camera answers parameters with this value at index k. */
	static void camera(int k, Object value) {
		Host.until(() -> params != null && params[k].equals(value), 5000);
	}

	@Test
	public void pageOneFromTheGrid() throws Exception {
		File data = grid(CAM1);
		DatabaseUtil db = new DatabaseUtil(main).open();
		// Turning door push on first makes both switches start checked.
		db.updateCameraDoorPush("CAM-1", "1");
		db.close();
		CameraSettingMainActivity a = tap(0);
		assertEquals("Door", text(a, R.id.tv_name));
		assertEquals("CAM-1", text(a, R.id.camera_did));
		assertEquals("Online", text(a, R.id.camera_status));
		assertEquals("AA:BB:CC:00:11:22", text(a, R.id.camera_mac));

		ToggleButton push = a.findViewById(R.id.push_switch), door = a.findViewById(R.id.door_push_switch);
		assertTrue(push.isChecked() && door.isChecked());
		door.performClick();
		push.performClick();
		Host.until(() -> push.isEnabled(), 5000);
		// After the switches go off, the server's JSON file holds push2 "0" for CAM-1, and the
		// local database agrees.
		JSONObject dev = new JSONObject(Files.readString(data.toPath())).getJSONObject("devices").getJSONObject("CAM-1");
		assertEquals("0", dev.getString("push2"));
		assertEquals("0", db.open().fetchAllCamerasPush("CAM-1"));
		db.close();
		// Push on again: door push stays off.
		push.performClick();
		Host.until(() -> push.isEnabled(), 5000);
		assertFalse(door.isChecked());
		assertEquals("0", db.open().fetchAllCamerasDoorPush("CAM-1"));
		db.close();

		a.findViewById(R.id.gonext).performClick();
		Activity n = Host.follow(a, 5000);
		((EditText) n.findViewById(R.id.edit_value)).setText("Porch");
		n.findViewById(R.id.save).performClick();
		assertTrue(n.isFinishing());
		// Robolectric does not deliver activity results by itself, so the editor's result is
		// handed back to the settings page by hand.
		shadowOf(a).receiveResult(n.getIntent(), shadowOf(n).getResultCode(), shadowOf(n).getResultIntent());
		assertEquals("Porch", text(a, R.id.tv_name));
		// The new name reaches the grid's item list asynchronously and is stored in column 1 of
		// the cameras table.
		Host.until(() -> "Porch".equals(LocalCameraData.listItems.get(0).get("camera_name")), 5000);
		Cursor c = db.open().fetchAllCameras();
		c.moveToFirst();
		assertEquals("Porch", c.getString(1));
		db.close();
	}

	@Test
	public void pageTwoLiveVideoAndBars() throws Exception {
		NativeCaller.setH264("CAM-1", true);
		grid(CAM1);
		CameraSettingMainActivity a = tap(0);
		View progress = a.findViewById(R.id.progressLayout);
		Host.until(() -> progress.getVisibility() == View.GONE, 5000);
		GLFrameRenderer r = (GLFrameRenderer) ((GLFrameSurface) a.findViewById(R.id.videoSurface_layout)).getRenderer();
		Host.until(() -> r.width == 640 && r.height == 360 && r.frame != null, 5000);
		SeekBar bright = a.findViewById(R.id.seekbar_1), contrast = a.findViewById(R.id.seekbar_2);
		// The brightness and contrast bars start at 128 once the camera's parameters arrive.
		Host.until(() -> bright.getProgress() == 128 && contrast.getProgress() == 128, 5000);
		bright.setProgress(200);
		a.onStopTrackingTouch(bright);
		camera(2, 200);
		// A change made on the camera side reaches the contrast bar, while the brightness set from
		// the app stays at 200.
		NativeCaller.PPPPCameraControl("CAM-1", 2, 40);
		Host.until(() -> contrast.getProgress() == 40, 5000);
		assertEquals(200, bright.getProgress());
	}

	@Test
	public void defensePlans() throws Exception {
		// A plan packs the start minute in the low 12 bits and the end minute from bit 12. Sunday
		// is bit 24, Monday to Friday are bits 25 to 29 and Saturday is bit 30. So 480 and 1080
		// give 08:00-18:00, and 5 and 1439 give 00:05-23:59, as the rows below show.
		int weekdays = 480 | (1080 << 12) | (0x1F << 25), weekend = 5 | (1439 << 12) | (1 << 24) | (1 << 30);
		grid(CAM1);
		// A negative plan value stores the plan switched off, which is why the weekend row reads
		// false.
		NativeCaller.TransferMessage("CAM-1", "set_alarm_plan.cgi?plan3=" + weekdays + "&plan1=-" + weekend, 2);
		CameraSettingMainActivity a = tap(0);
		a.findViewById(R.id.camera_setalarm).performClick();
		Activity s = Host.follow(a, 5000);
		s.findViewById(R.id.entry).performClick();
		CameraSetDefenseActivity d = Host.follow(s, 5000);
		ListView list = d.findViewById(R.id.defense_list);
		Host.until(() -> list.getCount() == 2, 5000);
		assertEquals("00:05-23:59 Sun Sat  false", row(list, 0));
		assertEquals("08:00-18:00 Mon Tue Wed Thu Fri  true", row(list, 1));
		list.getAdapter().getView(1, null, list).findViewById(R.id.plan_switch).performClick();
		// A second screen built from the same intent reads the plans back from the camera, which
		// shows the switch change was sent.
		CameraSetDefenseActivity again = Robolectric.buildActivity(CameraSetDefenseActivity.class, d.getIntent()).setup().get();
		ListView list2 = again.findViewById(R.id.defense_list);
		Host.until(() -> list2.getCount() == 2, 5000);
		assertEquals("08:00-18:00 Mon Tue Wed Thu Fri  false", row(list2, 1));
	}

	static void release(CameraSettingMainActivity a, SeekBar bar, int progress) {
		bar.setProgress(progress);
		a.onStopTrackingTouch(bar);
	}

	@Test
	public void flipResolutionAndDoorbellRules() throws Exception {
		NativeCaller.setH264("CAM-2", true);
		grid(CAM1, CAM2);
		// The camera mirrors (flip 2): only the horizontal switch shows it.
		NativeCaller.PPPPCameraControl("CAM-1", 5, 2);
		CameraSettingMainActivity a = tap(0);
		camera(0, "CAM-1");
		Host.until(() -> ((ToggleButton) a.findViewById(R.id.horizontal_switch)).isChecked(), 5000);
		assertFalse(((ToggleButton) a.findViewById(R.id.vertical_switch)).isChecked());
		// Starting from flip 2, each click toggles one bit, 2 for horizontal and 1 for vertical,
		// giving 0, 1, 3 and 2 in turn.
		int[][] flips = { { R.id.horizontal_switch, 0 }, { R.id.vertical_switch, 1 }, { R.id.horizontal_switch, 3 }, { R.id.vertical_switch, 2 } };
		for (int[] f : flips) {
			a.findViewById(f[0]).performClick();
			camera(6, f[1]);
		}
		// type "0": bar 0-2 sends 1, 3-5 sends 0; the camera's 1 shows 2, other values 5
		SeekBar res = a.findViewById(R.id.seekbar_3);
		// Bar 3 sends 0, and the camera's 0 shows as 5. Bar 1 then sends 1, which shows as 2.
		release(a, res, 3);
		camera(1, 0);
		Host.until(() -> res.getProgress() == 5, 5000);
		release(a, res, 1);
		camera(1, 1);
		Host.until(() -> res.getProgress() == 2, 5000);

		ToggleButton bell = a.findViewById(R.id.doorbell_switch);
		// Per the expected states, a bare result answer turns the switch on and "doorbell=0"
		// without the var form turns it off. An answer for CAM-2 leaves CAM-1's switch alone, and
		// a doorbellx key does not hide the doorbell value after it.
		String[][] answers = { { "CAM-1", "var doorbell=1;", "true" }, { "CAM-1", "var result=0; var doorbell=0;", "false" },
				{ "CAM-1", "var result=0;", "true" }, { "CAM-1", "doorbell=0", "false" }, { "CAM-2", "var doorbell=1;", "false" },
				{ "CAM-1", "var doorbellx=0;var doorbell=1;", "true" } };
		for (String[] c : answers) {
			// The callback is called directly, and idling then runs any update it posts before the
			// switch is read.
			a.CallBackSensorStatus(c[0], c[1], 1);
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(c[1], Boolean.parseBoolean(c[2]), bell.isChecked());
		}

		// type "64" (YUV frames): the bar is inverted and sent with control 16
		CameraSettingMainActivity b = tap(1);
		camera(0, "CAM-2");
		GLFrameRenderer r = (GLFrameRenderer) ((GLFrameSurface) b.findViewById(R.id.videoSurface_layout)).getRenderer();
		SeekBar res2 = b.findViewById(R.id.seekbar_3);
		// For this camera the bar reads 5 minus the camera's value. Bar 0 sends 5, which shrinks
		// frames to 40 by 22, bar 4 sends 1, and a control 16 value of 3 shows as bar 2.
		Host.until(() -> res2.getProgress() == 4, 5000);
		release(b, res2, 0);
		camera(1, 5);
		Host.until(() -> r.width == 40 && r.height == 22, 5000);
		release(b, res2, 4);
		camera(1, 1);
		NativeCaller.PPPPCameraControl("CAM-2", 16, 3);
		Host.until(() -> res2.getProgress() == 2, 5000);
	}

	@Test
	public void leavingBeforeTheServiceConnects() throws Exception {
		MessageNotifyTest.seed(CAM1);
		Application app = RuntimeEnvironment.getApplication();
		// Binding to the bridge service is refused here, so the settings page is created and
		// destroyed without ever getting its service. The test passes if neither step throws.
		shadowOf(app).declareComponentUnbindable(new ComponentName(app, BridgeService.class));
		Robolectric.buildActivity(CameraSettingMainActivity.class, new Intent().putExtra("cameraid", "CAM-1").putExtra("pppp_status", "2"))
				.setup().destroy();
	}

	@Test
	public void defenseListAdapterRules() throws Exception {
		Host.service();
		Intent it = new Intent().putExtra("cameraid", "CAM-1").putExtra("camera_pwd", "p");
		ListView list = Robolectric.buildActivity(CameraSetDefenseActivity.class, it).setup().get().findViewById(R.id.defense_list);
		DefenseListAdapter ad = (DefenseListAdapter) list.getAdapter();
		// Plans are added out of order and the rows come out as 2, 5, 9. Plan 5 has no day bits,
		// so its day text is empty.
		ad.addPlan(9, 570 | (1439 << 12) | (0x3F << 25));
		ad.addPlan(2, 5 | (45 << 12) | (1 << 24));
		ad.addPlan(5, 65 | (605 << 12));
		assertEquals("00:05-00:45 Sun  true", row(list, 0));
		assertEquals("01:05-10:05  true", row(list, 1));
		assertEquals("09:30-23:59 Mon Tue Wed Thu Fri Sat  true", row(list, 2));
		// Notifying plan 5 with its negated value switches its row off, while a notice for plan 7,
		// which was never added, changes nothing.
		ad.notify(5, -(65 | (605 << 12)));
		ad.notify(7, 1);
		assertEquals("01:05-10:05  false", row(list, 1));
		ad.removePlan(2);
		// Removing the unknown index 42 is ignored, so only plan 2 goes and two rows remain.
		ad.removePlan(42);
		assertEquals(2, ad.getCount());
		assertEquals("01:05-10:05  false", row(list, 0));
	}

	/** Time range, days and switch of a plan row. */
	static String row(ListView list, int i) {
		View v = list.getAdapter().getView(i, null, list);
		return ((TextView) v.findViewById(R.id.tv_time)).getText() + " " + ((TextView) v.findViewById(R.id.tvdate)).getText() + " "
				+ ((ToggleButton) v.findViewById(R.id.plan_switch)).isChecked();
	}
}
