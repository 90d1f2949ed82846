/*
 * Runs on the main looper after a failed post-login load: it logs out of the chat SDK and shows a
 * long login-failure toast using the LoginManager's context.
 */
package com.solrevik.chat.login;

import android.widget.Toast;

import com.solrevik.R;
import com.easemob.chatuidemo.DemoApplication;

class RetryLoginTask implements Runnable{

    final LoginCallback loginCallback;

    RetryLoginTask(LoginCallback loginCallback) {
        this.loginCallback = loginCallback;
    }

    @Override
    public void run() {
        DemoApplication.getInstance().logout(null);
        Toast.makeText(loginCallback.owner.context,
                R.string.login_failure_failed, Toast.LENGTH_LONG).show();
    }
    
}
