/*
 * Tests the seeker's center tab against StubServer. Each test first sets up server data by posting
 * commands through cmd, such as profiles, jobs, applications or invitations. It then signs in as
 * the seeker, opens a center row and drives the resulting MemTableActivity or résumé screen. Lists
 * are read by polling: tab() shows a tab and waits for an exact adapter count, row() waits for a
 * child view, and record() and inviteStatus() read back what the server stored after a click.
 * Throughout, 13900000002 acts as the employer and 13800000001 as the seeker.
 */
package com.solrevik.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.solrevik.AppTestCase;
import com.solrevik.R;
import com.solrevik.custom.view.CommWarnDialog;
import com.solrevik.domain.Job;
import com.solrevik.domain.Notify;
import com.solrevik.fragment.BaseFragment;
import com.solrevik.fragment.NearbyJobFragment;
import com.solrevik.greendao.YgzNotifyService;
import com.solrevik.greendao.YgzUserService;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** The seeker's "center" tab: applications, collections, invitations and the résumé. */
public class SeekerCenterTest extends AppTestCase {

	/**
	 * Extra arguments are key, value pairs in turn; an odd count makes kv[i + 1] run past the
	 * array.
	 */
	private static JSONObject cmd(String sid, String code, Object... kv) throws Exception {
		Map<String, Object> m = new HashMap<String, Object>();
		m.put("cmdCode", code);
		m.put("sessionId", sid);
		for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
		return post(m);
	}

	/**
	 * Registers the account and signs it in with the fixed password that signIn uses later.
	 */
	private static String session(String account) throws Exception {
		register(account, "secret1");
		return session(account, "secret1");
	}

	/**
	 * The title doubles as jobName, and the id is read from the job object in the server's reply.
	 */
	private static String job(String emp, String title) throws Exception {
		return cmd(emp, "jobPublish", "job", JSONObject.parseObject("{\"title\":\"" + title + "\",\"jobName\":\"" + title + "\"}"))
				.getJSONObject("job").getString("id");
	}

	/** The server's application or invitation for the job. */
	private static JSONObject record(List<JSONObject> rows, String jobId) {
		// findFirst().get() throws when the job has no row, so a missing record fails the test at
		// once.
		return rows.stream().filter(x -> jobId.equals(x.getString("jobId"))).findFirst().get();
	}

	/** An unread notice for the seeker, as the push receiver stores it. */
	private static void unread(String type, int status) {
		Notify n = new Notify();
		n.setNotifyType(type);
		n.setUserMode(1);
		n.setStatus(status);
		n.setReadType(Notify.NOTIFY_UNREAD);
		// Saved straight into the local notice table, so the list screen finds it without any push
		// arriving.
		new YgzNotifyService().saveNotify(n);
	}

	/** Clicks a row of the seeker's "center" tab. */
	private static void center(MainTableActivity main, int row) {
		main.getTabHost().setCurrentTabByTag("center");
		// The row views exist only once the tab's fragment is inflated, hence the wait before the
		// click.
		waitFor(() -> main.findViewById(row) != null);
		main.findViewById(row).performClick();
	}

	private static MemTableActivity openCenterRow(MainTableActivity main, int row) {
		center(main, row);
		return next(main, MemTableActivity.class);
	}

	private static int count(MemTableActivity t, String tag) {
		BaseFragment f = (BaseFragment) t.tabHost.getFragmentByTag(tag);
		// Returning -1 separates a tab whose fragment or adapter is not created yet from an empty
		// list.
		return f == null || f.getAdapter() == null ? -1 : f.getAdapter().getCount();
	}

	/** Shows the tab and returns its list once it holds that many rows. */
	private static ListView tab(MemTableActivity t, String tag, int rows) {
		t.tabHost.setCurrentTabByTag(tag);
		// Waits for the exact count, so a tab that is still loading, or that holds more rows,
		// keeps the test waiting.
		waitFor(() -> count(t, tag) == rows);
		return (ListView) t.tabHost.getFragmentByTag(tag).getView().findViewById(android.R.id.list);
	}

