/*
 * Drives a wheel's scroll animation one message at a time. Each message moves the wheel by how far
 * its scroller advanced since the last step, then re-sends itself until the scroller is finished.
 */
package com.solrevik.dateselect;

import android.os.Handler;
import android.os.Message;

class WheelScrollHandler extends Handler {
	final WheelView wheelView;
	WheelScrollHandler(WheelView wheelView) {
		this.wheelView = wheelView;
	}
	@Override
	public void handleMessage(Message msg) {
		this.wheelView.scroller.computeScrollOffset();
		int currY = this.wheelView.scroller.getCurrY();
		// delta is the previous position minus the new one; a move from 160 to 190 scrolls by -30.
		int delta = this.wheelView.lastScrollY - currY;
		this.wheelView.lastScrollY = currY;
		if (delta != 0) {
			this.wheelView.doScroll(delta);
		}
		// Within a pixel of the end, the scroller is forced to finish so the message loop stops.
		if (Math.abs(currY - this.wheelView.scroller.getFinalY()) < 1) {
			this.wheelView.scroller.getFinalY();
			this.wheelView.scroller.forceFinished(true);
		}
		if (!this.wheelView.scroller.isFinished()) {
			this.wheelView.animationHandler
					.sendEmptyMessage(msg.what);
		} else if (msg.what == 0) {
			this.wheelView.adjustPosition();
		} else {
			this.wheelView.finishScrolling();
		}
	}
}
