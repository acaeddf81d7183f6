/*
 * Shows a single button labelled for defense plans, using the shared one_entry layout. onEntry
 * opens CameraSetDefenseActivity and passes on this screen's "cameraid" extra.
 */
package valdafen.camera.client;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import vstc.vscam.camerset.CameraSetDefenseActivity;

/** One entry: the defense plans of the camera ("cameraid"). */
public class SettingAlarmActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.one_entry);
		((Button) findViewById(R.id.entry)).setText(R.string.screens_defense_plans);
	}

	public void onEntry(View v) {
		startActivity(new Intent(this, CameraSetDefenseActivity.class).putExtra("cameraid", getIntent().getStringExtra("cameraid")));
	}
}