	private static View row(ListView list, int i) {
		// Child indexes include header views and are offset by the first visible position: with
		// one header and no scrolling, row 0 is child 1.
		waitFor(() -> list.getChildCount() > i + list.getHeaderViewsCount());
		return list.getChildAt(i + list.getHeaderViewsCount() - list.getFirstVisiblePosition());
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	@Test
	public void applicationsByStatus() throws Exception {
		String emp = session("13900000002");
		String a = job(emp, "仓库管理"), b = job(emp, "收银员"), c = job(emp, "厨师");
		String me = session("13800000001");
		// Three applications are made; below, b gets processCode 1 with a date and remark and
		// lands in applySuc, c gets 0 and lands in applyErry, and a stays in applyIng.
		for (String j : new String[] {a, b, c}) cmd(me, "seekerApply", "jobId", j, "applyCode", 2);
		cmd(emp, "seekerApplyProcess", "id", record(StubServer.applications(), b).getString("id"), "processCode", 1,
				"interviewDate", "2030-01-02 10:00", "remark", "带简历");
		cmd(emp, "seekerApplyProcess", "id", record(StubServer.applications(), c).getString("id"), "processCode", 0);
		MainTableActivity main = signIn(R.id.app_jobfind_button, "13800000001", "secret1");
		NearbyJobFragment nearby = (NearbyJobFragment) main.getTabHost().getFragment("nearby");
		// Waits for all three jobs to load in nearby, since that list is checked again at the end.
		waitFor(() -> nearby.getJobs().size() == 3);

		MemTableActivity t = openCenterRow(main, R.id.m_job_item_applyLayout);
		View r = row(tab(t, "applyIng", 1), 0);
		assertEquals("仓库管理", text(r, R.id.n_job_title));
		assertEquals("申请时间：", text(r, R.id.member_applyTime_name));

		r = row(tab(t, "applySuc", 1), 0);
		assertEquals("收银员", text(r, R.id.n_job_title));
		assertEquals("2030-01-02 10:00", text(r, R.id.member_jobtime_value));
		assertEquals("带简历", text(r, R.id.member_jobmsg_value));
		r.findViewById(R.id.member_job_title).performClick();
		// getNextStartedActivity removes the intent it returns, unlike the peek used in the other
		// tests.
		Intent detail = shadowOf(t).getNextStartedActivity();
		assertEquals(JobDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(b, ((Job) detail.getSerializableExtra("job")).getId());

		assertEquals("厨师", text(row(tab(t, "applyErry", 1), 0), R.id.n_job_title));

		// a tab left for another and shown again still shows its rows: the list tabs and the main tabs
		assertEquals("仓库管理", text(row(tab(t, "applyIng", 1), 0), R.id.n_job_title));
		// Switching main tabs away and back must keep the nearby list's rows, which row() waits
		// for.
		main.getTabHost().setCurrentTabByTag("nearby");
		waitFor(nearby::isVisible);
		row(((PullToRefreshListView) nearby.getView().findViewById(R.id.pull_refresh_list)).getRefreshableView(), 0);
	}

	@Test
	public void collectionsRecentAndOlder() throws Exception {
		String a = job(session("13900000002"), "仓库管理");
		cmd(session("13800000001"), "seekerApply", "jobId", a, "applyCode", 1);
		MainTableActivity main = signIn(R.id.app_jobfind_button, "13800000001", "secret1");
		MemTableActivity t = openCenterRow(main, R.id.m_job_item_collectLayout);
		View r = row(tab(t, "applyIng", 1), 0);
		assertEquals("仓库管理", text(r, R.id.n_job_title));
		assertEquals("收藏时间：", text(r, R.id.member_applyTime_name));
		r.findViewById(R.id.member_job_title).performClick();
		// The intent is peeked, not taken, so next() can still start the detail, and the same
		// intent is fed back below as the request.
		Intent started = shadowOf(t).peekNextStartedActivity();
		JobDetailActivity d = next(t, JobDetailActivity.class);
		d.findViewById(R.id.n_detail_apply_button).performClick();
		waitFor(() -> shadowOf(d).getResultCode() == 2);
		// Feeding result code 2 back to the list makes it drop the job just applied for from the
		// collections.
		shadowOf(t).receiveResult(started, 2, shadowOf(d).getResultIntent());
		assertEquals(0, count(t, "applyIng"));

		ListView older = tab(t, "applySuc", 0);
		// The empty view is attached after loading, so the test waits for it before reading its
		// text.
		waitFor(() -> older.getEmptyView() != null);
		assertEquals("您还没有收藏记录", ((TextView) older.getEmptyView()).getText().toString());
	}

	@Test
	public void deleteApplicationsByLongPressAndEditMode() throws Exception {
		String emp = session("13900000002");
		String a = job(emp, "仓库管理"), b = job(emp, "收银员");
		String me = session("13800000001");
		for (String j : new String[] {a, b}) cmd(me, "seekerApply", "jobId", j, "applyCode", 2);
		MainTableActivity main = signIn(R.id.app_jobfind_button, "13800000001", "secret1");
		MemTableActivity t = openCenterRow(main, R.id.m_job_item_applyLayout);
		ListView list = tab(t, "applyIng", 2);
		View r = row(list, 0);
		// Server order is not fixed, so the row's title decides which id is deleted; first holds
		// the same reference as a or b, so == picks the other.
		String first = text(r, R.id.n_job_title).equals("仓库管理") ? a : b, second = first == a ? b : a;
		r.findViewById(R.id.member_job_title).performLongClick();
		// Confirming the long-press dialog deletes only that row, both in the list and on the
		// server.
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_album).performClick();
		waitFor(() -> count(t, "applyIng") == 1);
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
		// _sDel is the server's mark of a seeker-side delete; the other application must still
		// have it false.
		assertTrue(record(StubServer.applications(), first).getBooleanValue("_sDel"));
		assertFalse(record(StubServer.applications(), second).getBooleanValue("_sDel"));

		// Here rouPlan_layout is the edit toggle that shows the delete bar and a check box on each
		// row.
		View edit = t.findViewById(R.id.rouPlan_layout), bar = t.findViewById(R.id.member_delet_buttom);
		edit.performClick();
		assertEquals(View.VISIBLE, bar.getVisibility());
		// Deleting with nothing checked only shows a warning and keeps the list.
		t.findViewById(R.id.member_delect).performClick();
		assertEquals("您没有选择要删除的记录，请选择要删除记录！", ShadowToast.getTextOfLatestToast());
		View check = row(list, 0).findViewById(R.id.delete_jobAppaly);
		waitFor(() -> check.getVisibility() == View.VISIBLE);
		// In edit mode a row click checks its box instead of opening the detail; with one row
		// left, that also turns on select-all.
		row(list, 0).findViewById(R.id.member_job_title).performClick();
		assertTrue(check.isSelected());
		assertTrue(t.findViewById(R.id.member_all_select).isSelected());
		t.findViewById(R.id.member_delect).performClick();
		waitFor(() -> count(t, "applyIng") == 0);
		assertTrue(record(StubServer.applications(), second).getBooleanValue("_sDel"));
		// A completed delete leaves edit mode, and the toggle then shows the bar again.
		assertEquals(View.GONE, bar.getVisibility());
		edit.performClick();
		assertEquals(View.VISIBLE, bar.getVisibility());
	}

	/** An employer with two jobs invites the seeker to both; returns the jobs' ids. */
	private static String[] invited() throws Exception {
		String emp = session("13900000002");
		// Sets the employer's profile before its jobs and invitations are made.
		cmd(emp, "userModify", "user", JSONObject.parseObject("{\"nickName\":\"王\",\"userType\":3,\"employer\":{\"name\":\"鑫源超市\"}}"));
		String a = job(emp, "仓库管理"), b = job(emp, "收银员");
		// Registers the seeker so that StubServer.user can return its id.
		session("13800000001");
		String me = StubServer.user("13800000001").getString("id");
		for (String j : new String[] {a, b}) cmd(emp, "employerInvited", "seekerId", me, "invitedCode", 2, "jobId", j, "remark", "周一面试");
		return new String[] {a, b};
	}

	/** The invitation's status on the server, -1 once the seeker deleted it. */
	private static int inviteStatus(String jobId) {
		JSONObject i = record(StubServer.invitations(), jobId);
		return i.getBooleanValue("_sDel") ? -1 : i.getIntValue("agreeRejectStatus");
	}

	@Test
	public void acceptRejectAndDeleteInvitations() throws Exception {
		String[] jobs = invited();
		// An unread invitation notice, which opening the invitations list must mark as read, as
		// the check below shows.
		unread("invitedNotify", 1);
		MainTableActivity main = signIn(R.id.app_jobfind_button, "13800000001", "secret1");
		MemTableActivity t = openCenterRow(main, R.id.m_job_item_invitedLayout);
		ListView pending = tab(t, "applyIng", 2);
		assertTrue(new YgzNotifyService().loadNotifys(Arrays.asList("invitedNotify"), 1, Notify.NOTIFY_UNREAD).isEmpty());
		View r = row(pending, 0);
		boolean aFirst = text(r, R.id.member_jobname_value).equals("仓库管理");
		String first = jobs[aFirst ? 0 : 1], second = jobs[aFirst ? 1 : 0];
		assertEquals("周一面试", text(r, R.id.member_jobmsg_value));
		r.findViewById(R.id.sk_invited_agreelayout).performClick();
		// The agree label switches to the in-progress text right away, before the server reply
		// removes the row.
		assertEquals(t.getString(R.string.job_agreeIng), text(r, R.id.sk_invited_agree));
		waitFor(() -> count(t, "applyIng") == 1);
		// Agreeing stores status 2, rejecting from the detail stores 6, and deleting sets _sDel,
		// which inviteStatus reports as -1.
		assertEquals(2, inviteStatus(first));

		row(pending, 0).findViewById(R.id.mem_sk_all_memLayout).performClick();
		Intent started = shadowOf(t).peekNextStartedActivity();
		InvitedJobDetailActivity d = next(t, InvitedJobDetailActivity.class);
		d.findViewById(R.id.n_detail_apply_button).performClick();
		waitFor(() -> shadowOf(d).getResultCode() == 2);
		// The detail's button rejects the invitation, returns result code 2 and shows the
		// reject-success text.
		assertEquals(t.getString(R.string.job_rejectSucess), text(d.findViewById(R.id.n_job_detail_buttom), R.id.n_detail_apply_text));
		assertEquals(6, inviteStatus(second));
		shadowOf(t).receiveResult(started, 2, shadowOf(d).getResultIntent());
		assertEquals(0, count(t, "applyIng"));

		r = row(tab(t, "applySuc", 1), 0);
		assertEquals(aFirst ? "仓库管理" : "收银员", text(r, R.id.member_jobname_value));
		// Accepted rows hide the bar with the agree and reject buttons.
		assertEquals(View.GONE, r.findViewById(R.id.mem_sk_invited_buttom).getVisibility());
		r.findViewById(R.id.mem_sk_all_memLayout).performLongClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_album).performClick();
		waitFor(() -> count(t, "applySuc") == 0);
		assertEquals(-1, inviteStatus(first));

		assertEquals(aFirst ? "收银员" : "仓库管理", text(row(tab(t, "applyErry", 1), 0), R.id.member_jobname_value));
		// Edit mode with select-all deletes every row in the rejected tab in one go and then
		// leaves edit mode.
		t.findViewById(R.id.rouPlan_layout).performClick();
		t.findViewById(R.id.member_all_select).performClick();
		t.findViewById(R.id.member_delect).performClick();
		waitFor(() -> count(t, "applyErry") == 0);
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
		assertEquals(-1, inviteStatus(second));
		assertEquals(View.GONE, t.findViewById(R.id.member_delet_buttom).getVisibility());
	}

