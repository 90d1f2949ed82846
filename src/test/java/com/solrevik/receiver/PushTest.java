/*
 * Drives push messages end to end and checks what the user sees. A message whose userMode matches
 * the signed-in role, arriving while the main screen is on top, lights a red dot. Otherwise the
 * message becomes a system notification, and tapping it switches to that role. Each test registers
 * and signs in against StubServer, fakes the top task with onTop and sends messages with push. It
 * then follows the dots through the tabs and the list screen.
 */
package com.solrevik.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TabHost;

import com.solrevik.AppTestCase;
import com.solrevik.R;
import com.solrevik.activity.MainTableActivity;
import com.solrevik.activity.MemTableActivity;
import com.solrevik.domain.Notify;
import com.solrevik.fragment.MeFragment;
import com.solrevik.fragment.MemberJobFragment;
import com.solrevik.fragment.MemberJobFragment2;
import com.solrevik.util.AppGlobals;
import com.tencent.android.tpush.XGPushBaseReceiver;

import java.util.Collections;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import stubserver.StubServer;

public class PushTest extends AppTestCase {

	/** The task the system reports on top: the app's main screen or another app. */
	static void onTop(String pkg, String cls) {
		Context app = RuntimeEnvironment.getApplication();
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = new ComponentName(pkg, cls);
		// Robolectric's ActivityManager shadow then reports this single task, so pkg/cls is what
		// the app sees as the top activity.
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
	}

	/** A pass-through message as the push service delivers it. */
	static void push(String type, int userMode, int status) {
		Context app = RuntimeEnvironment.getApplication();
		// setPackage makes the broadcast explicit to this app. The JSON in the custom-content
		// extra carries the notice type, the role (userMode) and the status.
		app.sendBroadcast(new Intent(XGPushBaseReceiver.ACTION_PUSH_MESSAGE).setPackage(app.getPackageName())
				.putExtra(XGPushBaseReceiver.EXTRA_CUSTOM_CONTENT,
						"{\"notifyType\":\"" + type + "\",\"userMode\":" + userMode + ",\"status\":" + status + "}"));
		// Callers assert straight after push, relying on this wait to let the broadcast be handled
		// first.
		waitFor(() -> true);
	}

	@Test
	public void pushLightsTheDotAndOpeningTheListClearsIt() throws Exception {
		register("13800000011", "secret1");
		MainTableActivity main = signIn(R.id.app_jobfind_button, "13800000011", "secret1");
		// Sign-in counts as done once the stored token equals the one StubServer issued for this
		// phone. The length check keeps two empty tokens from matching.
		waitFor(() -> AppGlobals.prefs.getString("token").length() > 0
				&& AppGlobals.prefs.getString("token").equals(StubServer.user("13800000011").getString("_token")));

		onTop(main.getPackageName(), MainTableActivity.class.getName());
		// A role 1 message with the main screen on top: the test expects the centre tab's dot, not
		// a notification.
		push("applyNotify", 1, 2);
		View centerDot = main.getBadgeController().getRedPointCenter();
		assertEquals(View.VISIBLE, centerDot.getVisibility());

		main.getTabHost().setCurrentTabByTag("center");
		waitFor(() -> main.getTabHost().getFragment("center") != null);
		MemberJobFragment2 center = (MemberJobFragment2) main.getTabHost().getFragment("center");
		waitFor(() -> center.getJobListView() != null);
		assertEquals(View.VISIBLE, center.getJobListView().getApplyRedPoint().getVisibility());

		center.getView().findViewById(R.id.m_job_item_applyLayout).performClick();
		// Robolectric only records startActivityForResult, so the list screen is built by hand
		// from the recorded intent.
		ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
		MemTableActivity list = Robolectric.buildActivity(MemTableActivity.class, request.intent).setup().get();
		waitFor(() -> list.getSuccessRedPoint().getVisibility() == View.VISIBLE);
		((TabHost) list.findViewById(R.id.mem_job_detail_tabhost)).setCurrentTabByTag("applySuc");
		// Selecting the applySuc tab is what clears the list screen's success dot.
		waitFor(() -> list.getSuccessRedPoint().getVisibility() == View.GONE);

		// Even a cancelled result is expected to make the main screen clear both the row dot and
		// the centre dot.
		shadowOf(main).receiveResult(request.intent, Activity.RESULT_CANCELED, new Intent());
		waitFor(() -> true);
		assertEquals(View.GONE, center.getJobListView().getApplyRedPoint().getVisibility());
		assertEquals(View.GONE, centerDot.getVisibility());

		push("certifyNotify", 1, 1);
		// A certifyNotify for the same role lights the me tab's dot instead.
		assertEquals(View.VISIBLE, main.getBadgeController().getRedPointMe().getVisibility());
		main.getTabHost().setCurrentTabByTag("me");
		waitFor(() -> main.getTabHost().getFragment("me") != null && ((MeFragment) main.getTabHost().getFragment("me")).getRedPointText() != null);
		MeFragment me = (MeFragment) main.getTabHost().getFragment("me");
		waitFor(() -> me.getRedPointText().getVisibility() == View.VISIBLE);
		assertEquals("有新的认证信息", me.getInfoStatusText().getText().toString());
	}

