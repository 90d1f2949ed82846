// Stands in for the app's server (not the real one): the state it keeps and the commands it runs.
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.Period;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.Predicate;

/** Keys starting with "_" are kept on the server and never sent. */
final class Store {
	private static final AtomicLong SEQ = new AtomicLong();
	private static final long DAY = 86400000L;
	private static final Set<String> AUTH = new HashSet<>(Arrays.asList("tokenUpdate", "userPwdModify",
			"userModify", "userConfigModify", "jobWantedModify", "jobPublish", "jobModify", "seekerApplyHis",
			"seekerApplyProcess", "seekerApplyBatchDel", "employerInvitedHis", "employerInvitedProcess",
			"employerInvitedBatchDel", "jobBriefList", "jobList", "jobDel", "albumUpload", "avatarUpload",
			"photoAlbumImgDel", "certifyPersonUpload", "certifyCompanyUpload", "certifyInfoQuery"));
	// search filter codes as the app's arrays (res/values/arrays.xml) give them: salary "<unit><bracket>"
	// (1 month, 2 day, 3 hour; [from, to), no 21 or 32), work life and age brackets
	private static final String[] SALARY_UNIT = {"", "M", "D", "H"};
	private static final int[][][] SALARY = {{}, {{0, 2000}, {2000, 3000}, {3000, 5000}, {5000, 8000}, {8000, Integer.MAX_VALUE}},
			{null, {0, 100}, {100, 200}, {200, Integer.MAX_VALUE}}, {{0, 20}, null, {20, Integer.MAX_VALUE}}};
	private static final int[][] WORK_LIFE = {{0, 99}, {0, 0}, {1, 2}, {3, 4}, {5, 9}, {10, 99}};
	private static final int[][] AGE = {{0, 200}, {0, 19}, {20, 25}, {26, 30}, {31, 40}, {41, 200}};

	final Map<String, JSONObject> users = new LinkedHashMap<>();
	final Map<String, JSONObject> jobs = new LinkedHashMap<>();
	final List<JSONObject> applies = new ArrayList<>();
	final List<JSONObject> jobColls = new ArrayList<>();
	final List<JSONObject> invites = new ArrayList<>();
	final List<JSONObject> seekerColls = new ArrayList<>();
	final Map<String, JSONObject> certs = new HashMap<>();
	final Map<String, String> sessions = new HashMap<>();
	final Map<String, byte[]> images = new HashMap<>();
	Properties props = new Properties();

	synchronized void clear() {
		users.clear(); jobs.clear(); applies.clear(); jobColls.clear(); invites.clear();
		seekerColls.clear(); certs.clear(); sessions.clear(); images.clear();
	}

	// ---------------------------------------------------------------- commands

