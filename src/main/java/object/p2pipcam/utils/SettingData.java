/*
 * Keeps alert settings from a private preferences file in static fields. The constructor opens the
 * file, loads the alert-way names from resources and calls appInit, which copies ringtone path,
 * ringtone name and alert way into the statics. Every new instance overwrites these statics for
 * all readers of the class.
 */
package object.p2pipcam.utils;

import android.content.Context;
import android.content.SharedPreferences;

import valdafen.camera.client.R;

public class SettingData {
	public static final String PREFS_NAME = "MyPrefsFileSetting";

	/**
	 * Same key that appInit reads as a literal.
	 */
	public String ALERT_WAY = "alert_way";
	public static SharedPreferences settings;
	public static Context mContext;

	public static final int ALERT_ONE_MINUTE = 0;

	public static final int ALERT_HAND_TO_STOP = 1;

	public static final int ALERT_ONCE = 2;
	public static final String SETTING_RINGTONE_PATH = "ringtone_path";
	public static final String SETTING_RINGTONE_NAME = "ringtone_name";
	public static String ringtonePath;
	public static String ringToneName;
	public static String alertWay;
	public static String[] alertWayArrayName;


	public SettingData(Context context) {
		mContext = context;
		settings = mContext.getSharedPreferences(PREFS_NAME,
				Context.MODE_PRIVATE);

		alertWayArrayName = context.getResources().getStringArray(R.array.alert_way_array_name);
		appInit();
	}

	/**
	 * Needs the constructor to have set settings and alertWayArrayName first. Defaults are a null
	 * path, a single-space name and the first alert-way name.
	 */
	public static void appInit() {
		ringtonePath = settings.getString(SETTING_RINGTONE_PATH,null);
		ringToneName = settings.getString(SETTING_RINGTONE_NAME, " ");
		alertWay = settings.getString("alert_way", alertWayArrayName[0]);
	}

	/**
	 * Reopens the file only when settings is null, using the last context stored by a constructor.
	 */
	public SharedPreferences getSharedPref() {
		if (settings == null)
			settings = mContext.getSharedPreferences(PREFS_NAME,
					Context.MODE_PRIVATE);
		return settings;
	}

	public SharedPreferences.Editor getEdit() {
		return getSharedPref().edit();
	}

	public void putString(String key, String value) {
		SharedPreferences.Editor editor = getEdit();
		editor.putString(key, value);
		// commit writes synchronously and returns whether the write succeeded.
		editor.commit();
	}


}
