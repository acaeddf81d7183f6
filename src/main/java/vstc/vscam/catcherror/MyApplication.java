package vstc.vscam.catcherror;

import android.app.Activity;
import android.app.Application;

public class MyApplication extends Application {

	public static MyApplication getInstance() {
		return null;
	}

	public void addActivity(Activity activity) {
	}
}