	synchronized JSONObject handle(JSONObject q, Map<String, byte[]> files) {
		String cmd = q.getString("cmdCode");
		JSONObject r = new JSONObject();
		r.put("cmdCode", cmd);
		long now = System.currentTimeMillis();
		for (JSONObject c : certs.values()) progress(c, now);
		JSONObject me = users.get(sessions.get(q.getString("sessionId")));
		double[] at = point(num(q, "lat"), num(q, "lng"));
		if (me != null && at != null) { me.put("_lat", at[0]); me.put("_lng", at[1]); }
		if (me == null && AUTH.contains(cmd)) return relogin(q);
		if (cmd == null) return st(r, "error", "缺少cmdCode");
		switch (cmd) {
		case "heartBeat":
			r.put("serverTime", fmt(now));
			if (me != null) r.put("sessionId", q.getString("sessionId"));
			return st(r, "ok", "");
		case "checkUpdate": return checkUpdate(q, r);
		case "userLogin": case "userReLogin": {
			JSONObject u = byAccount(q.getString("account"));
			if (u == null || !same(u.getString("_pwd"), q.getString("pwd"))) return st(r, "errPwd", "账号或密码错误");
			return login(u, r, false);
		}
		case "userThirdPartLogin": {
			String key = q.getIntValue("thirdAccountType") + ":" + q.getString("thirdAccountId");
			if (q.getString("thirdAccountId") == null) return st(r, "error", "第三方账号无效");
			JSONObject u = null;
			for (JSONObject x : users.values()) if (key.equals(x.getString("_third"))) u = x;
			if (u == null) {
				u = newUser("t" + q.getIntValue("thirdAccountType") + "_" + q.getString("thirdAccountId"), md5(UUID.randomUUID().toString()));
				u.put("_third", key);
				u.put("nickName", q.getString("userName"));
				String sex = q.getString("sex");
				if (sex != null && (sex.equalsIgnoreCase("m") || sex.equalsIgnoreCase("f"))) u.put("sex", sex.toUpperCase());
			}
			return login(u, r, true);
		}
		case "userReg": {
			String account = first(q, "account", "phone"), pwd = first(q, "pwd", "password");
			if (blank(account) || blank(pwd)) return st(r, "error", "请输入账号和密码");
			if (byAccount(account) != null) return st(r, "error", "该账号已注册");
			JSONObject info = new JSONObject();
			info.put("userId", newUser(account, pwd).getString("id"));
			r.put("respInfo", info);
			return st(r, "ok", "");
		}
		case "verifyCode": return st(r, "ok", "");
		case "userPwdForgetModify": {
			JSONObject u = byAccount(q.getString("account"));
			String pwd = first(q, "pwd", "newPwd", "password");
			if (u == null) return st(r, "error", "该账号未注册");
			if (blank(pwd)) return st(r, "error", "请输入新密码");
			u.put("_pwd", pwd.toUpperCase());
			return st(r, "ok", "");
		}
		case "userPwdModify":
			if (!same(me.getString("_pwd"), q.getString("oldPwd"))) return st(r, "errPwd", "原密码错误");
			if (blank(q.getString("newPwd"))) return st(r, "error", "请输入新密码");
			me.put("_pwd", q.getString("newPwd").toUpperCase());
			return st(r, "ok", "");
		case "userLogout":
			sessions.remove(q.getString("sessionId"));
			return st(r, "ok", "");
		case "tokenUpdate":
			me.put("_token", q.getString("token"));
			return st(r, "ok", "");
		case "deviceInfoUpload": {
			JSONObject u = me != null ? me : users.get(q.getString("userId"));
			if (u != null) u.put("_device", q.getJSONObject("device"));
			return st(r, "ok", "");
		}
		case "userModify": return userModify(me, q.getJSONObject("user"), r, now);
		case "userConfigModify": {
			JSONObject in = q.getJSONObject("userConfig"), cfg = me.getJSONObject("userConfig");
			if (in == null) return st(r, "error", "缺少隐私设置");
			String[][] map = {{"userJobWanted", "userJobWanted"}, {"realNameAuthority", "userRealNameAuthority"},
					{"emailAuthority", "userEmailAuthority"}, {"phoneAuthority", "userPhoneAuthority"}, {"addressAuthority", "userAddressAuthority"}};
			for (String[] m : map) if (in.getInteger(m[0]) != null) cfg.put(m[1], in.getInteger(m[0]));
			cfg.put("updateDate", fmt(now));
			return st(r, "ok", "");
		}
		case "jobWantedModify": {
			JSONObject in = q.getJSONObject("jobWanted");
			if (in == null || blank(in.getString("title"))) return st(r, "error", "请填写求职信息");
			JSONObject jw = me.getJSONObject("jobWanted");
			if (jw == null) {
				jw = new JSONObject();
				jw.put("userId", me.getString("id"));
				for (String c : new String[] {"seeCount", "stowCount", "applyCount"}) jw.put(c, 0);
				me.put("jobWanted", jw);
			}
			copy(in, jw, "title", "jobName", "jobType", "salary", "unit", "joinJobDate", "description", "phone", "email",
					"latitude", "longitude", "address", "synStatus");
			locate(jw, at);
			defaults(jw, "jobType", 1, "salary", 0, "unit", "M");
			me.put("_updated", now);
			return st(r, "ok", "");
		}
		case "jobPublish": case "jobModify": return saveJob(me, cmd.equals("jobPublish"), q.getJSONObject("job"), at, r, now);
		case "job": return searchJobs(q, me, at, r, now);
		case "seeker": return searchSeekers(q, me, at, r);
		case "seekerApply": return seekerApply(q, me, r, now);
		case "employerInvited": return employerInvited(q, me, r, now);
		case "seekerApplyProcess": return process(applies, "employerId", q, me, r, now);
		case "employerInvitedProcess": return process(invites, "seekerId", q, me, r, now);
		case "seekerApplyHis": return applyHis(q, me, at, r, now);
		case "employerInvitedHis": return invitedHis(q, me, at, r, now);
		case "seekerApplyBatchDel": {
			boolean seeker = q.getIntValue("userMode") == 1;
			return batchDel(q.getJSONArray("seekerApplyList"), applies, seeker ? jobColls : null, seeker ? "userId" : "employerId", seeker, me, r);
		}
		case "employerInvitedBatchDel": {
			boolean seeker = q.getIntValue("userMode") == 1;
			return batchDel(q.getJSONArray("employerInvitedList"), invites, seeker ? null : seekerColls, seeker ? "seekerId" : "userId", seeker, me, r);
		}
		case "jobDel": {
			JSONArray ids = q.getJSONArray("jobIdList");
			if (ids == null || ids.isEmpty()) return st(r, "error", "请选择要删除的职位");
			for (Object id : ids) {
				JSONObject j = jobs.get(String.valueOf(id));
				if (j == null || !j.getString("userId").equals(me.getString("id"))) return st(r, "error", "删除失败");
			}
			for (Object id : ids) jobs.get(String.valueOf(id)).put("_deleted", true);
			return st(r, "ok", "");
		}
		case "jobBriefList": {
			JSONArray list = new JSONArray();
			for (JSONObject j : jobs.values())
				if (j.getString("userId").equals(me.getString("id")) && active(j, now)) {
					JSONObject b = new JSONObject();
					b.put("id", j.getString("id"));
					b.put("title", j.getString("title"));
					list.add(b);
				}
			r.put("jobList", list);
			return st(r, "ok", "");
		}
		case "jobList": {
			boolean wantActive = q.getIntValue("jobStatus") != 8;
			List<JSONObject> rows = new ArrayList<>();
			for (JSONObject j : jobs.values())
				if (j.getString("userId").equals(me.getString("id")) && !j.getBooleanValue("_deleted") && active(j, now) == wantActive)
					rows.add(j);
			rows.sort(Comparator.comparingLong((JSONObject j) -> j.getLongValue("_updated")).reversed());
			List<JSONObject> views = new ArrayList<>();
			for (JSONObject j : page(rows, q, 5, r)) views.add(jobView(j, me, at, now));
			return pager(r, views);
		}
		case "albumUpload": case "avatarUpload": {
			List<String> names = new ArrayList<>(files.keySet());
			names.sort(Comparator.comparingInt((String n) -> n.length()).thenComparing(n -> n));
			if (names.isEmpty()) return st(r, "error", "请选择图片");
			List<String> album = me.getJSONArray("_album").toJavaList(String.class);
			if (cmd.equals("albumUpload") && album.size() + names.size() > 8) return st(r, "error", "相册最多8张照片");
			JSONArray keys = new JSONArray();
			for (String n : names) {
				keys.add(saveImage(files.get(n)));
				if (cmd.equals("avatarUpload")) break;
			}
			if (cmd.equals("avatarUpload")) me.put("avatar", keys.getString(0));
			else me.getJSONArray("_album").addAll(keys);
			r.put("imgList", keys);
			return st(r, "ok", "");
		}
		case "photoAlbumImgDel": {
			JSONArray keys = q.getJSONArray("imgList");
			if (keys == null || keys.isEmpty()) return st(r, "error", "请选择要删除的照片");
			for (Object k : keys) if (me.getJSONArray("_album").remove(String.valueOf(k))) images.remove(String.valueOf(k));
			return st(r, "ok", "");
		}
		case "certifyPersonUpload": case "certifyCompanyUpload": return certify(q, files, me, r, now);
		case "certifyInfoQuery": {
			JSONObject c = certs.get(me.getString("id"));
			if (c == null) return st(r, "empty", "");
			r.put("certifyInfo", strip(c));
			return st(r, "ok", "");
		}
		case "chatUserInfo": {
			JSONObject u = users.get(q.getString("anotherUserId"));
			if (u == null) return st(r, "empty", "");
			r.put("anotherUser", userView(u, me, null, now));
			return st(r, "ok", "");
		}
		default: return st(r, "error", "未知命令");
		}
	}

