/*
 * Password-reset screen built on SmsCodeFormActivity. It supplies the command code
 * "userPwdForgetModify", the page's string resources, a PwdForgetModel that carries the account
 * and password, and a handler that lets verified take the SMS code check before anything else goes
 * to PwdForgetHandler.
 */
package com.solrevik.activity;

import android.os.Message;

import cn.smssdk.EventHandler;

import com.solrevik.R;
import com.solrevik.domain.model.BaseModel;
import com.solrevik.domain.model.PwdForgetModel;
import com.solrevik.handler.BaseHandler;
import com.solrevik.handler.PwdForgetHandler;

/**
 * 找回密码：校验通过后发送 userPwdForgetModify，保存成功后关闭页面。
 */
public class MainPwdForgetActivity extends SmsCodeFormActivity {

	public MainPwdForgetActivity() {
		// The six resource ids fill, in order, the title, the password label, the password hint,
		// the confirm hint, the submit text and the text shown while submitting.
		super("userPwdForgetModify", R.string.pwd_forget_title, R.string.resetPwd_newPwd, R.string.resetPwd_newPwdHint,
				R.string.resetPwd_newPwdAgainHint, R.string.resetPwd_save, R.string.saving);
	}

	@Override
	BaseHandler newCallback() {
		return new PwdForgetCallback();
	}

	@Override
	EventHandler newSmsListener() {
		return new PwdForgetSmsListener(this);
	}

	@Override
	BaseModel newModel(String account, String pwd) {
		// pwd arrives already MD5-hashed by the base class's submit listener.
		PwdForgetModel pwdForgetModel = new PwdForgetModel();
		pwdForgetModel.setAccount(account);
		pwdForgetModel.setPwd(pwd);
		return pwdForgetModel;
	}

	// 验证码校验结果由 verified 处理，其余消息由 PwdForgetHandler 处理
	class PwdForgetCallback extends PwdForgetHandler {
		PwdForgetCallback() {
			super(MainPwdForgetActivity.this);
		}

		@Override
		public void handleMessage(Message msg) {
			// verified returns true for the code-submit event, after it has sent the request or
			// shown the error, so the parent handler gets only other messages.
			if (!verified(msg)) {
				super.handleMessage(msg);
			}
		}
	}
}
