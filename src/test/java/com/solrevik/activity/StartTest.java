/*
 * Drives the app's start-up paths in Robolectric against a stub server: first-run role choice,
 * automatic sign-in, update prompts, switching role, caching the location fix and renewing an
 * expired session. Each test launches the welcome activity, follows the app forward with next and
 * waitFor, and asserts on stored preferences, the AppGlobals fields and the intents that were
 * started. The two update tests steer the stub server through system properties and then call
 * StubServer.reset before launching. The @After method clears those properties so the next test
 * sees the stub server's defaults again.
 */
package com.solrevik.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.view.View;

import com.solrevik.AppTestCase;
import com.solrevik.R;
import com.solrevik.custom.view.CommDialog;
import com.solrevik.fragment.MeFragment;
import com.solrevik.fragment.NearbyJobFragment;
import com.solrevik.fragment.NearbyUserListFragment;
import com.solrevik.util.AppGlobals;
import com.easemob.chat.EMChatManager;

import java.util.HashMap;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

public class StartTest extends AppTestCase {

	/**
	 * Runs after every test, so version properties set by the update tests cannot carry over into
	 * the next test's stub server.
	 */
	@After
	public void latestVersion() {
		System.clearProperty("stubserver.latestVersion");
		System.clearProperty("stubserver.minVersion");
	}

	@Test
	public void firstRunChoiceIsKeptAndOpensThatRolesTabs() {
		WelcomeActivity welcome = launch().get();
		// On a first run the role choice layout is visible; the final assertion relaunches and
		// expects it gone, so the choice must be kept.
		assertEquals(View.VISIBLE, welcome.findViewById(R.id.app_isFistLayout).getVisibility());
		welcome.findViewById(R.id.app_employer_button).performClick();
		assertTrue(welcome.isFinishing());
		// The employer button stores "2" under userMoDel; the role switch test expects the same
		// value after switching from seeker.
		assertEquals("2", AppGlobals.prefs.getString("userMoDel"));

		MainTableActivity main = next(welcome, MainTableActivity.class);
		// The nearby tab is filled asynchronously, so the test waits rather than asserting at
		// once; the employer role gets the user list fragment.
		waitFor(() -> main.getTabHost().getFragment("nearby") instanceof NearbyUserListFragment);
		assertEquals(View.GONE, launch().get().findViewById(R.id.app_isFistLayout).getVisibility());
	}

	@Test
	public void autoLoginWithSavedAccountAndWrongSavedPasswordIsCleared() throws Exception {
		// Registers and signs in once so that the account and password are saved, then clears the
		// in-memory user and logs chat out, as after a fresh start.
		String id = register("13800000001", "secret1");
		signIn(R.id.app_jobfind_button, "13800000001", "secret1");
		AppGlobals.currentUser = null;
		EMChatManager.getInstance().logout();

		WelcomeActivity welcome = launch().get();
		// A plain launch must sign in both the app and chat from the saved account without any
		// click.
		waitFor(() -> AppGlobals.currentUser != null && EMChatManager.getInstance().isLoggedIn());
		assertEquals(id, AppGlobals.currentUser.getId());
		assertTrue(welcome.isFinishing());

		// Overwrites only the saved password with a wrong one; after the relaunch the stored
		// password is expected to become empty.
		HashMap<String, String> wrong = new HashMap<String, String>();
		wrong.put("password", "0");
		AppGlobals.prefs.saveAll(wrong);
		launch();
		waitFor(() -> AppGlobals.prefs.getString("password").isEmpty());
	}

	@Test
	public void newVersionIsDownloadedThenOfferedForInstall() {
		// The property is set before StubServer.reset and launch, so the launch sees the raised
		// latest version.
		System.setProperty("stubserver.latestVersion", "9.9");
		StubServer.reset();
		WelcomeActivity welcome = launch().get();
		// The update prompt is a CommDialog, and its album button is the accept action.
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof CommDialog);
		((CommDialog) ShadowDialog.getLatestDialog()).getAlbumButton().performClick();

