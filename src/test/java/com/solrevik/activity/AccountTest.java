/*
 * Robolectric tests that drive the account screens end to end against StubServer: each test
 * registers or signs in, clicks real views and waits for toasts, result codes or server state.
 * Helpers open the login screen from the me tab after choosing the job-seeker button on the
 * launcher, fill the form shared by the register and forgotten-password screens, and read SMS
 * codes from the SMSSDK log tag. Asserts cover saved preferences, the chat manager's login state
 * and users stored on StubServer.
 */
package com.solrevik.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;

import com.easemob.chat.EMChatManager;
import com.solrevik.AppTestCase;
import com.solrevik.R;
import com.solrevik.fragment.MeFragment;
import com.solrevik.util.AppGlobals;
import com.solrevik.util.Md5Util;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** Account jobs: log in, third-party log in, register, forgotten password, log out, change password. */
public class AccountTest extends AppTestCase {

	private static MeFragment me(MainTableActivity main) {
		main.getTabHost().setCurrentTabByTag("me");
		// Waits because the tab's fragment may not exist until queued work on the main looper has
		// run.
		waitFor(() -> main.getTabHost().getFragment("me") != null);
		return (MeFragment) main.getTabHost().getFragment("me");
	}

	private static Button logOutButton(MainTableActivity main) {
		// The log-out button is the comm_button inside the me_logOut row; the tests expect 登录 when
		// logged out and 注销 when logged in.
		return (Button) me(main).getView().findViewById(R.id.me_logOut).findViewById(R.id.comm_button);
	}

	/**
	 * Set by loginScreen: the tabs that opened the login screen and the intent they used, so a
	 * test can hand the login result back to them.
	 */
	private MainTableActivity tabs;
	private Intent loginIntent;

	/** Launcher, seeker role, Me tab, its login button. */
	private MainLoginActivity loginScreen() {
		WelcomeActivity welcome = launch().get();
		welcome.findViewById(R.id.app_jobfind_button).performClick();
		tabs = next(welcome, MainTableActivity.class);
		Button button = logOutButton(tabs);
		assertEquals("登录", button.getText().toString());
		button.performClick();
		// Peeked before next() takes it, so the same intent can later be passed to receiveResult.
		loginIntent = shadowOf(tabs).peekNextStartedActivity();
		return next(tabs, MainLoginActivity.class);
	}

	private static void clickLogin(MainLoginActivity login, String account, String password) {
		field(login, R.id.login_accountValue).setText(account);
		field(login, R.id.login_passwordValue).setText(password);
		login.findViewById(R.id.login_button).findViewById(R.id.comm_button).performClick();
	}

