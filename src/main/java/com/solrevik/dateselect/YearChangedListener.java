/*
 * Resizes the day wheel when the year wheel moves, using the month wheel's position and the month
 * lists shared from DateTimePicker.
 */
package com.solrevik.dateselect;

import java.util.List;

class YearChangedListener implements OnWheelChangedListener2 {
	private final List longMonth;
	private final List shortMonth;
	final DateTimePicker dateTimePicker;
	
	YearChangedListener(DateTimePicker dateTimePicker, List longMonth, List shortMonth) {
		this.dateTimePicker = dateTimePicker;
		this.longMonth = longMonth;
		this.shortMonth = shortMonth;
	}
	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		// newValue is the year wheel's index, so with startYear 1960, index 40 is 2000, a leap
		// year that gives February 29 days.
		int year_num = this.dateTimePicker.startYear + newValue;
		// 判断大小月及是否闰年,用来确定"日"的数据
		if (this.longMonth.contains(String.valueOf(this.dateTimePicker.wv_month.getCurrentItem() + 1))) {
			this.dateTimePicker.wv_day.setAdapter(new NumberWheelAdapter(1, 31));
		} else if (this.shortMonth.contains(String
				.valueOf(this.dateTimePicker.wv_month.getCurrentItem() + 1))) {
			this.dateTimePicker.wv_day.setAdapter(new NumberWheelAdapter(1, 30));
		} else {
			if ((year_num % 4 == 0 && year_num % 100 != 0)
					|| year_num % 400 == 0)
				this.dateTimePicker.wv_day.setAdapter(new NumberWheelAdapter(1, 29));
			else
				this.dateTimePicker.wv_day.setAdapter(new NumberWheelAdapter(1, 28));
		}
	}

}
