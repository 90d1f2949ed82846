/*
 * Handles the OK button of the conflict dialog. It closes the dialog and clears the owner's
 * builder so the next conflict builds a new one. It then sends the userLogout command to the app
 * server on a new thread, with the result going to a LogoutHandler bound to the me fragment.
 */
package com.solrevik.chat.login;

import android.content.DialogInterface;

import com.solrevik.activity.MainTableActivity;
import com.solrevik.domain.model.BaseModel;
import com.solrevik.fragment.MeFragment;
import com.solrevik.handler.LogoutHandler;
import com.solrevik.request2.RequestTask;

class LogoutClickListener implements DialogInterface.OnClickListener {

    final ConnectionListener owner;

    LogoutClickListener(ConnectionListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        owner.logoutDialog = null;

        //退出登录
        BaseModel request = new BaseModel();
        request.setCmdCode("userLogout");

        MeFragment meFragment = (MeFragment)((MainTableActivity)owner.context).getTabHost().getFragmentByTag("me");
        LogoutHandler handler = new LogoutHandler(meFragment);
        RequestTask task = new RequestTask(request, "userLogout", handler);
        Thread thread = new Thread(task);
        thread.start();
    }
}