	@Test
	public void otherRoleOrBackgroundGetsANotificationThatOpensThatRole() throws Exception {
		register("13800000012", "secret1");
		MainTableActivity main = signIn(R.id.app_jobfind_button, "13800000012", "secret1");
		Context app = RuntimeEnvironment.getApplication();
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		onTop("com.android.launcher", "com.android.launcher.Launcher");
		push("certifyNotify", 1, 2);
		// With the launcher on top, even the signed-in role's message becomes notification 1.
		// certifyNotify with status 2 gives the certify-fail text.
		assertEquals(app.getString(R.string.notify_certify_fail), text(shadowOf(nm).getNotification(1)));

		onTop(main.getPackageName(), MainTableActivity.class.getName());
		push("chatNotify", 2, 1);
		push("invitedNotify", 2, 2);
		// Role 2 messages while role 1 is in front leave the centre dot off.
		assertEquals(View.GONE, main.getBadgeController().getRedPointCenter().getVisibility());
		// Three pushes so far give two notifications; number 2 carries the invitation-answer text.
		assertEquals(2, shadowOf(nm).size());
		Notification shown = shadowOf(nm).getNotification(2);
		assertEquals(app.getString(R.string.notify_emp_agree_invited), text(shown));

		// Tapping it sets the default role to 2, finishes the current main screen and starts a new
		// one, which the test builds from the recorded intent.
		shown.contentIntent.send();
		waitFor(() -> true);
		assertEquals(2, AppGlobals.defaultUserType.intValue());
		assertTrue(main.isFinishing());
		MainTableActivity employer = Robolectric.buildActivity(MainTableActivity.class,
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
		waitFor(() -> employer.getTabHost().getFragment("center") != null);
		MemberJobFragment center = (MemberJobFragment) employer.getTabHost().getFragment("center");
		waitFor(() -> center.getJobHelper() != null);
		// the seeker's answer to an invitation: the "my invitations" row, which opens that list
		View rowDot = center.getJobHelper().getApplyRedPoint();
		assertEquals(View.VISIBLE, rowDot.getVisibility());
		assertEquals(View.GONE, center.getJobHelper().getInviteRedPoint().getVisibility());
		assertEquals(View.VISIBLE, employer.getBadgeController().getRedPointCenter().getVisibility());

		center.getView().findViewById(R.id.m_job_item_applyLayout).performClick();
		ShadowActivity.IntentForResult request = shadowOf(employer).getNextStartedActivityForResult();
		MemTableActivity list = Robolectric.buildActivity(MemTableActivity.class, request.intent).setup().get();
		waitFor(() -> list.getSuccessRedPoint().getVisibility() == View.VISIBLE);
		((TabHost) list.findViewById(R.id.mem_job_detail_tabhost)).setCurrentTabByTag("applySuc");
		waitFor(() -> list.getSuccessRedPoint().getVisibility() == View.GONE);
		shadowOf(employer).receiveResult(request.intent, Activity.RESULT_CANCELED, new Intent());
		// Here the test waits for the row dot to clear rather than asserting at once.
		waitFor(() -> rowDot.getVisibility() == View.GONE);
		assertEquals(View.GONE, employer.getBadgeController().getRedPointCenter().getVisibility());
	}

	@Test
	public void tappingTheOlderNotificationOpensItsOwnRoleOnce() throws Exception {
		register("13800000013", "secret1");
		signIn(R.id.app_jobfind_button, "13800000013", "secret1");
		Context app = RuntimeEnvironment.getApplication();
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		onTop("com.android.launcher", "com.android.launcher.Launcher");
		push("certifyNotify", 1, 2);
		push("invitedNotify", 2, 2);
		assertEquals(2, shadowOf(nm).size());

		// the seeker's notification, shown first, still opens the seeker role, and only once
		shadowOf(nm).getNotification(1).contentIntent.send();
		// The tap must start exactly one activity; the null check at the end confirms there is no
		// second.
		waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		// A role 2 notification was posted afterwards, yet the older one's intent still carries a
		// Notify with userMode 1.
		assertEquals(1, ((Notify) started.getSerializableExtra("notify")).getUserMode());
		assertEquals(1, AppGlobals.defaultUserType.intValue());
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	static String text(Notification n) {
		// A notification without EXTRA_TEXT would throw a NullPointerException here.
		return n.extras.getCharSequence(Notification.EXTRA_TEXT).toString();
	}
}
