/*
 * Checks chat between a job seeker and an employer. The static helpers build the employer side
 * straight on the stub server: a registered account with a nickname, one nearby job and optionally
 * an avatar. jobDetailChat then walks the seeker's screens from the nearby list to the job's chat
 * button. The first test follows the conversation into the chat tab and then signs out; the second
 * starts a video call and waits for the peer's nickname and avatar to arrive from the server.
 */
package com.solrevik.chat;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.solrevik.AppTestCase;
import com.solrevik.R;
import com.solrevik.activity.JobDetailActivity;
import com.solrevik.activity.MainTableActivity;
import com.solrevik.fragment.NearbyJobFragment;
import com.solrevik.util.AppGlobals;
import com.easemob.chat.EMChatManager;
import com.easemob.chatuidemo.DemoApplication;
import com.easemob.chatuidemo.activity.ChatActivity;
import com.easemob.chatuidemo.activity.ChatAllHistoryFragment;
import com.easemob.chatuidemo.activity.VideoCallActivity;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class ChatTest extends AppTestCase {

	/** An employer with one job near the device; returns the session. */
	static String employer(String account, String nick) throws Exception {
		// Registers and gets a server session without touching the UI.
		register(account, "secret1");
		String session = session(account, "secret1");
		JSONObject user = new JSONObject();
		user.put("nickName", nick);
		Map<String, Object> q = new HashMap<String, Object>();
		q.put("cmdCode", "userModify");
		q.put("sessionId", session);
		q.put("user", user);
		// The nickname is set first; the conversation list and the call screen later show it.
		post(q);
		JSONObject job = new JSONObject();
		job.put("title", "服务员");
		// Coordinates close to the fix the device reports (latitude 23.13219 in StartTest), so the
		// job falls into the seeker's nearby list.
		job.put("latitude", 23.1323);
		job.put("longitude", 113.3229);
		// Reuses the same map for the second request; clear drops the user entry so only the job
		// is sent.
		q.clear();
		q.put("cmdCode", "jobPublish");
		q.put("sessionId", session);
		q.put("job", job);
		post(q);
		return session;
	}

	/** Uploads an avatar picture for the session's user, as a multipart form. */
	static void avatar(String session) throws Exception {
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		// A blank 8x8 RGB image encoded as PNG is enough for a drawable to be decoded.
		ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", png);
		// Talks to the stub server over a raw connection instead of post, since the avatar has to
		// go as a multipart form.
		HttpURLConnection c = (HttpURLConnection) new URL("http://www.jobsearch.example:60060/").openConnection();
		c.setDoOutput(true);
		// The boundary is the single letter b: each part opens with --b, the body closes with
		// --b--, and lines end in CRLF as multipart needs.
		c.setRequestProperty("Content-Type", "multipart/form-data; boundary=b");
		try (OutputStream out = c.getOutputStream()) {
			// Three parts: the command, the session id, and the file part, whose PNG bytes follow
			// the headers written here.
			out.write(("--b\r\nContent-Disposition: form-data; name=\"cmdCode\"\r\n\r\navatarUpload\r\n--b\r\n"
					+ "Content-Disposition: form-data; name=\"sessionId\"\r\n\r\n" + session + "\r\n--b\r\n"
					+ "Content-Disposition: form-data; name=\"file\"; filename=\"a.png\"\r\n\r\n").getBytes("UTF-8"));
			out.write(png.toByteArray());
			out.write("\r\n--b--\r\n".getBytes("UTF-8"));
		}
		// Asking for the response is what sends the request; the body is closed unread.
		c.getInputStream().close();
	}

	/** Once chat has logged in, opens the nearby job's detail and presses its chat button. */
	static JobDetailActivity jobDetailChat(MainTableActivity main) {
		// Chat has signed in once its user name equals the app user's id, and the nearby tab has
		// to exist before it is cast.
		waitFor(() -> AppGlobals.currentUser.getId().equals(DemoApplication.getInstance().getUserName())
				&& main.getTabHost().getFragment("nearby") != null);
		NearbyJobFragment nearby = (NearbyJobFragment) main.getTabHost().getFragment("nearby");
		// Waits for the single job to load and for its row to be laid out after the header, so
		// that getChildAt finds it.
		waitFor(() -> nearby.getJobs().size() == 1 && nearby.getListView().getChildCount() > nearby.getListView().getHeaderViewsCount());
		ListView list = nearby.getListView();
		list.getChildAt(list.getHeaderViewsCount()).findViewById(R.id.nearby_job_title_content).performClick();
		JobDetailActivity detail = next(main, JobDetailActivity.class);
		detail.findViewById(R.id.n_detail_chat_button).performClick();
		return detail;
	}

	@Test
	public void conversationOpenedFromJobDetailIsListedInChatTab() throws Exception {
		// The employer exists only on the server; the seeker signs in through the UI.
		employer("13900000021", "王老板");
		register("13800000021", "secret1");
		MainTableActivity main = signIn(R.id.app_jobfind_button, "13800000021", "secret1");
		// Pressing chat on the job detail opens the chat screen, which starts the conversation.
		next(jobDetailChat(main), ChatActivity.class);

		main.getTabHost().setCurrentTabByTag("conversation");
		waitFor(() -> main.getTabHost().getFragment("conversation") != null);
		ChatAllHistoryFragment chats = (ChatAllHistoryFragment) main.getTabHost().getFragment("conversation");
		waitFor(() -> chats.getView() != null);
		// Takes the second child of the fragment's root view as the conversation list.
		ListView rows = (ListView) ((ViewGroup) chats.getView()).getChildAt(1);
		assertEquals(1, rows.getAdapter().getCount());
		// The row's adapter item is the peer's nickname set by employer.
		assertEquals("王老板", rows.getAdapter().getItem(0));
		// Neither the error row nor the chat red point is shown.
		assertEquals(View.GONE, chats.errorItem.getVisibility());
		assertEquals(View.GONE, main.getBadgeController().getRedPointChat().getVisibility());

		main.getTabHost().setCurrentTabByTag("me");
		waitFor(() -> main.getTabHost().getFragment("me") != null && main.getTabHost().getFragment("me").getView() != null);
		// Logging out asks for confirmation; the dialog's album button confirms, and chat must end
		// up signed out.
		main.getTabHost().getFragment("me").getView().findViewById(R.id.me_logOut).findViewById(R.id.comm_button).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_album).performClick();
		waitFor(() -> !EMChatManager.getInstance().isLoggedIn());
	}

	@Test
	public void callScreenShowsThePeerFromTheServer() throws Exception {
		// The employer gets an avatar, so the call screen has a picture to load.
		avatar(employer("13900000022", "赵经理"));
		register("13800000022", "secret1");
		ChatActivity chat = next(jobDetailChat(signIn(R.id.app_jobfind_button, "13800000022", "secret1")), ChatActivity.class);
		ArrayList<View> buttons = new ArrayList<View>();
		// The video call button is found by its visible text anywhere in the window.
		chat.getWindow().getDecorView().findViewsWithText(buttons, "视频通话", View.FIND_VIEWS_WITH_TEXT);
		buttons.get(0).performClick();
		VideoCallActivity call = next(chat, VideoCallActivity.class);
		// Nickname and avatar both come from the server, so the test waits until both are set.
		waitFor(() -> "赵经理".contentEquals(call.getNickTextView().getText()) && call.getAvatarImage().getDrawable() != null);
	}
}