	private static void toastIs(String text) {
		// Waits rather than asserting at once, because these toasts follow a server reply.
		waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	private static String pref(String key) {
		return AppGlobals.prefs.getString(key);
	}

	private static void text(Activity a, int id, String value) {
		((EditText) a.findViewById(id)).setText(value);
	}

	/** Asks for a code on the register or forgotten-password screen and reads the one the SMS stand-in logged. */
	private static String smsCode(Activity screen, String phone) {
		text(screen, R.id.register_account_value, phone);
		screen.findViewById(R.id.register_verify_button).performClick();
		assertFalse(screen.findViewById(R.id.register_verify_button).isEnabled());
		List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("SMSSDK");
		String msg = logs.get(logs.size() - 1).msg;
		assertTrue(msg.contains(phone));
		// The last four characters of the latest SMSSDK log message are taken as the code; that
		// message must mention the phone.
		return msg.substring(msg.length() - 4);
	}

	private static void submit(Activity screen, String code, String pwd, String pwd2) {
		text(screen, R.id.register_verify_value, code);
		text(screen, R.id.register_pwd_value, pwd);
		text(screen, R.id.register_pwd_confirm_value, pwd2);
		screen.findViewById(R.id.register_submit).performClick();
	}

	@Test
	public void loginFromMeTabSavesUserAndReopensTabs() throws Exception {
		String id = register("13800000011", "pass11");
		EMChatManager.getInstance().logout(); // the chat stand-in keeps its state for the process
		MainLoginActivity login = loginScreen();
		clickLogin(login, "13800000011", "pass11");
		// Result code 8 marks a finished login here; next() then yields the main tabs the login
		// screen started.
		waitFor(() -> shadowOf(login).getResultCode() == 8);
		MainTableActivity main = next(login, MainTableActivity.class);
		toastIs("登录成功");
		assertTrue(login.isFinishing());
		assertEquals(8, shadowOf(login).getResultCode());
		// Delivering result 8 to the original tabs makes them finish, leaving only the reopened
		// ones.
		shadowOf(tabs).receiveResult(loginIntent, 8, null);
		assertTrue(tabs.isFinishing());
		assertEquals(id, AppGlobals.currentUser.getId());
		assertEquals(id, pref("userId"));
		assertEquals("13800000011", pref("account"));
		assertEquals(Md5Util.md5("pass11"), pref("password"));
		// accountType is 0 after this login and 1 after the third-party login below.
		assertEquals("0", pref("accountType"));
		waitFor(() -> EMChatManager.getInstance().isLoggedIn());
		assertEquals("注销", logOutButton(main).getText().toString());
	}

	@Test
	public void loginChecksFieldsAndWrongPasswordClearsIt() throws Exception {
		register("13800000012", "pass12");
		MainLoginActivity login = loginScreen();
		clickLogin(login, "13800000012", "");
		// Empty and space-containing passwords are refused at once with no reply to wait for, and
		// no progress dialog is shown.
		assertEquals("登陆失败，不可为空", ShadowToast.getTextOfLatestToast());
		clickLogin(login, "13800000012", "pa ss12");
		assertEquals("不可包含空格字符", ShadowToast.getTextOfLatestToast());
		assertFalse(ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());

		HashMap<String, String> saved = new HashMap<String, String>();
		saved.put("account", "13800000012");
		saved.put("password", Md5Util.md5("pass12"));
		// A remembered password is stored first, so the test can check that a wrong login clears
		// it to an empty string.
		AppGlobals.prefs.saveAll(saved);
		clickLogin(login, "13800000012", "wrong12");
		toastIs("账号或密码错误");
		assertEquals("", pref("password"));
		assertNull(shadowOf(login).peekNextStartedActivity());
		assertFalse(EMChatManager.getInstance().isLoggedIn());
	}

	@Test
	public void thirdPartyLoginCreatesAccountAndUploadsDevice() {
		MainLoginActivity login = loginScreen();
		GridView grid = (GridView) login.findViewById(R.id.third_login_gridview);
		// Clicks the label of the first third-party entry in the grid.
		grid.getChildAt(0).findViewById(R.id.thirdlogin_text).performClick();
		waitFor(() -> shadowOf(login).getResultCode() == 8);
		MainTableActivity main = next(login, MainTableActivity.class);
		toastIs("登录成功");
		assertTrue(login.isFinishing());
		assertEquals(8, shadowOf(login).getResultCode());
		assertEquals("第三方登录, 不可更改", me(main).getPasswordStatusText().getText().toString());
		String id = AppGlobals.currentUser.getId();
		assertEquals("1", pref("accountType"));
		// The server user made by this login is found both by account t1_third-0001 and by its id,
		// and has a _device entry.
		assertEquals("t1_third-0001", pref("account"));
		assertEquals(id, StubServer.user("t1_third-0001").getString("id"));
		assertNotNull(StubServer.user(id).get("_device"));
	}

	@Test
	public void registerWithSmsCodeThenLogIn() {
		MainLoginActivity login = loginScreen();
		login.findViewById(R.id.regist_button).performClick();
		Intent intent = shadowOf(login).getNextStartedActivity();
		ActivityController<MainRegisterActivity> c = Robolectric.buildActivity(MainRegisterActivity.class, intent).setup();
		MainRegisterActivity reg = c.get();
		String code = smsCode(reg, "13800000013");
		// Sends a code sure to differ from the real one: 1111 if the code is 0000, else 0000.
		submit(reg, code.equals("0000") ? "1111" : "0000", "pass13", "pass13");
		toastIs("验证码错误");
		submit(reg, code, "pass13", "pass31");
		assertEquals("两次密码不同！", ShadowToast.getTextOfLatestToast());
		// Mismatched passwords fail before any request, so no user exists yet.
		assertNull(StubServer.user("13800000013"));
		submit(reg, code, "pass13", "pass13");
		toastIs("注册成功");
		assertTrue(reg.isFinishing());
		// Destroys the finished register screen before going back to the login screen that opened
		// it.
		c.destroy();
		String id = StubServer.user("13800000013").getString("id");
		assertEquals(id, pref("userId"));
		// Registering also saves the user id locally and stores a device entry on the server.
		assertNotNull(StubServer.user(id).get("_device"));

		clickLogin(login, "13800000013", "pass13");
		waitFor(() -> shadowOf(login).getResultCode() == 8);
		assertEquals(id, AppGlobals.currentUser.getId());
	}

	@Test
	public void forgottenPasswordWithSmsCode() throws Exception {
		register("13800000014", "old14");
		MainLoginActivity login = loginScreen();
		login.findViewById(R.id.pwd_forgetButton).performClick();
		Intent intent = shadowOf(login).getNextStartedActivity();
		ActivityController<MainPwdForgetActivity> c = Robolectric.buildActivity(MainPwdForgetActivity.class, intent).setup();
		MainPwdForgetActivity forget = c.get();
		// A valid code for an unregistered phone still gets 该账号未注册 from the server.
		submit(forget, smsCode(forget, "13800000099"), "new14", "new14");
		toastIs("该账号未注册");
		String code = smsCode(forget, "13800000014");
		// Empty passwords fail locally with 请填写完整, reusing the same code.
		submit(forget, code, "", "");
		assertEquals("请填写完整", ShadowToast.getTextOfLatestToast());
		submit(forget, code, "new14", "new14");
		toastIs("保存成功");
		assertTrue(forget.isFinishing());
		c.destroy();

		clickLogin(login, "13800000014", "old14");
		toastIs("账号或密码错误");
		clickLogin(login, "13800000014", "new14");
		waitFor(() -> shadowOf(login).getResultCode() == 8);
		assertEquals("13800000014", pref("account"));
	}

	@Test
	public void logoutFromMeTab() throws Exception {
		register("13800000015", "pass15");
		MainTableActivity main = signIn(R.id.app_jobfind_button, "13800000015", "pass15");
		waitFor(() -> EMChatManager.getInstance().isLoggedIn());
		Button button = logOutButton(main);
		assertEquals("注销", button.getText().toString());
		button.performClick();
		// Clicking dialog_album in the latest dialog confirms the log-out.
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_album).performClick();
		toastIs("注销成功");
		// Log-out clears the saved password but keeps the account; the tabs then finish and start
		// again.
		assertEquals("", pref("password"));
		assertEquals("13800000015", pref("account"));
		assertFalse(EMChatManager.getInstance().isLoggedIn());
		assertEquals("登录", button.getText().toString());
		assertTrue(main.isFinishing());
		next(main, MainTableActivity.class);
	}

