/*
 * Covers employer flows reached from the center tab. Each test sets up data straight on the stub
 * server through send, then checks both what the UI shows and what StubServer stored. boss
 * registers the fixed employer, publish and seeker add jobs and job seekers, employer signs in
 * through the UI, and open enters one center entry and waits until its list holds the expected
 * number of rows. row and count skip the pull-to-refresh header, so row 0 is the first data row.
 * edit, pick and confirm accept the app's edit, date and confirm dialogs.
 */
package com.solrevik.employer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.solrevik.AppTestCase;
import com.solrevik.R;
import com.solrevik.activity.ApplyUserDetailActivity;
import com.solrevik.activity.JobDetailActivity;
import com.solrevik.activity.MainTableActivity;
import com.solrevik.activity.MemJobpushActivity;
import com.solrevik.activity.MemTableActivity;
import com.solrevik.activity.UserDetailActivity;
import com.solrevik.custom.view.AgeJobPushDialog;
import com.solrevik.custom.view.CommDialog;
import com.solrevik.custom.view.EditDialog;
import com.solrevik.custom.view.EmpInvitedDialog;
import com.solrevik.domain.User;
import com.solrevik.domain.view.JobTitlteView;
import com.solrevik.fragment.JobDetailFragment;
import com.solrevik.fragment.MemberJobFragment;
import com.solrevik.provice.select.WheelView;
import com.solrevik.util.AppGlobals;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** Employer jobs from the "center" tab: publish and edit jobs, my jobs, applications, invitations and collections. */
public class EmployerJobsTest extends AppTestCase {
	/**
	 * The employer account every test uses; helpers that send as the employer sign in with it and
	 * the shared test password.
	 */
	private static final String BOSS = "13900000001";

	/** Sends a command to the server as the given (signed in) account. */
	private static JSONObject send(String account, String cmd, Object... kv) throws Exception {
		// cmdCode and sessionId are put after the pairs, so they override the same keys if kv
		// holds them; a session is fetched on every call.
		Map<String, Object> q = map(kv);
		q.put("cmdCode", cmd);
		q.put("sessionId", session(account, "secret1"));
		return post(q);
	}

	private static Map<String, Object> map(Object... kv) {
		Map<String, Object> m = new HashMap<>();
		// Takes alternating key and value arguments, e.g. map("a", 1, "b", 2) gives {a=1, b=2};
		// keys must be Strings, a repeated key keeps its last value, and an odd length throws
		// ArrayIndexOutOfBoundsException on the last key.
		for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
		return m;
	}

	/** A seeker with a job wanted; returns the user id. */
	private static String seeker(String account, String name) throws Exception {
		String id = register(account, "secret1");
		// Profile and a wanted job give the seeker something to show in the employer's lists.
		send(account, "userModify", "user", map("nickName", name, "sex", "F", "birthday", "1998-05-01"));
		send(account, "jobWantedModify", "jobWanted", map("title", "找" + name + "的工作", "jobName", "服务员"));
		return id;
	}

	private static String publish(String title) throws Exception {
		// Publishes as BOSS with a fixed job name, headcount 2 and an address, and returns the id
		// taken from the response's job object.
		return send(BOSS, "jobPublish", "job", map("title", title, "jobName", "厨师", "number", 2, "address", "广州市天河区天河城"))
				.getJSONObject("job").getString("id");
	}

	/** Registers the employer with a nick name, which a job needs. */
	private static void boss() throws Exception {
		register(BOSS, "secret1");
		send(BOSS, "userModify", "user", map("nickName", "王老板"));
	}

	/** Signs in the employer and opens the center tab. */
	private static MemberJobFragment employer() throws Exception {
		// Signs in through the welcome screen's employer button.
		MainTableActivity main = signIn(R.id.app_employer_button, BOSS, "secret1");
		main.getTabHost().setCurrentTabByTag("center");
		waitFor(() -> main.getTabHost().getFragment("center") != null);
		return (MemberJobFragment) main.getTabHost().getFragment("center");
	}

