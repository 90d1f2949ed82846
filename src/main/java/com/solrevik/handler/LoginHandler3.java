/*
 * Handles the login reply for MainLoginActivity. On a failed reply it logs out of chat and shows
 * the error, and error 105 also clears the saved password. On success it opens MainTableActivity
 * and sets result code 8. saveLoginInfo then stores the user id, the account name with an MD5 of
 * the password, accountType 0 and the current user. It also starts a token update, initialises
 * push, saves the profile privacy fields and logs into chat.
 */
package com.solrevik.handler;

import android.content.Intent;
import android.os.Message;

import com.solrevik.R;
import com.solrevik.activity.MainLoginActivity;
import com.solrevik.activity.MainTableActivity;
import com.solrevik.chat.login.LoginManager;
import com.solrevik.exception.ResponseException;
import com.solrevik.domain.UserConfig;
import com.solrevik.domain.model.LoginModel;
import com.solrevik.greendao.YgzUserService;
import com.solrevik.request2.TokenUpdater;
import com.solrevik.util.AppGlobals;
import com.solrevik.util.AppInitializer;
import com.solrevik.util.CommonUtil;
import com.solrevik.util.Md5Util;
import com.easemob.chat.EMChatManager;

import java.util.HashMap;

public class LoginHandler3 extends BaseHandler {

	private MainLoginActivity activity;

	public LoginHandler3(MainLoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		try {
			handleLogin(msg);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void handleLogin(Message msg) {

		try {
			if (relogin(msg, activity))
				return;
		} catch (Exception e) {
			activity.getProgressDialog().errDism(R.string.faillogin);
			return;
		}

		try {
			respStatus(msg, activity);
		} catch (Exception e) {
			
			// Only error 105 clears the stored password. Every failure also logs out of chat.
			if (e instanceof ResponseException
					&& ((ResponseException) e).getErrorCode() == 105) {
				try {
					CommonUtil.clearSavedPassword();
				} catch (Exception ex) {
				}
			}

			// 登陆失败，取消聊天登陆
			EMChatManager.getInstance().logout();

			// A ResponseException shows the server's own message; any other exception shows the
			// generic login failure text.
			if (e instanceof ResponseException) {
				String errorMessage = ((ResponseException) e).getErrorMessage();
				activity.getProgressDialog().errDism(errorMessage);
				return;
			}
			activity.getProgressDialog().errDism(R.string.faillogin);
			return;
		}
		try {
			// 跳转到主页
			Intent intent = new Intent(activity, MainTableActivity.class);
			activity.startActivity(intent);

			Intent resultIntent = new Intent();
			activity.setResult(8, resultIntent);
		} catch (Exception e) {
			e.printStackTrace();
		}

		saveLoginInfo(msg);
	}

	private void saveLoginInfo(Message msg) {
		LoginModel model = (LoginModel) msg.obj;
		String name = activity.getAccountEdit().getText().toString();
		// Reads the account and password fields at reply time and stores the password as its MD5
		// string, not as plain text.
		String password = Md5Util.md5(activity.getPasswordEdit().getText()
				.toString());

		try {
			CommonUtil.saveUserId(model.getUser());
			CommonUtil.saveCredentials(name, password);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		try {
			HashMap<String, String> prefsMap = new HashMap<String, String>();

			// accountType is stored as the string "0".
			prefsMap.put("accountType", "" + 0);
			AppGlobals.prefs.saveAll(prefsMap);
		} catch (Exception e) {
			e.printStackTrace();
		}

		YgzUserService userService = new YgzUserService();
		try {

			// All steps in this try share one catch, so the first failure skips the remaining
			// ones. For example, a null userConfig or a null authority value skips the privacy
			// save. Chat login still runs after this block.
			AppGlobals.currentUser = model.getUser();
			userService.saveMyUser(model.getUser());

			String token = AppGlobals.prefs.getString("token");
			// A token update runs on its own thread, but only when a non-empty "token" preference
			// exists.
			if (null != token && token.length() > 0) {
				TokenUpdater tokenUpdater = new TokenUpdater(activity, token);
				new Thread(tokenUpdater).start();
			}
			AppInitializer appInitializer = new AppInitializer(
					AppGlobals.appContext);
			appInitializer.initPush();

			// 更新用户隐私的设置信息
			UserConfig userConfig = AppGlobals.currentUser.getUserConfig();
			CommonUtil.saveProfileFields(
					userConfig.getUserJobWanted().intValue(),
					userConfig.getUserRealNameAuthority().intValue(),
					userConfig.getUserEmailAuthority().intValue(),
					userConfig.getUserPhoneAuthority().intValue());

		} catch (Exception e1) {
			e1.printStackTrace();
		}

		try {
			// 登录环信
			LoginManager loginManager = new LoginManager(activity);
			// Chat login is in its own try, so its failure still lets the success dialog close.
			loginManager.login(model.getUser());
		} catch (Exception e) {
			e.printStackTrace();
		}

		activity.getProgressDialog().sucDism(R.string.suclogin);
	}

}
