/*
 * Sends a tokenUpdate request for the stored token on a new thread, with replies handled by a
 * RequestHandler on the main looper of context.
 */
package com.solrevik.request2;

import android.content.Context;

import com.solrevik.domain.model.TokenUpdateModel;
import com.solrevik.handler.RequestHandler;

/**
 * 后台联网更新token继续保持登录。
 * 
 */
public class TokenUpdater implements Runnable {

	private Context context;

	private String token;

	@Override
	public void run() {
		TokenUpdateModel model = new TokenUpdateModel();
		model.setCmdCode("tokenUpdate");
		model.setToken(this.token);
		// Bound to the main looper, so handler messages are processed on the main thread whichever
		// thread runs this method.
		RequestHandler callback = new RequestHandler(this, context
				.getMainLooper());
		new Thread(new RequestTask(model, "tokenUpdate", callback)).start();
	}

	public TokenUpdater(Context context, String token) {
		this.context = context;
		this.token = token;
	}

	public Context getContext() {
		return context;
	}
}
