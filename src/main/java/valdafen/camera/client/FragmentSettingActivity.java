/*
 * Shows a single button labelled for message notifications, using the shared one_entry layout.
 * onEntry opens MessagenNotificationActivity and passes it no extras.
 */
package valdafen.camera.client;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

/** One entry: the message-notification settings. */
public class FragmentSettingActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.one_entry);
		((Button) findViewById(R.id.entry)).setText(R.string.screens_message_notify);
	}

	public void onEntry(View v) {
		startActivity(new Intent(this, MessagenNotificationActivity.class));
	}
}
