/*
 * On any broadcast it receives, releases the ringtone playback held by the static ringTonePlayUtil
 * in BridgeService.
 */
package object.p2pipcam.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import valdafen.camera.client.BridgeService;

public class StopPlayBroadcast extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Log.d("mytag", "\ufffd\u3ca5\u0363\u05b9");
		BridgeService.ringTonePlayUtil.releasePlayRingtone();
	}

}
