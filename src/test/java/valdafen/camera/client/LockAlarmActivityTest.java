package valdafen.camera.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class LockAlarmActivityTest {
	private final Context app = RuntimeEnvironment.getApplication();
	private final AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
	private LockAlarmActivity screen;

	private void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private String shown(int id) {
		idle();
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	private void assertRings(boolean rings) {
		MediaPlayer p = LockAlarmActivity.sensorMediaPlayer;
		assertTrue(rings ? p.isPlaying() && p.isLooping() : p == null);
		assertEquals(rings ? audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC) : 3, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
	}

	@Test
	public void showsTheAlarmAndRingsAtFullVolumeUntilCancel() {
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + app.getPackageName() + "/" + R.raw.sensor_alarm),
				new ShadowMediaPlayer.MediaInfo(600000, 0));
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 3, 0);
		LockAlarmActivity.sensorMediaPlayer = null;
		screen = Robolectric.buildActivity(LockAlarmActivity.class, new Intent(app, LockAlarmActivity.class).putExtra("did", "VSTC1")
				.putExtra("name", "Door").putExtra("event", "Alarm")).setup().get();
		assertEquals("Door", shown(R.id.cameraname));
		assertTrue(shown(R.id.cameratime).matches("Alarm \\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
		assertRings(true);
		LockAlarmActivity.stopAlarm("Door", "");
		idle();
		assertRings(false);
		LockAlarmActivity.updateEvent("VSTC2", "admin", "", "Gate", "Motion");
		assertEquals("Gate", shown(R.id.cameraname));
		assertTrue(shown(R.id.cameratime).startsWith("Motion "));
		assertRings(true);
		screen.findViewById(R.id.cancel).performClick();
		idle();
		assertRings(false);
		assertTrue(screen.isFinishing());
	}
}
