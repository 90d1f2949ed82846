/*
 * Robolectric tests drive the employer's nearby-seekers tab against StubServer. The @Before step
 * registers two seekers through server commands, sets one seeker's contact settings, uploads two
 * photos for the other, and has the employer publish one job whose id the invite checks use. Each
 * test signs in, or skips signing in, through the helpers. It waits with waitFor for the list
 * fragment's rows, then clicks rows, dialogs and profile screens and checks both the views and
 * what StubServer stored. Row lookups go through ListView child indices, so a row must be on
 * screen to be found.
 */
package com.solrevik.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.easemob.chatuidemo.activity.ChatActivity;
import com.solrevik.AppTestCase;
import com.solrevik.R;
import com.solrevik.activity.MainLoginActivity;
import com.solrevik.activity.MainTableActivity;
import com.solrevik.activity.UserDetailActivity;
import com.solrevik.activity.WelcomeActivity;
import com.solrevik.custom.view.CommDialog;
import com.solrevik.custom.view.EmpInvitedDialog;
import com.solrevik.custom.view.SerchDialog;
import com.solrevik.domain.view.JobTitlteView;
import com.solrevik.photo.PhotoApagerActivity;
import com.solrevik.util.AppGlobals;

import cn.sharesdk.onekeyshare.OnekeyShare;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.LocalDate;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** The employer's nearby job seekers in Guangzhou: list, search, profile, invite, collect, call, chat, share. */
public class NearbySeekersTest extends AppTestCase {
	/**
	 * Every account, seeker or employer, logs in with PWD. The seekers' account strings are also
	 * the keys StubServer.user() looks them up by.
	 */
	static final String EMPLOYER = "13900000010", LINA = "13700000001", WANG = "13700000002", PWD = "secret1";
	/**
	 * Id of the job published in people(). The invite tests compare it with the stored invitation
	 * and delete it to make an invite fail.
	 */
	String jobId;

	/** 李娜 (19, 0.4 km away) keeps phone and email to herself; 王强 (30, 2 km away) has two photos. */
	@Before
	public void people() throws Exception {
		// born(19) makes her 19 at run time, which keeps her out of the 20-25 age band in
		// searchSeekersWithFilters.
		String sid = seeker(LINA, obj("nickName", "李娜", "sex", "F", "birthday", born(19), "education", 4),
				obj("title", "餐厅服务员", "jobType", 2, "salary", 25, "unit", "H", "phone", LINA, "email", "lina@mail.example"), 23.13248, 113.32691);
		// Sent in her own session before sid is reused for the next seeker. The profile test
		// expects these values to hide her contact rows and leave the call button unclickable.
		as(sid, "userConfigModify", "userConfig", obj("phoneAuthority", 4, "emailAuthority", 4));
		sid = seeker(WANG, obj("nickName", "王强", "sex", "M", "birthday", born(30), "education", 3),
				obj("title", "货车司机", "jobType", 1, "salary", 6000, "unit", "M", "phone", "13600000002"), 23.15053, 113.32509);
		// Two album photos give the profile's photo strip two items and the pager a two-element
		// list.
		upload(sid, 2);
		register(EMPLOYER, PWD);
		// The login session is used only to publish. The job id is read from the job object in the
		// jobPublish reply.
		jobId = as(login(EMPLOYER), "jobPublish", "job", obj("title", "仓库管理员")).getJSONObject("job").getString("id");
	}

