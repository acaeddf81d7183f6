/*
 * Robolectric tests of the local pictures and videos screen. The first test seeds an account with
 * two cameras and their media rows, opens the screen from the main menu, checks the per-camera
 * counts, and follows a row to CameraLocalPicVideoAndSDCardActivity. The second test checks that
 * LockActivity opens on resume only when both the "start_home" option and a "lock_pwd" password
 * are saved, and that only the right password closes it.
 */
package valdafen.camera.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import java.time.Duration;
import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import object.p2pipcam.data.LocalCameraData;
import object.p2pipcam.utils.MySharedPreferenceUtil;

import vstc.vscam.fragment.FragmentMainActivity;
import vstc.vscam.fragment.MainScreenTest;

import vstc2.nativecaller.NativeCaller;

@RunWith(RobolectricTestRunner.class)
public class LocalPicTest {

	private final Application app = RuntimeEnvironment.getApplication();

	@After
	public void tearDown() {
		NativeCaller.Free();
	}

	@Test
	public void camerasWithCountsOpenTheirScreen() throws Exception {
		MySharedPreferenceUtil.putString(app, "accountname", "demo");
		MainScreenTest.seed("demo", "demo_db", "Front door", "Garden");
		SQLiteDatabase db = app.openOrCreateDatabase("demo_db", 0, null);
		// CAM-1 gets 2 pictures and 1 video, and CAM-2 gets 1 picture and 3 videos. The expected
		// rows pair Front door with CAM-1 and Garden with CAM-2.
		for (String[] r : new String[][] { { "pictures", "CAM-1" }, { "pictures", "CAM-1" }, { "videos", "CAM-1" },
				{ "pictures", "CAM-2" }, { "videos", "CAM-2" }, { "videos", "CAM-2" }, { "videos", "CAM-2" } }) {
			db.execSQL("INSERT INTO " + r[0] + " (did, filepath) VALUES (?, 'f')", new Object[] { r[1] });
		}
		db.close();
		FragmentMainActivity main = MainScreenTest.main().get();
		// The left menu is shown first; its third item opens the local-media screen.
		FragmentMainActivity.showView();
		ListView menu = (ListView) main.findViewById(R.id.left_listview);
		menu.performItemClick(menu.getChildAt(2), 2, 2);
		Activity local = Host.follow(main, 5000);
		// Gives the list 100 ms of looper time to fill before its rows are read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		ListView list = (ListView) local.findViewById(R.id.listviewCamera);
		// Each row shows the name followed by the picture count and the video count, for example
		// "Front door ( 2 ) ( 1 )".
		assertEquals(Arrays.asList("Front door ( 2 ) ( 1 )", "Garden ( 1 ) ( 3 )"),
				MainScreenTest.rows(list, R.id.location_pic_video_did, R.id.pic_sum, R.id.vid_sum));
		// The second row, Garden, opens the next screen with that camera's name and id, and
		// isSensorPic set to 0.
		list.performItemClick(list.getChildAt(1), 1, 1);
		Intent it = shadowOf(local).getNextStartedActivity();
		assertEquals(CameraLocalPicVideoAndSDCardActivity.class.getName(), it.getComponent().getClassName());
		assertEquals("Garden", it.getStringExtra("camera_name"));
		assertEquals("CAM-2", it.getStringExtra("cameraid"));
		assertEquals(0, it.getIntExtra("isSensorPic", -1));
		local.findViewById(R.id.back).performClick();
		assertTrue(local.isFinishing());
	}

	@Test
	public void lockScreenOnlyWithHomeOptionAndPassword() throws Exception {
		// Clears the shared static list so earlier tests cannot change what this screen shows.
		LocalCameraData.listItems.clear();
		ActivityController<LocalPicAndVideoActivity> c = Robolectric.buildActivity(LocalPicAndVideoActivity.class).setup();
		MySharedPreferenceUtil.putBoolean(app, "start_home", true);
		// Resumes with "start_home" set but no password saved yet.
		c.pause().resume();
		MySharedPreferenceUtil.putBoolean(app, "start_home", false);
		MySharedPreferenceUtil.putString(app, "lock_pwd", "1234");
		// Resumes with a password saved but "start_home" cleared; the next assertion checks that
		// neither resume opened the lock.
		c.pause().resume();
		assertNull(shadowOf(c.get()).getNextStartedActivity());
		MySharedPreferenceUtil.putBoolean(app, "start_home", true);
		c.pause().resume();
		// With both the option and the password saved, a resume starts LockActivity.
		Activity lock = Host.follow(c.get(), 1000);
		assertTrue(lock instanceof LockActivity);
		EditText pwd = (EditText) lock.findViewById(R.id.lock_pwd);
		// A partial password "12" leaves the lock open, while "1234" closes it.
		pwd.setText("12");
		lock.findViewById(R.id.lock_ok).performClick();
		assertFalse(lock.isFinishing());
		pwd.setText("1234");
		lock.findViewById(R.id.lock_ok).performClick();
		assertTrue(lock.isFinishing());
		// The screen comes back in front unlocked; the next time it comes back the lock opens again.
		c.pause().resume();
		assertNull(shadowOf(c.get()).getNextStartedActivity());
		c.pause().resume();
		assertEquals(LockActivity.class.getName(), shadowOf(c.get()).getNextStartedActivity().getComponent().getClassName());
	}
}
