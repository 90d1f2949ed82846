/*
 * Drives third-party login through several message codes sent to one handler. Code 4 carries an
 * authorized ShareSDK platform, from which loginWithPlatform builds a login request and runs it on
 * a new thread with this handler as callback. Codes 3 and 2 only log failure and cancellation.
 * Code 1 is the server's login reply: after the relogin and status checks, it stores the login
 * state and uploads device info, again with this handler as callback. Code 30 opens the main
 * screen, sets result 8 and finishes the login activity. thirdAccountType is set in
 * loginWithPlatform and read later in saveLoginState, so the two messages share it.
 */
package com.solrevik.handler;

import android.content.Intent;
import android.os.Message;
import android.util.Log;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.solrevik.R;
import com.solrevik.activity.MainLoginActivity;
import com.solrevik.activity.MainTableActivity;
import com.solrevik.chat.login.LoginManager;
import com.solrevik.exception.ResponseException;
import com.solrevik.domain.UserConfig;
import com.solrevik.domain.model.DeviceInfoModel;
import com.solrevik.domain.model.ThirdPartLoginModel;
import com.solrevik.greendao.YgzUserService;
import com.solrevik.request2.RequestTask;
import com.solrevik.request2.TokenUpdater;
import com.solrevik.ui.DeviceInfoBuilder;
import com.solrevik.util.AppGlobals;
import com.solrevik.util.AppInitializer;
import com.solrevik.util.CommonUtil;
import com.easemob.chat.EMChatManager;

import java.util.HashMap;

public class LoginHandler extends BaseHandler {
	private MainLoginActivity activity;
	/**
	 * Becomes 1 for QQ, 2 for Wechat and 3 for SinaWeibo, and stays 0 when the platform name
	 * matches none of them.
	 */
	private int thirdAccountType = 0;