	@Test
	public void browseNearbySeekersPageByPage() throws Exception {
		// Seekers 3 to 6 make six in all, one more than the five rows the first page is expected
		// to hold.
		for (int i = 3; i <= 6; i++)
			seeker("1370000000" + i, obj("nickName", "求职者" + i, "sex", "M", "birthday", born(25)),
					obj("title", "普工", "salary", 4000), 23.17 + i * 0.01, 113.30);
		// The first expected row is the seeker standing 0.4 km away.
		NearbyUserListFragment f = employer(5);
		assertEquals("餐厅服务员", text(row(f, 0), R.id.n_user_title));
		assertEquals("李娜", text(row(f, 0), R.id.n_user_username));
		// Pulling up at the end loads page two, which adds the sixth seeker to the same list.
		nextPage(f);
		waitFor(() -> f.getUsers().size() == 6);
		// A third page has nothing left, so the fragment shows its error layout instead of adding
		// rows.
		nextPage(f);
		waitFor(() -> f.getErrorLayout().getVisibility() == View.VISIBLE);
		assertEquals("暂无数据", f.getErrorMsgView().getText().toString());
		while (f.getListView().getFirstVisiblePosition() > 0) f.getListView().scrollListBy(-f.getListView().getHeight());
		// The loop above returns the list to its top. There a downward drag from y 10 to 400
		// refreshes, which replaces both pages with the first five rows and hides the error
		// layout.
		drag(f.getRefreshListView(), 10, 400);
		waitFor(() -> f.getUsers().size() == 5 && f.getErrorLayout().getVisibility() == View.GONE);
		// on the next start the saved rows show while the server is still to answer
		seeker("13700000007", obj("nickName", "新人"), obj("title", "保洁"), 23.13219, 113.32287);
		// No button is pressed here: the test waits for the welcome screen to start the next
		// screen by itself.
		WelcomeActivity welcome = launch().get();
		waitFor(() -> shadowOf(welcome).peekNextStartedActivity() != null);
		// Stopping the request queue holds back the server's reply, so the rows shown first can
		// only be the saved ones.
		AppGlobals.requestQueue.stop();
		// This uses shown() rather than nearby(), because with the queue stopped the refresh
		// cannot end and nearby() would not return.
		NearbyUserListFragment again = shown(next(welcome, MainTableActivity.class), 5);
		assertEquals("李娜", again.getUsers().get(0).getNickName());
		// Restarting the queue lets the reply through. It replaces the saved rows and puts the new
		// seeker first.
		AppGlobals.requestQueue.start();
		waitFor(() -> "新人".equals(again.getUsers().get(0).getNickName()));
	}

