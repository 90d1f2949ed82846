/*
 * Handles the password-reset reply for MeResetPwdActivity. On success the new password is stored
 * as its MD5 string next to the saved account name, and success is shown.
 */
package com.solrevik.handler;

import android.os.Message;

import com.solrevik.R;
import com.solrevik.activity.MeResetPwdActivity;
import com.solrevik.exception.ResponseException;
import com.solrevik.util.CommonUtil;
import com.solrevik.util.Md5Util;

/**   
 * 重置密码并更新本地密码
 * 
 * 
 */
public class ResetPwdHandler extends BaseHandler {

	private MeResetPwdActivity activity;

	public ResetPwdHandler(MeResetPwdActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		try {
			handleResetPwd(msg);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void handleResetPwd(Message msg) {

		try {
			// Errors from relogin are ignored, so the reply still goes on to respStatus.
			if (relogin(msg, activity))
				return;
		} catch (Exception e1) {
		}

		try {
			respStatus(msg, activity);
		} catch (Exception e) {

			// A ResponseException shows the server message; any other exception shows the generic
			// save failure text.
			if (e instanceof ResponseException) {
				String errorMessage = ((ResponseException) e).getErrorMessage();
				activity.getProgressDialog().errDism(errorMessage);
				return;
			}

			activity.getProgressDialog().errDism(R.string.failSave);
			return;
		}

		// 重置密码后保存到本地数据
		saveNewPassword(msg);
	}

	private void saveNewPassword(Message msg) {

		// The new password text is read through getNewPwdEdit on the object that restartApp
		// returns.
		String newPassword = activity.restartApp().getNewPwdEdit()
				.getText().toString();

		String[] credentials = CommonUtil.getSavedCredentials();
		String newCredentials = Md5Util.md5(newPassword);

		// credentials[0] is kept as the account name. If no credentials are saved, the indexing
		// throws inside this try, and the local update is skipped without notice.
		try {
			/*
			 * 更新本地存储密码
			 */
			CommonUtil.saveCredentials(credentials[0], newCredentials);
		} catch (Exception e1) {
		}

		// Success is shown even if the local password update failed.
		activity.getProgressDialog().sucDism(R.string.sucSave);
	}

}
