/*
 * Login screen that shows the last user's avatar and prefills the account field for
 * ordinary-account logins. It validates input and sends the account and hashed password through a
 * background RequestTask whose result goes to LoginHandler3. Register and forgot-password open
 * other activities. Three third-party platforms are offered in a grid; their callbacks become
 * Messages for a separate LoginHandler. The progress dialog's callback closes the screen when
 * given priority 1.
 */
package com.solrevik.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.android.volley.toolbox.ImageLoader;
import com.solrevik.R;
import com.solrevik.adapter.ThirdLoginAdapter;
import com.solrevik.custom.view.CustomImageView;
import com.solrevik.custom.view.CustomProgressDialog;
import com.solrevik.domain.User;
import com.solrevik.domain.model.LoginModel;
import com.solrevik.domain.view.ThirdLoginView;
import com.solrevik.greendao.YgzUserService;
import com.solrevik.handler.BaseHandler;
import com.solrevik.handler.LoginHandler;
import com.solrevik.handler.LoginHandler3;
import com.solrevik.image.HttpRequest;
import com.solrevik.image.ThumbnailImageLoader;
import com.solrevik.listener.BackClickListener;
import com.solrevik.request2.RequestTask;
import com.solrevik.util.AccountUtils;
import com.solrevik.util.AppGlobals;
import com.solrevik.util.Md5Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 登录
 * 
 * 
 */
public class MainLoginActivity extends BaseActivity {

