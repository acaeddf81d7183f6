// Stand-in for the crash-report SDK (not the real SDK): it reports nothing.
package com.testin.agent;

import android.content.Context;

public class TestinAgent {

	public static void onStop(Context context) {
	}
}