	@Test
	public void searchSeekersWithFilters() throws Exception {
		// A third, female seeker aged 20 with monthly pay, so the salary filter and the age filter
		// each leave a different single seeker.
		seeker("13700000003", obj("nickName", "陈晨", "sex", "F", "birthday", born(20), "education", 2),
				obj("title", "收银员", "jobType", 2, "salary", 2500, "unit", "M"), 23.1199, 113.3254);
		NearbyUserListFragment f = employer(3);
		SerchDialog d = openSearch(f);
		AutoCompleteTextView address = (AutoCompleteTextView) d.findViewById(R.id.user_serchAddress_detail);
		address.setText("广州市天河区正佳");
		waitFor(() -> address.getAdapter() != null && address.getAdapter().getCount() > 0);
		// Choosing suggestion 0 fills in the full place name, which the search then uses as its
		// location.
		address.getOnItemClickListener().onItemClick(null, null, 0, 0);
		assertEquals("广州市天河区正佳广场", address.getText().toString());
		pick(d.findViewById(R.id.user_serch_sex), 2);
		pick(d.findViewById(R.id.user_serch_salary), 10); // 女, 时薪20以上: code "33"
		search(d);
		// The dialog closes on search and the list reloads with the one match.
		waitFor(() -> !d.isShowing() && f.getUsers().size() == 1);
		assertEquals("李娜", f.getUsers().get(0).getNickName());
		// After reopening, the test works through d, so the same dialog comes back. Salary returns
		// to entry 0 while age is narrowed next.
		pick(openSearch(f).findViewById(R.id.user_serch_salary), 0);
		pick(d.findViewById(R.id.user_serch_age), 2); // 20-25岁: 陈晨 is 20, 李娜 19
		search(d);
		waitFor(() -> f.getUsers().size() == 1 && "陈晨".equals(f.getUsers().get(0).getNickName()));
		pick(openSearch(f).findViewById(R.id.user_workLife), 5); // 10年以上: nobody
		search(d);
		waitFor(() -> f.getUsers().isEmpty());
		// No suggestion is chosen for this address. The search cannot place it, so it shows a
		// failure toast and still closes the dialog.
		address.setText("火星基地");
		openSearch(f);
		search(d);
		waitFor(() -> "定位失败，请再次搜索!".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(d.isShowing());
	}

	@Test
	public void viewSeekerProfile() throws Exception {
		// Only the two seekers from people() exist here.
		NearbyUserListFragment f = employer(2);
		UserDetailActivity detail = profile(f, 1);
		// Opening the profile raises the seeker's view count in the row text and on the server.
		waitFor(() -> text(row(f, 1), R.id.n_user_num).startsWith("查看1次"));
		assertEquals(1, StubServer.user(WANG).getJSONObject("jobWanted").getIntValue("seeCount"));
		assertEquals("货车司机", text(detail.getWindow().getDecorView(), R.id.n_useritem_detail_title));
		// WANG set no contact limits, so his phone row is shown.
		assertEquals(View.VISIBLE, detail.findViewById(R.id.detail_phoneValue_tablerow).getVisibility());
		RecyclerView photos = (RecyclerView) detail.findViewById(R.id.n_useritem_photoAlbum);
		waitFor(() -> photos.getChildCount() == 2);
		// Tapping the second photo opens the pager with the whole album, not only the tapped
		// image.
		photos.getChildAt(1).findViewById(R.id.pc_item_image).performClick();
		Intent photo = shadowOf(detail).getNextStartedActivity();
		assertEquals(PhotoApagerActivity.class.getName(), photo.getComponent().getClassName());
		assertEquals(2, photo.getStringArrayExtra("photoList").length);
		// LINA's settings from people() hide both contact rows and disable the call button.
		UserDetailActivity hidden = profile(f, 0);
		assertEquals(View.GONE, hidden.findViewById(R.id.detail_phoneValue_tablerow).getVisibility());
		assertEquals(View.GONE, hidden.findViewById(R.id.detail_emailValue_tablerow).getVisibility());
		assertFalse(hidden.findViewById(R.id.n_detail_user_phone_button).isClickable());
	}

	@Test
	public void inviteSeekerToInterview() throws Exception {
		NearbyUserListFragment f = employer(2);
		row(f, 1).findViewById(R.id.n_user_invited_button).performClick();
		// There are two entries: the no-job choice plus the one job from people(). Entry 1 picks
		// that job.
		JobTitlteView v = inviteDialog(2);
		pick(v.jobTitleSpin, 1);
		// Clicking the date field opens a date dialog. Confirming it writes the date back into the
		// field, which is then read and compared with the server's copy.
		v.timeInvited.performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		String date = v.timeInvited.getText().toString();
		v.remark.setText("带上简历");
		v.applyButton.performClick();
		// After a successful reply the row shows the invited label and its button stops taking
		// clicks.
		waitFor(() -> "已邀请".equals(text(row(f, 1), R.id.n_user_invited_text)));
		assertFalse(row(f, 1).findViewById(R.id.n_user_invited_button).isClickable());
		// The first stored invitation holds the picked job, the date and the remark.
		JSONObject invite = StubServer.invitations().get(0);
		assertEquals(jobId, invite.getString("jobId"));
		assertEquals(date, invite.getString("interviewDate"));
		assertEquals("带上简历", invite.getString("remark"));
		assertEquals("已邀请", text(profile(f, 1).getWindow().getDecorView(), R.id.n_detail_user_invited_text));
		// inviting from the profile, without a job, hands the new status back to the row
		MainTableActivity main = (MainTableActivity) f.getActivity();
		row(f, 0).findViewById(R.id.nearby_user_title_content).performClick();
		// The intent is peeked, not taken, so next() can still build the screen from it and the
		// same intent can be handed back with receiveResult.
		Intent open = shadowOf(main).peekNextStartedActivity();
		UserDetailActivity detail = next(main, UserDetailActivity.class);
		detail.findViewById(R.id.n_detail_user_invited_button).performClick();
		// Applying with the spinner left on entry 0 sends an invite with no job. The server still
		// stores it, as the final count of two shows.
		inviteDialog(2).applyButton.performClick();
		waitFor(() -> "已邀请".equals(text(detail.getWindow().getDecorView(), R.id.n_detail_user_invited_text)));
		// The detail screen finishes with result code 2 and the new status in its result intent.
		// receiveResult feeds both to the main screen, which then updates row 0.
		assertEquals(2, shadowOf(detail).getResultCode());
		shadowOf(main).receiveResult(open, 2, shadowOf(detail).getResultIntent());
		waitFor(() -> "已邀请".equals(text(row(f, 0), R.id.n_user_invited_text)));
		assertEquals(2, StubServer.invitations().size());
	}

	@Test
	public void collectSeeker() throws Exception {
		NearbyUserListFragment f = employer(2);
		// Collecting from the row and from the profile each raise that seeker's stow count on the
		// server by one.
		row(f, 1).findViewById(R.id.n_user_collect_button).performClick();
		waitFor(() -> "已关注".equals(text(row(f, 1), R.id.n_user_collect_text)));
		UserDetailActivity detail = profile(f, 0);
		detail.findViewById(R.id.n_detail_user_collect_button).performClick();
		waitFor(() -> "已关注".equals(text(detail.getWindow().getDecorView(), R.id.n_detail_user_collect_text)));
		assertEquals(1, StubServer.user(WANG).getJSONObject("jobWanted").getIntValue("stowCount"));
		assertEquals(1, StubServer.user(LINA).getJSONObject("jobWanted").getIntValue("stowCount"));
	}

	@Test
	public void callSeeker() throws Exception {
		UserDetailActivity detail = profile(employer(2), 1);
		detail.findViewById(R.id.n_detail_user_phone_button).performClick();
		// getAlbumButton is the dialog's confirm button. It starts a call to the phone WANG gave
		// in his wanted job, which differs from his account number.
		CommDialog d = (CommDialog) ShadowDialog.getLatestDialog();
		assertEquals("确定拨打电话 13600000002 吗？", d.getContentText().getText().toString());
		d.getAlbumButton().performClick();
		Intent call = shadowOf(detail).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:13600000002", call.getDataString());
	}

	@Test
	public void chatWithSeeker() throws Exception {
		UserDetailActivity detail = profile(employer(2), 1);
		detail.findViewById(R.id.n_detail_user_chat_button).performClick();
		// The chat screen is addressed by the seeker's server id and nickname.
		ChatActivity chat = next(detail, ChatActivity.class);
		assertEquals(StubServer.user(WANG).getString("id"), chat.getIntent().getStringExtra("userId"));
		assertEquals("王强", chat.getIntent().getStringExtra("TO_USERNAME"));
	}

	@Test
	public void shareSeekerProfile() throws Exception {
		UserDetailActivity detail = profile(employer(2), 1);
		detail.findViewById(R.id.n_user_item_shareButton).performClick();
		// Index 0 of what was shared to QQ ends with the job title, index 1 starts with the
		// nickname, and index 2 is R.string.userUrl plus the id.
		List<String> qq = OnekeyShare.lastShared.get("QQ");
		assertTrue(qq.get(0).endsWith("|货车司机"));
		assertTrue(qq.get(1).startsWith("王强|"));
		assertEquals(detail.getString(R.string.userUrl) + StubServer.user(WANG).getString("id"), qq.get(2));
	}

	@Test
	public void actionsAskToLogInFirst() throws Exception {
		WelcomeActivity welcome = launch().get();
		// Choosing the employer side without signing in leaves the tab usable, but each action
		// checked here meets a login prompt.
		welcome.findViewById(R.id.app_employer_button).performClick();
		NearbyUserListFragment f = nearby(next(welcome, MainTableActivity.class), 2);
		row(f, 1).findViewById(R.id.n_user_invited_button).performClick();
		CommDialog prompt = (CommDialog) ShadowDialog.getLatestDialog();
		assertEquals("您还没有登录，请先登录", prompt.getContentText().getText().toString());
		// Confirming the prompt opens the login screen. The second prompt is cancelled, which
		// leaves the row as it was.
		prompt.getAlbumButton().performClick();
		assertEquals(MainLoginActivity.class.getName(), shadowOf(f.getActivity()).getNextStartedActivity().getComponent().getClassName());
		row(f, 1).findViewById(R.id.n_user_collect_button).performClick();
		((CommDialog) ShadowDialog.getLatestDialog()).getCancleButton().performClick();
		UserDetailActivity detail = profile(f, 1);
		detail.findViewById(R.id.n_detail_user_chat_button).performClick();
		assertTrue(ShadowDialog.getLatestDialog() instanceof CommDialog);
		// Chat is stopped by a prompt as well, so no activity is started.
		assertNull(shadowOf(detail).getNextStartedActivity());
		// Nothing reached the server: there is no invitation and the collect label is unchanged.
		assertTrue(StubServer.invitations().isEmpty());
		assertEquals("关注", text(row(f, 1), R.id.n_user_collect_text));
	}

	@Test
	public void inviteForAWithdrawnJobFailsAndCanBeRetried() throws Exception {
		NearbyUserListFragment f = employer(2);
		row(f, 1).findViewById(R.id.n_user_invited_button).performClick();
		JobTitlteView v = inviteDialog(2);
		pick(v.jobTitleSpin, 1);
		// The job is deleted on the server while the dialog still lists it, so the invite that
		// follows is refused.
		as(login(EMPLOYER), "jobDel", "jobIdList", Arrays.asList(jobId));
		v.applyButton.performClick();
		// The failure shows in the row and the button takes clicks again, so a retry is possible.
		waitFor(() -> "邀请失败".equals(text(row(f, 1), R.id.n_user_invited_text)));
		assertTrue(row(f, 1).findViewById(R.id.n_user_invited_button).isClickable());
		assertTrue(StubServer.invitations().isEmpty());
		row(f, 1).findViewById(R.id.n_user_invited_button).performClick();
		// The reopened dialog holds one entry because the deleted job is gone. Inviting without a
		// job then succeeds.
		inviteDialog(1).applyButton.performClick();
		waitFor(() -> "已邀请".equals(text(row(f, 1), R.id.n_user_invited_text)));
	}

	/**
	 * Signs in from the welcome screen as the employer and returns the nearby tab once its own
	 * load has shown exactly the given number of rows.
	 */
	static NearbyUserListFragment employer(int rows) {
		return nearby(signIn(R.id.app_employer_button, EMPLOYER, PWD), rows);
	}

	/**
	 * The nearby tab once its own load from the server has been handled (its refresh has ended), not
	 * only the saved rows shown first: a later reply to that load would redraw the rows.
	 */
	static NearbyUserListFragment nearby(MainTableActivity main, int rows) {
		NearbyUserListFragment f = shown(main, rows);
		waitFor(() -> !f.getRefreshListView().isRefreshing() && f.getUsers().size() == rows);
		return f;
	}

	/**
	 * Returns as soon as the tab exists and holds that many rows, whether they came from saved
	 * data or from the server.
	 */
	static NearbyUserListFragment shown(MainTableActivity main, int rows) {
		waitFor(() -> main.getTabHost().getFragment("nearby") != null);
		NearbyUserListFragment f = (NearbyUserListFragment) main.getTabHost().getFragment("nearby");
		waitFor(() -> f.getUsers().size() == rows);
		return f;
	}

	static View row(NearbyUserListFragment f, int position) {
		ListView list = f.getListView();
		// The child index is the adapter position plus the header rows minus the first visible
		// position. With one header and the list at its top, position 1 is child 2. The result is
		// null for a row scrolled out of view.
		return list.getChildAt(position + list.getHeaderViewsCount() - list.getFirstVisiblePosition());
	}

	static UserDetailActivity profile(NearbyUserListFragment f, int position) {
		// Opens the row's profile and returns the UserDetailActivity that next() gives for it.
		row(f, position).findViewById(R.id.nearby_user_title_content).performClick();
		return next(f.getActivity(), UserDetailActivity.class);
	}

	/** The invite dialog once its spinner holds "不选择" and the employer's jobs. */
	static JobTitlteView inviteDialog(int entries) {
		// The latest dialog must be the invite dialog. Its spinner fills only after the employer's
		// jobs arrive, hence the wait on its count.
		JobTitlteView v = ((EmpInvitedDialog) ShadowDialog.getLatestDialog()).getJobTitlteView();
		waitFor(() -> v.jobTitleSpin.getCount() == entries);
		return v;
	}

	static SerchDialog openSearch(NearbyUserListFragment f) {
		f.getView().findViewById(R.id.search_imageButton).performClick();
		// Waits until the latest dialog is a showing search dialog, so a dialog from an earlier
		// step is not taken for it.
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof SerchDialog && ShadowDialog.getLatestDialog().isShowing());
		return (SerchDialog) ShadowDialog.getLatestDialog();
	}

