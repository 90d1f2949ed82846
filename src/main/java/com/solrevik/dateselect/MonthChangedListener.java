package com.solrevik.dateselect;

import java.util.List;

/**
 * Rebuilds the day wheel's length whenever the month wheel changes, and uses the year wheel's
 * current year for February.
 */
class MonthChangedListener implements OnWheelChangedListener2 {
	final DateTimePicker dateTimePicker;
	private final List longMonth;
	private final List shortMonth;

	MonthChangedListener(DateTimePicker dateTimePicker, List longMonth, List shortMonth) {
		this.dateTimePicker = dateTimePicker;
		this.longMonth = longMonth;
		this.shortMonth = shortMonth;
	}

	/**
	 * The month is read from the wheel's item text, so it is right whatever month the wheel
	 * starts at (type 3 starts at the start date's month).
	 */
	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		// 判断大小月及是否闰年,用来确定"日"的数据
		int month_num = Integer.parseInt(wheel.getCurrentItemText());
		if (this.longMonth.contains(String.valueOf(month_num))) {
			this.dateTimePicker.wv_day.setAdapter(new NumberWheelAdapter(1, 31));
		} else if (this.shortMonth.contains(String.valueOf(month_num))) {
			this.dateTimePicker.wv_day.setAdapter(new NumberWheelAdapter(1, 30));
		} else {
			// The year is index plus startYear, the inverse of the offset used when the picker was
			// set up.
			if (((this.dateTimePicker.wv_year.getCurrentItem() + this.dateTimePicker.startYear) % 4 == 0 && (this.dateTimePicker.wv_year
					.getCurrentItem() + this.dateTimePicker.startYear) % 100 != 0)
					|| (this.dateTimePicker.wv_year.getCurrentItem() + this.dateTimePicker.startYear) % 400 == 0)
				this.dateTimePicker.wv_day.setAdapter(new NumberWheelAdapter(1, 29));
			else
				this.dateTimePicker.wv_day.setAdapter(new NumberWheelAdapter(1, 28));
		}
	}
}
