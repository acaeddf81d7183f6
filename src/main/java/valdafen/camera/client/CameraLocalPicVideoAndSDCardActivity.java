/*
 * Shows a single button labelled for SD-card playback, using the shared one_entry layout. onEntry
 * opens PlayBackActivity for the same camera, passing on the "cameraid" extra that this screen was
 * started with.
 */
package valdafen.camera.client;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

/** One entry: the SD-card playback of the camera ("cameraid"). */
public class CameraLocalPicVideoAndSDCardActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.one_entry);
		((Button) findViewById(R.id.entry)).setText(R.string.screens_sd_playback);
	}

	public void onEntry(View v) {
		// The id is copied from this screen's own intent, so if "cameraid" is missing,
		// PlayBackActivity receives null.
		startActivity(new Intent(this, PlayBackActivity.class).putExtra("cameraid", getIntent().getStringExtra("cameraid")));
	}
}
