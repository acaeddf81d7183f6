/*
 * onCreate rebuilds LocalCameraData.listItems from the account database with each status set to 0.
 * It then registers as BridgeService's camera status listener, calls StartPPPP for each camera,
 * starts a LAN search and listens for rename broadcasts. Status callbacks only post a redraw
 * through the Handler, because BridgeService has already stored the status in the shared list. The
 * adapter reads listItems directly, so any change to that list needs notifyDataSetChanged on the
 * main thread. onDestroy undoes the receiver and listener registrations.
 */
package valdafen.camera.client;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import object.p2pipcam.data.LocalCameraData;
import object.p2pipcam.utils.AlarmStartSharedPreferenceUtil;
import object.p2pipcam.utils.DatabaseUtil;
import object.p2pipcam.utils.MyChangeLogIconInterface;
import object.p2pipcam.utils.MySharedPreferenceUtil;

import vstc.vscam.camerset.CameraSettingMainActivity;

import vstc2.nativecaller.NativeCaller;

/**
 * The camera grid: loads the account's cameras into LocalCameraData.listItems, connects each one
 * and shows its name and status; a tap opens its settings.
 */
@SuppressLint("ValidFragment")
public class CamerGridActivity extends Fragment implements BridgeService.CameraStatusInterface {

	private static MyChangeLogIconInterface changeLogIconInterface;
	private Handler handler = new Handler();
	private BaseAdapter adapter = new GridAdapter();

	public CamerGridActivity(Context context) {
	}

	public static void setMyChangeLogIconInterface(MyChangeLogIconInterface i) {
		changeLogIconInterface = i;
	}

	// CameraSettingMainActivity sends the new name after a rename (camera_option 2).
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Only option 2, a rename, is handled, and other options of the same broadcast are
			// ignored.
			if (intent.getIntExtra("camera_option", 0) != 2) {
				return;
			}
			String did = intent.getStringExtra("cameraid");
			String name = intent.getStringExtra("camera_name");
			// The new name is saved to the account database first and then copied into every
			// listItems entry with that did, so the grid and a later reload agree.
			DatabaseUtil db = new DatabaseUtil(context).open();
			db.updateCameraName(did, name);
			db.close();
			for (Map<String, Object> item : LocalCameraData.listItems) {
				if (did.equals(item.get("cameraid"))) {
					item.put("camera_name", name);
				}
			}
			adapter.notifyDataSetChanged();
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Context context = getActivity();
		String account = MySharedPreferenceUtil.getString(context, "accountname", "");
		// Clearing first stops a re-created fragment from adding the cameras a second time.
		LocalCameraData.listItems.clear();
		DatabaseUtil db = new DatabaseUtil(context).open();
		Cursor c = db.fetchAllCameras();
		while (c.moveToNext()) {
			Map<String, Object> item = new HashMap<String, Object>();
			item.put("camera_name", c.getString(1));
			item.put("cameraid", c.getString(2));
			item.put("camera_user", c.getString(3));
			item.put("camera_pwd", c.getString(4));
			item.put("camera_linktype", c.getString(5));
			// Status and SD counts start at 0, and the grid shows status 0 as connecting until
			// BridgeService reports a new value.
			item.put("pppp_status", 0);
			item.put("sd_picture", 0);
			item.put("sd_video", 0);
			LocalCameraData.listItems.add(item);
			// A camera marked by the alarm screen's Look opens its live view, once.
			if (AlarmStartSharedPreferenceUtil.getBoolean(context, c.getString(2), false)) {
				// The mark is cleared before the live view starts, so a later reload does not open
				// it again.
				AlarmStartSharedPreferenceUtil.putBoolean(context, c.getString(2), false);
				context.startActivity(new Intent(context, CameraPlayActivity.class).putExtra("cameraid", c.getString(2))
						.putExtra("camera_name", c.getString(1)));
			}
		}
		c.close();
		db.close();
		// The listener is set before any StartPPPP call, so the first status reports reach this
		// fragment.
		BridgeService.setCameraStatusInterface(this);
		for (Map<String, Object> item : LocalCameraData.listItems) {
			// Each camera is connected with its stored user and password plus the signed-in
			// account name.
			NativeCaller.StartPPPP((String) item.get("cameraid"), (String) item.get("camera_user"), (String) item.get("camera_pwd"), 1, account);
		}
		NativeCaller.StartSearch();
		// The receiver is registered on the activity and unregistered there in onDestroy, and the
		// action string must match the one the sender uses.
		context.registerReceiver(receiver, new IntentFilter("object.ipcam.client.camerainforeceiver"));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		GridView grid = (GridView) inflater.inflate(R.layout.camera_grid, container, false);
		grid.setAdapter(adapter);
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Map<String, Object> item = LocalCameraData.listItems.get(position);
				Intent it = new Intent(getActivity(), CameraSettingMainActivity.class);
				it.putExtra("cameraid", (String) item.get("cameraid"));
				it.putExtra("camera_name", (String) item.get("camera_name"));
				it.putExtra("camera_pwd", (String) item.get("camera_pwd"));
				// pppp_status is sent as text, so Integer 2 becomes "2", and the settings screen
				// has to read it as a string extra.
				it.putExtra("pppp_status", String.valueOf(item.get("pppp_status")));
				startActivity(it);
			}
		});
		return grid;
	}

	// BridgeService has put the status into LocalCameraData already; comes on a device thread.
	@Override
	public void CallBackCameraStatus(String did, int status) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				adapter.notifyDataSetChanged();
			}
		});
	}

	@Override
	public void onDestroy() {
		getActivity().unregisterReceiver(receiver);
		// Clearing the slot stops BridgeService from calling a destroyed fragment, and it clears
		// whichever listener is set, even one another screen put there.
		BridgeService.setCameraStatusInterface(null);
		super.onDestroy();
	}

	private class GridAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return LocalCameraData.listItems.size();
		}

		@Override
		public Object getItem(int position) {
			return LocalCameraData.listItems.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {
			if (view == null) {
				view = LayoutInflater.from(parent.getContext()).inflate(R.layout.camera_grid_item, parent, false);
			}
			Map<String, Object> item = LocalCameraData.listItems.get(position);
			// The cast needs pppp_status to hold an Integer, and both onCreate and BridgeService
			// store ints there. For example, status 2 shows online, 0 shows connecting, and any
			// other value, such as 1 or 3, shows offline.
			int status = (Integer) item.get("pppp_status");
			((TextView) view.findViewById(R.id.grid_name)).setText((String) item.get("camera_name"));
			((TextView) view.findViewById(R.id.grid_status)).setText(status == 2 ? R.string.pppp_status_online
					: status == 0 ? R.string.connecting : R.string.devicecontrol_deviceoffline);
			return view;
		}
	}
}
