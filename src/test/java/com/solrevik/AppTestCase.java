package com.solrevik;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.RequestQueue;
import com.solrevik.activity.MainLoginActivity;
import com.solrevik.activity.MainTableActivity;
import com.solrevik.activity.WelcomeActivity;
import com.solrevik.util.AppGlobals;
import com.solrevik.util.Md5Util;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import stubserver.StubServer;

/** Jobs run from the app's launcher against the replacement server, which starts empty for each test. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

	@Before
	public void startServer() {
		StubServer.start();
		StubServer.reset();
	}

	/** Stops this test's request queue, so that no late reply reaches the next test's screens. */
	@After
	public void stopRequests() {
		AppGlobals.requestQueue.cancelAll(request -> true);
		AppGlobals.requestQueue.stop();
	}

	/** Runs what the main looper was given until the condition holds; replies arrive from other threads. */
	protected static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** Sends one command to the replacement server as the app does, to set up data for a job. */
	protected static JSONObject post(Object model) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL("http://www.jobsearch.example:60060/").openConnection();
		c.setDoOutput(true);
		c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
		try (OutputStream out = c.getOutputStream()) {
			out.write(("msg=" + URLEncoder.encode(JSON.toJSONString(model), "UTF-8")).getBytes("UTF-8"));
		}
		try (InputStream in = c.getInputStream()) {
			return JSON.parseObject(new String(in.readAllBytes(), "UTF-8"));
		}
	}

	/**
	 * Starts the launcher and waits until the reply to its own update check has been handled, so that
	 * the reply cannot finish the launcher later (and start the main tabs once more) during a test.
	 */
	protected static ActivityController<WelcomeActivity> launch() {
		final boolean[] answered = { false };
		RequestQueue.RequestFinishedListener<Object> listener = request -> {
			try {
				answered[0] |= new String(request.getBody(), "UTF-8").contains("checkUpdate");
			} catch (Exception e) {
				throw new AssertionError(e);
			}
		};
		AppGlobals.requestQueue.addRequestFinishedListener(listener);
		ActivityController<WelcomeActivity> welcome = Robolectric.buildActivity(WelcomeActivity.class).setup();
		waitFor(() -> answered[0]);
		AppGlobals.requestQueue.removeRequestFinishedListener(listener);
		shadowOf(Looper.getMainLooper()).idle(); // the update handler's message
		return welcome;
	}

	/** The activity that the given one started last, created and resumed. */
	protected static <T extends Activity> T next(Activity from, Class<T> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		if (intent == null || !type.getName().equals(intent.getComponent().getClassName())) {
			throw new AssertionError("expected " + type.getSimpleName() + " but got " + intent);
		}
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Registers an account on the server with the MD5 password, as the register screen does; returns the user id. */
	protected static String register(String account, String password) throws Exception {
		Map<String, String> reg = new HashMap<String, String>();
		reg.put("cmdCode", "userReg");
		reg.put("account", account);
		reg.put("pwd", Md5Util.md5(password));
		return post(reg).getJSONObject("respInfo").getString("userId");
	}

	/** Logs an account in on the server as the login screen does; returns the session id. */
	protected static String session(String account, String password) throws Exception {
		Map<String, String> login = new HashMap<String, String>();
		login.put("cmdCode", "userLogin");
		login.put("account", account);
		login.put("pwd", Md5Util.md5(password));
		return post(login).getString("sessionId");
	}

	/** Picks the role on the launcher, then logs in on the login screen; returns the reopened main tabs. */
	protected static MainTableActivity signIn(int roleButton, String account, String password) {
		WelcomeActivity welcome = launch().get();
		welcome.findViewById(roleButton).performClick();
		next(welcome, MainTableActivity.class);
		MainLoginActivity login = Robolectric.buildActivity(MainLoginActivity.class).setup().get();
		field(login, R.id.login_accountValue).setText(account);
		field(login, R.id.login_passwordValue).setText(password);
		login.findViewById(R.id.login_button).findViewById(R.id.comm_button).performClick();
		waitFor(() -> shadowOf(login).getResultCode() == 8);
		return next(login, MainTableActivity.class);
	}

	/** The text field of an included login row. */
	protected static EditText field(Activity activity, int row) {
		View layout = activity.findViewById(row);
		return (EditText) layout.findViewById(R.id.comm_login_edit_content);
	}
}
