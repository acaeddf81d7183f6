package object.p2pipcam.utils;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;

/** The alarm ringtone player that BridgeService holds; call it on the main thread. */
public class RingTonePlayUtil {

	private Context context;
	private MediaPlayer player;
	private Handler handler = new Handler();
	private Runnable stop = new Runnable() {
		public void run() {
			releasePlayRingtone();
		}
	};

	public RingTonePlayUtil(Context context) {
		this.context = context;
	}

	/**
	 * Plays uri for as long as alertWay (SettingData.ALERT_*) says: ALERT_ONCE once, ALERT_ONE_MINUTE
	 * looping for one minute, any other looping until releasePlayRingtone.
	 */
	public void playRingtone(Uri uri, int alertWay) {
		releasePlayRingtone();
		player = new MediaPlayer();
		try {
			player.setDataSource(context, uri);
			player.setLooping(alertWay != SettingData.ALERT_ONCE);
			player.prepare();
			player.start();
		} catch (Exception e) {
			LogTools.LogWe("ringtone: " + e);
			player.release();
			player = null;
			return;
		}
		if (alertWay == SettingData.ALERT_ONE_MINUTE) {
			handler.postDelayed(stop, 60 * 1000);
		}
	}

	public void releasePlayRingtone() {
		handler.removeCallbacks(stop);
		if (player != null) {
			player.stop();
			player.release();
			player = null;
		}
	}
}
