package com.solrevik.provice.select;

/**
 * Wheel changed listener interface
 * <p>The onChanged() method is called whenever current wheel positioned is changed
 * Contains oldValue and newValue wheel values
 */
public interface OnWheelChangedListener {
	/**
	 * Callback method to be invoked when current item changed
	 * @param wheel the wheel view whose state has changed
	 * @param oldValue the old value of current item
	 * @param newValue the new value of current item
	 */
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