	/**
	 * Opens the row's edit dialog, types into its field and confirms; the value stays unsaved
	 * until the résumé is saved, as the server check after the first fill shows.
	 */
	private static void fill(MemJobwantActivity w, int row, String value) {
		w.findViewById(row).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		((TextView) d.findViewById(R.id.edit_dailog_value).findViewById(R.id.comm_edit_content)).setText(value);
		d.findViewById(R.id.edit_dailog_album).performClick();
	}

	@Test
	public void editResume() throws Exception {
		cmd(session("13800000001"), "userModify", "user", JSONObject.parseObject("{\"nickName\":\"小李\",\"sex\":\"M\"}"));
		MainTableActivity main = signIn(R.id.app_jobfind_button, "13800000001", "secret1");
		center(main, R.id.m_job_item_editLayout);
		MemJobwantActivity w = next(main, MemJobwantActivity.class);
		fill(w, R.id.jw_jobtitleLayout, "找仓库工作");
		// Saving while the résumé is incomplete raises a warning instead of saving.
		w.findViewById(R.id.rouPlan_layout).performClick();
		Dialog warn = ShadowDialog.getLatestDialog();
		assertEquals(w.getString(R.string.m_job_want_info_complete_warn), ((CommWarnDialog) warn).getContentText().getText().toString());
		warn.findViewById(R.id.dialog_album).performClick();
		assertEquals(null, StubServer.user("13800000001").get("jobWanted"));
		// confirming that warning keeps the title unsaved, so back offers to save it
		w.findViewById(R.id.member_jobwanted_header).findViewById(R.id.jobfind_text).performClick();
		assertFalse(w.isFinishing());
		ShadowDialog.getLatestDialog().dismiss();

		fill(w, R.id.jw_jobNameLayout, "仓管");
		w.findViewById(R.id.jw_worklifeLayout).performClick();
		// Accepting the date picker as opened fills worklife with a yyyy-MM-dd date, which is kept
		// to compare with the saved joinJobDate.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> w.jobWantedView.worklife.getText().toString().matches("\\d{4}-\\d{2}-\\d{2}"));
		String start = w.jobWantedView.worklife.getText().toString();
		// a unit picked after those edits leaves them unsaved, so back offers to save them
		w.findViewById(R.id.jw_unitSpinner_layout).performClick();
		// Picks the first unit in the list dialog.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		w.findViewById(R.id.member_jobwanted_header).findViewById(R.id.jobfind_text).performClick();
		assertFalse(w.isFinishing());
		ShadowDialog.getLatestDialog().dismiss();
		// With title, name, date and unit now set, saving succeeds.
		w.findViewById(R.id.rouPlan_layout).performClick();
		waitFor(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
		JSONObject jw = StubServer.user("13800000001").getJSONObject("jobWanted");
		assertEquals("仓管", jw.getString("jobName"));
		assertEquals(start, jw.getString("joinJobDate"));

		w.findViewById(R.id.jw_addressLayout).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		AutoCompleteTextView address = (AutoCompleteTextView) d.findViewById(R.id.edit_dailog_jobAddress);
		address.setText("天河城");
		// Suggestions arrive asynchronously from the place search; the listener is called directly
		// to pick the first one, and a null parent and view suffice for it.
		waitFor(() -> address.getAdapter() != null && address.getAdapter().getCount() > 0);
		address.getOnItemClickListener().onItemClick(null, null, 0, 0);
		d.findViewById(R.id.edit_dailog_album).performClick();
		// Back now offers to save the address change, and confirming it saves the change.
		w.findViewById(R.id.member_jobwanted_header).findViewById(R.id.jobfind_text).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_album).performClick();
		waitFor(() -> StubServer.user("13800000001").getJSONObject("jobWanted").getString("address").endsWith("天河城"));
		JSONObject saved = StubServer.user("13800000001").getJSONObject("jobWanted");
		// The chosen place brings its latitude along with the address.
		assertEquals(23.13233, saved.getDoubleValue("latitude"), 1e-6);
		// The local copy of the résumé is updated after the server, so it is polled as well.
		waitFor(() -> saved.getString("address").equals(new YgzUserService().loadJobWanted(saved.getString("userId")).getAddress()));
	}

