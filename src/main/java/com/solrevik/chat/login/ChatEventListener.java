/*
 * Receives chat SDK notifier events: a new message is first passed to the SDK helper's notifier.
 * New-message, offline-message and conversation-list-changed events then post a
 * RefreshConversationTask to the UI thread. The context must be a MainTableActivity, or the cast
 * in refreshConversations throws.
 */
package com.solrevik.chat.login;

import android.content.Context;

import com.solrevik.activity.MainTableActivity;
import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;
import com.easemob.applib.controller.HXSDKHelper;
import com.easemob.chat.EMMessage;

/**
 * 自定义消息处理回调类
 */

public class ChatEventListener implements EMEventListener {

	/**
	 * Left package-visible so RefreshConversationTask can reach the activity through its owner.
	 */
	Context context;

	public ChatEventListener(Context context) {
		this.context = context;
	}

	@Override
	public void onEvent(EMNotifierEvent event) {
		switch (event.getEvent()) {
		case EventNewMessage:
			EMMessage message = (EMMessage) event.getData();
			HXSDKHelper.getInstance().getNotifier()
					.onNewMsg(message);
			refreshConversations();
			break;
		case EventOfflineMessage:
			refreshConversations();
			break;
		case EventConversationListChanged:
			refreshConversations();
			break;
		default:
			break;
		}
	}

	private void refreshConversations() {
		((MainTableActivity) context).runOnUiThread(new RefreshConversationTask(this));
	}
}