	static void pick(View spinner, int position) {
		spinner.performClick();
		// The spinner's choices come up as an AlertDialog, and its shadow clicks the item at that
		// position.
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(position);
	}

	static void search(Dialog d) {
		// The search button is a layout whose inner comm_button takes the click.
		d.findViewById(R.id.user_serch_button).findViewById(R.id.comm_button).performClick();
	}

	static String text(View v, int id) {
		// Throws ClassCastException if the view is not a TextView, and NullPointerException if it
		// is not under v.
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/** Scrolls to the last row and drags up there: the next page. */
	static void nextPage(NearbyUserListFragment f) {
		ListView l = f.getListView();
		while (l.getLastVisiblePosition() < l.getCount() - 1) l.scrollListBy(l.getHeight());
		// The list is scrolled one height at a time until the last item is visible. The drag from
		// y 400 to 10 then pulls up past the end, which loads the next page.
		drag(f.getRefreshListView(), 400, 10);
	}

	static void drag(View v, float fromY, float toY) {
		// The events are down, move and up at 0, 5 and 10 ms, with x fixed at 10. Dragging down
		// (fromY below toY) refreshes, and dragging up loads more.
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, fromY, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(0, 5, MotionEvent.ACTION_MOVE, 10, toY, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 10, toY, 0));
	}

