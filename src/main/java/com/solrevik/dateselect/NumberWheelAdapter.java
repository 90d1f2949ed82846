/*
 * Wheel adapter over the integers min to max inclusive, each formatted by WheelView.twoDigits.
 */
package com.solrevik.dateselect;

import com.solrevik.provice.select.WheelAdapter;

/**
 * The numbers min to max as wheel items, two digits at least ("09").
 */
public class NumberWheelAdapter implements WheelAdapter {
	private final int min;
	private final int max;

	public NumberWheelAdapter(int min, int max) {
		this.min = min;
		this.max = max;
	}

	@Override
	public int getItemsCount() {
		// For example, 1 to 12 gives 12 items. A max below min gives 0, not a negative count.
		return Math.max(max - min + 1, 0);
	}

	@Override
	public String getItem(int index) {
		// An index outside the range returns null.
		return index >= 0 && index < getItemsCount() ? WheelView.twoDigits(min + index) : null;
	}

	@Override
	public int getMaximumLength() {
		// The widest item is whichever end has the longer text.
		return Math.max(WheelView.twoDigits(min).length(), WheelView.twoDigits(max).length());
	}
}
