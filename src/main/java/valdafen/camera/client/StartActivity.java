package valdafen.camera.client;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import org.json.JSONObject;

import object.p2pipcam.data.LoginData;
import object.p2pipcam.utils.MySharedPreferenceUtil;

import vstc.vscam.fragment.FragmentMainActivity;
import vstc.vscam.net.WebData;
import vstc.vscam.push.XGPush;

/**
 * The launcher: starts BridgeService, signs the saved account in off the main thread, registers
 * push and opens the main screen. Without a saved account the main screen opens unsigned.
 */
public class StartActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		startService(new Intent(this, BridgeService.class));
		final String account = MySharedPreferenceUtil.getString(this, "accountname", null);
		final String pwd = MySharedPreferenceUtil.getString(this, "accountpwd", "");
		LoginData.LOGIN_SUCESS_AUTHKEY_NEW = null;
		new Thread() {
			@Override
			public void run() {
				if (account != null) {
					try {
						JSONObject json = new JSONObject(WebData.login(account, pwd));
						if (json.getInt("ret") == 0) {
							LoginData.LOGIN_SUCESS_AUTHKEY_NEW = json.getString("authkey");
						}
					} catch (Exception e) {
						// no answer or a refusal: the main screen opens unsigned
					}
				}
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (account != null) {
							XGPush.loadingXG(account, StartActivity.this);
						}
						startActivity(new Intent(StartActivity.this, FragmentMainActivity.class).putExtra("accname", account));
						finish();
					}
				});
			}
		}.start();
	}
}
