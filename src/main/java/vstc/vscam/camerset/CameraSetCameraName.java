/*
 * Edits the camera's name. The field starts with the "camera_name" extra. onSave returns the
 * edited text under the same key with result code 2000 and closes the screen.
 */
package vstc.vscam.camerset;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import valdafen.camera.client.R;

/** Edits the camera's name; Save answers result 2000 with "camera_name". */
public class CameraSetCameraName extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.edit_entry);
		((EditText) findViewById(R.id.edit_value)).setText(getIntent().getStringExtra("camera_name"));
	}

	public void onSave(View v) {
		String name = ((EditText) findViewById(R.id.edit_value)).getText().toString();
		// The result code 2000 separates this answer from the remark editor's 2015.
		setResult(2000, new Intent().putExtra("camera_name", name));
		finish();
	}
}
