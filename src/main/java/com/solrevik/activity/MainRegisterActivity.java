package com.solrevik.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.smssdk.SMSSDK;

import com.solrevik.R;
import com.solrevik.custom.view.CustomProgressDialog;
import com.solrevik.domain.model.RegisterModel;
import com.solrevik.domain.view.RegisterView;
import com.solrevik.handler.BaseHandler;
import com.solrevik.handler.RegisterHandler;
import com.solrevik.listener.BackClickListener;
import com.solrevik.request2.RequestTask;
import com.solrevik.util.AccountUtils;
import com.solrevik.util.Md5Util;

/**
 * 注册：手机号 + 短信验证码 + 密码。验证码由 SMSSDK 发送并校验，校验通过后发送 userReg。
 */
public class MainRegisterActivity extends BaseActivity {

	BaseHandler responseCallback;
	private RegisterView registerView;
	private RegisterModel registerModel;
	private VerifyTimer verifyTimer;
	private RegisterSmsListener smsListener;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_register);
		initViews();
		smsListener = new RegisterSmsListener(this);
		SMSSDK.registerEventHandler(smsListener);
	}

	private void initViews() {
		responseCallback = new RegisterCallback();
		verifyTimer = new VerifyTimer();

		TextView headerTitle = (TextView) findViewById(R.id.register_header).findViewById(R.id.jobfind_text);
		headerTitle.setText(R.string.register_title);
		headerTitle.setOnClickListener(new BackClickListener(this, headerTitle));

		registerView = new RegisterView();
		registerView.accountName = (TextView) findViewById(R.id.register_account_name);
		registerView.accountName.setText(R.string.register_phone);
		registerView.accountValue = (EditText) findViewById(R.id.register_account_value);
		registerView.accountValue.setHint(R.string.register_phone_hint);

		registerView.verifyName = (TextView) findViewById(R.id.register_verify_name);
		registerView.verifyName.setText(R.string.register_code);
		registerView.verifyValue = (EditText) findViewById(R.id.register_verify_value);
		registerView.verifyValue.setHint(R.string.register_code_hint);
		registerView.verifyButton = (Button) findViewById(R.id.register_verify_button);
		registerView.verifyButton.setText(R.string.register_code_get);
		registerView.verifyButton.setOnClickListener(new VerifyClickListener());

		registerView.pwdName = (TextView) findViewById(R.id.register_pwd_name);
		registerView.pwdName.setText(R.string.register_pwd);
		registerView.pwdValue = (EditText) findViewById(R.id.register_pwd_value);
		registerView.pwdValue.setHint(R.string.login_password_hint);

		registerView.pwdConfirmName = (TextView) findViewById(R.id.register_pwd_confirm_name);
		registerView.pwdConfirmName.setText(R.string.resetPwd_newPwdAgain);
		registerView.pwdConfirmValue = (EditText) findViewById(R.id.register_pwd_confirm_value);
		registerView.pwdConfirmValue.setHint(R.string.register_pwd_again_hint);

		registerView.subMitButton = (Button) findViewById(R.id.register_submit);
		registerView.subMitButton.setText(R.string.register_submit);
		registerView.subMitButton.setOnClickListener(new SubmitClickListener());
	}

	// 获取验证码
	class VerifyClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			String account = registerView.accountValue.getText().toString();
			if (!AccountUtils.isPhoneNumber(account)) {
				Toast.makeText(MainRegisterActivity.this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
				return;
			}
			registerView.verifyButton.setEnabled(false);
			verifyTimer.start();
			SMSSDK.getVerificationCode("86", account);
		}
	}

	// 校验输入后提交验证码，校验结果回到 RegisterCallback
	class SubmitClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			String account = registerView.accountValue.getText().toString();
			String code = registerView.verifyValue.getText().toString();
			String pwd = registerView.pwdValue.getText().toString();
			String pwd2 = registerView.pwdConfirmValue.getText().toString();
			if (TextUtils.isEmpty(account) || TextUtils.isEmpty(code) || TextUtils.isEmpty(pwd) || TextUtils.isEmpty(pwd2)) {
				Toast.makeText(MainRegisterActivity.this, "请填写完整", Toast.LENGTH_SHORT).show();
				return;
			}
			if (AccountUtils.containsSpace(account) || AccountUtils.containsSpace(pwd)) {
				Toast.makeText(MainRegisterActivity.this, "不可包含空格字符", Toast.LENGTH_SHORT).show();
				return;
			}
			if (!pwd.equals(pwd2)) {
				Toast.makeText(MainRegisterActivity.this, "两次密码不同！", Toast.LENGTH_SHORT).show();
				return;
			}
			registerModel = new RegisterModel();
			registerModel.setCmdCode("userReg");
			registerModel.setAccount(account);
			registerModel.setPwd(Md5Util.md5(pwd));
			progressDialog.show(R.string.registering, new RegisterResultCallback());
			SMSSDK.submitVerificationCode("86", account, code);
		}
	}

	// 验证码校验通过后发送 userReg，未通过时提示；其余消息由 RegisterHandler 处理
	class RegisterCallback extends RegisterHandler {
		RegisterCallback() {
			super(MainRegisterActivity.this);
		}

		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0 && msg.arg1 == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE) {
				if (msg.arg2 == SMSSDK.RESULT_COMPLETE) {
					new Thread(new RequestTask(registerModel, "userReg", this)).start();
				} else {
					getProgressDialog().errDism("验证码错误");
				}
				return;
			}
			super.handleMessage(msg);
		}
	}

	// 注册成功后关闭页面
	class RegisterResultCallback implements CustomProgressDialog.ResultInterface {
		@Override
		public void onResult(int result) {
			if (result == 1) {
				MainRegisterActivity.this.finish();
			}
		}
	}

	class VerifyTimer extends CountDownTimer {
		VerifyTimer() {
			super(60000, 1000);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			registerView.verifyButton.setText(getString(R.string.register_code_wait, millisUntilFinished / 1000));
		}

		@Override
		public void onFinish() {
			registerView.verifyButton.setEnabled(true);
			registerView.verifyButton.setText(R.string.register_code_get);
		}
	}

	@Override
	protected void onDestroy() {
		SMSSDK.unregisterEventHandler(smsListener);
		verifyTimer.cancel();
		super.onDestroy();
	}

	public CountDownTimer getVerifyTimer() {
		return verifyTimer;
	}
}