	/** Opens a center menu entry; returns the list of its first tab once it has rows. */
	private static ListView open(MemberJobFragment center, int entry, int rows) {
		// The wait needs both the data count and a laid-out row past the header: min(rows, 1) is 0
		// when no rows are expected, so for rows 3 it needs at least 2 children.
		center.getView().findViewById(entry).performClick();
		MemTableActivity table = next(center.getActivity(), MemTableActivity.class);
		ListView list = ((PullToRefreshListView) table.findViewById(R.id.pull_refresh_list)).getRefreshableView();
		waitFor(() -> count(list) == rows && list.getChildCount() > Math.min(rows, 1));
		return list;
	}

	/** The employer publishes 招聘厨师 then 招聘帮厨; returns the "my jobs" list showing both. */
	private static ListView twoJobs() throws Exception {
		boss();
		MemberJobFragment center = employer();
		publish("招聘厨师");
		publish("招聘帮厨");
		// Both jobs are published after sign-in and before the list is opened, so the list loads
		// them both.
		return open(center, R.id.m_job_item_seeLayout, 2);
	}

	/** Rows of a pull-to-refresh list come after its header. */
	private static View row(ListView list, int i) {
		// getChildAt counts from the first visible row, so this holds only while the wanted row is
		// on screen.
		return list.getChildAt(i + list.getHeaderViewsCount());
	}

	private static int count(ListView list) {
		// The adapter count includes headers; with one header, 3 becomes 2 data rows.
		return list.getCount() - list.getHeaderViewsCount();
	}

