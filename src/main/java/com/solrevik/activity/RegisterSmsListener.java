/*
 * Repackages each SMS SDK callback as a message (what 0, event in arg1, result in arg2, data in
 * obj) and posts it to the registration activity's handler.
 */
package com.solrevik.activity;

import android.os.Message;

import cn.smssdk.EventHandler;

class RegisterSmsListener extends EventHandler{
	final MainRegisterActivity activity;
	
	RegisterSmsListener(MainRegisterActivity activity){
		this.activity = activity;
	}

	@Override
	public void afterEvent(int event, int result, Object data) {
		Message msg = new Message();
		msg.arg1 = event;
		msg.arg2 = result;
		msg.what = 0;
		msg.obj = data;
		activity.responseCallback.sendMessage(msg);
	}
}
