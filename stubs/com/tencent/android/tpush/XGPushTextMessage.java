// Stand-in for the push SDK's pass-through message (not the real SDK).
package com.tencent.android.tpush;

public class XGPushTextMessage {

	public String getTitle() {
		return null;
	}

	public String getContent() {
		return null;
	}

	public String getCustomContent() {
		return null;
	}
}
