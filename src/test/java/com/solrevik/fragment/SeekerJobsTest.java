/*
 * Robolectric tests drive the job seeker's nearby-jobs tab against StubServer. One employer
 * account registers, names its company and publishes jobs through server commands. The seeker then
 * either passes the welcome screen without signing in (seekerFirstRun) or signs in (signedIn).
 * Screens the app starts are taken from the application's started-intent queue by started() and
 * built with open(), and results go back through receiveResult. Tests click rows, dialogs and
 * detail screens and check view text, job status values, the local job store and the server's
 * state.
 */
package com.solrevik.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.solrevik.AppTestCase;
import com.solrevik.R;
import com.solrevik.activity.JobDetailActivity;
import com.solrevik.activity.MainLoginActivity;
import com.solrevik.activity.MainTableActivity;
import com.solrevik.activity.WelcomeActivity;
import com.solrevik.custom.view.CommDialog;
import com.solrevik.custom.view.SerchDialog;
import com.solrevik.domain.Job;
import com.solrevik.greendao.YgzJobService;
import com.solrevik.photo.PhotoApagerActivity;
import com.solrevik.util.AppGlobals;
import com.solrevik.util.CommonUtil;
import com.solrevik.util.Md5Util;
import com.easemob.chatuidemo.activity.ChatActivity;

import cn.sharesdk.onekeyshare.OnekeyShare;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** The seeker's nearby jobs: browse, search, details, apply and collect, call, chat and share. */
public class SeekerJobsTest extends AppTestCase {
	/**
	 * Each pair is {latitude, longitude}, the order in which job() reads them.
	 */
	static final double[] TIANHE_CITY = {23.13233, 113.32284}, ZHUJIANG = {23.11982, 113.32537};
	/**
	 * Employer session saved by signedIn(). failedApplyOrCollectShowsFailureOrRestores uses it to
	 * delete a job, and it stays unset in tests that do not call signedIn().
	 */
	private String boss;

	static JSONObject obj(Object... kv) {
		JSONObject o = new JSONObject();
		// Keys and values alternate. An odd count throws, and a repeated key keeps its last value.
		for (int i = 0; i < kv.length; i += 2) o.put((String) kv[i], kv[i + 1]);
		return o;
	}

	static JSONObject cmd(String cmdCode, Object... kv) {
		JSONObject o = obj(kv);
		// It is put after the pairs, so it replaces any cmdCode among them.
		o.put("cmdCode", cmdCode);
		return o;
	}

	static JSONObject job(String title, int salary, String unit, double[] at, Object... kv) {
		// Extra pairs are put last, so they override title, salary, unit or the coordinates when
		// repeated.
		return obj("title", title, "salary", salary, "unit", unit, "latitude", at[0], "longitude", at[1]).fluentPutAll(obj(kv));
	}

	/** The company 天河餐厅 (account 13900000001) publishes the jobs through the server's commands; returns its session. */
	static String employer(JSONObject... jobs) throws Exception {
		register("13900000001", "secret1");
		String session = session("13900000001", "secret1");
		// The user type and company name are set before any job is published. The detail test
		// later expects that company name on the job.
		post(cmd("userModify", "sessionId", session, "user", obj("userType", 3, "employer", obj("name", "天河餐厅"))));
		for (JSONObject j : jobs) post(cmd("jobPublish", "sessionId", session, "job", j));
		return session;
	}

	static NearbyJobFragment nearby(MainTableActivity main) {
		// The tab's fragment can appear after the screen itself, so the code waits before casting.
		waitFor(() -> main.getTabHost().getFragment("nearby") != null);
		return (NearbyJobFragment) main.getTabHost().getFragment("nearby");
	}

	/** A seeker signed in on the first run, with the company's two jobs listed (the first gives a phone). */
	NearbyJobFragment signedIn() throws Exception {
		// Job 0 has a phone and job 1 has none. callChatAndShareFromTheDetail checks both cases.
		boss = employer(job("服务员", 3000, "M", TIANHE_CITY, "phone", "13900000001"), job("收银员", 30, "H", ZHUJIANG));
		register("13800000009", "secret1");
		NearbyJobFragment f = nearby(signIn(R.id.app_jobfind_button, "13800000009", "secret1"));
		// Waits for saved credentials, both jobs and a drawn row 1, because the tests click rows
		// directly.
		waitFor(() -> CommonUtil.getSavedCredentials() != null && f.getJobs().size() == 2 && row(f, 1) != null);
		return f;
	}

