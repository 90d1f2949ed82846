/*
 * Phone, SMS code and password form shared by the registration and password-reset screens.
 * onCreate builds the views and registers the subclass's SMSSDK listener. The code button checks
 * the phone number, starts a 60-second countdown and asks SMSSDK for a code. Submit checks the
 * fields, builds the subclass model with the MD5 of the password, shows the progress dialog and
 * submits the code. verified is called from the subclass handler and starts a RequestTask thread
 * when the code passes, and ResultCallback closes the page when the dialog reports 1.
 */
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

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import com.solrevik.R;
import com.solrevik.custom.view.CustomProgressDialog;
import com.solrevik.domain.model.BaseModel;
import com.solrevik.domain.view.RegisterView;
import com.solrevik.handler.BaseHandler;
import com.solrevik.listener.BackClickListener;
import com.solrevik.request2.RequestTask;
import com.solrevik.util.AccountUtils;
import com.solrevik.util.Md5Util;

/**
 * 注册与找回密码共用的页面：手机号 + 短信验证码 + 密码。验证码由 SMSSDK 发送并校验，校验通过后发送子类的请求。
 */
abstract class SmsCodeFormActivity extends BaseActivity {

	/**
	 * Created by newCallback in initViews. It is also the callback given to RequestTask, so the
	 * server reply comes back to the same handler that saw the code check.
	 */
	BaseHandler responseCallback;
	private final String cmdCode;
	// 标题、密码名、密码提示、确认密码提示、提交按钮、提交中的文字
	private final int title, pwdName, pwdHint, pwdConfirmHint, submit, submitting;
	private RegisterView registerView;
	/**
	 * Replaced on each submit and read by verified when the code passes, so the request carries
	 * the values from the latest submit.
	 */
	private BaseModel model;
	private VerifyTimer verifyTimer;
	private EventHandler smsListener;

	SmsCodeFormActivity(String cmdCode, int title, int pwdName, int pwdHint, int pwdConfirmHint, int submit, int submitting) {
		this.cmdCode = cmdCode;
		this.title = title;
		this.pwdName = pwdName;
		this.pwdHint = pwdHint;
		this.pwdConfirmHint = pwdConfirmHint;
		this.submit = submit;
		this.submitting = submitting;
	}

	/** 页面的 handler，验证码校验结果交给 verified */
	abstract BaseHandler newCallback();

	abstract EventHandler newSmsListener();