	private JSONObject relogin(JSONObject q) {
		JSONObject r = new JSONObject();
		r.put("cmdCode", "userReLogin");
		// a known user whose session is gone may sign in again with saved credentials; others must log in
		return st(r, users.containsKey(q.getString("userId")) ? "error" : "errPwd", "请重新登录");
	}

	private JSONObject login(JSONObject u, JSONObject r, boolean third) {
		String sid = UUID.randomUUID().toString().replace("-", "").toUpperCase();
		sessions.put(sid, u.getString("id"));
		r.put("sessionId", sid);
		JSONObject v = userView(u, u, null, System.currentTimeMillis());
		if (third) { v.put("tla", u.getString("_account")); v.put("password", u.getString("_pwd")); }
		r.put("user", v);
		return st(r, "ok", "");
	}

	private JSONObject checkUpdate(JSONObject q, JSONObject r) {
		String cur = q.getString("curVersion") != null ? q.getString("curVersion") : q.getString("version");
		String latest = props.getProperty("latestVersion", "0");
		boolean newer = compareVersions(latest, cur) > 0;
		r.put("hasNewVersion", newer ? 1 : 0);
		if (newer) {
			JSONObject v = new JSONObject();
			v.put("content", props.getProperty("updateContent", ""));
			v.put("downloadUrl", props.getProperty("downloadUrl", ""));
			v.put("fileName", props.getProperty("fileName", "update.apk"));
			v.put("isForceUpdate", compareVersions(props.getProperty("minVersion", "0"), cur) > 0 ? 1 : 0);
			r.put("clientVersion", v);
		}
		return st(r, "ok", "");
	}

	private JSONObject userModify(JSONObject me, JSONObject in, JSONObject r, long now) {
		if (in == null) return st(r, "error", "缺少资料");
		copy(in, me, "nickName", "realName", "sex", "birthday", "education", "userType", "signature");
		String province = in.getString("province");
		if (province != null && province.matches("\\d+")) me.put("province", Integer.valueOf(province));
		JSONObject e = in.getJSONObject("employer");
		if (e != null) copy(e, me.getJSONObject("employer"), "contacts", "description", "fullName", "name", "scale", "address");
		me.put("_updated", now);
		return st(r, "ok", "");
	}

	private JSONObject saveJob(JSONObject me, boolean create, JSONObject in, double[] at, JSONObject r, long now) {
		if (in == null || blank(in.getString("title"))) return st(r, "error", "请填写职位名称");
		JSONObject j;
		if (create) {
			j = new JSONObject();
			j.put("id", "j" + SEQ.incrementAndGet());
			j.put("userId", me.getString("id"));
			for (String c : new String[] {"seeCount", "stowCount", "applyCount"}) j.put(c, 0);
			j.put("_created", now);
		} else {
			j = jobs.get(in.getString("id"));
			if (j == null || j.getBooleanValue("_deleted") || !j.getString("userId").equals(me.getString("id")))
				return st(r, "error", "职位不存在");
		}
		copy(in, j, "title", "jobName", "jobType", "salary", "unit", "number", "workLife", "phone", "email", "education",
				"sex", "address", "description", "latitude", "longitude", "minAge", "maxAge", "contacts");
		String sex = j.getString("sex");
		j.put("sex", sex == null ? "u" : sex.toLowerCase());
		locate(j, at);
		defaults(j, "jobType", 1, "salary", 0, "unit", "M", "workLife", 0, "education", 0);
		j.put("_updated", now);
		jobs.put(j.getString("id"), j);
		r.put("job", jobView(j, me, at, now));
		return st(r, "ok", "");
	}

	private JSONObject searchJobs(JSONObject q, JSONObject me, double[] at, JSONObject r, long now) {
		String[] words = words(q.getString("keyWords"));
		int edu = q.getIntValue("education"), type = q.getIntValue("jobType");
		String sex = q.getString("sex");
		List<JSONObject> found = new ArrayList<>();
		for (JSONObject j : jobs.values()) {
			if (!active(j, now) || (me != null && j.getString("userId").equals(me.getString("id")))) continue;
			JSONObject e = users.get(j.getString("userId")).getJSONObject("employer");
			if (!matches(words, j.getString("title"), j.getString("jobName"), j.getString("description"), j.getString("address"),
					e.getString("name"), e.getString("fullName"))) continue;
			if (edu > 0 && j.getIntValue("education") > edu) continue;
			if (type > 0 && j.getIntValue("jobType") != type) continue;
			if (sexOk(sex) && !j.getString("sex").equalsIgnoreCase(sex) && !j.getString("sex").equals("u")) continue;
			if (!salaryOk(q.getString("salary"), j.getIntValue("salary"), j.getString("unit"))) continue;
			found.add(jobView(j, me, at, now));
		}
		r.put("list", page(byDistance(found), q, 10, r));
		return r;
	}

