/*
 * Background thread whose only job is telling HXSDKHelper that the app is ready to receive events.
 */
package com.solrevik.chat.login;

import com.easemob.applib.controller.HXSDKHelper;

class SyncThread extends Thread {

    final ConnectionListener owner;

    SyncThread(ConnectionListener owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void run() {
        HXSDKHelper.getInstance().notifyForRecevingEvents();
    }

}
