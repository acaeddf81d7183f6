// Stand-in for the push SDK's registration result (not the real SDK).
package com.tencent.android.tpush;

public class XGPushRegisterResult {

	public String getToken() {
		return null;
	}
}
