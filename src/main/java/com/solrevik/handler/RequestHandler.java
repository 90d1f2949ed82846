/*
 * A handler bound to a given looper that runs the shared status check on each reply to a token
 * update, using the updater's context and silently ignoring any failure.
 */
package com.solrevik.handler;

import android.os.Looper;
import android.os.Message;

import com.solrevik.request2.TokenUpdater;

public class RequestHandler extends BaseHandler {
	private TokenUpdater requestTask;

	public RequestHandler(TokenUpdater requestTask, Looper looper) {
		super(looper);
		this.requestTask = requestTask;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		try {
			this.respStatus(msg, this.requestTask.getContext());
		} catch (Exception e) {
		}
	}

}
