/*
 * Handles taps on the birthday row. It marks the hosting MeBaseInfoActivity as modified, then
 * shows a DateSelectDialog that writes into the controller's birthday text view, limited by the
 * start and end calendars that CommonUtil returns.
 */
package com.solrevik.ui;

import android.view.View;

import com.solrevik.activity.MeBaseInfoActivity;
import com.solrevik.dateselect.DateSelectDialog;
import com.solrevik.util.CommonUtil;

import java.util.Calendar;

class BirthdayClickListener implements View.OnClickListener {

	final MeBaseInfoController controller;

	BirthdayClickListener(MeBaseInfoController controller) {
		this.controller = controller;
	}

	@Override
	public void onClick(View v) {
		((MeBaseInfoActivity) controller.context).setModified(true);

		Calendar calendarStart = CommonUtil.getServerTimeMinus60Years();

		Calendar calendarEnd = CommonUtil.getServerTimeMinus15Years();

		DateSelectDialog dialog = new DateSelectDialog(controller.infoView.birthday, 1, calendarStart, calendarEnd);

		dialog.show((MeBaseInfoActivity) controller.context);

	}
}
