/*
 * Robolectric test of the alarm ringtone that a camera motion alarm starts through BridgeService.
 * setUp collects every MediaPlayer created and gives the sensor_alarm sound a length of 600000 ms,
 * so the ring outlasts every wait the tests use. ring raises an alarm and returns the new, playing
 * player. The tests then check how the alert-way setting and the notice's content intent end the
 * ring.
 */
package valdafen.camera.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Looper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import object.p2pipcam.utils.SettingData;
import vstc2.nativecaller.NativeCaller;

@RunWith(RobolectricTestRunner.class)
public class AlarmRingtoneTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private final List<MediaPlayer> players = new ArrayList<MediaPlayer>();

	@Before
	public void setUp() {
		ShadowMediaPlayer.setCreateListener((p, s) -> players.add(p));
		// 600000 ms is ten minutes, longer than the 300 seconds the hand-to-stop case waits.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + app.getPackageName() + "/" + R.raw.sensor_alarm),
				new ShadowMediaPlayer.MediaInfo(600000, 0));
		// BridgeService has to exist and be bound before NativeCaller callbacks can reach it.
		Host.service();
	}

	@After
	public void tearDown() {
		// Releases the native side so the next test starts fresh.
		NativeCaller.Free();
	}

	private MediaPlayer ring() {
		int n = players.size();
		NativeCaller.motionAlarm("VSTC1");
		// The player is created off the main thread, so the test waits for the list to grow
		// instead of reading it right away.
		Host.until(() -> players.size() > n, 5000);
		MediaPlayer p = players.get(n);
		assertTrue(p.isPlaying());
		return p;
	}

	private void idle(int seconds) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
	}

	@Test
	public void cameraAlarmRingsUntilTheNoticeSendsTheStopBroadcast() throws Exception {
		MediaPlayer p = ring();
		Notification n = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
		// Sending the notice's content intent has to move the player to END once the looper has
		// run.
		n.contentIntent.send();
		idle(0);
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(p).getState());
	}

	@Test
	public void alertWaysAndTheirSettings() {
		SettingData s = new SettingData(app);
		String[] ways = SettingData.alertWayArrayName;
		// Defaults: no ringtone path, a single-space name, and the one-minute alert way.
		assertNull(SettingData.ringtonePath);
		assertEquals(" ", SettingData.ringToneName);
		assertEquals(ways[SettingData.ALERT_ONE_MINUTE], SettingData.alertWay);
		MediaPlayer p = ring();
		// One-minute way: after 59 seconds the player is still looping, and after 61 it has ended.
		idle(59);
		assertTrue(p.isPlaying() && p.isLooping());
		idle(2);
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(p).getState());

		s.putString(s.ALERT_WAY, ways[SettingData.ALERT_HAND_TO_STOP]);
		// A new SettingData reloads the static alert way from the saved value.
		new SettingData(app);
		assertEquals(ways[SettingData.ALERT_HAND_TO_STOP], SettingData.alertWay);
		p = ring();
		// Hand-to-stop way: the player is still looping after 300 seconds.
		idle(300);
		assertTrue(p.isPlaying() && p.isLooping());

		s.putString(s.ALERT_WAY, ways[SettingData.ALERT_ONCE]);
		// The once way gives a player that does not loop.
		assertFalse(ring().isLooping());
	}
}
