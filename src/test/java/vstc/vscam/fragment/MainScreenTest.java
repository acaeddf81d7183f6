/*
 * Robolectric tests of the main screen, FragmentMainActivity. They cover the camera grid read from
 * the account's database, the side menu, the back key, cleanup on destroy, the account shown in
 * the menu, and how an account is mapped to its database. The static helpers prepare state and
 * start the screen: seed fills a database, account starts the account server, and main or launcher
 * start the activity. Preferences, databases and the static LoginData.LOGIN_SUCESS_AUTHKEY_NEW are
 * shared state, so each helper sets what it needs before the activity is built.
 */
package vstc.vscam.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import object.p2pipcam.data.LocalCameraData;
import object.p2pipcam.data.LoginData;
import object.p2pipcam.utils.DatabaseUtil;
import object.p2pipcam.utils.DuoVstcSharedPreferenceUtil;
import object.p2pipcam.utils.MySharedPreferenceUtil;

import vstc.vscam.sqlite.LoginTokenDB;

import vstc2.nativecaller.NativeCaller;

import valdafen.camera.client.BridgeService;
import valdafen.camera.client.Host;
import valdafen.camera.client.LocalPicAndVideoActivity;
import valdafen.camera.client.R;
import valdafen.camera.client.StartActivity;