		DownloadManager downloads = (DownloadManager) welcome.getSystemService(Context.DOWNLOAD_SERVICE);
		// Accepting the prompt queues exactly one download.
		assertEquals(1, shadowOf(downloads).getRequestCount());
		// The shadow download manager does not run downloads, so the test looks up the queued
		// request's id and marks it successful itself.
		Cursor queued = downloads.query(new DownloadManager.Query());
		queued.moveToFirst();
		shadowOf(shadowOf(downloads).getRequest(queued.getLong(queued.getColumnIndex(DownloadManager.COLUMN_ID))))
				.setStatus(DownloadManager.STATUS_SUCCESSFUL);
		// The completion broadcast is what leads the app to start the installer.
		welcome.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
		waitFor(() -> shadowOf(welcome).peekNextStartedActivity() != null);
		assertEquals("application/vnd.android.package-archive", shadowOf(welcome).getNextStartedActivity().getType());
	}

	@Test
	public void cancellingAForcedUpdateLeavesTheApp() {
		// With the minimum version raised as well, cancelling the prompt is expected to leave the
		// app instead of carrying on.
		System.setProperty("stubserver.latestVersion", "9.9");
		System.setProperty("stubserver.minVersion", "9.9");
		StubServer.reset();
		WelcomeActivity welcome = launch().get();
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof CommDialog);
		Dialog dialog = ShadowDialog.getLatestDialog();
		((CommDialog) dialog).getCancleButton().performClick();
		// The exit shows up as a home-category intent started from the application context.
		Intent home = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
	}

	@Test
	public void switchingIdentityRebuildsTheTabsForTheOtherRole() {
		WelcomeActivity welcome = launch().get();
		// Choosing seeker first gives the job fragment in the nearby tab.
		welcome.findViewById(R.id.app_jobfind_button).performClick();
		MainTableActivity main = next(welcome, MainTableActivity.class);
		assertTrue(main.getTabHost().getFragment("nearby") instanceof NearbyJobFragment);
		main.getTabHost().setCurrentTabByTag("me");
		waitFor(() -> main.getTabHost().getFragment("me") != null);
		MeFragment me = (MeFragment) main.getTabHost().getFragment("me");
		// The switch row wraps a common button; clicking it finishes this activity and starts a
		// new main activity for the other role.
		me.getView().findViewById(R.id.me_switch).findViewById(R.id.comm_button).performClick();

		assertTrue(main.isFinishing());
		assertEquals("2", AppGlobals.prefs.getString("userMoDel"));
		MainTableActivity employer = next(main, MainTableActivity.class);
		assertTrue(employer.getTabHost().getFragment("nearby") instanceof NearbyUserListFragment);
	}

	@Test
	public void locationFixIsCachedAndALostNetworkIsNoted() {
		WelcomeActivity welcome = launch().get();
		// Waits for the location fix to be cached in preferences; the city name is stored next to
		// it.
		waitFor(() -> "23.13219".equals(AppGlobals.prefs.getString("l_latItude")));
		assertEquals("广州市", AppGlobals.prefs.getString("l_city"));

		ConnectivityManager connectivity = (ConnectivityManager) welcome.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Dropping the active network and broadcasting the change should bring the global network
		// type down to 0.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		welcome.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		waitFor(() -> AppGlobals.networkType == 0);
	}

	@Test
	public void expiredSessionIsRenewedSilentlyWithTheSavedAccount() throws Exception {
		register("13800000001", "secret1");
		MainTableActivity main = signIn(R.id.app_jobfind_button, "13800000001", "secret1");
		// Ends the current session on the server directly, so the app still holds a session id the
		// server no longer accepts.
		String expired = AppGlobals.appChannel;
		HashMap<String, String> logout = new HashMap<String, String>();
		logout.put("cmdCode", "userLogout");
		logout.put("sessionId", expired);
		post(logout);

		main.getTabHost().setCurrentTabByTag("center");
		waitFor(() -> main.getTabHost().getFragment("center") != null);
		// Opening this center entry makes a request with the stale session, which should lead to a
		// silent sign-in again.
		main.getTabHost().getFragment("center").getView().findViewById(R.id.m_job_item_applyLayout).performClick();
		next(main, MemTableActivity.class);
		// The renewed session id must differ from the expired one.
		waitFor(() -> AppGlobals.appChannel != null && !AppGlobals.appChannel.equals(expired));
		HashMap<String, String> beat = new HashMap<String, String>();
		beat.put("cmdCode", "heartBeat");
		beat.put("sessionId", AppGlobals.appChannel);
		// A heartbeat with the new id echoes it back, showing the server accepts it.
		assertEquals(AppGlobals.appChannel, post(beat).getString("sessionId"));
	}
}
