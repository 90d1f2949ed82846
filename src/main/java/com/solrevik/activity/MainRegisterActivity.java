/*
 * Registration screen built on SmsCodeFormActivity. It supplies the command code "userReg", the
 * page's string resources, a RegisterModel that carries the account and password, and a handler
 * that lets verified take the SMS code check before anything else goes to RegisterHandler.
 */
package com.solrevik.activity;

import android.os.Message;

import cn.smssdk.EventHandler;

import com.solrevik.R;
import com.solrevik.domain.model.BaseModel;
import com.solrevik.domain.model.RegisterModel;
import com.solrevik.handler.BaseHandler;
import com.solrevik.handler.RegisterHandler;

/**
 * 注册：校验通过后发送 userReg，注册成功后关闭页面。
 */
public class MainRegisterActivity extends SmsCodeFormActivity {

	public MainRegisterActivity() {
		// The six resource ids fill, in order, the title, the password label, the password hint,
		// the confirm hint, the submit text and the text shown while submitting.
		super("userReg", R.string.register_title, R.string.register_pwd, R.string.login_password_hint,
				R.string.register_pwd_again_hint, R.string.register_submit, R.string.registering);
	}

	@Override
	BaseHandler newCallback() {
		return new RegisterCallback();
	}

	@Override
	EventHandler newSmsListener() {
		return new RegisterSmsListener(this);
	}

	@Override
	BaseModel newModel(String account, String pwd) {
		// pwd arrives already MD5-hashed by the base class's submit listener.
		RegisterModel registerModel = new RegisterModel();
		registerModel.setAccount(account);
		registerModel.setPwd(pwd);
		return registerModel;
	}

	// 验证码校验结果由 verified 处理，其余消息由 RegisterHandler 处理
	class RegisterCallback extends RegisterHandler {
		RegisterCallback() {
			super(MainRegisterActivity.this);
		}

		@Override
		public void handleMessage(Message msg) {
			// Only messages that verified does not claim reach RegisterHandler.
			if (!verified(msg)) {
				super.handleMessage(msg);
			}
		}
	}
}