	@Test
	public void changePasswordChecksEntriesAndSavesNewOne() throws Exception {
		register("13800000016", "pass16");
		MainTableActivity main = signIn(R.id.app_jobfind_button, "13800000016", "pass16");
		me(main).getView().findViewById(R.id.me_password_layout).performClick();
		MeResetPwdActivity reset = next(main, MeResetPwdActivity.class);
		View save = reset.findViewById(R.id.resetPwd_header).findViewById(R.id.rouPlan_layout);
		// Each row is old, new and repeated new password, then the expected toast; none of the
		// three saves a password.
		String[][] cases = {{"", "new16", "new16", "请填写完整"}, {"pass16", "new16", "new61", "两次新密码不同！"},
				{"pass61", "new16", "new16", "原密码不正确!"}};
		for (String[] k : cases) {
			field(reset, R.id.pd_oldPwd_Value).setText(k[0]);
			field(reset, R.id.pd_newPwd_Value).setText(k[1]);
			field(reset, R.id.pd_verifyPwd_Value).setText(k[2]);
			save.performClick();
			assertEquals(k[3], ShadowToast.getTextOfLatestToast());
		}
		// Only the old password changes; the new fields still hold new16 from the last case.
		field(reset, R.id.pd_oldPwd_Value).setText("pass16");
		save.performClick();
		toastIs("保存成功");
		assertEquals(Md5Util.md5("new16"), pref("password"));
		// Checks on the server that only the new password logs in now.
		assertEquals("ok", post(loginModel("13800000016", "new16")).getString("status"));
		assertEquals("errPwd", post(loginModel("13800000016", "pass16")).getString("status"));
	}

	/**
	 * Same userLogin command that the shared session helper sends, returned as a map so the status
	 * field can be read.
	 */
	private static Map<String, String> loginModel(String account, String password) {
		Map<String, String> m = new HashMap<String, String>();
		m.put("cmdCode", "userLogin");
		m.put("account", account);
		m.put("pwd", Md5Util.md5(password));
		return m;
	}
}
