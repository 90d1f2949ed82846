/*
 * Round-trips data through three local-storage services under Robolectric. A user is parsed from a
 * login reply, saved and reloaded by id. Job lists are saved twice, then reloaded and partly
 * deleted. Notices are filtered by type list, user mode and read state.
 */
package com.solrevik.greendao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.solrevik.domain.Job;
import com.solrevik.domain.Notify;
import com.solrevik.domain.User;
import com.solrevik.domain.model.LoginModel;
import com.solrevik.util.JsonUtil;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The local store as the app uses it: the signed-in user, the nearby-job cache and unread notices. */
@RunWith(RobolectricTestRunner.class)
public class LocalStoreTest {

	@Test
	public void signedInUserComesBackWithResumeEmployerAndAlbum() {
		// The reply is parsed as a LoginModel, so the saved User carries nested jobWanted,
		// employer and photoAlbum objects, and the test expects all three back after reloading.
		LoginModel reply = JsonUtil.fromJson("{\"cmdCode\":\"userLogin\",\"status\":\"ok\",\"user\":{\"id\":\"u1\","
				+ "\"nickName\":\"张伟\",\"userType\":1,\"distance\":1.5,\"jobWanted\":{\"userId\":\"u1\",\"title\":\"前端开发\"},"
				+ "\"employer\":{\"userId\":\"u1\",\"name\":\"星辰科技\"},\"photoAlbum\":{\"userId\":\"u1\",\"photoList\":[\"a\",\"b\"]}}}",
				LoginModel.class);
		new YgzUserService().saveMyUser(reply.getUser());

		User user = new YgzUserService().loadMyUser("u1");
		assertEquals("张伟", user.getNickName());
		assertEquals("前端开发", user.getJobWanted().getTitle());
		assertEquals("星辰科技", user.getEmployer().getName());
		assertEquals(Arrays.asList("a", "b"), Arrays.asList(user.getPhotoAlbum().getPhotoList()));
		// An id with no saved user gives null, not an empty User.
		assertNull(new YgzUserService().loadMyUser("nobody"));
	}

	@Test
	public void jobCacheReplacesAndDeletesWhatTheListShows() {
		YgzJobService jobs = new YgzJobService();
		Job first = job("j1", 1), second = job("j2", 1);
		jobs.saveListJob(Arrays.asList(first, second));
		// This second list holds only j1, seen 7 times; the test expects it to replace the cached
		// j1 by id and leave j2, which it omits, in place.
		jobs.saveListJob(Collections.singletonList(job("j1", 7)));

		List<Job> cached = jobs.loadAllJob();
		assertEquals(2, cached.size());
		for (Job job : cached) {
			// Expected counts: 7 for j1 from the second save, 1 for j2 from the first.
			assertEquals(Integer.valueOf("j1".equals(job.getId()) ? 7 : 1), job.getSeeCount());
		}
		jobs.deletJobs(Collections.singletonList(second));
		assertEquals(1, jobs.loadAllJob().size());
	}

	@Test
	public void readNoticeLeavesTheUnreadListOfItsRoleOnly() {
		YgzNotifyService notices = new YgzNotifyService();
		notices.saveNotify(notice("applyNotify", 2, Notify.NOTIFY_UNREAD));
		notices.saveNotify(notice("certifyNotify", 2, Notify.NOTIFY_UNREAD));
		List<String> types = Arrays.asList("applyNotify", "invitedNotify");
		// certifyNotify is outside the type list, so only the applyNotify notice matches.
		assertEquals(1, notices.loadNotifys(types, 2, Notify.NOTIFY_UNREAD).size());
		assertTrue(notices.loadNotifys(types, 1, Notify.NOTIFY_UNREAD).isEmpty());

		// Same type and role again, now read: the empty unread query below shows it is expected to
		// update the earlier notice rather than add one.
		notices.saveNotify(notice("applyNotify", 2, Notify.NOTIFY_READED));
		assertTrue(notices.loadNotifys(types, 2, Notify.NOTIFY_UNREAD).isEmpty());
		// The certifyNotify notice is untouched and still unread when asked for by its own type.
		assertEquals(1, notices.loadNotifys(Collections.singletonList("certifyNotify"), 2, Notify.NOTIFY_UNREAD).size());
	}

	private static Job job(String id, int seen) {
		Job job = new Job();
		job.setId(id);
		job.setSeeCount(seen);
		return job;
	}

	private static Notify notice(String type, int mode, int read) {
		Notify notify = new Notify();
		notify.setNotifyType(type);
		notify.setUserMode(mode);
		notify.setStatus(1);
		notify.setReadType(read);
		return notify;
	}
}
