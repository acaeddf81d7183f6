// Stand-in for the push SDK's manager (not the real SDK): it answers from its input and delivers
// results and messages as broadcasts to the app's own receiver (see XGPushBaseReceiver).
package com.tencent.android.tpush;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

public class XGPushManager {

	public static final String ACTION_PUSH_MESSAGE = "com.tencent.android.tpush.action.PUSH_MESSAGE";
	public static final String ACTION_FEEDBACK = "com.tencent.android.tpush.action.FEEDBACK";

	/** An empty or null account fails with error code 2; otherwise the token is a hex digest of the account. */
	public static void registerPush(final Context context, final String account, final XGIOperateCallback callback) {
		final boolean empty = account == null || account.length() == 0;
		final String token = empty ? null : UUID.nameUUIDFromBytes(account.getBytes()).toString().replace("-", "");
		// Callers touch views in the callbacks, so they run on the main thread.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (empty) {
					callback.onFail(null, 2, "account is empty");
				} else {
					callback.onSuccess(token, 0);
				}
				context.sendBroadcast(intent(context, ACTION_FEEDBACK, "register").putExtra("error_code", empty ? 2 : 0)
						.putExtra("token", token));
			}
		});
	}

	public static void unregisterPush(final Context context, final XGIOperateCallback callback) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				callback.onSuccess(null, 0);
				context.sendBroadcast(intent(context, ACTION_FEEDBACK, "unregister"));
			}
		});
	}

	/** Pushes a pass-through message to the app, as the push server would. */
	public static void deliverTextMessage(Context context, String title, String content, String customContent) {
		context.sendBroadcast(intent(context, ACTION_PUSH_MESSAGE, "text").putExtra("title", title)
				.putExtra("content", content).putExtra("custom_content", customContent));
	}

	// Only the app's own receiver gets the broadcast.
	private static Intent intent(Context context, String action, String type) {
		return new Intent(action).setPackage(context.getPackageName()).putExtra("type", type);
	}
}