	private JSONObject searchSeekers(JSONObject q, JSONObject me, double[] at, JSONObject r) {
		long now = System.currentTimeMillis();
		String[] words = words(q.getString("keyWords"));
		int edu = q.getIntValue("education"), type = q.getIntValue("jobType");
		int work = q.getIntValue("workLife"), age = q.getIntValue("age");
		String sex = q.getString("sex");
		List<JSONObject> found = new ArrayList<>();
		for (JSONObject u : users.values()) {
			JSONObject jw = u.getJSONObject("jobWanted");
			if (jw == null || (me != null && u == me)) continue;
			if (!matches(words, u.getString("nickName"), jw.getString("title"), jw.getString("jobName"), jw.getString("description"),
					jw.getString("address"))) continue;
			if (edu > 0 && u.getIntValue("education") < edu + 1) continue;
			if (type > 0 && jw.getIntValue("jobType") != type) continue;
			if (sexOk(sex) && !sex.equalsIgnoreCase(u.getString("sex"))) continue;
			if (!salaryOk(q.getString("salary"), jw.getIntValue("salary"), jw.getString("unit"))) continue;
			JSONObject v = userView(u, me, at, now);
			int years = v.getJSONObject("jobWanted").getIntValue("workLife");
			if (work > 0 && work < WORK_LIFE.length && (years < WORK_LIFE[work][0] || years > WORK_LIFE[work][1])) continue;
			Integer a = v.getInteger("age");
			if (age > 0 && age < AGE.length && (a == null || a < AGE[age][0] || a > AGE[age][1])) continue;
			found.add(v);
		}
		r.put("list", page(byDistance(found), q, 5, r));
		return r;
	}

	private JSONObject seekerApply(JSONObject q, JSONObject me, JSONObject r, long now) {
		JSONObject j = jobs.get(q.getString("jobId"));
		if (j == null || j.getBooleanValue("_deleted")) return st(r, "error", "该职位不存在或已删除");
		int code = q.getIntValue("applyCode");
		if (code == 0) {
			inc(j, "seeCount");
			return st(r, "ok", "");
		}
		if (me == null) return relogin(q);
		String uid = me.getString("id"), jid = j.getString("id");
		if (uid.equals(j.getString("userId"))) return st(r, "error", "不能申请自己发布的职位");
		if (code == 1) {
			if (find(jobColls, x -> jid.equals(x.getString("jobId")) && uid.equals(x.getString("userId"))) == null) {
				jobColls.add(row("c", now, "jobId", jid, "userId", uid, "employerId", j.getString("userId")));
				inc(j, "stowCount");
			}
		} else if (code == 2) {
			if (find(applies, x -> jid.equals(x.getString("jobId")) && uid.equals(x.getString("userId"))
					&& x.getIntValue("agreeRejectStatus") == 0 && !x.getBooleanValue("_sDel")) == null) {
				applies.add(row("a", now, "jobId", jid, "userId", uid, "employerId", j.getString("userId")));
				inc(j, "applyCount");
			}
		} else return st(r, "error", "未知操作");
		return st(r, "ok", "");
	}

	private JSONObject employerInvited(JSONObject q, JSONObject me, JSONObject r, long now) {
		JSONObject s = users.get(q.getString("seekerId"));
		if (s == null) return st(r, "error", "该用户不存在");
		JSONObject jw = s.getJSONObject("jobWanted");
		int code = q.getIntValue("invitedCode");
		if (code == 0) {
			if (jw != null) inc(jw, "seeCount");
			return st(r, "ok", "");
		}
		if (me == null) return relogin(q);
		String uid = me.getString("id"), sid = s.getString("id");
		if (uid.equals(sid)) return st(r, "error", "不能邀请自己");
		if (code == 1) {
			if (find(seekerColls, x -> sid.equals(x.getString("seekerId")) && uid.equals(x.getString("userId"))) == null) {
				seekerColls.add(row("s", now, "userId", uid, "seekerId", sid));
				if (jw != null) inc(jw, "stowCount");
			}
		} else if (code == 2) {
			String jid = blank(q.getString("jobId")) ? null : q.getString("jobId");
			JSONObject j = jid == null ? null : jobs.get(jid);
			if (jid != null && (j == null || j.getBooleanValue("_deleted") || !uid.equals(j.getString("userId"))))
				return st(r, "error", "职位不存在");
			if (find(invites, x -> sid.equals(x.getString("seekerId")) && uid.equals(x.getString("userId"))
					&& String.valueOf(jid).equals(String.valueOf(x.getString("jobId"))) && x.getIntValue("agreeRejectStatus") == 0
					&& !x.getBooleanValue("_eDel")) == null) {
				JSONObject i = row("i", now, "userId", uid, "seekerId", sid, "jobId", jid);
				i.put("remark", q.getString("remark"));
				i.put("interviewDate", q.getString("interviewDate"));
				invites.add(i);
				if (jw != null) inc(jw, "applyCount");
			}
		} else return st(r, "error", "未知操作");
		return st(r, "ok", "");
	}

	private JSONObject process(List<JSONObject> rows, String ownerKey, JSONObject q, JSONObject me, JSONObject r, long now) {
		String id = q.getString("id");
		JSONObject x = find(rows, y -> y.getString("id").equals(id));
		if (x == null || !me.getString("id").equals(x.getString(ownerKey))) return st(r, "error", "记录不存在");
		int target = q.getIntValue("processCode") == 1 ? 2 : 6, cur = x.getIntValue("agreeRejectStatus");
		if (cur == target) return st(r, "ok", "");
		if (cur != 0) return st(r, "error", "该记录已处理");
		x.put("agreeRejectStatus", target);
		if (target == 2) { // only an agreement carries the interview time and note
			if (q.getString("interviewDate") != null) x.put("interviewDate", q.getString("interviewDate"));
			if (q.getString("remark") != null) x.put("remark", q.getString("remark"));
		}
		x.put("_updated", now);
		return st(r, "ok", "");
	}

