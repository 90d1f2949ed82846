/*
 * Receives the result of the chat login started by LoginManager. On success it records the
 * credentials, loads groups and conversations, writes the default contacts and updates the nick.
 * If loading fails it posts RetryLoginTask to the main looper, which logs out and shows a toast. A
 * login error triggers one more login with this same object.
 */
package com.solrevik.chat.login;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroupManager;
import com.easemob.chatuidemo.DemoApplication;

class LoginCallback  implements EMCallBack{

    final LoginManager owner;

    /**
     * Volatile so a value set in one callback is seen by a later callback on another thread.
     */
    private volatile boolean retried;

    LoginCallback(LoginManager owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess() {
        DemoApplication.getInstance().setUserName(owner.username);
        DemoApplication.getInstance().setPassword(owner.password);

        try {
            // 获取群聊列表
            EMGroupManager.getInstance().loadAllGroups();
            // 加载所有会话
            EMChatManager.getInstance().loadAllConversations();
            // 处理好友列表
            owner.addDefaultContacts();

        } catch (Exception e) {
            e.printStackTrace();
            // 取好友或者群聊失败：在主线程登出并提示
            new Handler(Looper.getMainLooper()).post(new RetryLoginTask(this));
            return;
        }

        // 更新当前用户的nickname
        boolean updatenick = EMChatManager.getInstance().updateCurrentUserNick(
                DemoApplication.currentUserNick.trim());
        if (!updatenick) {
            Log.e("HXLOGIN","update current user nick fail");
        }

    }

    @Override
    public void onProgress(int progress, String status) {

    }

    /**
     * This callback is reused for the retry; only the first failed attempt starts another one.
     */
    @Override
    public void onError(int code, String message)
    {
        // First failure: the flag is false, so it becomes true and login runs again; a second
        // failure lands here and only logs.
        if (retried) {
            Log.e("HXLOGIN", "login failed: " + code + " " + message);
            return;
        }
        retried = true;
        //登录失败时重新登录一次
        EMChatManager.getInstance().login(owner.username, owner.password, this);
    }

}
