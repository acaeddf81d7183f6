/*
 * Registers the device for Tencent XG push under the given account name, but only while the stored
 * "push_android" flag is true, which it is by default when never stored. Registration completes
 * asynchronously: success logs the device token and writes the flag as true again, and failure
 * only logs the error code and message.
 */
package vstc.vscam.push;

import android.content.Context;

import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushManager;

import object.p2pipcam.utils.LogTools;
import object.p2pipcam.utils.MyAccountNameSharedPreferenceUtil;

//信鸽推送的注册事件
public class XGPush {

	public static void loadingXG(String accountname, final Context con) {

		MyAccountNameSharedPreferenceUtil.getInstance(con);
		boolean  isNeedPush = MyAccountNameSharedPreferenceUtil.getBoolean(con, "push_android", true);

		if(isNeedPush){
			XGPushManager.registerPush(con, accountname, new XGIOperateCallback() {

				@Override
				public void onSuccess(Object data, int flag) {
					LogTools.LogWe("注册成功，设备token为：" + data);
					MyAccountNameSharedPreferenceUtil.getInstance(con);
					MyAccountNameSharedPreferenceUtil.putBoolean(con, "push_android", true);//注册成功
				}

				@Override
				public void onFail(Object data, int errCode, String msg) {
					LogTools.LogWe("注册失败，错误码：" + errCode + ",错误信息：" + msg);
					// A failed registration leaves the flag as it was, so the next call tries again.
				}
			});
		}

	}
}