	private JSONObject applyHis(JSONObject q, JSONObject me, double[] at, JSONObject r, long now) {
		String uid = me.getString("id");
		boolean seeker = q.getIntValue("userMode") == 1;
		int status = q.getIntValue("applyStatus");
		List<JSONObject> rows = new ArrayList<>();
		if (seeker && status == 1) {
			for (JSONObject c : jobColls) if (uid.equals(c.getString("userId")) && stowOk(c, q, now)) rows.add(c);
		} else {
			for (JSONObject a : applies)
				if (seeker ? uid.equals(a.getString("userId")) && !a.getBooleanValue("_sDel")
						: uid.equals(a.getString("employerId")) && !a.getBooleanValue("_eDel"))
					if (statusOk(a, status)) rows.add(a);
		}
		List<JSONObject> views = new ArrayList<>();
		for (JSONObject a : page(newest(rows), q, 5, r)) {
			JSONObject v = rowView(a, now);
			JSONObject j = jobView(jobs.get(a.getString("jobId")), me, at, now), u = userView(users.get(a.getString("userId")), me, at, now);
			v.put("job", j);
			v.put("user", u);
			v.put("formatDistance", (seeker ? j : u).getString("formatDistance"));
			views.add(v);
		}
		return pager(r, views);
	}

	private JSONObject invitedHis(JSONObject q, JSONObject me, double[] at, JSONObject r, long now) {
		String uid = me.getString("id");
		boolean seeker = q.getIntValue("userMode") == 1;
		int status = q.getIntValue("invitedStatus");
		List<JSONObject> rows = new ArrayList<>();
		if (!seeker && status == 1) {
			for (JSONObject c : seekerColls) if (uid.equals(c.getString("userId")) && stowOk(c, q, now)) rows.add(c);
		} else {
			for (JSONObject i : invites)
				if (seeker ? uid.equals(i.getString("seekerId")) && !i.getBooleanValue("_sDel")
						: uid.equals(i.getString("userId")) && !i.getBooleanValue("_eDel"))
					if (statusOk(i, status)) rows.add(i);
		}
		List<JSONObject> views = new ArrayList<>();
		for (JSONObject i : page(newest(rows), q, 5, r)) {
			JSONObject v = rowView(i, now);
			JSONObject u = userView(users.get(i.getString("userId")), me, at, now), s = userView(users.get(i.getString("seekerId")), me, at, now);
			JSONObject j = i.getString("jobId") == null ? null : jobView(jobs.get(i.getString("jobId")), me, at, now);
			v.put("user", u);
			v.put("seeker", s);
			if (j != null) v.put("job", j);
			v.put("formatDistance", (seeker ? (j != null ? j : u) : s).getString("formatDistance"));
			views.add(v);
		}
		return pager(r, views);
	}

	/** Rows are hidden from one side only; collections (the owner's "userId") are removed. */
	private JSONObject batchDel(JSONArray list, List<JSONObject> rows, List<JSONObject> colls, String ownerKey, boolean seeker,
			JSONObject me, JSONObject r) {
		if (list == null || list.isEmpty()) return st(r, "error", "请选择要删除的记录");
		String uid = me.getString("id"), flag = seeker ? "_sDel" : "_eDel";
		List<JSONObject> hit = new ArrayList<>();
		for (int k = 0; k < list.size(); k++) {
			String id = list.getJSONObject(k).getString("id");
			JSONObject x = find(rows, y -> y.getString("id").equals(id) && uid.equals(y.getString(ownerKey)));
			if (x == null && colls != null) x = find(colls, y -> y.getString("id").equals(id) && uid.equals(y.getString("userId")));
			if (x == null) return st(r, "error", "删除失败");
			hit.add(x);
		}
		for (JSONObject x : hit) if (colls == null || !colls.remove(x)) x.put(flag, true);
		return st(r, "ok", "");
	}

	private JSONObject certify(JSONObject q, Map<String, byte[]> files, JSONObject me, JSONObject r, long now) {
		if (files.isEmpty()) return st(r, "error", "请上传证件照片");
		int type = q.getIntValue("userType");
		JSONObject c = new JSONObject();
		c.put("userId", me.getString("id"));
		copy(q, c, type == 1 ? new String[] {"realName", "identityNum"} : new String[] {"regMan", "regManIdentityNum", "companyName", "bizLicenseNum"});
		for (Map.Entry<String, byte[]> f : files.entrySet()) c.put(f.getKey() + "Img", saveImage(f.getValue()));
		c.put("certifyType", type < 1 || type > 3 ? 1 : type);
		c.put("certifyStatus", 1);
		c.put("createDate", fmt(now));
		c.put("updateDate", fmt(now));
		c.put("_submitted", now);
		certs.put(me.getString("id"), c);
		me.put("certifiedStatus", 1);
		progress(c, now);
		return st(r, "ok", "");
	}

	/** Waiting for the first half of the review time, verifying for the second, then checked. */
	private void progress(JSONObject c, long now) {
		if (c.getIntValue("certifyStatus") >= 3) return;
		long d = Long.parseLong(props.getProperty("certifyDelaySeconds", "0")) * 1000, age = now - c.getLongValue("_submitted");
		int s = age >= d ? 4 : age >= d / 2 ? 2 : 1;
		if (s == 4) {
			String why = review(c);
			if (why != null) { s = 3; c.put("certifyResult", why); }
			c.put("certifyDate", fmt(now));
		}
		c.put("certifyStatus", s);
		c.put("updateDate", fmt(now));
		JSONObject u = users.get(c.getString("userId"));
		if (u != null) u.put("certifiedStatus", s);
	}

