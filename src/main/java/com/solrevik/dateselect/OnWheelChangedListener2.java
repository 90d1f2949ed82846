package com.solrevik.dateselect;

/**
 * Called when a date wheel's current item changes.
 */
public interface OnWheelChangedListener2 {
	void onChanged(WheelView wheel, int oldValue, int newValue);
}
