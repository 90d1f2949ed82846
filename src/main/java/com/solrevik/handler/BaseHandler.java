/*
 * Shared base for the app's response handlers: it turns Message contents either into a
 * ResponseException with a numeric code or into a normal return. Subclasses usually call relogin
 * first, which consumes what 100 login replies. They then call respStatus, which runs
 * connectException on what and afterwards checks the BaseModel status string. connectException
 * also writes AppGlobals.networkType and defaultPage, which LoginHandler2 reads to decide whether
 * to retry.
 */
package com.solrevik.handler;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.solrevik.R;
import com.solrevik.exception.ResponseException;
import com.solrevik.domain.model.BaseModel;
import com.solrevik.domain.model.LoginModel;
import com.solrevik.image.HttpRequest;
import com.solrevik.request2.HeartBeatTask;
import com.solrevik.util.AppGlobals;
import com.solrevik.util.CommonUtil;
import com.solrevik.util.LoginTask;

import java.io.Serializable;
import java.util.HashMap;

public class BaseHandler extends Handler implements Serializable {
	private static final long serialVersionUID = 1L;

	public BaseHandler() {
		super();		
	}

	public BaseHandler(Looper looper) {
		super(looper);		
	}	
	
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
	}
	
	/**
	 * Returns normally only when msg.obj is a BaseModel whose status is ok, ignoring case. empty
	 * throws code 103 and errPwd throws 105. Any other status throws 104 with the model's message,
	 * or with err_serch if that message is empty.
	 */
	public void respStatus(Message msg,Context context) throws Exception {		
		connectException(msg);
		ResponseException re = null;
		BaseModel bm;
		String status;
		try {
			// re is created before the cast, so a non-BaseModel or null obj still produces code
			// 104 with err_serch.
			re = new ResponseException();			
			bm = (BaseModel)msg.obj;
			
			status = bm.getStatus();
		} catch (Exception e) {
			re.setErrorCode(104);
			re.setErrorMessage(context.getString(R.string.err_serch));
			throw re;
		}	
						
		if(!status.equalsIgnoreCase("ok")){					
				
			if(status.equalsIgnoreCase("empty")) {
				re.setErrorCode(103);
				re.setErrorMessage(context.getString(R.string.err_listview_empt));
				throw re;
			}
			
			if(status.equalsIgnoreCase("errPwd")){
				re.setErrorCode(105);
				re.setErrorMessage(context.getString(R.string.err_pwderr));
				throw re;
			}
			else{// 数据异常
				re.setErrorCode(104);
			}
			
			if (bm != null && bm.getMsg().length() > 0){
				re.setErrorMessage(bm.getMsg());
			}else{
				re.setErrorMessage(context.getString(R.string.err_serch));
			}			
			throw re;	
			
		}else{
			return;
		}
	}
	
	/**
	 * Only what 102 and 112 count as errors here: 102 zeroes networkType and 112 zeroes
	 * defaultPage. Both then throw with what as the code and msg.obj as the message string; other
	 * values return.
	 */
	public void connectException(Message msg) throws Exception {
		ResponseException re = new ResponseException();
		int what = msg.what;
		
		// While no user is logged in, each call starts a new heartbeat thread, whatever the value
		// of what.
		if (!AppGlobals.isLoggedIn){
			HeartBeatTask ht = new HeartBeatTask();
			new Thread(ht).start();
		}		
		
		if(102 == what) {
			AppGlobals.networkType = 0;
		}
		else if(112 == what) {
			AppGlobals.defaultPage = 0;
		}
		else{
			return;
		}
		
		String errMsg = (String)msg.obj;
		re.setErrorCode(what);
		re.setErrorMessage(errMsg);		
		throw re;		
	}
	
	/**
	 * Acts only on what 100, whose obj is a map holding loginModel and, for retries, request. A
	 * true return tells the caller the message was consumed.
	 */
	public boolean relogin(Message msg,Context context) throws Exception {
		if (100 != msg.what){
			return false;
		}
		HashMap map = (HashMap)msg.obj;
		LoginModel model = (LoginModel)map.get("loginModel");
		String status = model.getStatus();
		
		ResponseException re = new ResponseException();	
		
		// A successful login is forwarded to a new LoginHandler2 bound to the calling thread's
		// Looper.
		if(status.equalsIgnoreCase("ok")){
			LoginHandler2 handler = new LoginHandler2(context);
			Message meg = new Message();
			meg.obj = model;			
			handler.sendMessage(meg);		
			return true;
		}else{
			if("errPwd".equalsIgnoreCase(status)){
				re.setErrorCode(105);
				re.setErrorMessage(context.getString(R.string.err_pwderr));
				throw re;
			}else if("error".equalsIgnoreCase(status)){				
				HttpRequest request = (HttpRequest)map.get("request");				
				BaseHandler handler = request.getHandler();												
				LoginTask task = new LoginTask(handler,request);			
				String[] auth = CommonUtil.getSavedCredentials();//重新登录
				if (auth != null && auth.length >= 2) {					
					task.login("userReLogin", auth[0], auth[1]);
				}else{
					re.setErrorCode(105);
					re.setErrorMessage(context.getString(R.string.err_pwderr));//密码错误
					throw re;
				}
			}
			// Any other status also returns true, so the caller stops without further action.
			return true;
		}		
		
	}
}
