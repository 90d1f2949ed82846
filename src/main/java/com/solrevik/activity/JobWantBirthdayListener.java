/*
 * Opens a date picker that writes into activity.jobWantedView.worklife. Its two calendars come
 * from the user's birthday passed through CommonUtil.getDatePlus15Years and from the server date.
 */
package com.solrevik.activity;

import android.view.View;

import com.solrevik.dateselect.DateSelectDialog;
import com.solrevik.domain.User;
import com.solrevik.greendao.YgzUserService;
import com.solrevik.util.AppGlobals;
import com.solrevik.util.CommonUtil;

import java.util.Calendar;

class JobWantBirthdayListener implements View.OnClickListener {

	final MemJobwantActivity activity;
	
	JobWantBirthdayListener(MemJobwantActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view) { // 工作年限
		Calendar endDateCalendar = null;
		Calendar serverDateCalendar = null;
		User user = AppGlobals.currentUser;
		// Without a cached current user, the user is loaded by the userId stored in preferences,
		// and a failed load is ignored.
		if(user == null){
			try {
				user = new YgzUserService().loadMyUser(AppGlobals.prefs
						.getString("userId"));
			} catch (Exception e) {
			}
		}
		// If no user is found, both calendars stay null and are passed to the dialog as null.
		if (user != null) {
			endDateCalendar = CommonUtil.getDatePlus15Years(user.getBirthday());
			serverDateCalendar = CommonUtil.getServerDate();
		}
		DateSelectDialog mDateDialog = new DateSelectDialog(
				activity.jobWantedView.worklife, 1,
				endDateCalendar, serverDateCalendar);
		mDateDialog.show(activity);
	}
}
