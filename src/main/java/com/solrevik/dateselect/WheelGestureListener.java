/*
 * Turns touch gestures into wheel motion. A drag scrolls the wheel directly, a fling starts the
 * wheel's scroller and hands the animation to message 0 of its handler, and a touch during
 * scrolling stops it.
 */
package com.solrevik.dateselect;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Gesture listener that scrolls and flings the wheel.
 */
class WheelGestureListener extends
		GestureDetector.SimpleOnGestureListener {
	final WheelView wheelView;
	WheelGestureListener(WheelView wheelView) {
		super();
		this.wheelView = wheelView;
	}
	@Override
	public boolean onDown(MotionEvent event) {
		// Returns true only while scrolling, so the touch is claimed only when there is a running
		// animation to stop and pending messages to drop.
		if (this.wheelView.isScrollingPerformed) {
			this.wheelView.scroller.forceFinished(true);
			this.wheelView.clearMessages();
			return true;
		}
		return false;
	}

	@Override
	public boolean onScroll(MotionEvent e1,
			MotionEvent e2, float distanceX,
			float distanceY) {
		this.wheelView.startScrolling();
		// distanceY is the previous position minus the new one, so negating it moves the wheel
		// with the finger.
		this.wheelView.doScroll((int) -distanceY);
		return true;
	}

	@Override
	public boolean onFling(MotionEvent e1,
			MotionEvent e2, float velocityX,
			float velocityY) {
		// This is the absolute scroll position in pixels; item 3 at a 50 px item height with
		// offset 10 gives 160.
		this.wheelView.lastScrollY = (this.wheelView.currentItem * this.wheelView.getItemHeight() + this.wheelView.scrollingOffset);
		int maxY;
		// A cyclic wheel is unbounded in both directions; otherwise the fling stays between 0 and
		// the total height of all items.
		if (this.wheelView.isCyclic) {
			maxY = Integer.MAX_VALUE;
		} else {
			maxY = this.wheelView.adapter.getItemsCount()
					* this.wheelView.getItemHeight();
		}
		int minY = 0;
		if (this.wheelView.isCyclic) {
			minY = -maxY;
		}
		// The cast applies to -velocityY before the division, so a velocity of -1001.5 becomes
		// 1001 and then 500.
		this.wheelView.scroller.fling(0, this.wheelView.lastScrollY, 0,
				(int) -velocityY / 2, 0, 0, minY, maxY);
		this.wheelView.setNextMessage(0);

		return true;
	}
}
