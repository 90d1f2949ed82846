/*
 * Opens a date picker on the clicked view, bounded from the server's current time to the value
 * from getServerTimeNextMonth.
 */
package com.solrevik.listener;

import android.app.Activity;
import android.view.View;
import android.view.View.OnClickListener;

import com.solrevik.dateselect.DateSelectDialog;
import com.solrevik.util.CommonUtil;

import java.util.Calendar;

class UserDatePickListener implements OnClickListener {

	final UserActionListener  owner;

	UserDatePickListener(UserActionListener invitevisible) {
		owner = invitevisible;
	}

	@Override
	public void onClick(View view) {
		Calendar calStart = CommonUtil.getServerTime();
		Calendar calEnd = CommonUtil.getServerTimeNextMonth();
		
		DateSelectDialog dialog = new DateSelectDialog(view,3,calStart,calEnd);
		// The owner's context is cast to Activity, so the owner must hold an Activity context, or
		// this click throws a ClassCastException.
		dialog.showDialog((Activity)owner.context);

	}

}
