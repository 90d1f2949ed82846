package com.solrevik.provice.select;

/**
 * Wheel scrolled listener interface.
 *  
 * <p>There are several methods called by wheel during its scrolling
 * <ol>
 *  <li><b>onScrollingStarted()</b> is called when scrolling starts (only once)</li>
 *  <li><b>onScrollingFinished()</b> is called when scrolling ends (only once)</li>
 * </ol>
 */
public interface OnWheelScrollListener {
	/**
	 * Callback method to be invoked when scrolling started.
	 * @param wheel the wheel view whose state has changed.
	 */
    void onScrollingStarted(WheelView wheel);
    
    /**
     * Callback method to be invoked when scrolling ended.
     * @param wheel the wheel view whose state has changed.
     */
    void onScrollingFinished(WheelView wheel);
}