	/**
	 * Runtime simple class name, reported in onResume and onPause.
	 */
	private String pageName = this.getClass().getSimpleName(); // 页面name
	/**
	 * One model reused by every login click; account and hash are overwritten each time.
	 */
	private LoginModel loginModel;
	/**
	 * Handles account-login results; third-party results go to a separate LoginHandler.
	 */
	private BaseHandler handler;
	EditText accountEdit;
	EditText passwordEdit;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_login);
		initViews();
	}

	private void initViews() {
		loginModel = new LoginModel();
		handler = new LoginHandler3(this);

		// 设置头标显示button
		RelativeLayout headerLayout = (RelativeLayout) findViewById(R.id.login_detail_header);

		// 返回按钮
		TextView headerTitle = (TextView) headerLayout.findViewById(R.id.jobfind_text);
		headerTitle.setText(R.string.login_button);
		headerTitle.setOnClickListener(new BackClickListener(this, headerTitle));
		
		CustomImageView headerPhoto = (CustomImageView) findViewById(R.id.l_header_Photo);
		// Falls back to the stored user under the "userId" preference; any failure leaves it null
		// and the default avatar is shown.
		User loginUser = AppGlobals.currentUser;
		if(loginUser==null){
			try{
				YgzUserService userService = new YgzUserService();
				String id = AppGlobals.prefs.getString("userId");
				loginUser = userService.loadMyUser(id);
			}catch(Exception e){
				
			}
		}
		Bitmap bitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.avatar);
		if(loginUser!=null&&loginUser.getAvatar()!=null&&loginUser.getAvatar().length()>0){
			headerPhoto.setImageBitmap(bitmap);
			headerPhoto.setTag(loginUser.getAvatar());
			ImageLoader.ImageListener imageListener = ThumbnailImageLoader.createListener(this,headerPhoto, 0, 0,loginUser.getAvatar());
			HttpRequest request = new HttpRequest();
			// Same thumbnail pattern as elsewhere: upload base plus avatar name plus "_120.jpg".
			request.setUrl("http://www.jobs.example:80/upload/"+loginUser.getAvatar() + "_120" + ".jpg");
			request.setType(HttpRequest.TYPE_IMAGE);
			request.setListener(imageListener);
			try {
				request.execute();
			} catch (Exception e) {
			}
		}else{
			headerPhoto.setImageBitmap(bitmap);
		}
		
		

		String account = "";
		try {
			String accountType = AppGlobals.prefs.getString("accountType");
			// Prefill happens only when accountType is null, "0" or empty; null is checked first
			// so equals cannot throw.
			if(accountType == null || accountType.equals("0") || accountType.length() <=0){
				// 普通账号登录时回填账号
				account = AppGlobals.prefs.getString("account");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		LinearLayout accountLayout = (LinearLayout) findViewById(R.id.login_accountValue);
		accountEdit = (EditText) accountLayout.findViewById(R.id.comm_login_edit_content);
		accountEdit.setHint(getString(R.string.login_account_hint));
		// 设置初始账号，如果没有缓存 account 为空
		if (account != null && account.length() > 0) {
			accountEdit.setText(account);
		}

		ImageButton usernameClearImageButton = (ImageButton) accountLayout.findViewById(R.id.clear_image);
		usernameClearImageButton.setOnClickListener(new ClearUsernameListener(this));
		// 焦点改变事件，显示或隐藏清除图标
		accountEdit.setOnFocusChangeListener(new ClearButtonFocusListener(usernameClearImageButton));

		LinearLayout passwordLayout = (LinearLayout) findViewById(R.id.login_passwordValue);
		passwordEdit = (EditText) passwordLayout.findViewById(R.id.comm_login_edit_content);
		// The password field always starts empty, even when the account is prefilled.
		passwordEdit.setText("");
		passwordEdit.setHint(getString(R.string.login_password_hint));
		passwordEdit.setInputType(129);
		ImageButton passwordClearImageButton = (ImageButton) passwordLayout.findViewById(R.id.clear_image);
		passwordClearImageButton.setOnClickListener(new ClearPasswordListener(this));
		passwordEdit.setOnFocusChangeListener(new ClearButtonFocusListener(passwordClearImageButton));

		// 登录按钮
		LinearLayout loginActionLayout =   (LinearLayout) findViewById(R.id.login_button);
		Button loginActionButton = (Button) loginActionLayout.findViewById(R.id.comm_button);
		loginActionButton.setText(getString(R.string.login_button));
		loginActionButton.setBackgroundResource(R.drawable.comm_button_shap_select);
		// Action codes: 1 logs in, 2 opens registration, 4 opens password recovery; any other code
		// does nothing.
		loginActionButton.setOnClickListener(new LoginActionListener(1));

		// 注册按钮
		TextView registerActionTextView = (TextView) findViewById(R.id.regist_button);
		registerActionTextView.setOnClickListener(new LoginActionListener(2));
		// 忘记密码按钮
		TextView pwdForgetButton = (TextView) findViewById(R.id.pwd_forgetButton);
		pwdForgetButton.setOnClickListener(new LoginActionListener(4));

		initThirdLogin();
	}
	
	/*********************************** 初始化其他登录 *********************************************/
	
	private void initThirdLogin(){
		// 三方登录处理
		GridView gridView = (GridView) findViewById(R.id.third_login_gridview);
		// Each entry gets an icon, a label and a string tag; the adapter receives the shared
		// ThirdLoginListener.
		List<ThirdLoginView> logins = new ArrayList<ThirdLoginView>();
		ThirdLoginView qqLogin = new ThirdLoginView();
		qqLogin.setImageSrc(R.drawable.logo_qq);
		qqLogin.setText(getString(R.string.qq));
		qqLogin.setTag("qq");
		logins.add(qqLogin);

		ThirdLoginView weiChatLogin = new ThirdLoginView();
		weiChatLogin.setImageSrc(R.drawable.logo_wechat);
		weiChatLogin.setText(getString(R.string.wechat_login));
		weiChatLogin.setTag("WEICHAT");
		logins.add(weiChatLogin);

		ThirdLoginView sinaWeiboLogin = new ThirdLoginView();
		sinaWeiboLogin.setImageSrc(R.drawable.logo_sinaweibo);
		sinaWeiboLogin.setText(getString(R.string.sinaweibo));
		sinaWeiboLogin.setTag("SINA");
		logins.add(sinaWeiboLogin);

		LoginHandler loginHandler = new LoginHandler(this);
		ThirdLoginListener thirdLoginListener = new ThirdLoginListener(loginHandler);
		ThirdLoginAdapter mAdapter = new ThirdLoginAdapter(logins, MainLoginActivity.this,thirdLoginListener);
		

		gridView.setAdapter(mAdapter);
	}

	// 监听焦点的变化，并显示和隐藏 clearButton
	class ClearButtonFocusListener implements View.OnFocusChangeListener {

		private ImageButton clearButton;

		public ClearButtonFocusListener(ImageButton imageButton) {
			clearButton = imageButton;
		}

		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			// INVISIBLE rather than GONE keeps the button's space, so the field does not shift on
			// focus changes.
			if (hasFocus) {
				clearButton.setVisibility(View.VISIBLE);
			} else {
				clearButton.setVisibility(View.INVISIBLE);
			}
		}
	}

	/**
	 * 登录回调函数
	 * 
	 * 
	 */
	class LoginResultCallback implements CustomProgressDialog.ResultInterface {
		@Override
		public void onResult(int priority) {
			// Only priority 1 finishes the activity; other values leave the screen open.
			if (priority == 1) {
				MainLoginActivity.this.finish();
			}
		}
	};

	class LoginActionListener implements View.OnClickListener {

		Integer action;

		public LoginActionListener(Integer action) {
			this.action = action;
		}

		@Override
		public void onClick(View v) {
			// Both fields are read and hashed on every click, even for register and recovery.
			String account = accountEdit.getText().toString();
			String password = passwordEdit.getText().toString();
			// The result of Md5Util.md5, not the typed password, is what goes into the model.
			String pwdMd5 = Md5Util.md5(password);
			
			switch (action) {
			case 1:
				// 验证信息
				if (checkInput(account, password)) {
					// 进度框
					progressDialog.show(R.string.loginIng, new LoginResultCallback());
					// 请求处理
					loginModel.setAccount(account);
					loginModel.setPwd(pwdMd5);
					// Runs "userLogin" on a new thread so the UI thread is not blocked; results
					// arrive through the handler.
					RequestTask task = new RequestTask(loginModel, "userLogin", handler);
					Thread thread = new Thread(task);
					thread.start();
				}
				break;
			case 2:
				// 注册
				Intent registerIntent = new Intent(MainLoginActivity.this,MainRegisterActivity.class);
				MainLoginActivity.this.startActivity(registerIntent);
				break;
			case 4:
				// 忘记密码处理
				Intent pwdForgetIntent = new Intent(MainLoginActivity.this,MainPwdForgetActivity.class);
				MainLoginActivity.this.startActivity(pwdForgetIntent);
				break;
			default:
				break;
			}

		}
	}
	
	/**
	 * Forwards only ACTION_USER_INFOR events: cancel sends what 2 with the platform, complete
	 * sends 4 with [platform, data], and error sends 3 with [platform, throwable]; other actions
	 * are dropped.
	 */
	class ThirdLoginListener implements PlatformActionListener{
		private BaseHandler thirdLoginHandler ;

		public ThirdLoginListener(BaseHandler thirdLoginHandler){
			this.thirdLoginHandler = thirdLoginHandler ;
		}
		
		@Override
		public void onCancel(Platform platform, int action) {
			if(action == Platform.ACTION_USER_INFOR){
				Message msg = new Message();
				msg.what = 2;
				msg.obj = platform;
				thirdLoginHandler.sendMessage(msg);
			}
			
		}

		@Override
		public void onComplete(Platform platform, int action,HashMap<String, Object> arg2) {
			// 授权成功，获取资料
			if(action == Platform.ACTION_USER_INFOR){
				Message msg = new Message();
				msg.what = 4;
				Object[] objects = new Object[] {platform,arg2}; 
				msg.obj = objects;
				thirdLoginHandler.sendMessage(msg);
			}
			
		}

		@Override
		public void onError(Platform platform, int action, Throwable t) {
			if(action == Platform.ACTION_USER_INFOR){
				Message msg = new Message();
				msg.what = 3;
				Object[] objects = new Object[] {platform,t}; 
				msg.obj = objects;
				thirdLoginHandler.sendMessage(msg);
			}
		}
	}
	
	/*********************************** 公用方法 **********************************************************/
	// 检验信息无误
	private boolean checkInput(String account, String password) {
		// Both checks always run, so account "a b" with an empty password shows both toasts and
		// returns false.
		boolean flag = true;
		if (TextUtils.isEmpty(account) || TextUtils.isEmpty(password)) {
			Toast.makeText(MainLoginActivity.this, "登陆失败，不可为空", Toast.LENGTH_SHORT).show();
			flag = false;
		}
		if (AccountUtils.containsSpace(account)|| AccountUtils.containsSpace(password)) {
			Toast.makeText(MainLoginActivity.this, "不可包含空格字符", Toast.LENGTH_SHORT).show();
			flag = false;
		}
		return flag;
	}

	@Override
	public void onResume() {
		// The page name is reported before super.onResume here and before super.onPause in
		// onPause.
		com.c.a.b_2.a(pageName);
		super.onResume();
	}

	@Override
	public void onPause() {
		com.c.a.b_2.b(pageName);
		super.onPause();
	}

	/********************************** getter ***********************************************/

	public EditText getAccountEdit() {
		return accountEdit;
	}

	public EditText getPasswordEdit() {
		return passwordEdit;
	}
}
