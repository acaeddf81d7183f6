// Stand-in for the push SDK's clicked-notification result (not the real SDK).
package com.tencent.android.tpush;

public class XGPushClickedResult {

	public long getActionType() {
		return 0L;
	}

	public String getCustomContent() {
		return null;
	}
}
