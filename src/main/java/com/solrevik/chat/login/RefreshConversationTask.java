/*
 * Runs on the UI thread for ChatEventListener. It refreshes the unread badge of the owner's
 * MainTableActivity, then refreshes the "conversation" tab fragment only if the tab host currently
 * has one.
 */
package com.solrevik.chat.login;

import com.solrevik.activity.MainTableActivity;
import com.easemob.chatuidemo.activity.ChatAllHistoryFragment;

class RefreshConversationTask implements Runnable{
	final ChatEventListener owner;
	RefreshConversationTask(ChatEventListener owner)
	{
		this.owner=owner;
	}
	
	@Override
	public void run() {
		((MainTableActivity) owner.context).updateUnreadBadge();
		ChatAllHistoryFragment conversationHistory = (ChatAllHistoryFragment)((MainTableActivity) owner.context).getTabHost().getFragment("conversation");
		if (conversationHistory != null)
			conversationHistory.refresh();
	}
}