	private static String review(JSONObject c) {
		boolean person = c.getIntValue("certifyType") == 1;
		if (blank(c.getString(person ? "realName" : "regMan"))) return "姓名不能为空";
		if (!idNumberOk(c.getString(person ? "identityNum" : "regManIdentityNum"))) return "身份证号码校验失败";
		boolean ids = (c.containsKey("identityFrontImg") && c.containsKey("identityBackImg"))
				|| (c.containsKey("regManIdentityFrontImg") && c.containsKey("regManIdentityBackImg"));
		if (!ids) return "身份证照片不完整";
		if (person) return null;
		if (blank(c.getString("companyName"))) return "公司名称不能为空";
		String lic = c.getString("bizLicenseNum");
		if (lic == null || !lic.toUpperCase().matches("\\d{15}|[0-9A-Z]{18}")) return "营业执照号码无效";
		return c.containsKey("bizLicenseImg") ? null : "缺少营业执照照片";
	}

	static boolean idNumberOk(String id) {
		if (id == null) return false;
		id = id.toUpperCase();
		if (id.matches("\\d{15}")) return true;
		if (!id.matches("\\d{17}[0-9X]")) return false;
		int[] w = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
		int sum = 0;
		for (int i = 0; i < 17; i++) sum += (id.charAt(i) - '0') * w[i];
		return "10X98765432".charAt(sum % 11) == id.charAt(17);
	}

	// ---------------------------------------------------------------- views

	private JSONObject userView(JSONObject u, JSONObject viewer, double[] at, long now) {
		JSONObject v = strip(u);
		String id = u.getString("id");
		boolean own = viewer != null && viewer.getString("id").equals(id);
		JSONObject album = new JSONObject();
		album.put("userId", id);
		album.put("photoList", u.getJSONArray("_album").clone());
		album.put("usrls", u.getJSONArray("_album").clone());
		v.put("photoAlbum", album);
		v.put("age", years(u.getString("birthday")));
		if (own && v.get("jobWanted") == null) {
			// the user's own résumé form reads type, unit and counters before the first jobWantedModify
			JSONObject blank = new JSONObject();
			blank.put("userId", id);
			defaults(blank, "jobType", 1, "salary", 0, "unit", "M", "seeCount", 0, "stowCount", 0, "applyCount", 0);
			v.put("jobWanted", blank);
		}
		JSONObject cfg = v.getJSONObject("userConfig"), jw = v.getJSONObject("jobWanted");
		if (!own) {
			if (cfg.getIntValue("userRealNameAuthority") == 4) v.remove("realName");
			if (cfg.getIntValue("userAddressAuthority") == 4) v.remove("address");
			for (JSONObject o : new JSONObject[] {v, jw}) {
				if (o == null) continue;
				if (cfg.getIntValue("userPhoneAuthority") == 4) o.remove("phone");
				if (cfg.getIntValue("userEmailAuthority") == 4) o.remove("email");
			}
		}
		int rel = 0;
		if (viewer != null && !own) {
			String vid = viewer.getString("id");
			if (find(invites, x -> id.equals(x.getString("seekerId")) && vid.equals(x.getString("userId")) && !x.getBooleanValue("_eDel")) != null) rel = 2;
			else if (find(seekerColls, x -> id.equals(x.getString("seekerId")) && vid.equals(x.getString("userId"))) != null) rel = 1;
		}
		v.put("employerInvitedStatus", rel);
		if (jw != null) {
			Integer wl = years(jw.getString("joinJobDate"));
			jw.put("workLife", wl == null ? 0 : Math.max(0, wl));
			distance(v, at, jw.getDouble("latitude"), jw.getDouble("longitude"));
		}
		if (!v.containsKey("distance")) distance(v, at, u.getDouble("_lat"), u.getDouble("_lng"));
		v.put("formatUpdateDate", ago(u.getLongValue("_updated"), now));
		return v;
	}

	private JSONObject jobView(JSONObject j, JSONObject viewer, double[] at, long now) {
		JSONObject v = strip(j);
		JSONObject poster = users.get(j.getString("userId"));
		v.put("createDate", fmt(j.getLongValue("_created")));
		v.put("updateDate", fmt(j.getLongValue("_updated")));
		v.put("formatUpdateDate", ago(j.getLongValue("_updated"), now));
		v.put("user", userView(poster, viewer, null, now));
		String jid = j.getString("id");
		int rel = 0;
		if (viewer != null && !viewer.getString("id").equals(poster.getString("id"))) {
			String vid = viewer.getString("id");
			if (find(applies, x -> jid.equals(x.getString("jobId")) && vid.equals(x.getString("userId")) && !x.getBooleanValue("_sDel")) != null) rel = 2;
			else if (find(jobColls, x -> jid.equals(x.getString("jobId")) && vid.equals(x.getString("userId"))) != null) rel = 1;
			JSONObject cfg = poster.getJSONObject("userConfig");
			if (cfg.getIntValue("userPhoneAuthority") == 4) v.remove("phone");
			if (cfg.getIntValue("userEmailAuthority") == 4) v.remove("email");
		}
		v.put("seekerApplyStatus", rel);
		distance(v, at, j.getDouble("latitude"), j.getDouble("longitude"));
		return v;
	}

	private static JSONObject rowView(JSONObject x, long now) {
		JSONObject v = strip(x);
		v.put("createDate", fmt(x.getLongValue("_created")));
		v.put("formatCreateDate", ago(x.getLongValue("_created"), now));
		v.put("formatUpdateDate", ago(x.getLongValue("_updated"), now));
		return v;
	}

	static JSONObject strip(JSONObject o) {
		JSONObject v = new JSONObject();
		for (Map.Entry<String, Object> e : o.entrySet()) if (!e.getKey().startsWith("_")) v.put(e.getKey(), deep(e.getValue()));
		return v;
	}

	private static Object deep(Object o) {
		if (o instanceof JSONObject) return strip((JSONObject) o);
		if (o instanceof JSONArray) {
			JSONArray a = new JSONArray();
			for (Object x : (JSONArray) o) a.add(deep(x));
			return a;
		}
		return o;
	}

