// Stand-in for the push SDK's base receiver (not the real SDK).
package com.tencent.android.tpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Turns the stand-in's broadcasts (XGPushManager.ACTION_PUSH_MESSAGE or ACTION_FEEDBACK) into the
 * callbacks. The String extra "type" picks the callback: "text" (extras "title", "content",
 * "custom_content"), "clicked" ("action_type" long, "custom_content"), "showed" ("msg_id" long,
 * "title", "content", "action_type" long, "activity"), "register" ("error_code" int, "token"),
 * "unregister" ("error_code"), "settag" and "deletetag" ("error_code", "tag_name").
 */
public abstract class XGPushBaseReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		String title = intent.getStringExtra("title");
		String content = intent.getStringExtra("content");
		String custom = intent.getStringExtra("custom_content");
		long actionType = intent.getLongExtra("action_type", 0L);
		int errorCode = intent.getIntExtra("error_code", 0);
		switch (intent.getStringExtra("type")) {
		case "text":
			onTextMessage(context, new XGPushTextMessage(title, content, custom));
			break;
		case "clicked":
			onNotifactionClickedResult(context, new XGPushClickedResult(actionType, custom));
			break;
		case "showed":
			onNotifactionShowedResult(context, new XGPushShowedResult(intent.getLongExtra("msg_id", 0L), title,
					content, (int) actionType, intent.getStringExtra("activity")));
			break;
		case "register":
			onRegisterResult(context, errorCode, new XGPushRegisterResult(intent.getStringExtra("token")));
			break;
		case "unregister":
			onUnregisterResult(context, errorCode);
			break;
		case "settag":
			onSetTagResult(context, errorCode, intent.getStringExtra("tag_name"));
			break;
		case "deletetag":
			onDeleteTagResult(context, errorCode, intent.getStringExtra("tag_name"));
			break;
		}
	}

	public abstract void onRegisterResult(Context context, int errorCode, XGPushRegisterResult message);

	public abstract void onUnregisterResult(Context context, int errorCode);

	public abstract void onSetTagResult(Context context, int errorCode, String tagName);

	public abstract void onDeleteTagResult(Context context, int errorCode, String tagName);

	public abstract void onTextMessage(Context context, XGPushTextMessage message);

	public abstract void onNotifactionClickedResult(Context context, XGPushClickedResult message);

	public abstract void onNotifactionShowedResult(Context context, XGPushShowedResult notifiShowedRlt);
}
