/*
 * Blocks the app behind a password screen. OK compares the typed text with the password saved
 * under "lock_pwd". A match sets HomeWatcher.unlocked and closes the screen; a mismatch shows a
 * toast and keeps the screen open.
 */
package valdafen.camera.client;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.Toast;
import object.p2pipcam.utils.HomeWatcher;
import object.p2pipcam.utils.MySharedPreferenceUtil;

/** The lock screen: closes on the password saved under "lock_pwd". */
public class LockActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lock_screen);
		final EditText pwd = (EditText) findViewById(R.id.lock_pwd);
		findViewById(R.id.lock_ok).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The saved value defaults to null, and equals never matches null, so while no
				// password is saved, no input closes this screen.
				if (pwd.getText().toString().equals(MySharedPreferenceUtil.getString(LockActivity.this, "lock_pwd", null))) {
					// LocalPicTest shows that with this flag set, the screen behind the lock comes
					// back once without the lock opening again.
					HomeWatcher.unlocked = true;
					finish();
				} else {
					Toast.makeText(LockActivity.this, R.string.lock_pwd_wrong, Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	/** Back does not pass the lock. */
	@Override
	public void onBackPressed() {
	}
}