	private static void edit(Activity a, int row, String text) {
		a.findViewById(row).performClick();
		EditDialog d = (EditDialog) ShadowDialog.getLatestDialog();
		(row == R.id.jp_addressLayout ? d.getJobAddressEdite() : d.getValueEdite()).setText(text);
		d.getAlbumButton().performClick();
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	private static String text(Activity a, int id) {
		// Searches the whole window, so ids inside any fragment of the activity are found.
		return text(a.getWindow().getDecorView(), id);
	}

	/** Takes the date the picker shows. */
	private static void pick() {
		// Accepts the picker's current value and waits until the dialog has closed.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor(() -> !ShadowAlertDialog.getLatestAlertDialog().isShowing());
	}

	private static void confirm() {
		((CommDialog) ShadowDialog.getLatestDialog()).getAlbumButton().performClick();
	}

	@Test
	public void publishJobOnceCompleteFoundAndAccepted() throws Exception {
		boss();
		MemberJobFragment center = employer();
		// The edit entry opens an empty job form whose save button sits inside the header.
		center.getView().findViewById(R.id.m_job_item_editLayout).performClick();
		MemJobpushActivity push = next(center.getActivity(), MemJobpushActivity.class);
		View save = push.findViewById(R.id.jobpush_header).findViewById(R.id.rouPlan_layout);
		// A title of spaces counts as filled in the app, so this first save warns only because the
		// other fields are still empty.
		edit(push, R.id.jp_jobtitleLayout, "  ");
		save.performClick();
		CommDialog warn = (CommDialog) ShadowDialog.getLatestDialog();
		assertEquals(push.getString(R.string.m_job_want_info_complete_warn), warn.getContentText().getText().toString());
		warn.getAlbumButton().performClick();
		edit(push, R.id.jp_jobNameLayout, "收银员");
		edit(push, R.id.jp_salaryLayout, "4500");
		// An address that cannot be geocoded stops the save with the location failure toast.
		edit(push, R.id.jp_addressLayout, "火星基地");
		save.performClick();
		waitFor(() -> push.getString(R.string.faillocation).equals(ShadowToast.getTextOfLatestToast()));
		edit(push, R.id.jp_addressLayout, "广州市天河区天河城");
		save.performClick();
		// the server refuses the blank title with its own message
		waitFor(() -> "请填写职位名称".equals(ShadowToast.getTextOfLatestToast()));
		// Neither refused attempt stored a job.
		assertTrue(StubServer.jobs().isEmpty());

		edit(push, R.id.jp_jobtitleLayout, "招聘收银员");
		save.performClick();
		waitFor(push::isFinishing);
		assertEquals(push.getString(R.string.sucSave), ShadowToast.getTextOfLatestToast());
		JSONObject job = StubServer.jobs().get(0);
		assertEquals("招聘收银员", job.getString("title"));
		assertEquals(4500, job.getIntValue("salary"));
		// The coordinates come from geocoding the address and are checked to within 1e-6.
		assertEquals(23.13233, job.getDoubleValue("latitude"), 1e-6);
		assertEquals(113.32284, job.getDoubleValue("longitude"), 1e-6);
	}

	@Test
	public void editJobFromMyListBySaveOnBack() throws Exception {
		boss();
		MemberJobFragment center = employer();
		publish("招聘厨师");
		ListView list = open(center, R.id.m_job_item_seeLayout, 1);
		MemTableActivity table = (MemTableActivity) list.getContext();
		assertEquals("招聘厨师", text(row(list, 0), R.id.n_job_title));
		row(list, 0).findViewById(R.id.nearby_job_title).performClick();
		JobDetailActivity detail = next(table, JobDetailActivity.class);
		// Kept so that the detail's result can be handed back to the list later.
		Intent toDetail = detail.getIntent();
		detail.findViewById(R.id.detail_edit).performClick();
		MemJobpushActivity push = next(detail, MemJobpushActivity.class);
		edit(push, R.id.jp_jobtitleLayout, "招聘主厨");
		push.findViewById(R.id.jp_age_layout).performClick();
		AgeJobPushDialog age = (AgeJobPushDialog) ShadowDialog.getLatestDialog();
		// Reaches the age wheels through the view tree: the second child of the container that
		// holds the button row; index 3 and 20 are saved as 18 and 35, so both wheels start at 15.
		ViewGroup wheels = (ViewGroup) ((ViewGroup) ((View) age.getAlbumButton().getParent()).getParent()).getChildAt(1);
		((WheelView) wheels.getChildAt(0)).setCurrentItem(3);
		((WheelView) wheels.getChildAt(1)).setCurrentItem(20);
		age.getAlbumButton().performClick();
		// Pressed with unsaved changes, the header's jobfind_text button shows a confirm dialog,
		// and confirming saves the job.
		push.findViewById(R.id.jobpush_header).findViewById(R.id.jobfind_text).performClick();
		confirm();
		// The form sets result code 5 after saving; the detail later passes the same code on to
		// the list.
		waitFor(() -> shadowOf(push).getResultCode() == 5);
		assertEquals(push.getString(R.string.sucSave), ShadowToast.getTextOfLatestToast());
		JSONObject job = StubServer.jobs().get(0);
		assertEquals("招聘主厨", job.getString("title"));
		assertEquals(18, job.getIntValue("minAge"));
		assertEquals(35, job.getIntValue("maxAge"));
		// Pressed again after the save, it finishes the form with no further prompt.
		push.findViewById(R.id.jobpush_header).findViewById(R.id.jobfind_text).performClick();
		assertTrue(push.isFinishing());

		// Robolectric does not hand results between activities, so they are passed by hand: form
		// to detail, then detail to list.
		shadowOf(detail).receiveResult(push.getIntent(), 5, shadowOf(push).getResultIntent());
		assertEquals("招聘主厨", text(detail, R.id.n_jobitem_detail_title));
		// the detail is set up again: its job tab replaces the old one rather than stacking a second
		detail.getSupportFragmentManager().executePendingTransactions();
		assertEquals(1, detail.getSupportFragmentManager().getFragments().stream()
				.filter(f -> f instanceof JobDetailFragment && f.getId() == R.id.detail_fragemnt).count());
		shadowOf(table).receiveResult(toDetail, 5, shadowOf(detail).getResultIntent());
		// The list reloads on the result and shows the new title in its first row.
		waitFor(() -> "招聘主厨".equals(text(row(list, 0), R.id.n_job_title)));
	}

	@Test
	public void editJobWithoutHeadcount() throws Exception {
		boss();
		MemberJobFragment center = employer();
		// Published without a number, unlike publish.
		send(BOSS, "jobPublish", "job", map("title", "招聘厨师", "jobName", "厨师", "address", "广州市天河区天河城"));
		ListView list = open(center, R.id.m_job_item_seeLayout, 1);
		row(list, 0).findViewById(R.id.nearby_job_title).performClick();
		JobDetailActivity detail = next((Activity) list.getContext(), JobDetailActivity.class);
		detail.findViewById(R.id.detail_edit).performClick();
		MemJobpushActivity push = next(detail, MemJobpushActivity.class);
		// The headcount row shows 不限 when the job has no number.
		assertEquals("不限", text(push.findViewById(R.id.jp_peopleValue), R.id.comm_angle_text_content));
		edit(push, R.id.jp_jobtitleLayout, "招聘主厨");
		// Saved through the header's save button rather than through back.
		push.findViewById(R.id.jobpush_header).findViewById(R.id.rouPlan_layout).performClick();
		waitFor(push::isFinishing);
		JSONObject job = StubServer.jobs().get(0);
		assertEquals("招聘主厨", job.getString("title"));
		// Saving must not add a number the user never set.
		assertNull(job.get("number"));
	}

	@Test
	public void deleteJobsByLongPressAndEditMode() throws Exception {
		ListView list = twoJobs();
		MemTableActivity table = (MemTableActivity) list.getContext();
		// A long press on the title deletes that one job; row 0 is the newest, 招聘帮厨, which leaves
		// 招聘厨师.
		row(list, 0).findViewById(R.id.nearby_job_title).performLongClick();
		confirm();
		waitFor(() -> count(list) == 1);
		assertEquals(table.getString(R.string.sucdelet), ShadowToast.getTextOfLatestToast());
		assertEquals("招聘厨师", text(row(list, 0), R.id.n_job_title));

		// The header button enters edit mode; deleting with nothing ticked only shows a toast.
		table.findViewById(R.id.header_member_ac).findViewById(R.id.rouPlan_layout).performClick();
		table.findViewById(R.id.member_delect).performClick();
		assertEquals("您没有选择要删除的记录，请选择要删除记录！", ShadowToast.getTextOfLatestToast());
		// Tick boxes appear once edit mode has redrawn the rows.
		waitFor(() -> row(list, 0).findViewById(R.id.delete_userAppaly).getVisibility() == View.VISIBLE);
		row(list, 0).findViewById(R.id.delete_userAppaly).performClick();
		table.findViewById(R.id.member_delect).performClick();
		waitFor(() -> count(list) == 0);
		// Deletion is soft: the server keeps every job and flags it _deleted.
		for (JSONObject j : StubServer.jobs()) assertTrue(j.getBooleanValue("_deleted"));
	}

	@Test
	public void selectAllThenUntickKeepsTheUntickedJob() throws Exception {
		ListView list = twoJobs();
		MemTableActivity table = (MemTableActivity) list.getContext();
		table.findViewById(R.id.header_member_ac).findViewById(R.id.rouPlan_layout).performClick();
		waitFor(() -> row(list, 0).findViewById(R.id.delete_userAppaly).getVisibility() == View.VISIBLE);
		row(list, 0).findViewById(R.id.delete_userAppaly).performClick();
		// Select all after one manual tick; the wait checks that row 1 became selected too.
		table.findViewById(R.id.member_all_select).performClick();
		waitFor(() -> row(list, 1).findViewById(R.id.delete_userAppaly).isSelected());
		// the newest job (row 0, 招聘帮厨) is unticked again, so only 招聘厨师 goes
		row(list, 0).findViewById(R.id.delete_userAppaly).performClick();
		table.findViewById(R.id.member_delect).performClick();
		waitFor(() -> table.getString(R.string.sucdelet).equals(ShadowToast.getTextOfLatestToast()));
		// StubServer keeps jobs in publish order, so index 0 is 招聘厨师 and index 1 is 招聘帮厨.
		assertTrue(StubServer.jobs().get(0).getBooleanValue("_deleted"));
		assertFalse(StubServer.jobs().get(1).getBooleanValue("_deleted"));
	}

	@Test
	public void acceptWithInterviewDateRejectAndDelete() throws Exception {
		boss();
		String job = publish("招聘服务员");
		seeker("13700000001", "小红");
		seeker("13700000002", "小兰");
		seeker("13700000003", "小白");
		for (String account : new String[] {"13700000001", "13700000002", "13700000003"})
			send(account, "seekerApply", "jobId", job, "applyCode", 2);
		MemberJobFragment center = employer();
		ListView list = open(center, R.id.m_job_item_invitedLayout, 3);
		// the newest application comes first
		assertEquals("小白", text(row(list, 0), R.id.n_user_username));
		// Accepting opens an invite dialog; the remark and the picked date are sent along with the
		// accept.
		row(list, 0).findViewById(R.id.sk_invited_agreelayout).performClick();
		JobTitlteView form = ((EmpInvitedDialog) ShadowDialog.getLatestDialog()).getJobTitlteView();
		form.remark.setText("请带简历");
		form.timeInvited.performClick();
		pick();
		String date = form.timeInvited.getText().toString();
		form.applyButton.performClick();
		// The accepted application leaves the list.
		waitFor(() -> count(list) == 2);
		// Applications are stored in apply order, so index 2 is the third seeker, the one shown
		// first.
		JSONObject accepted = StubServer.applications().get(2);
		assertEquals(2, accepted.getIntValue("agreeRejectStatus"));
		assertEquals(date, accepted.getString("interviewDate"));
		assertEquals("请带简历", accepted.getString("remark"));

		// a reject sends the list's one request model again, with what the accept left in it
		row(list, 0).findViewById(R.id.sk_invited_rejectLayout).performClick();
		waitFor(() -> count(list) == 1);
		JSONObject rejected = StubServer.applications().get(1);
		// The stored reject carries status 6, and no interview date or remark.
		assertEquals(6, rejected.getIntValue("agreeRejectStatus"));
		assertNull(rejected.getString("interviewDate"));
		assertNull(rejected.getString("remark"));

		// processed elsewhere meanwhile: the server refuses, the row shows the failure
		send(BOSS, "seekerApplyProcess", "id", StubServer.applications().get(0).getString("id"), "processCode", 1);
		row(list, 0).findViewById(R.id.sk_invited_rejectLayout).performClick();
		// The row stays, and its reject label now reads the failure text.
		waitFor(() -> list.getContext().getString(R.string.job_rejectFail).equals(text(row(list, 0), R.id.sk_invited_reject)));
		assertEquals(1, count(list));

		// A long press on the row's top deletes the application; the server flags it _eDel instead
		// of removing it.
		row(list, 0).findViewById(R.id.mem_apply_user_topLayout).performLongClick();
		confirm();
		waitFor(() -> count(list) == 0);
		assertEquals(list.getContext().getString(R.string.sucdelet), ShadowToast.getTextOfLatestToast());
		assertTrue(StubServer.applications().get(0).getBooleanValue("_eDel"));
	}

	@Test
	public void acceptFromApplicantDetailPicksTheShownDate() throws Exception {
		boss();
		String job = publish("招聘服务员");
		seeker("13700000001", "小红");
		send("13700000001", "seekerApply", "jobId", job, "applyCode", 2);
		MemberJobFragment center = employer();
		ListView list = open(center, R.id.m_job_item_invitedLayout, 1);
		MemTableActivity table = (MemTableActivity) list.getContext();
		// Tapping the row's top opens the applicant's detail, where the invite text works as the
		// accept button.
		row(list, 0).findViewById(R.id.mem_apply_user_topLayout).performClick();
		ApplyUserDetailActivity detail = next(table, ApplyUserDetailActivity.class);
		Intent toDetail = detail.getIntent();
		assertEquals("小红", text(detail, R.id.n_useritem_detail_username));
		detail.findViewById(R.id.n_detail_user_invited_text).performClick();
		JobTitlteView form = ((EmpInvitedDialog) ShadowDialog.getLatestDialog()).getJobTitlteView();
		// the picker runs from the server's time to a month later (here June 10th to July 10th)
		AppGlobals.prefs.saveAll(new HashMap<>(Map.of("serverTime", "2026-06-10 10:00:00")));
		// A time inside the picker's range is shown first, so the picker opens on it; the accepted
		// value drops the minutes, leaving the hour and a trailing colon.
		form.timeInvited.setText("2026-07-03 15:30:00");
		form.timeInvited.performClick();
		pick();
		assertEquals("2026-07-03 15:", form.timeInvited.getText().toString());
		form.applyButton.performClick();
		// Result code 2 follows a successful accept, and the invite text switches to the success
		// label.
		waitFor(() -> shadowOf(detail).getResultCode() == 2);
		assertEquals(detail.getString(R.string.job_agreeSucess), text(detail, R.id.n_detail_user_invited_text));
		assertEquals("2026-07-03 15:", StubServer.applications().get(0).getString("interviewDate"));
		// Passing the result on to the list removes the accepted applicant.
		shadowOf(table).receiveResult(toDetail, 2, shadowOf(detail).getResultIntent());
		assertEquals(0, count(list));
	}

	@Test
	public void invitationsAndCollectedSeekers() throws Exception {
		boss();
		String job = publish("招聘服务员");
		String red = seeker("13700000001", "小红");
		String blue = seeker("13700000002", "小兰");
		// invitedCode 2 with a job and interview time lists the seeker under the apply entry;
		// invitedCode 1 with no job lists the other under the collect entry.
		send(BOSS, "employerInvited", "seekerId", red, "invitedCode", 2, "jobId", job, "interviewDate", "2026-12-20 10:");
		send(BOSS, "employerInvited", "seekerId", blue, "invitedCode", 1);
		MemberJobFragment center = employer();

		ListView invited = open(center, R.id.m_job_item_applyLayout, 1);
		MemTableActivity table = (MemTableActivity) invited.getContext();
		assertEquals("小红", text(row(invited, 0), R.id.n_user_username));
		// In an invitation row the top opens the seeker's detail with the User in its user extra,
		// and the bottom opens the job's detail.
		row(invited, 0).findViewById(R.id.mem_invited_collect_topLayout).performClick();
		assertEquals("小红", ((User) next(table, UserDetailActivity.class).getIntent().getSerializableExtra("user")).getNickName());
		row(invited, 0).findViewById(R.id.mem_invited_collect_buttom).performClick();
		assertEquals("招聘服务员", text(next(table, JobDetailActivity.class), R.id.n_jobitem_detail_title));
		// Long-press delete flags the invitation _eDel on the server.
		row(invited, 0).findViewById(R.id.mem_invited_collect_topLayout).performLongClick();
		confirm();
		waitFor(() -> count(invited) == 0);
		assertTrue(StubServer.invitations().get(0).getBooleanValue("_eDel"));

		// The same center fragment opens a second table for the collect entry.
		ListView collected = open(center, R.id.m_job_item_collectLayout, 1);
		MemTableActivity collTable = (MemTableActivity) collected.getContext();
		assertEquals("小兰", text(row(collected, 0), R.id.n_user_username));
		collTable.findViewById(R.id.header_member_ac).findViewById(R.id.rouPlan_layout).performClick();
		waitFor(() -> row(collected, 0).findViewById(R.id.delete_userAppaly).getVisibility() == View.VISIBLE);
		row(collected, 0).findViewById(R.id.delete_userAppaly).performClick();
		collTable.findViewById(R.id.member_delect).performClick();
		waitFor(() -> count(collected) == 0);
		assertEquals(collTable.getString(R.string.sucdelet), ShadowToast.getTextOfLatestToast());
		// After the edit-mode delete, the server's history query for invitedStatus 1 reports
		// empty.
		assertTrue(send(BOSS, "employerInvitedHis", "invitedStatus", 1, "userMode", 2).getString("status").equals("empty"));
	}
}