	static String born(int years) {
		// The extra month puts the date between years and years+1 years back, so the whole-year
		// age is years. On any day, born(19) gives 19.
		return LocalDate.now().minusYears(years).minusMonths(1).toString();
	}

	static JSONObject obj(Object... kv) {
		JSONObject o = new JSONObject();
		// Keys and values alternate: obj("a", 1, "b", 2) gives {a:1, b:2}. An odd count throws
		// ArrayIndexOutOfBoundsException, a non-String key throws ClassCastException, and a
		// repeated key keeps its last value.
		for (int i = 0; i < kv.length; i += 2) o.put((String) kv[i], kv[i + 1]);
		return o;
	}

	/** Sends a command in the session given, with one value under its key. */
	static JSONObject as(String sid, String cmd, String key, Object value) throws Exception {
		// Builds {cmdCode, sessionId, key: value} and returns the reply from post().
		return post(obj("cmdCode", cmd, "sessionId", sid, key, value));
	}

	static String login(String account) throws Exception {
		return session(account, PWD);
	}

	/** Registers a job seeker whose wanted job is at lat/lng; returns the session. */
	static String seeker(String account, JSONObject user, JSONObject wanted, double lat, double lng) throws Exception {
		// The steps are register, login, userModify, then jobWantedModify, all in the new session.
		// fluentPut adds latitude and longitude to the caller's own wanted object.
		register(account, PWD);
		String sid = login(account);
		as(sid, "userModify", "user", user);
		as(sid, "jobWantedModify", "jobWanted", wanted.fluentPut("latitude", lat).fluentPut("longitude", lng));
		return sid;
	}

