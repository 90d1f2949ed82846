/*
 * Handles replies and local events for three profile-editing screens, chosen by the activity type
 * and by the reply's command code. For the job-wanted screen, handleLocalEvent first takes
 * messages 1, 2 and 3, which start geocoding or send the modify request with this handler as
 * callback; other codes fall through. Server replies pass the relogin and status checks. The
 * edited values, taken from the activity's model via restartApp, are then copied into the stored
 * job-wanted record, the user record or the privacy flags. The progress dialog then closes with
 * success.
 */
package com.solrevik.handler;

import android.content.Context;
import android.os.Message;

import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.solrevik.R;
import com.solrevik.activity.BaseActivity;
import com.solrevik.activity.MeBaseInfoActivity;
import com.solrevik.activity.MePrivateActivity;
import com.solrevik.activity.MemJobwantActivity;
import com.solrevik.exception.ResponseException;
import com.solrevik.domain.Employer;
import com.solrevik.domain.JobWanted;
import com.solrevik.domain.User;
import com.solrevik.domain.UserConfig;
import com.solrevik.domain.model.EmployerUpdateModel;
import com.solrevik.domain.model.JobWantedUpdateModel;
import com.solrevik.domain.model.MeBaseModel;
import com.solrevik.domain.model.MebaseInfoModel;
import com.solrevik.geo.GeoCodeSearcher;
import com.solrevik.greendao.YgzUserService;
import com.solrevik.util.AppGlobals;
import com.solrevik.util.CommonUtil;
import com.solrevik.request2.RequestTask;

import java.text.SimpleDateFormat;
import java.util.Date;

public class SaveProfileHandler extends BaseHandler {

	private BaseActivity activity;
	private Context context;

