package com.solrevik.listener;

import android.app.Activity;
import android.view.View;
import android.view.View.OnClickListener;

import com.solrevik.dateselect.DateSelectDialog;
import com.solrevik.util.CommonUtil;

import java.util.Calendar;

/**
 * Opens a date picker limited to the range from server time to one month later. The owner's
 * context must be an Activity (the applications list or the applicant's detail screen).
 */
class ApplyDatePickListener implements OnClickListener {

	final InviteActionListener  owner;

	ApplyDatePickListener(InviteActionListener invitevisible) {
		owner = invitevisible;
	}

	@Override
	public void onClick(View view) {
		Calendar calStart = CommonUtil.getServerTime();
		Calendar calEnd = CommonUtil.getServerTimeNextMonth();
		
		DateSelectDialog dialog = new DateSelectDialog(view,3,calStart,calEnd);
		dialog.showDialog((Activity)owner.context);

	}

}