	/** Uploads n album photos as the photo screen does (multipart). */
	static void upload(String sid, int n) throws Exception {
		// Each part opens with the boundary line and a Content-Disposition header. The cmdCode and
		// sessionId fields come first, then one file part per photo named img0, img1 and so on,
		// with short text as the file body.
		String b = "b0undary", part = "--" + b + "\r\nContent-Disposition: form-data; name=\"";
		StringBuilder body = new StringBuilder(part + "cmdCode\"\r\n\r\nalbumUpload\r\n" + part + "sessionId\"\r\n\r\n" + sid + "\r\n");
		for (int i = 0; i < n; i++) body.append(part + "img" + i + "\"; filename=\"p" + i + ".jpg\"\r\n\r\nphoto" + i + "\r\n");
		HttpURLConnection c = (HttpURLConnection) new URL("http://www.jobs-portal.example:60060/").openConnection();
		c.setDoOutput(true);
		c.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + b);
		try (OutputStream out = c.getOutputStream()) {
			// The closing boundary is the boundary followed by two dashes, and the whole body is
			// sent as UTF-8.
			out.write((body + "--" + b + "--\r\n").getBytes("UTF-8"));
		}
		// Opening the input stream sends the request and waits for the reply. An HTTP error status
		// throws an IOException here.
		c.getInputStream().close();
	}
}