	static NearbyJobFragment seekerFirstRun(int jobs) {
		WelcomeActivity welcome = launch().get();
		// Picks the seeker side without signing in. open() then builds the main screen from the
		// intent the welcome screen started.
		welcome.findViewById(R.id.app_jobfind_button).performClick();
		NearbyJobFragment f = nearby(open(MainTableActivity.class));
		waitFor(() -> f.getJobs().size() == jobs);
		return f;
	}

	/** The next screen of that type the app started, created; the launcher may have reopened the tabs meanwhile. */
	static <T extends Activity> T open(Class<T> type) {
		// setup() takes the screen through create, start and resume, so its views can be clicked
		// at once.
		return Robolectric.buildActivity(type, started(type.getName())).setup().get();
	}

	/** The next intent the app started for that screen (class name) or action. */
	static Intent started(String what) {
		// Intents are taken off the queue as they are checked. Those that do not match are
		// dropped, so a later call cannot find them.
		for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; )
			if (what.equals(i.getAction()) || i.getComponent() != null && what.equals(i.getComponent().getClassName())) return i;
		// Reached once the queue is empty.
		throw new AssertionError(what + " not started");
	}

	/** The list row of the job at that adapter position (the list's first row is the refresh header). */
	static View row(NearbyJobFragment f, int position) {
		// Position 0 with the list at its top is child 1. The result is null for a row scrolled
		// out of view.
		return f.getListView().getChildAt(position + 1 - f.getListView().getFirstVisiblePosition());
	}

	static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	static void drag(View v, float fromY, float toY) {
		// Only down and up are sent, 100 ms apart at x 100, with no move event in between.
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, fromY, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, toY, 0));
	}

	static CommDialog latestDialog() {
		// Waits for a showing CommDialog, so an older dialog is not returned.
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof CommDialog && ShadowDialog.getLatestDialog().isShowing());
		return (CommDialog) ShadowDialog.getLatestDialog();
	}

	@Test
	public void browseNearbyJobsByPageUntilNoneAreLeft() throws Exception {
		JSONObject[] jobs = new JSONObject[6];
		// Six jobs are spaced 0.01 latitude apart, each farther north. The first page holds five,
		// and the sixth comes with page two.
		for (int i = 0; i < 6; i++) jobs[i] = job("岗位" + i, 3000, "M", new double[] {23.13233 + i * 0.01, 113.32284});
		employer(jobs);
		NearbyJobFragment f = seekerFirstRun(5);
		assertEquals("岗位0", text(row(f, 0), R.id.n_job_title));
		assertTrue(text(row(f, 0), R.id.n_job_distance).startsWith("约50米|"));
		assertEquals("岗位4", f.getJobs().get(4).getTitle());

		while (f.getListView().getLastVisiblePosition() < 5) f.getListView().scrollListBy(200); // to the end
		// Scrolling to the end loads page two.
		waitFor(() -> f.getJobs().size() == 6);
		assertEquals("岗位5", f.getJobs().get(5).getTitle());
		while (f.getListView().getChildAt(0).getTop() < 0 || f.getListView().getFirstVisiblePosition() > 0) f.getListView().scrollListBy(-200);
		// The loop above puts the first row fully in view at the top, where the drag from y 100 to
		// 500 refreshes back to the first page.
		drag(f.getRefreshListView(), 100, 500);
		waitFor(() -> f.getJobs().size() == 5);

		// Emptying the server makes the next refresh return no jobs, and the list then shows its
		// no-result text as its empty view.
		StubServer.reset();
		drag(f.getRefreshListView(), 100, 500);
		waitFor(() -> f.getJobs().isEmpty());
		assertEquals(View.VISIBLE, f.getNoFundText().getVisibility());
		assertEquals(f.getNoFundText(), f.getListView().getEmptyView());
	}

	@Test
	public void searchWithFiltersAndAGeocodedAddress() throws Exception {
		// The keyword plus the top salary band leave only the job paying 8000 a month.
		employer(job("服务员", 3000, "M", TIANHE_CITY), job("收银员", 50, "H", ZHUJIANG), job("领班", 8000, "M", TIANHE_CITY));
		NearbyJobFragment f = seekerFirstRun(3);
		f.getView().findViewById(R.id.search_imageButton).performClick();
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof SerchDialog);
		Dialog d = ShadowDialog.getLatestDialog();
		((EditText) d.findViewById(R.id.serch_key)).setText("班");
		((Spinner) d.findViewById(R.id.job_serch_salary)).setSelection(4); // 月薪8000以上
		d.findViewById(R.id.job_serch_button).findViewById(R.id.comm_button).performClick();
		waitFor(() -> f.getJobs().size() == 1);
		assertEquals("领班", f.getJobs().get(0).getTitle());
		assertEquals("约50米", f.getJobs().get(0).getFormatDistance());

		// The search goes on through d, the dialog found earlier.
		f.getView().findViewById(R.id.search_imageButton).performClick();
		AutoCompleteTextView address = (AutoCompleteTextView) d.findViewById(R.id.job_serchAddress_detail);
		address.setText("广州市海珠区广州");
		// Exactly one suggestion comes back for the partial address, and choosing it completes the
		// text.
		waitFor(() -> address.getAdapter() != null && address.getAdapter().getCount() == 1);
		address.getOnItemClickListener().onItemClick(null, null, 0, 0); // the suggestion picked
		assertEquals("广州市海珠区广州塔", address.getText().toString());
		d.findViewById(R.id.job_serch_button).findViewById(R.id.comm_button).performClick();
		// The search now measures from the picked place, so the remaining job's distance changes,
		// and the place's latitude and city are kept in prefs.
		waitFor(() -> "约2.9公里".equals(f.getJobs().get(0).getFormatDistance()));
		assertEquals(1, f.getJobs().size());
		assertEquals("23.10664", AppGlobals.prefs.getString("l_serch_latItude"));
		assertEquals("广州市", AppGlobals.prefs.getString("l_serch_city"));
		assertTrue(f.isLocationApplied());

		f.getView().findViewById(R.id.search_imageButton).performClick();
		((EditText) d.findViewById(R.id.job_serchAddress_detail)).setText("火星基地");
		d.findViewById(R.id.job_serch_button).findViewById(R.id.comm_button).performClick();
		// For an address with no match, the dialog still closes and a failure toast is shown.
		waitFor(() -> !d.isShowing());
		assertEquals("定位失败，请再次搜索!", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void jobDetailsShowTabsAndPhotosAndCountTheView() throws Exception {
		String session = employer(job("服务员", 3000, "M", TIANHE_CITY, "description", "晚班"));
		// Adds one album photo to the employer's account. Its stored name is read back from
		// StubServer under _album.
		upload(session);
		NearbyJobFragment f = seekerFirstRun(1);
		String photo = StubServer.user("13900000001").getJSONArray("_album").getString(0);
		((ViewGroup) row(f, 0).findViewById(R.id.n_photo_gridview)).getChildAt(0).findViewById(R.id.pc_item_image).performClick();
		// Tapping the first photo in the row's grid opens the pager with that photo's url.
		assertEquals(photo, started(PhotoApagerActivity.class.getName()).getStringExtra("url"));

		row(f, 0).findViewById(R.id.nearby_job_title_content).performClick();
		JobDetailActivity detail = open(JobDetailActivity.class);
		// Opening the detail raises the view count on the list's job and on the server.
		waitFor(() -> f.getJobs().get(0).getSeeCount() == 1);
		assertEquals(1, StubServer.jobs().get(0).getIntValue("seeCount"));
		View screen = detail.getWindow().getDecorView();
		assertEquals("服务员", text(screen, R.id.n_jobitem_detail_title));
		assertEquals("天河餐厅", text(screen, R.id.n_jobitem_detail_username));
		assertEquals("晚班", text(screen, R.id.j_detail_description));

		detail.findViewById(R.id.n_emplyetail_button).performClick();
		// The company view appears only after the employer tab is clicked, hence the wait.
		waitFor(() -> screen.findViewById(R.id.e_detail_compValue) != null);
		assertEquals("天河餐厅", text(screen.findViewById(R.id.e_detail_compValue), R.id.comm_angle_text_content));
		assertTrue(detail.findViewById(R.id.n_emplyetail_button).isSelected());

		RecyclerView photos = (RecyclerView) detail.findViewById(R.id.n_jobitem_photoAlbum);
		waitFor(() -> photos.getChildCount() == 1);
		photos.getChildAt(0).findViewById(R.id.pc_item_image).performClick();
		assertEquals(photo, started(PhotoApagerActivity.class.getName()).getStringExtra("url"));
	}

	static void upload(String session) throws Exception {
		String b = "b0undary";
		HttpURLConnection c = (HttpURLConnection) new URL("http://www.jobs-portal.example:60060/").openConnection();
		c.setDoOutput(true);
		c.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + b);
		String part = "--" + b + "\r\nContent-Disposition: form-data; name=\"";
		c.getOutputStream().write((part + "cmdCode\"\r\n\r\nalbumUpload\r\n" + part + "sessionId\"\r\n\r\n" + session + "\r\n"
				+ part + "img0\"; filename=\"a.jpg\"\r\n\r\nJPEG\r\n--" + b + "--\r\n").getBytes("UTF-8"));
		// Sends a single file part. readAllBytes sends the request and drains the reply, and an
		// HTTP error status throws here.
		c.getInputStream().readAllBytes();
	}

	@Test
	public void applyCollectAndChatAskToLogInFirst() throws Exception {
		// Without signing in, collect, apply and chat each raise a login prompt instead of acting.
		employer(job("服务员", 3000, "M", TIANHE_CITY, "phone", "13900000001"));
		NearbyJobFragment f = seekerFirstRun(1);
		row(f, 0).findViewById(R.id.n_collect_button).performClick();
		CommDialog login = latestDialog();
		assertEquals("提示", login.getTitleText().getText().toString());
		// Confirming opens the login screen. The apply prompt that follows is cancelled instead.
		login.getAlbumButton().performClick();
		started(MainLoginActivity.class.getName());
		row(f, 0).findViewById(R.id.n_apply_button).performClick();
		latestDialog().getCancleButton().performClick();

		row(f, 0).findViewById(R.id.nearby_job_title_content).performClick();
		JobDetailActivity detail = open(JobDetailActivity.class);
		detail.findViewById(R.id.n_detail_chat_button).performClick();
		assertEquals("提示", latestDialog().getTitleText().getText().toString());
		assertEquals(0, f.getJobs().get(0).getSeekerApplyStatus());
		// Both counts are non-negative, so a zero sum means no collect and no application reached
		// the server.
		assertEquals(0, StubServer.jobs().get(0).getIntValue("stowCount") + StubServer.applications().size());
	}

	@Test
	public void collectFromTheListAndApplyFromTheDetail() throws Exception {
		NearbyJobFragment f = signedIn();
		row(f, 0).findViewById(R.id.n_collect_button).performClick();
		// The row shows the in-progress label until the reply arrives. Status 1 then marks the job
		// as collected.
		assertEquals("收藏中…", text(row(f, 0), R.id.n_collect_text));
		waitFor(() -> f.getJobs().get(0).getSeekerApplyStatus() == 1);
		assertEquals("已收藏", text(row(f, 0), R.id.n_collect_text));
		assertEquals("收藏", text(row(f, 1), R.id.n_collect_text));
		assertEquals(1, (int) f.getJobs().get(0).getStowCount());
		assertEquals(1, StubServer.jobs().get(0).getIntValue("stowCount"));
		// The new status is also written to the local job store, where the job is found here by
		// title.
		Job saved = new YgzJobService().loadAllJob().stream().filter(j -> j.getTitle().equals("服务员")).findFirst().get();
		assertEquals(1, saved.getSeekerApplyStatus());

		row(f, 0).findViewById(R.id.nearby_job_title_content).performClick();
		Intent opened = started(JobDetailActivity.class.getName());
		// Built from the intent taken off the queue, which receiveResult needs again below.
		JobDetailActivity detail = Robolectric.buildActivity(JobDetailActivity.class, opened).setup().get();
		detail.findViewById(R.id.n_detail_apply_button).performClick();
		assertEquals("申请中…", text(detail.getWindow().getDecorView(), R.id.n_detail_apply_text));
		// Status 2 marks an application. The detail screen finishes with result code 2, which the
		// list screen applies to its own job.
		waitFor(() -> detail.getJob().getSeekerApplyStatus() == 2);
		assertEquals("已申请", text(detail.getWindow().getDecorView(), R.id.n_detail_apply_text));
		assertEquals(1, StubServer.applications().size());
		assertEquals(2, shadowOf(detail).getResultCode());
		shadowOf(f.getActivity()).receiveResult(opened, 2, shadowOf(detail).getResultIntent());
		assertEquals(2, f.getJobs().get(0).getSeekerApplyStatus());
	}

	@Test
	public void failedApplyOrCollectShowsFailureOrRestores() throws Exception {
		NearbyJobFragment f = signedIn();
		// the employer withdrew the job meanwhile
		post(cmd("jobDel", "sessionId", boss, "jobIdList", Arrays.asList(StubServer.jobs().get(0).getString("id"))));
		row(f, 0).findViewById(R.id.n_apply_button).performClick();
		// Applying for a deleted job gives status 5 and the failure label.
		waitFor(() -> f.getJobs().get(0).getSeekerApplyStatus() == 5);
		assertEquals("申请失败", text(row(f, 0), R.id.n_apply_text));

		// the password was changed elsewhere and the session ended: re-login fails
		post(cmd("userPwdModify", "sessionId", AppGlobals.appChannel, "oldPwd", Md5Util.md5("secret1"), "newPwd", Md5Util.md5("other2")));
		// After the password change, logging out the app's session leaves the app no working
		// session and an old password that no longer signs in.
		post(cmd("userLogout", "sessionId", AppGlobals.appChannel));
		row(f, 1).findViewById(R.id.n_collect_button).performClick();
		// The click sets status 3 at once. When signing in again fails, a prompt appears and the
		// status falls back to 0 with the plain label.
		assertEquals(3, f.getJobs().get(1).getSeekerApplyStatus());
		assertEquals("提示", latestDialog().getTitleText().getText().toString());
		assertEquals(0, f.getJobs().get(1).getSeekerApplyStatus());
		assertEquals("收藏", text(row(f, 1), R.id.n_collect_text));
	}

	@Test
	public void callChatAndShareFromTheDetail() throws Exception {
		NearbyJobFragment f = signedIn();
		row(f, 0).findViewById(R.id.nearby_job_title_content).performClick();
		JobDetailActivity detail = open(JobDetailActivity.class);
		detail.findViewById(R.id.n_detail_phone_button).performClick();
		CommDialog call = latestDialog();
		assertEquals("确定拨打电话 13900000001 吗？", call.getContentText().getText().toString());
		call.getAlbumButton().performClick();
		// getAlbumButton confirms, which starts ACTION_CALL to the job's phone.
		assertEquals("tel:13900000001", started(Intent.ACTION_CALL).getDataString());

		detail.findViewById(R.id.n_detail_chat_button).performClick();
		assertEquals(StubServer.user("13900000001").getString("id"), started(ChatActivity.class.getName()).getStringExtra("userId"));

		detail.findViewById(R.id.detail_shareLayout).performClick();
		// Index 2 of what was shared to QQ is the job link, ending in the job's server id.
		assertEquals("http://www.jobsite.example:80/job/" + StubServer.jobs().get(0).getString("id"), OnekeyShare.lastShared.get("QQ").get(2));

		row(f, 1).findViewById(R.id.nearby_job_title_content).performClick();
		JobDetailActivity other = open(JobDetailActivity.class);
		other.findViewById(R.id.n_detail_phone_button).performClick();
		// Job 1 was published without a phone, so the dialog reports that no number is public.
		assertEquals("对方没有公开电话号码", latestDialog().getContentText().getText().toString());
	}
}