	/** 本页请求的模型，带上账号和 MD5 后的密码 */
	abstract BaseModel newModel(String account, String pwd);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_register);
		initViews();
		// Kept in a field so that onDestroy unregisters this same instance.
		smsListener = newSmsListener();
		SMSSDK.registerEventHandler(smsListener);
	}

	private void initViews() {
		responseCallback = newCallback();
		verifyTimer = new VerifyTimer();

		// The title view sits inside the header layout, so it is looked up through that view.
		// Tapping it goes through BackClickListener.
		TextView headerTitle = (TextView) findViewById(R.id.register_header).findViewById(R.id.jobfind_text);
		headerTitle.setText(title);
		headerTitle.setOnClickListener(new BackClickListener(this, headerTitle));

		registerView = new RegisterView();
		registerView.accountName = label(R.id.register_account_name, R.string.register_phone);
		registerView.accountValue = input(R.id.register_account_value, R.string.register_phone_hint);
		registerView.verifyName = label(R.id.register_verify_name, R.string.register_code);
		registerView.verifyValue = input(R.id.register_verify_value, R.string.register_code_hint);
		registerView.verifyButton = (Button) findViewById(R.id.register_verify_button);
		registerView.verifyButton.setText(R.string.register_code_get);
		registerView.verifyButton.setOnClickListener(new VerifyClickListener());
		registerView.pwdName = label(R.id.register_pwd_name, pwdName);
		registerView.pwdValue = input(R.id.register_pwd_value, pwdHint);
		registerView.pwdConfirmName = label(R.id.register_pwd_confirm_name, R.string.resetPwd_newPwdAgain);
		registerView.pwdConfirmValue = input(R.id.register_pwd_confirm_value, pwdConfirmHint);
		registerView.subMitButton = (Button) findViewById(R.id.register_submit);
		registerView.subMitButton.setText(submit);
		registerView.subMitButton.setOnClickListener(new SubmitClickListener());
	}

	private TextView label(int id, int text) {
		TextView view = (TextView) findViewById(id);
		view.setText(text);
		return view;
	}

	private EditText input(int id, int hint) {
		EditText view = (EditText) findViewById(id);
		view.setHint(hint);
		return view;
	}

	// 获取验证码
	class VerifyClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			String account = registerView.accountValue.getText().toString();
			// On an invalid number the page shows a toast and returns before the button is
			// disabled or the timer is started, so the user can try again at once.
			if (!AccountUtils.isPhoneNumber(account)) {
				Toast.makeText(SmsCodeFormActivity.this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
				return;
			}
			// The button stays disabled until VerifyTimer.onFinish enables it again 60 seconds
			// later. This prevents repeat code requests during the countdown.
			registerView.verifyButton.setEnabled(false);
			verifyTimer.start();
			SMSSDK.getVerificationCode("86", account);
		}
	}

	// 校验输入后提交验证码，校验结果回到页面的 handler
	class SubmitClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			String account = registerView.accountValue.getText().toString();
			String code = registerView.verifyValue.getText().toString();
			String pwd = registerView.pwdValue.getText().toString();
			String pwd2 = registerView.pwdConfirmValue.getText().toString();
			// The checks run in this order: an empty field, then a space in the account or
			// password, then a password mismatch. Each failure shows a toast and stops before the
			// dialog opens or SMSSDK is called.
			if (TextUtils.isEmpty(account) || TextUtils.isEmpty(code) || TextUtils.isEmpty(pwd) || TextUtils.isEmpty(pwd2)) {
				Toast.makeText(SmsCodeFormActivity.this, "请填写完整", Toast.LENGTH_SHORT).show();
				return;
			}
			if (AccountUtils.containsSpace(account) || AccountUtils.containsSpace(pwd)) {
				Toast.makeText(SmsCodeFormActivity.this, "不可包含空格字符", Toast.LENGTH_SHORT).show();
				return;
			}
			if (!pwd.equals(pwd2)) {
				Toast.makeText(SmsCodeFormActivity.this, "两次密码不同！", Toast.LENGTH_SHORT).show();
				return;
			}
			// Only the MD5 of the password is put into the model.
			model = newModel(account, Md5Util.md5(pwd));
			model.setCmdCode(cmdCode);
			// The dialog is shown before the code is submitted. That way errDism in verified can
			// close it, and ResultCallback receives the outcome.
			progressDialog.show(submitting, new ResultCallback());
			SMSSDK.submitVerificationCode("86", account, code);
		}
	}

	// 验证码校验通过后发送请求，未通过时提示；其余消息（返回 false）由页面的 handler 处理
	boolean verified(Message msg) {
		// Only a message with what 0 and arg1 equal to the submit-verification event is claimed.
		// Returning false leaves any other message to the subclass's parent handler.
		if (msg.what != 0 || msg.arg1 != SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE) {
			return false;
		}
		if (msg.arg2 == SMSSDK.RESULT_COMPLETE) {
			// The request runs on a new thread and replies to responseCallback.
			new Thread(new RequestTask(model, cmdCode, responseCallback)).start();
		} else {
			// Any other result dismisses the dialog with this text and passes 0 to ResultCallback,
			// so the form stays open for another try.
			getProgressDialog().errDism("验证码错误");
		}
		return true;
	}

	// 成功后关闭页面
	class ResultCallback implements CustomProgressDialog.ResultInterface {
		@Override
		public void onResult(int result) {
			// Only 1, which sucDism reports, closes the page.
			if (result == 1) {
				finish();
			}
		}
	}

	class VerifyTimer extends CountDownTimer {
		VerifyTimer() {
			// The timer runs 60000 ms and ticks every 1000 ms. onTick shows the whole seconds
			// left, for example 59999 ms shows as 59.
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
		// Removes the listener registered in onCreate. It also cancels the countdown so that
		// onFinish never touches the button after the page is destroyed.
		SMSSDK.unregisterEventHandler(smsListener);
		verifyTimer.cancel();
		super.onDestroy();
	}

	public CountDownTimer getVerifyTimer() {
		return verifyTimer;
	}
}
