/*
 * Hides the conversation list's error item; it is built off the UI thread and run through
 * runOnUiThread.
 */
package com.solrevik.chat.login;

import android.view.View;

import com.solrevik.FragmentTabHost;
import com.solrevik.activity.MainTableActivity;
import com.easemob.chatuidemo.activity.ChatAllHistoryFragment;

class ConversationRefreshTask implements Runnable{

    ChatAllHistoryFragment conversationFragment;
    FragmentTabHost tabHost;
    final ConnectionListener owner;

    ConversationRefreshTask(ConnectionListener owner) {
        this.owner = owner;
        tabHost = ((MainTableActivity)owner.context).getTabHost();
        // The fragment is looked up once when the task is built, so it must already be in the tab
        // host under the tag conversation.
        conversationFragment = (ChatAllHistoryFragment)tabHost.getFragmentByTag("conversation");
    }

    @Override
    public void run() {
        conversationFragment.errorItem.setVisibility(View.GONE);
    }

}
