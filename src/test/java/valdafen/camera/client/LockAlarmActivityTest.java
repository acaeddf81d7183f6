/*
 * Drives the alarm screen that a pushed camera alarm brings up, under Robolectric. One test
 * delivers push messages while a chosen activity is set as the top task, then checks where the
 * Look button leads depending on the stored "isexit" flag. The other opens the screen from an
 * intent and checks the shown name and time, and that the static alarm player rings at full music
 * volume until stopped or cancelled. The looper is idled before each read because the screen's
 * updates are posted to the main thread.
 */
package valdafen.camera.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Looper;
import android.widget.TextView;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import com.tencent.android.tpush.XGPushManager;

import object.p2pipcam.utils.AlarmStartSharedPreferenceUtil;
import object.p2pipcam.utils.DatabaseUtil;
import object.p2pipcam.utils.MySharedPreferenceUtil;

import vstc.vscam.fragment.FragmentMainActivity;
import vstc.vscam.fragment.MainScreenTest;

import vstc2.nativecaller.NativeCaller;

@RunWith(RobolectricTestRunner.class)
public class LockAlarmActivityTest {
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Music stream volume is set and read through this manager, and the ringing checks compare
	 * against it.
	 */
	private final AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
	private LockAlarmActivity screen;

	/**
	 * Runs every task already posted to the main looper, so posted view updates and callbacks have
	 * happened before an assertion.
	 */
	private void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private String shown(int id) {
		idle();
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/**
	 * Ringing means the static player is playing in a loop and the music stream is at its maximum.
	 * Silence means the player has been dropped to null and the volume is back at 3, the level the
	 * ringing test sets before the screen opens.
	 */
	private void assertRings(boolean rings) {
		MediaPlayer p = LockAlarmActivity.sensorMediaPlayer;
		assertTrue(rings ? p.isPlaying() && p.isLooping() : p == null);
		assertEquals(rings ? audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC) : 3, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
	}

	@Before
	public void setUp() {
		// Registers a 600000 ms clip with no preparation delay for the raw alarm sound, so the
		// shadow media player can prepare and play it.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + app.getPackageName() + "/" + R.raw.sensor_alarm),
				new ShadowMediaPlayer.MediaInfo(600000, 0));
	}

	/** A pushed alarm for this camera, with this screen on top. */
	private void alarm(String uid, Class<?> top) {
		// The task list makes `top` the foreground activity when the push arrives. That decides
		// whether a new alarm screen is started or the open one is updated.
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = new ComponentName(app, top);
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Arrays.asList(task));
		XGPushManager.deliverTextMessage(app, "Home", "", "{\"type\":\"1\",\"stype\":\"0\",\"rea\":\"1\",\"cnum\":\"1\",\"uid\":\""
				+ uid + "\",\"date\":\"201501021304\"}");
		idle();
	}

	@Test
	public void lookOpensTheCameraOfTheLastAlarmOrMarksItForTheGrid() {
		MySharedPreferenceUtil.putString(app, "accountname", "demo");
		MainScreenTest.seed("demo", "demo_db", "Front door", "Garden");
		new DatabaseUtil(app).setDbName("demo_db");
		SQLiteDatabase d = app.openOrCreateDatabase("demo_db", 0, null);
		d.execSQL("UPDATE cameras SET pwd = ? WHERE did = ?", new Object[] { "p2", "CAM-2" });
		d.close();
		alarm("CAM-1", StartActivity.class);
		Intent first = shadowOf(app).getNextStartedActivity();
		// The first alarm arrives over the start screen, so it starts the alarm screen with
		// CAM-1's seeded password "1" in the intent.
		assertEquals("1", first.getStringExtra("pwd"));
		screen = Robolectric.buildActivity(LockAlarmActivity.class, first).setup().get();
		// With the alarm screen now on top, the second alarm updates that same screen instead of
		// starting another, so its name switches to the second camera's.
		alarm("CAM-2", LockAlarmActivity.class);
		assertEquals("Garden", shown(R.id.cameraname));
		// With "isexit" true, Look goes straight to the live view of the camera last shown.
		MySharedPreferenceUtil.putBoolean(app, "isexit", true);
		screen.findViewById(R.id.look).performClick();
		Intent play = shadowOf(screen).getNextStartedActivity();
		assertEquals(CameraPlayActivity.class.getName(), play.getComponent().getClassName());
		assertEquals("Garden CAM-2", play.getStringExtra("camera_name") + " " + play.getStringExtra("cameraid"));
		// With the app closed Look marks the camera and starts the app; the grid then opens its live view once.
		MySharedPreferenceUtil.putBoolean(app, "isexit", false);
		// The earlier screen has already navigated away, so a fresh one is built from the play
		// intent, retargeted to the alarm screen and carrying did CAM-2.
		screen = Robolectric.buildActivity(LockAlarmActivity.class, play.setClass(app, LockAlarmActivity.class).putExtra("did", "CAM-2")).setup().get();
		screen.findViewById(R.id.look).performClick();
		assertEquals(StartActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
		FragmentMainActivity main = MainScreenTest.main().get();
		play = shadowOf(main).getNextStartedActivity();
		assertEquals("Garden CAM-2", play.getStringExtra("camera_name") + " " + play.getStringExtra("cameraid"));
		// Reading with a default of true and getting false shows that the CAM-2 mark was written
		// and then cleared after the grid used it.
		assertFalse(AlarmStartSharedPreferenceUtil.getBoolean(app, "CAM-2", true));
		NativeCaller.Free();
	}

	@Test
	public void showsTheAlarmAndRingsAtFullVolumeUntilCancel() {
		// This is the baseline of 3 that assertRings(false) expects once the alarm stops.
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 3, 0);
		// The player is static and outlives each test, so it is cleared first to keep a player
		// from an earlier test from counting.
		LockAlarmActivity.sensorMediaPlayer = null;
		screen = Robolectric.buildActivity(LockAlarmActivity.class, new Intent(app, LockAlarmActivity.class).putExtra("did", "VSTC1")
				.putExtra("name", "Door").putExtra("event", "Alarm")).setup().get();
		assertEquals("Door", shown(R.id.cameraname));
		// The time line is the event text followed by a yyyy-MM-dd HH:mm:ss stamp.
		assertTrue(shown(R.id.cameratime).matches("Alarm \\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
		assertRings(true);
		// The static stop call silences the alarm without closing the screen, which is reused
		// below.
		LockAlarmActivity.stopAlarm("Door", "");
		idle();
		assertRings(false);
		// A new event through the static entry point rewrites the open screen's name and event and
		// starts ringing again.
		LockAlarmActivity.updateEvent("VSTC2", "admin", "", "Gate", "Motion");
		assertEquals("Gate", shown(R.id.cameraname));
		assertTrue(shown(R.id.cameratime).startsWith("Motion "));
		assertRings(true);
		// Cancel both stops the sound, which restores volume 3, and finishes the screen.
		screen.findViewById(R.id.cancel).performClick();
		idle();
		assertRings(false);
		assertTrue(screen.isFinishing());
	}
}
