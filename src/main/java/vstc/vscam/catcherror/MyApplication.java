/*
 * Application class that records itself in a static field during onCreate and initialises the
 * universal image loader with default settings. It also keeps a list of activities that callers
 * register through addActivity.
 */
package vstc.vscam.catcherror;

import java.util.ArrayList;
import java.util.List;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import android.app.Activity;
import android.app.Application;

public class MyApplication extends Application {

	/**
	 * Stays null until onCreate has run.
	 */
	private static MyApplication instance;

	/** The screens the app has opened. */
	private final List<Activity> activities = new ArrayList<Activity>();

	public static MyApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		// ImageLoader.displayImage throws until the loader is initialised.
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
	}

	/**
	 * Entries are appended in call order; nothing in this class removes them.
	 */
	public void addActivity(Activity activity) {
		activities.add(activity);
	}
}
