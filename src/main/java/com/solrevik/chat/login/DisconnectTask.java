/*
 * Runs on the UI thread with the SDK's disconnect code and opens the matching dialog on its
 * ConnectionListener.
 */
package com.solrevik.chat.login;

import com.easemob.chatuidemo.activity.ChatAllHistoryFragment;

class DisconnectTask implements Runnable {

    final ConnectionListener owner;
    private final int error;

    DisconnectTask(ConnectionListener owner, int error) {
        this.owner = owner;
        this.error = error;
    }

    @Override
    public void run() {
        ChatAllHistoryFragment conversationFragment = (ChatAllHistoryFragment)owner.tabHost.getFragmentByTag("conversation");
        // -1023：账号被移除，-1014：账号在其他设备登录
        if(error == -1023){
            owner.showRemovedDialog();
        }else if (error == -1014) {  
            owner.showConflictDialog();
        }
    }
}
