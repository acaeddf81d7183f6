// Stand-in for the push SDK's shown-notification result (not the real SDK).
package com.tencent.android.tpush;

public class XGPushShowedResult {

	public long getMsgId() {
		return 0L;
	}

	public String getTitle() {
		return null;
	}

	public String getContent() {
		return null;
	}

	public int getNotificationActionType() {
		return 0;
	}

	public String getActivity() {
		return null;
	}
}
