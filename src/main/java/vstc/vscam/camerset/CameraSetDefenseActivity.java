/*
 * Lists and edits one camera's alarm plans. onCreate works out the camera password, registers this
 * activity for sensor-status callbacks, and requests get_alarm_plan.cgi. The reply, filtered to
 * this camera, fills the adapter. editPlanValid sends one changed plan through set_alarm_plan.cgi,
 * and both requests carry the same login query. onDestroy unregisters the callback.
 */
package vstc.vscam.camerset;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.widget.ListView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import object.p2pipcam.adapter.DefenseListAdapter;
import object.p2pipcam.utils.DatabaseUtil;

import vstc2.nativecaller.NativeCaller;

import valdafen.camera.client.BridgeService;
import valdafen.camera.client.R;

/** Lists the camera's defense plans as it reports them and sends a switched plan back. */
public class CameraSetDefenseActivity extends Activity implements BridgeService.CameraSensorStatusInterface {

	private String did;
	private String login;
	private DefenseListAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.camera_set_defense);
		did = getIntent().getStringExtra("cameraid");
		String pwd = getIntent().getStringExtra("camera_pwd");
		// Without a "camera_pwd" extra, the password is read from the local camera table: column 2
		// holds the id and column 4 the password. If several rows match, the last one wins; if
		// none match, pwd stays null.
		if (pwd == null) {
			DatabaseUtil db = new DatabaseUtil(this).open();
			Cursor c = db.fetchAllCameras();
			while (c.moveToNext()) {
				if (did.equals(c.getString(2))) {
					pwd = c.getString(4);
				}
			}
			c.close();
			db.close();
		}
		// This query string is appended to every request, with the password used for both the
		// login pair and the user pair.
		login = "loginuse=admin&loginpas=" + pwd + "&user=admin&pwd=" + pwd;
		adapter = new DefenseListAdapter(this);
		((ListView) findViewById(R.id.defense_list)).setAdapter(adapter);
		BridgeService.setDefensePlanInterface(this);
		NativeCaller.TransferMessage(did, "get_alarm_plan.cgi?" + login, 1);
	}

	// The answer is "var plan1=V;var plan2=V;...": 0 is an empty slot.
	@Override
	public void CallBackSensorStatus(String strDID, final String result, int cmd) {
		// Answers for other cameras share this callback and are ignored.
		if (!did.equals(strDID)) {
			return;
		}
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// For the answer "var plan1=5;var plan2=0;var plan3=-2;", the adapter gets plan 1
				// with value 5 and plan 3 with value -2. Plan 2 is skipped because its value is 0.
				Matcher m = Pattern.compile("var plan(\\d+)=(-?\\d+);").matcher(result);
				while (m.find()) {
					int value = Integer.parseInt(m.group(2));
					if (value != 0) {
						adapter.addPlan(Integer.parseInt(m.group(1)), value);
					}
				}
				adapter.notifyDataSetChanged();
			}
		});
	}

	public void editPlanValid(int key, int value) {
		// For example, editPlanValid(3, 7) sends "set_alarm_plan.cgi?plan3=7&loginuse=admin&..."
		// with command 2.
		NativeCaller.TransferMessage(did, "set_alarm_plan.cgi?plan" + key + "=" + value + "&" + login, 2);
	}

	@Override
	protected void onDestroy() {
		BridgeService.setDefensePlanInterface(null);
		super.onDestroy();
	}
}
