package valdafen.camera.client;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.app.Fragment;

import object.p2pipcam.utils.MyChangeLogIconInterface;

@SuppressLint("ValidFragment")
public class CamerGridActivity extends Fragment {

	private static MyChangeLogIconInterface changeLogIconInterface;

	public CamerGridActivity(Context context) {
	}

	public static void setMyChangeLogIconInterface(MyChangeLogIconInterface i) {
		changeLogIconInterface = i;
	}
}
