/*
 * Builds a login model from a command code, account and password, and runs a RequestTask for it on
 * a new thread with the given callback.
 */
package com.solrevik.util;

import com.solrevik.domain.model.LoginModel;
import com.solrevik.handler.BaseHandler;
import com.solrevik.image.HttpRequest;
import com.solrevik.request2.RequestTask;

public class LoginTask {
	
	private BaseHandler callback;
	private HttpRequest helper;

	public LoginTask(BaseHandler callback) {
		this.callback = callback;
	}
	
	public LoginTask(BaseHandler callback, HttpRequest helper) {
		this.callback = callback;
		this.helper = helper;
	}	
	
	public void login( String cmdCode, String account, String password) {
		LoginModel model = new LoginModel();
		model.setAccount(account);
		model.setPwd(password);
		model.setCmdCode(cmdCode);
		RequestTask task = null;
		// Only the relogin command passes helper.getModel(), so it needs the two-argument
		// constructor because helper is read here.
		if("userReLogin".equals(cmdCode)){
			task = new RequestTask(model, cmdCode, callback, helper.getModel());
		}else{
			task = new RequestTask(model, cmdCode, callback);
		}
		new Thread(task).start();
	}
}
