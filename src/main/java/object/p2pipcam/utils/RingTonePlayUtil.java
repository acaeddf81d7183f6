package object.p2pipcam.utils;

import android.content.Context;

public class RingTonePlayUtil {

	public RingTonePlayUtil(Context context) {
	}

	public void releasePlayRingtone() {
	}
}