	// ---------------------------------------------------------------- users, seed, images

	JSONObject newUser(String account, String pwd) {
		JSONObject u = new JSONObject();
		String id = "u" + SEQ.incrementAndGet();
		u.put("id", id);
		u.put("_account", account);
		u.put("_pwd", pwd.toUpperCase());
		u.put("_album", new JSONArray());
		u.put("_updated", System.currentTimeMillis());
		u.put("sex", "U");
		u.put("userType", 1);
		u.put("education", 1);
		u.put("certifiedStatus", 0);
		u.put("avatar", "");
		JSONObject cfg = new JSONObject();
		cfg.put("userId", id);
		for (String k : new String[] {"userJobWanted", "userPhoneAuthority", "userRealNameAuthority", "userAddressAuthority",
				"userEmailAuthority", "employerPhoneAuthority", "employerRealNameAuthority", "employerAddressAuthority",
				"employerEmailAuthority", "clientAutoLogin"}) cfg.put(k, 1);
		cfg.put("createDate", fmt(System.currentTimeMillis()));
		u.put("userConfig", cfg);
		JSONObject e = new JSONObject();
		e.put("userId", id);
		u.put("employer", e);
		users.put(id, u);
		return u;
	}

	/** Seed: {"users":[{"account":..,"pwd":<MD5>, User fields.., "jobs":[Job fields..]}]}. */
	synchronized void loadSeed(JSONObject seed) {
		long now = System.currentTimeMillis();
		JSONArray list = seed.getJSONArray("users");
		for (int i = 0; i < list.size(); i++) {
			JSONObject s = list.getJSONObject(i);
			JSONObject u = newUser(s.getString("account"), s.getString("pwd"));
			String id = u.getString("id");
			for (Map.Entry<String, Object> e : s.entrySet())
				if (!Arrays.asList("account", "pwd", "jobs", "employer", "jobWanted", "userConfig").contains(e.getKey())) u.put(e.getKey(), e.getValue());
			if (s.getJSONObject("employer") != null) u.getJSONObject("employer").putAll(s.getJSONObject("employer"));
			if (s.getJSONObject("userConfig") != null) u.getJSONObject("userConfig").putAll(s.getJSONObject("userConfig"));
			JSONObject jw = s.getJSONObject("jobWanted");
			if (jw != null) {
				jw.put("userId", id);
				for (String c : new String[] {"seeCount", "stowCount", "applyCount"}) jw.putIfAbsent(c, 0);
				u.put("jobWanted", jw);
			}
			u.put("_updated", now - i * 3600000L);
			JSONArray js = s.getJSONArray("jobs");
			for (int k = 0; js != null && k < js.size(); k++) {
				JSONObject j = js.getJSONObject(k);
				j.put("id", "j" + SEQ.incrementAndGet());
				j.put("userId", id);
				for (String c : new String[] {"seeCount", "stowCount", "applyCount"}) j.putIfAbsent(c, 0);
				defaults(j, "jobType", 1, "salary", 0, "unit", "M", "workLife", 0, "education", 0, "sex", "u");
				j.put("_created", now - (i * 5 + k + 1) * 1800000L);
				j.put("_updated", j.getLongValue("_created"));
				jobs.put(j.getString("id"), j);
			}
		}
	}

	synchronized String saveImage(byte[] data) {
		String key = Long.toString(System.currentTimeMillis(), 36) + Long.toString(SEQ.incrementAndGet(), 36);
		images.put(key, data);
		return key;
	}

	synchronized byte[] image(String key) {
		return images.get(key);
	}

	// ---------------------------------------------------------------- helpers

	private JSONObject byAccount(String account) {
		if (blank(account)) return null;
		for (JSONObject u : users.values()) if (account.equals(u.getString("_account"))) return u;
		return null;
	}

	private boolean active(JSONObject j, long now) {
		long days = Long.parseLong(props.getProperty("jobActiveDays", "30"));
		return !j.getBooleanValue("_deleted") && now - j.getLongValue("_updated") < days * DAY;
	}

	private static JSONObject st(JSONObject r, String status, String msg) {
		r.put("status", status);
		r.put("msg", msg);
		return r;
	}

	private static JSONObject pager(JSONObject r, List<JSONObject> rows) {
		JSONObject p = new JSONObject();
		p.put("rows", rows);
		r.put("pager", p);
		return r;
	}

	/** One page (1-based); status "empty" past the last row. */
	private static List<JSONObject> page(List<JSONObject> all, JSONObject q, int defSize, JSONObject r) {
		int p = Math.max(1, q.getIntValue("page"));
		Integer s = q.getInteger("pageSize");
		int size = s == null || s <= 0 ? defSize : s, from = (p - 1) * size;
		List<JSONObject> rows = from >= all.size() ? new ArrayList<>() : new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
		r.put("page", p);
		r.put("pageSize", size);
		st(r, rows.isEmpty() ? "empty" : "ok", "");
		return rows;
	}

	private static List<JSONObject> byDistance(List<JSONObject> l) {
		l.sort(Comparator.comparing((JSONObject v) -> v.getDouble("distance"), Comparator.nullsLast(Comparator.naturalOrder())));
		return l;
	}

	private static List<JSONObject> newest(List<JSONObject> l) {
		l.sort(Comparator.comparingLong((JSONObject v) -> Math.max(v.getLongValue("_updated"), v.getLongValue("_created"))).reversed());
		return l;
	}

	private static JSONObject row(String prefix, long now, Object... kv) {
		JSONObject x = new JSONObject();
		x.put("id", prefix + SEQ.incrementAndGet());
		for (int i = 0; i < kv.length; i += 2) if (kv[i + 1] != null) x.put((String) kv[i], kv[i + 1]);
		x.put("agreeRejectStatus", 0);
		x.put("_created", now);
		x.put("_updated", now);
		return x;
	}

