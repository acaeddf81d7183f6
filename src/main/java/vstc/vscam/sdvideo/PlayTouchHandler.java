package vstc.vscam.sdvideo;

import android.view.GestureDetector;

import valdafen.camera.client.PlayBackActivity;

public class PlayTouchHandler extends GestureDetector.SimpleOnGestureListener {

	public PlayTouchHandler(PlayBackActivity activity) {
	}
}
