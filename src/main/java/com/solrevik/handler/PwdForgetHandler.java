/*
 * Handles the forgot-password screen by message code. Code 0 reports the result of a
 * verification-code request. Code 2 ends the countdown timer. Code 1 handles the password-save
 * reply. Other codes are ignored.
 */
package com.solrevik.handler;

import android.os.Message;
import android.widget.Toast;

import com.solrevik.R;
import com.solrevik.activity.MainPwdForgetActivity;
import com.solrevik.exception.ResponseException;
import com.solrevik.util.CommonUtil;

public class PwdForgetHandler extends BaseHandler {

	private MainPwdForgetActivity activity;

	public PwdForgetHandler(MainPwdForgetActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {

		int what = msg.what;
		if (0 == what) {

			showCodeError(msg);

		} else if (2 == what) {

			// Calling onFinish directly ends the verification countdown at once.
			activity.getVerifyTimer().onFinish();
			return;

		} else if (1 == what) {
				
			try {
				respStatus(msg, activity);
			} catch (Exception e) {
				
				try {
					// Any failed save reply clears the locally saved password before the error is
					// shown.
					CommonUtil.clearSavedPassword();
				} catch (Exception e1) {
				}
				
				if (e instanceof ResponseException) {
					String errorMessage = ((ResponseException) e).getErrorMessage();
					activity.getProgressDialog().errDism(errorMessage);
					return;
				}

				activity.getProgressDialog().errDism(R.string.failSave);
				return;
			}
		
			activity.getProgressDialog().sucDism(R.string.sucSave);

		}

	}

	private void showCodeError(Message msg) {
		int event = msg.arg1; // 当前回调的事件
		int result = msg.arg2; // 返回的结果：-1表示成功
		Object data = msg.obj; // 失败时为异常对象
		// arg2 equal to -1 means success and nothing is shown. Any other value treats obj as a
		// Throwable, prints it and shows a toast.
		if (result != -1) {
			((Throwable) data).printStackTrace();
			Toast.makeText(activity, "对不起，获取验证码失败！", Toast.LENGTH_SHORT)
					.show();
		}
	}

}
