/*
 * Builds five WheelViews with ids year, month, day, hour and min and hands that row to a
 * DateTimePicker, along with the type and the optional start and end dates. The wheels start at a
 * date taken from the target view's text. On 确定 the picker's date string is written back into the
 * view; 取消 just closes.
 */
package com.solrevik.dateselect;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrevik.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Date picker popup over a DateTimePicker. On 确定 the TextView it was made for gets
 * DateTimePicker.getDateString(), e.g. "1990-05-03" for type 1.
 */
public class DateSelectDialog {
	/**
	 * Target view. Its text is read for the start date and replaced on confirm, so the confirm
	 * handler needs a TextView.
	 */
	private final View view;
	private final int type;
	private final Calendar startDate;
	private final Calendar endDate;

	public DateSelectDialog(View view, int type, Calendar startDate, Calendar endDate) {
		this.view = view;
		this.type = type;
		this.startDate = startDate;
		this.endDate = endDate;
	}

	public void show(Activity activity) {
		showDialog(activity);
	}

	public void showDialog(Activity activity) {
		LinearLayout wheels = new LinearLayout(activity);
		// All five wheels are created for every type, and each gets its id before the picker
		// receives the row.
		for (int id : new int[] { R.id.year, R.id.month, R.id.day, R.id.hour, R.id.min }) {
			WheelView wheel = new WheelView(activity);
			wheel.setId(id);
			wheels.addView(wheel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		}
		final DateTimePicker picker = new DateTimePicker(wheels, type, startDate, endDate);
		// Screen width in pixels, passed on to the picker.
		picker.screenSize = activity.getResources().getDisplayMetrics().widthPixels;
		Calendar date = initialDate();
		// Calendar.MONTH is zero-based (May is 4) and is passed unchanged.
		picker.setupWheels(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH),
				date.get(Calendar.HOUR_OF_DAY), date.get(Calendar.MINUTE));
		new AlertDialog.Builder(activity).setView(wheels)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						((TextView) view).setText(picker.getDateString());
					}
				}).setNegativeButton("取消", null).show();
	}

	/** The date the view shows if it parses, else now; moved into the start and end dates when both are given. */
	private Calendar initialDate() {
		Calendar date = Calendar.getInstance();
		String text = view instanceof TextView ? ((TextView) view).getText().toString() : "";
		// The longer pattern is tried first, because parse(String) reads only a prefix and
		// "yyyy-MM-dd" would accept "2020-05-03 14:30" and drop the time. If neither pattern
		// parses, date stays at now.
		for (String pattern : new String[] { "yyyy-MM-dd HH:mm", "yyyy-MM-dd" }) {
			try {
				date.setTime(new SimpleDateFormat(pattern).parse(text));
				break;
			} catch (ParseException e) {
			}
		}
		// The clamp applies only when both bounds are given. For example, text "1990-05-03" with
		// start 2000-01-01 yields a copy of the start date. Cloning keeps later changes to date
		// from altering the bounds.
		if (startDate != null && endDate != null) {
			if (date.before(startDate)) {
				date = (Calendar) startDate.clone();
			} else if (date.after(endDate)) {
				date = (Calendar) endDate.clone();
			}
		}
		return date;
	}
}
