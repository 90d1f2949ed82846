package com.solrevik.chat.login;

import com.easemob.EMCallBack;
import com.easemob.applib.controller.HXSDKHelper;

/**
 * Once the groups are fetched, events are enabled if the contacts are synced as well.
 */
class GroupsFetchCallback implements EMCallBack {

    @Override
    public void onSuccess() {
        if(HXSDKHelper.getInstance().isContactsSyncedWithServer()){
            HXSDKHelper.getInstance().notifyForRecevingEvents();
        }
    }

    @Override
    public void onError(int i, String s) {
    }

    @Override
    public void onProgress(int i, String s) {
    }
}
