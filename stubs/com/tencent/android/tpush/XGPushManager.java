// Stand-in for the push SDK's manager (not the real SDK).
package com.tencent.android.tpush;

import android.content.Context;

public class XGPushManager {

	public static void registerPush(Context context, String account, XGIOperateCallback callback) {
	}

	public static void unregisterPush(Context context, XGIOperateCallback callback) {
	}
}
