/*
 * Processes a login reply. On success it stores the user, starts token and push setup and opens
 * the chat login; on failure it may retry after a pause. Replies come from LoginTask or from
 * BaseHandler.relogin, and a retry posts its reply back to this same handler.
 */
package com.solrevik.handler;

import android.content.Context;
import android.os.Message;

import com.solrevik.activity.WelcomeActivity;
import com.solrevik.chat.login.LoginManager;
import com.solrevik.exception.ResponseException;
import com.solrevik.domain.UserConfig;
import com.solrevik.domain.model.LoginModel;
import com.solrevik.greendao.YgzUserService;
import com.solrevik.request2.TokenUpdater;
import com.solrevik.util.AppGlobals;
import com.solrevik.util.AppInitializer;
import com.solrevik.util.CommonUtil;
import com.solrevik.util.LoginTask;

public class LoginHandler2 extends BaseHandler{
	private Context context;	
	private WelcomeActivity activity;

	public LoginHandler2(WelcomeActivity activity) {
		super();
		this.context = activity;
		this.activity = activity;

	}

	public LoginHandler2(Context context) {
		super();
		this.context = context;
	}

	@Override
	public void handleMessage(Message msg) {	
		try{
			handleLogin(msg);
		}catch(Exception e){
			e.printStackTrace();
		}	
	}	

	private void handleLogin(Message msg){
		if (activity !=null){
			// The welcome screen is closed on the first message only, because the field is cleared
			// afterwards.
			activity.finish();
			activity = null; 
		}
		
		int errFlag = 1;		
		try {
			respStatus(msg,context);
		} catch (Exception e) {
			if (e instanceof ResponseException){
				ResponseException re = (ResponseException)e;
				// Code 105 clears the saved password and stops without retrying.
				if (re.getErrorCode() == 105){
					try{
						CommonUtil.clearSavedPassword();
					}catch(Exception e1){						
					}
					return;
				}
			}	
			errFlag = 0;
		}
		
		if (0 == errFlag){
			// connectException zeroes these globals for what 102 or 112, so a what 102 reply, for
			// example, ends here without a retry.
			if (AppGlobals.networkType == 0 || AppGlobals.defaultPage == 0){
				return;
			}
			
			try {				
				// Blocks this handler's thread for two seconds before retrying.
				Thread.sleep(2000);
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			LoginTask task = new LoginTask(this);
			String[] auth = CommonUtil.getSavedCredentials();
			if (auth != null && auth.length>=2){				
				task.login("userLogin", auth[0], auth[1]);
				
			}			
		}else{
			
			LoginModel model = (LoginModel)msg.obj;
			YgzUserService service = new YgzUserService();
			// An exception anywhere in this block skips its remaining steps, but the chat login
			// below still runs.
			try {
				CommonUtil.saveUserId(model.getUser());
				AppGlobals.currentUser = model.getUser();
				service.saveMyUser(model.getUser());
				String gcm_token=AppGlobals.prefs.getString("token");
				if(gcm_token!=null&&gcm_token.length()>0){
			    Thread th=new Thread(new TokenUpdater(context,gcm_token));
				th.start();
				}
								
				AppInitializer init=new AppInitializer(AppGlobals.appContext);
				init.initPush();				
				
				UserConfig uscfg=AppGlobals.currentUser.getUserConfig();
				CommonUtil.saveProfileFields(uscfg.getUserJobWanted(),uscfg.getUserRealNameAuthority(), 
						uscfg.getUserEmailAuthority(),uscfg.getUserPhoneAuthority());
				
			} catch (Exception e) {				
			}	
			
			new LoginManager(context).login(model.getUser());
			
		}		
		
	}
}