	@Test
	public void previewMyResume() throws Exception {
		String me = session("13800000001");
		cmd(me, "userModify", "user", JSONObject.parseObject("{\"nickName\":\"小李\",\"sex\":\"M\"}"));
		cmd(me, "jobWantedModify", "jobWanted",
				JSONObject.parseObject("{\"title\":\"找仓库工作\",\"jobName\":\"仓管\",\"phone\":\"13800000001\",\"description\":\"认真负责\"}"));
		// Together with the assertion below, this phoneAuthority value hides the phone row in the
		// preview.
		cmd(me, "userConfigModify", "userConfig", JSONObject.parseObject("{\"phoneAuthority\":4}"));
		MainTableActivity main = signIn(R.id.app_jobfind_button, "13800000001", "secret1");
		center(main, R.id.m_job_item_seeLayout);
		// The preview is started asynchronously, so the test waits for its intent before taking
		// it.
		waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
		View u = next(main, UserDetailActivity.class).getWindow().getDecorView();
		assertEquals("我的简历", text(u, R.id.detail_back_button));
		assertEquals("找仓库工作", text(u, R.id.n_useritem_detail_title));
		assertEquals("认真负责", text(u, R.id.u_detail_description));
		assertEquals(View.GONE, u.findViewById(R.id.detail_phoneValue_tablerow).getVisibility());
		assertTrue(u.findViewById(R.id.n_detail_user_invited_button).isSelected());
	}
}