	public SaveProfileHandler(BaseActivity activity) {
		this.activity = activity;
		context = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		try {
			saveProfile(msg);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 保存个人信息
	 * 
	 * @param msg
	 */
	private void saveProfile(Message msg) {

		// Only MemJobwantActivity has local events; for the other screens every message is treated
		// as a server reply.
		if (activity instanceof MemJobwantActivity) {
			if (this.handleLocalEvent(msg))
				return;
		}

		try {
			if (relogin(msg, context))
				return;
		} catch (Exception e) {
			activity.getProgressDialog().errDism(R.string.failSave);
			return;
		}

		try {
			this.respStatus(msg, this.context);
		} catch (Exception ex) {
			if (ex instanceof ResponseException) {

				String text = ((ResponseException) ex).getMessageText();
				activity.getProgressDialog().errDism(text);
			} else {
				activity.getProgressDialog().errDism(R.string.failSave);
			}
			return;
		}

		// The command code of msg.obj selects which record to update; any other code goes straight
		// to the success dismissal.
		MeBaseModel model = (MeBaseModel) msg.obj;
		YgzUserService service = new YgzUserService();

		if ("jobWantedModify".equals(model.getCmdCode())) {
			JobWanted jobWanted = null;
			// The job-wanted record is taken from the global user, then from storage by the userId
			// in prefs, and otherwise a new record is created with that userId.
			if (AppGlobals.currentUser != null)
				jobWanted = AppGlobals.currentUser.getJobWanted();

			try {
				String userId = AppGlobals.prefs.getString("userId");
				if (jobWanted == null)
					jobWanted = service.loadJobWanted(userId);
				if (jobWanted == null) {
					jobWanted = new JobWanted();
					jobWanted.setUserId(userId);
				}
				// The values copied come from the activity's current model, not from the server
				// reply.
				MeBaseModel jwModel = ((MemJobwantActivity) this.activity)
						.restartApp();
				JobWantedUpdateModel update = jwModel.getJobWanted();
				copyJobWantedFields(update, jobWanted);
				service.saveJobWabted(jobWanted);
			} catch (Exception e) {
				e.printStackTrace();
			}

		} else if ("userModify".equals(model.getCmdCode())) {
			User user = AppGlobals.currentUser;
			// With no global user, the stored user is loaded; if that load fails, user stays null
			// and the copy below throws into its catch, so nothing is saved.
			if(user == null){
				try {
					String userId = AppGlobals.prefs.getString("userId");
					user = service.loadMyUser(userId); 
				} catch (Exception e) {
				}
				
			}
			MebaseInfoModel info = ((MeBaseInfoActivity) activity)
					.restartApp().getUser();

			try {
				copyUserFields(user, info);
				service.saveMyUser(user);
			} catch (Exception e) {
				e.printStackTrace();
			}
			((MeBaseInfoActivity) activity).setResult(4);

		} else if ("userConfigModify".equals(model.getCmdCode())) {
			User user = AppGlobals.currentUser;
			int jobWantedAuth, realNameAuth, emailAuth, phoneAuth;

			MeBaseModel bim = ((MePrivateActivity) activity)
					.restartApp();
			jobWantedAuth = bim.getUserConfig().getUserJobWanted();
			realNameAuth = bim.getUserConfig().getRealNameAuthority();
			emailAuth = bim.getUserConfig().getEmailAuthority();
			phoneAuth = bim.getUserConfig().getPhoneAuthority();

			// The global user's config is updated in memory only when a user exists, but the flags
			// are saved through CommonUtil in every case.
			if (user != null) {
				UserConfig config = user.getUserConfig();
				config.setUserJobWanted(jobWantedAuth);
				config.setUserRealNameAuthority(realNameAuth);
				config.setUserEmailAuthority(emailAuth);
				config.setUserPhoneAuthority(phoneAuth);

			}
			try {
				CommonUtil.saveProfileFields(jobWantedAuth, realNameAuth,
						emailAuth, phoneAuth);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		activity.getProgressDialog().sucDism(R.string.sucSave);
	}

	private boolean handleLocalEvent(Message msg) {
		// Only the final else sets false, so codes 1, 2 and 3 are always consumed even when their
		// work fails.
		boolean ret = true;

		// Code 2 sends the modify request directly with the activity's model, and any failure is
		// ignored.
		if (msg.what == 2) {
			try {
				MeBaseModel model = ((MemJobwantActivity) this.activity)
						.restartApp();

				new Thread(new RequestTask(model,
						"jobWantedModify", this)).start();

			} catch (Exception e) {

			}

		} else if (msg.what == 3) {
			GeoCodeSearcher searcher = new GeoCodeSearcher(
					((MemJobwantActivity) this.activity).getGeoCoder());
			String address = ((MemJobwantActivity) this.activity).getHelper()
					.getAddress();
			String city = "";
			// 截取到"市"为止作为城市名
			if (address.contains("\u5e02")) {
				int index = address.indexOf("\u5e02");
				city = address.substring(0, index + 1);
			}

			// If no city was cut from the address, the city saved in prefs under "l_city" is used;
			// a failed read leaves it empty.
			if (city == null || city.length() == 0) {
				try {
					city = AppGlobals.prefs.getString("l_city");
				} catch (Exception e) {

				}
			}

			searcher.geocodeAddress(city, address);

		} else if (msg.what == 1) {

			String address = ((MemJobwantActivity) this.activity).getHelper()
					.getAddress();
			// Only arg1 equal to 1 carries a geocode result; other values do nothing but are still
			// consumed.
			if (1 == msg.arg1) {
				MeBaseModel model = ((MemJobwantActivity) this.activity)
						.restartApp();
				GeoCodeResult result = (GeoCodeResult) msg.obj;

				// On success the location and the typed address go into the model before the
				// request is sent; any other result closes the dialog with a location error.
				if (result.error == SearchResult.ERRORNO.NO_ERROR) {
					model.getJobWanted().setLatitude(
							result.getLocation().latitude);
					model.getJobWanted().setLongitude(
							result.getLocation().longitude);
					model.getJobWanted().setAddress(address);
					new Thread(new RequestTask(model,
							"jobWantedModify", this)).start();
				} else {
					activity.getProgressDialog().errDism(R.string.faillocation);
				}

			}

		} else {
			ret = false;
		}

		return ret;
	}

	private void copyUserFields(User user, MebaseInfoModel info) {

		// The age is recomputed only when the user already has one: with both the birthday and
		// serverTime non-empty, it becomes the years between them, and a null result keeps the old
		// age.
		Integer age2;
		age2 = user.getAge();
		if (age2 != null) {
			try {

				String serverTime = AppGlobals.prefs
						.getString("serverTime");

				String birthday2 = info.getBirthday();
				if (serverTime != null && serverTime.length() > 0
						&& birthday2 != null && birthday2.length() > 0) {
					age2 = CommonUtil.getYearsBetween(birthday2, serverTime);
				}

				if (age2 != null) {
					user.setAge(age2);
				} else {
					user.setAge(user.getAge());
				}

			} catch (Exception e) {

				e.printStackTrace();
			}

		}

		EmployerUpdateModel emp = info.getEmployer();

		// Null strings are stored as empty strings, and the other fields are copied as given.
		user.setNickName(info.getNickName() == null ? "" : info.getNickName());
		user.setRealName(info.getRealName() == null ? "" : info.getRealName());
		user.setSex(info.getSex());
		user.setBirthday(info.getBirthday() == null ? "" : info.getBirthday());
		user.setEducation(info.getEducation());
		user.setUserType(info.getUserType());

		// The province is parsed only when it is non-empty; a non-numeric value throws, and the
		// caller's catch then skips saving.
		if (info.getProvince() != null && info.getProvince().length() > 0)
			user.setProvince(Integer.parseInt(info.getProvince()));

		user.setSignature(info.getSignature());

		// The user's existing employer object is updated in place from the employer part of the
		// model.
		Employer employer = user.getEmployer();
		employer.setContacts(emp.getContacts());
		employer.setDescription(emp.getDescription());
		employer.setFullName(emp.getFullName());
		employer.setName(emp.getName());
		employer.setScale(emp.getScale());
		employer.setAddress(emp.getAddress());

	}

	private void copyJobWantedFields(JobWantedUpdateModel jwt,
			JobWanted jobWanted) {
		// workLife starts from the stored value, or 0 if none is stored.
		int workLife = 0;
		if (jobWanted.getWorkLife() != null)
			workLife = jobWanted.getWorkLife().intValue();

		try {

			SimpleDateFormat formartor = new SimpleDateFormat("yyyy-MM-dd");
			Date today = new Date();
			String serverTime = AppGlobals.prefs
					.getString("serverTime");
			String join = jwt.getJoinJobDate();
			// An empty serverTime is replaced by today's date in yyyy-MM-dd, so the recompute
			// depends only on a join date being present.
			if (serverTime == null || serverTime.length() <= 0)
				serverTime = formartor.format(today);
			if (serverTime != null && serverTime.length() > 0 && join != null
					&& join.length() > 0)
				workLife = CommonUtil.getYearsBetween(join, serverTime);

			// An exception leaves workLife unchanged, but the field copies below still run.
			jobWanted.setWorkLife(workLife);

		} catch (Exception e) {

			e.printStackTrace();

		}
		jobWanted.setJobName(jwt.getJobName());
		jobWanted.setDescription(jwt.getDescription());
		jobWanted.setJobType(jwt.getJobType());
		jobWanted.setJoinJobDate(jwt.getJoinJobDate());
		jobWanted.setSalary(jwt.getSalary());
		jobWanted.setSynStatus(jwt.getSynStatus());
		jobWanted.setTitle(jwt.getTitle());
		jobWanted.setUnit(jwt.getUnit());
		jobWanted.setPhone(jwt.getPhone());
		jobWanted.setEmail(jwt.getEmail());
		jobWanted.setAddress(jwt.getAddress());

	}

}