	public LoginHandler(MainLoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {

		super.handleMessage(msg);
		try {

			this.handleLoginResult(msg);
		} catch (Exception e) {

			e.printStackTrace();
		}
	}

	private void handleLoginResult(Message msg) {

		if (msg.what == 4) {
			// For code 4, obj must be a two-element array holding the platform at index 0 and a
			// map at index 1; the map is not read further.
			Object[] imgAndPlatform = (Object[]) msg.obj;
			Platform plat = (Platform) imgAndPlatform[0];
			@SuppressWarnings("unchecked")
			HashMap<String, Object> connections = (HashMap<String, Object>) imgAndPlatform[1];

			Log.i("H5请求变化","授权成功");
			// Only a valid platform starts the server login. After the request is sent, the local
			// account is removed and cookie removal on authorize is turned on, so the next
			// authorization starts from scratch.
			if (plat.isValid()) {
				loginWithPlatform(plat);
				plat.removeAccount();
				ShareSDK.removeCookieOnAuthorize(true);

			}

		} else if (msg.what == 3) {
			Log.i("H5请求变化","授权失败");

		} else if (msg.what == 2) {
			Log.i("H5请求变化","授权取消");

		} else if (msg.what == 1) {
			try {
				if (relogin(msg, activity))
					return;
			} catch (Exception e) {
				activity.getProgressDialog().errDism(R.string.faillogin);
				return;
			}

			try {
				this.respStatus(msg, this.activity);
			} catch (Exception ex) {

				// Error code 105 also clears the saved password, and any failure during that
				// clearing is swallowed.
				if (ex instanceof ResponseException
						&& ((ResponseException) ex).getCode() == 105) {
					try {

						CommonUtil.clearSavedPassword();
					} catch (Exception e) {

					}
				}
				// The chat logout runs on every status failure, not only on code 105.
				EMChatManager.getInstance().logout();// 退出聊天
				if (ex instanceof ResponseException) {

					String text = ((ResponseException) ex).getMessageText();
					activity.getProgressDialog().errDism(text);
				} else {
					activity.getProgressDialog().errDism(R.string.faillogin);
				}
				return;
			}

			// The login state is stored before the device-info upload starts; the upload's reply
			// comes back to this same handler.
			this.saveLoginState(msg);

			DeviceInfoModel dim = new DeviceInfoBuilder(activity)
					.buildDeviceInfo();
			dim.setCmdCode("deviceInfoUpload");

			new Thread(new RequestTask(dim, "deviceInfoUpload",
					this)).start();
		} else if (30 == msg.what) {

			// Failures while starting the main screen are printed, and the dialog dismissal and
			// finish below still run.
			try {
				Intent intent = new Intent(activity, MainTableActivity.class);
				activity.startActivity(intent);

				Intent resultIntent = new Intent();

				activity.setResult(8, resultIntent);
			} catch (Exception e) {

				e.printStackTrace();
			}

			activity.getProgressDialog().sucDism(R.string.suclogin);
			activity.finish();
		}

	}

	private void loginWithPlatform(Platform plat) {
		// Without a platform database nothing happens, not even the progress dialog.
		if (plat != null && plat.getDb() != null) {
			PlatformDb db = plat.getDb();
			if (QQ.NAME.equals(db.getPlatformNname()))
				thirdAccountType = 1;

			else if (Wechat.NAME.equals(db.getPlatformNname()))
				thirdAccountType = 2;

			else if (SinaWeibo.NAME.equals(db.getPlatformNname()))
				thirdAccountType = 3;

			ThirdPartLoginModel third = new ThirdPartLoginModel();
			third.setCmdCode("userThirdPartLogin");
			third.setThirdAccountId(db.getUserId());
			third.setThirdAccountType(thirdAccountType);
			third.setSex(db.getUserGender());
			third.setUserName(db.getUserName());

			// The dialog is shown before the request thread starts; later replies to this handler
			// close it.
			activity.getProgressDialog().show(R.string.loginIng);
			new Thread(new RequestTask(third, "userThirdPartLogin",
					this)).start();
		}
	}

	private void saveLoginState(Message msg) {

		// msg.obj is cast to ThirdPartLoginModel, whose user carries the account and password
		// saved below.
		ThirdPartLoginModel loginResp = (ThirdPartLoginModel) msg.obj;
		try {

			String account = loginResp.getUser().getTla();
			String password = loginResp.getUser().getPassword();

			// 记录公用数据
			try {
				// 记录id
				CommonUtil.saveUserId(loginResp.getUser());
				// Failures while saving the id or credentials are printed, and the remaining steps
				// still run.
				CommonUtil.saveCredentials(account, password);

			} catch (Exception e) {

				e.printStackTrace();
			}

			try {
				HashMap<String, String> deviceInfo = new HashMap<String, String>();
				// The type is stored as a string; for example, Wechat's 2 is saved as "2".
				deviceInfo.put("accountType", thirdAccountType + "");
				AppGlobals.prefs.saveAll(deviceInfo);
			} catch (Exception e) {

				e.printStackTrace();
			}

			// 保存个人信息
			YgzUserService service = new YgzUserService();
			// The global current user is set before the database save, so it holds the new user
			// even if saveMyUser fails.
			AppGlobals.currentUser = loginResp.getUser();

			try {
				service.saveMyUser(loginResp.getUser());
			} catch (Exception e) {
				e.printStackTrace();
			}

			String token = AppGlobals.prefs
					.getString("token");
			// A token update thread starts only when a non-empty token is already stored.
			if (token != null && token.length() > 0)
				new Thread(new TokenUpdater(this.activity, token)).start();

			AppInitializer initializer = new AppInitializer(
					AppGlobals.appContext);
			initializer.initPush();

			// The four profile flags come from the config of the user that was just set globally.
			UserConfig config = AppGlobals.currentUser.getUserConfig();
			CommonUtil.saveProfileFields(config.getUserJobWanted(),
					config.getUserRealNameAuthority(),
					config.getUserEmailAuthority(),
					config.getUserPhoneAuthority());
		} catch (Exception e) {
			e.printStackTrace();
		}

		// The chat login has its own try, so it is attempted even when an earlier step threw.
		try {
			LoginManager manager = new LoginManager(this.activity);
			manager.login(loginResp.getUser());

		} catch (Exception e) {
			e.printStackTrace();
		}

	}
}