	private static JSONObject find(List<JSONObject> l, Predicate<JSONObject> p) {
		for (JSONObject x : l) if (p.test(x)) return x;
		return null;
	}

	private static boolean statusOk(JSONObject x, int status) {
		int s = x.getIntValue("agreeRejectStatus");
		return status == 2 ? s == 0 : status == 3 ? s == 2 : status == 4 ? s == 6 : true;
	}

	private static boolean stowOk(JSONObject c, JSONObject q, long now) {
		int t = q.getIntValue("stowListType");
		boolean recent = now - c.getLongValue("_created") <= 30 * DAY;
		return t == 0 || (t == 1) == recent;
	}

	private static void inc(JSONObject o, String k) {
		o.put(k, o.getIntValue(k) + 1);
	}

	private static void copy(JSONObject from, JSONObject to, String... keys) {
		for (String k : keys) if (from.get(k) != null) to.put(k, from.get(k));
	}

	private static void defaults(JSONObject o, Object... kv) {
		for (int i = 0; i < kv.length; i += 2) if (o.get(kv[i]) == null) o.put((String) kv[i], kv[i + 1]);
	}

	private static void locate(JSONObject o, double[] at) {
		if (at != null && point(o.getDouble("latitude"), o.getDouble("longitude")) == null) {
			o.put("latitude", at[0]);
			o.put("longitude", at[1]);
		}
	}

	private static String first(JSONObject q, String... keys) {
		for (String k : keys) if (!blank(q.getString(k))) return q.getString(k);
		return null;
	}

	private static boolean blank(String s) {
		return s == null || s.trim().isEmpty();
	}

	private static boolean same(String stored, String given) {
		return stored != null && given != null && stored.equalsIgnoreCase(given);
	}

	private static boolean sexOk(String sex) {
		return "M".equalsIgnoreCase(sex) || "F".equalsIgnoreCase(sex);
	}

	private static String[] words(String k) {
		return blank(k) ? new String[0] : k.trim().toLowerCase().split("\\s+");
	}

	private static boolean matches(String[] words, String... fields) {
		StringBuilder b = new StringBuilder();
		for (String f : fields) if (f != null) b.append(f.toLowerCase()).append('\n');
		for (String w : words) if (b.indexOf(w) < 0) return false;
		return true;
	}

	/** Salary code "<unit><bracket>"; the offered or wanted pay is converted to that unit by working hours. */
	private static boolean salaryOk(String code, int salary, String unit) {
		if (blank(code) || code.equals("0")) return true;
		if (!code.matches("[1-3]\\d") || salary <= 0 || hours(unit) == 0) return false;
		int u = code.charAt(0) - '0', b = code.charAt(1) - '0';
		if (b < 1 || b > SALARY[u].length || SALARY[u][b - 1] == null) return false;
		long v = Math.round(salary / hours(unit) * hours(SALARY_UNIT[u]));
		return v >= SALARY[u][b - 1][0] && v < SALARY[u][b - 1][1];
	}

	private static double hours(String unit) {
		switch (unit == null ? "" : unit.toUpperCase()) {
		case "H": return 1;
		case "D": return 8;
		case "W": return 40;
		case "M": return 174;
		case "Y": return 2088;
		default: return 0;
		}
	}

	private static Double num(JSONObject q, String k) {
		try {
			return q.getDouble(k);
		} catch (RuntimeException e) {
			return null;
		}
	}

	private static double[] point(Double lat, Double lng) {
		if (lat == null || lng == null || lat.isNaN() || lng.isNaN() || (lat == 0 && lng == 0)) return null;
		return new double[] {lat, lng};
	}

	private static void distance(JSONObject v, double[] at, Double lat, Double lng) {
		double[] p = point(lat, lng);
		if (at == null || p == null) return;
		double r = Math.toRadians(1), dLat = (p[0] - at[0]) * r, dLng = (p[1] - at[1]) * r;
		double h = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(at[0] * r) * Math.cos(p[0] * r) * Math.pow(Math.sin(dLng / 2), 2);
		int m = (int) Math.round(2 * 6371008.8 * Math.asin(Math.min(1, Math.sqrt(h))));
		v.put("distance", m);
		v.put("formatDistance", formatDistance(m));
	}

	static String formatDistance(int m) {
		if (m < 1000) return "约" + Math.max(50, m) + "米";
		int km = m / 1000, point = (m % 1000) / 100;
		if ((m % 100) >= 50) point++;
		if (point >= 10) { km++; point = 0; }
		return "约" + km + (point > 0 ? "." + point : "") + "公里";
	}

	private static Integer years(String date) {
		try {
			return Period.between(LocalDate.parse(date.trim().substring(0, 10)), LocalDate.now()).getYears();
		} catch (Exception e) {
			return null;
		}
	}

	static String fmt(long ms) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(ms));
	}

	private static String ago(long ms, long now) {
		long s = (now - ms) / 1000;
		if (s < 60) return "刚刚";
		if (s < 3600) return s / 60 + "分钟前";
		if (s < 86400) return s / 3600 + "小时前";
		if (s < 30 * 86400) return s / 86400 + "天前";
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date(ms));
	}

	static int compareVersions(String a, String b) {
		String[] x = (a == null ? "" : a).split("\\D+"), y = (b == null ? "" : b).split("\\D+");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			long p = i < x.length && !x[i].isEmpty() ? Long.parseLong(x[i]) : 0, q = i < y.length && !y[i].isEmpty() ? Long.parseLong(y[i]) : 0;
			if (p != q) return Long.compare(p, q);
		}
		return 0;
	}

	static String md5(String s) {
		try {
			StringBuilder b = new StringBuilder();
			for (byte x : MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"))) b.append(String.format("%02X", x));
			return b.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	static String json(Object o) {
		return JSON.toJSONString(o, com.alibaba.fastjson.serializer.SerializerFeature.DisableCircularReferenceDetect);
	}
}