import accountserver.AccountServer;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

	/**
	 * Same application as app(); the static helpers cannot read this instance field, so they call
	 * app() instead.
	 */
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Only menuShowsAccountAndOpensRow sets this, which is why tearDown checks it for null.
	 */
	private AccountServer server;

	@After
	public void tearDown() {
		if (server != null) {
			server.stop();
		}
		NativeCaller.Free();
	}

	/** Starts the account server with account "demo", saved as the app's sign-in. */
	public static AccountServer account() throws Exception {
		// The auth key is a static field, so it is reset before the account server is started.
		LoginData.LOGIN_SUCESS_AUTHKEY_NEW = null;
		MySharedPreferenceUtil.putString(app(), "accountname", "demo");
		MySharedPreferenceUtil.putString(app(), "accountpwd", "pw");
		// The account's pwd "pw" matches the saved preference, and its realname is the "Demo User"
		// that menuShowsAccountAndOpensRow expects in the menu.
		return Host.server("{\"accounts\":{\"demo\":{\"pwd\":\"pw\",\"realname\":\"Demo User\"}}}");
	}

	public static Activity launcher() {
		Intent it = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
		// setup() takes StartActivity through create, start and resume, started from the package's
		// launch intent as a home screen would start it.
		return Robolectric.buildActivity(StartActivity.class, it).setup().get();
	}

	/** Maps user to database db, holding cameras CAM-1, CAM-2... named names; DatabaseUtil left elsewhere. */
	public static void seed(String user, String db, String... names) {
		// A null user skips the LoginTokenDB mapping; databaseNameByAccount relies on this to test
		// the move from the old preferences.
		if (user != null) {
			LoginTokenDB login = new LoginTokenDB(app()).open();
			login.saveDBNameByLoginUser(user, db);
			login.close();
		}
		DatabaseUtil util = new DatabaseUtil(app());
		util.setDbName(db);
		// Opening the database through DatabaseUtil creates the file with its cameras table, which
		// the INSERT below needs.
		util.open().close();
		util.setDbName("unset.db");
		SQLiteDatabase d = app().openOrCreateDatabase(db, 0, null);
		for (int i = 0; i < names.length; i++) {
			// The did follows the order of names: seed("demo", "demo_db", "Front door", "Garden")
			// stores Front door as CAM-1 and Garden as CAM-2, both with status '0'.
			d.execSQL("INSERT INTO cameras (name, did, user, pwd, linktype, status, typezoom) VALUES (?, ?, 'admin', '1', '1', '0', 0)",
					new Object[] { names[i], "CAM-" + (i + 1) });
		}
		d.close();
	}

	/** The main screen as StartActivity opens it for "demo", unsigned. */
	public static ActivityController<FragmentMainActivity> main() {
		LoginData.LOGIN_SUCESS_AUTHKEY_NEW = null;
		Host.service();
		ActivityController<FragmentMainActivity> c = Robolectric.buildActivity(FragmentMainActivity.class,
				new Intent(app(), FragmentMainActivity.class).putExtra("accname", "demo")).setup();
		// Idling the main looper runs the work the activity posted during setup before the
		// controller is returned.
		shadowOf(Looper.getMainLooper()).idle();
		return c;
	}

	/** Each row of the list: the texts of its views with these ids, joined by spaces. */
	public static List<String> rows(ViewGroup list, int... ids) {
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < list.getChildCount(); i++) {
			String row = "";
			for (int id : ids) {
				// A space goes in only between texts, so a single id gives its text alone.
				row += (row.isEmpty() ? "" : " ") + ((TextView) list.getChildAt(i).findViewById(id)).getText();
			}
			rows.add(row);
		}
		return rows;
	}

	/** The colour of the status-bar tint view that the tint manager adds to the window. */
	private static int statusTint(Activity a) {
		// Returns the colour of the first visible decor child that has a ColorDrawable background,
		// and fails the test if there is none.
		ViewGroup decor = (ViewGroup) a.getWindow().getDecorView();
		for (int i = 0; i < decor.getChildCount(); i++) {
			View v = decor.getChildAt(i);
			if (v.getVisibility() == View.VISIBLE && v.getBackground() instanceof ColorDrawable) {
				return ((ColorDrawable) v.getBackground()).getColor();
			}
		}
		throw new AssertionError("no tint view");
	}

	private static Context app() {
		return RuntimeEnvironment.getApplication();
	}

	@Test
	public void gridMenuBackAndCleanUp() {
		// Sets the signed-in account name so the screen opens the database that seed maps to
		// "demo".
		MySharedPreferenceUtil.putString(app, "accountname", "demo");
		seed("demo", "demo_db", "Front door", "Garden");
		ActivityController<FragmentMainActivity> c = main();
		FragmentMainActivity main = c.get();
		ViewGroup grid = (ViewGroup) main.findViewById(R.id.camera_grid);
		assertEquals(Arrays.asList("Front door", "Garden"), rows(grid, R.id.grid_name));
		String online = main.getString(R.string.pppp_status_online);
		// Statuses start as '0' in seed, so the test waits until both grid rows show the online
		// text.
		Host.until(() -> rows(grid, R.id.grid_status).equals(Arrays.asList(online, online)), 5000);
		assertEquals(Arrays.asList("Devices", "Messages", "Pictures and videos", "Safety center", "More"),
				rows((ViewGroup) main.findViewById(R.id.left_listview), R.id.itemText));
		// isexit is true while the screen runs; the check after destroy expects it back to false.
		assertTrue(MySharedPreferenceUtil.getBoolean(main, "isexit", false));
		// The status bar takes the tint; turning the phone keeps the same screen.
		assertEquals(main.getResources().getColor(R.color.color_startcode_bg), statusTint(main));
		Configuration land = new Configuration(main.getResources().getConfiguration());
		land.orientation = Configuration.ORIENTATION_LANDSCAPE;
		c.configurationChange(land);
		// The same instance after the change shows the rotation did not recreate the activity.
		assertSame(main, c.get());

		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		main.dispatchKeyEvent(back);
		// The first back only shows the alert toast and leaves the screen open.
		assertEquals(main.getString(R.string.alert_toast), ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());
		FragmentMainActivity.showView();
		assertTrue(main.getSlidingMenu().isMenuShowing());
		main.dispatchKeyEvent(back);
		// With the menu open, back closes the menu instead of finishing; only the back after that
		// finishes.
		assertFalse(main.getSlidingMenu().isMenuShowing());
		assertFalse(main.isFinishing());
		main.dispatchKeyEvent(back);
		assertTrue(main.isFinishing());

		c.pause().stop().destroy();
		// Destroying the screen empties the shared camera list, clears isexit and stops
		// BridgeService.
		assertTrue(LocalCameraData.listItems.isEmpty());
		assertFalse(MySharedPreferenceUtil.getBoolean(main, "isexit", true));
		assertEquals(BridgeService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
	}

	@Test
	public void menuShowsAccountAndOpensRow() throws Exception {
		server = account();
		// The test follows the screens from the launcher to the main screen, allowing 10000 ms.
		FragmentMainActivity main = Host.follow(launcher(), 10000);
		FragmentMainActivity.showView();
		File avatar = new File(LoginData.insatllPath(app) + "demo.png");
		TextView name = (TextView) main.findViewById(R.id.tv_lfet_accountname);
		ImageView photo = (ImageView) main.findViewById(R.id.user_photo);
		Host.until(() -> name.getText().toString().equals("Demo User") && photo.getDrawable() instanceof BitmapDrawable, 10000);
		// The avatar fetched from the server must be saved under the install path as demo.png and
		// be non-empty.
		assertTrue(avatar.length() > 0);
		ListView menu = (ListView) main.findViewById(R.id.left_listview);
		// Row 2 is "Pictures and videos" in the menu order checked in gridMenuBackAndCleanUp.
		menu.performItemClick(menu.getChildAt(2), 2, 2);
		assertEquals(LocalPicAndVideoActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void databaseNameByAccount() {
		// A name saved in the old preferences moves into LoginTokenDB, once.
		MySharedPreferenceUtil.putString(app, "accountname", "a");
		seed(null, "old_db", "Old camera");
		DuoVstcSharedPreferenceUtil.saveAccName(app, "a", "old_db");
		// A single start moves "a" to old_db into LoginTokenDB and removes the preference entry.
		main().destroy();
		assertNull(DuoVstcSharedPreferenceUtil.getAccName(app, "a", null));
		// The mapping then decides.
		ActivityController<FragmentMainActivity> c = main();
		// On the second start only the LoginTokenDB mapping is left, and it still leads to old_db.
		assertEquals("Old camera", LocalCameraData.listItems.get(0).get("camera_name"));
		c.destroy();
		// A new account gets a new database of its own.
		MySharedPreferenceUtil.putString(app, "accountname", "b");
		main();
		LoginTokenDB login = new LoginTokenDB(app).open();
		String name = login.getDBNameByLoginUser("b");
		assertEquals("old_db", login.getDBNameByLoginUser("a"));
		login.close();
		// Account "b" has no mapping, so the screen creates and maps a new, empty database while
		// "a" keeps old_db.
		assertNotEquals("old_db", name);
		assertTrue(app.getDatabasePath(name).exists());
		assertTrue(LocalCameraData.listItems.isEmpty());
	}
}
