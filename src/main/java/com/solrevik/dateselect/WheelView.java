/*
 * Draws a vertical number wheel and moves its selection by touch: touch events go to a
 * GestureDetector, and doScroll shifts scrollingOffset, stepping currentItem one whole item height
 * at a time. The gesture listener and the scroll handler are both built with a reference to this
 * view. On a finger lift the detector does not consume, adjustPosition starts a Scroller animation
 * and posts a message so the nearest item settles in the middle row. onDraw reads the shared
 * state: adapter, currentItem and scrollingOffset. Listeners hear each change of currentItem with
 * the old and new index, and selecting or drawing does nothing until an adapter with items is set.
 */
package com.solrevik.dateselect;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import com.solrevik.provice.select.WheelAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Number wheel of the date picker. The selected item sits in the middle row with the label beside
 * it; dragging and flinging go through WheelGestureListener and WheelScrollHandler.
 */
public class WheelView extends View {
	/**
	 * Rows that fit in the measured height; onDraw paints one extra row above and one below, seven
	 * in all, so partly scrolled rows leave no gap.
	 */
	private static final int VISIBLE_ITEMS = 5;

	WheelAdapter adapter;
	int currentItem;
	boolean isCyclic;
	boolean isScrollingPerformed;
	/** Pixels the items are drawn below their rest position while scrolling. */
	int scrollingOffset;
	int lastScrollY;
	/** Text size in pixels set by DateTimePicker; 0 keeps the default size. */
	int random;
	Scroller scroller;
	Handler animationHandler;
	private final GestureDetector gestureDetector;
	private final List<OnWheelChangedListener2> changingListeners = new ArrayList<OnWheelChangedListener2>();
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private String label;

	public WheelView(Context context) {
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// With long press disabled, the detector keeps reporting scroll events while the finger
		// rests.
		gestureDetector = new GestureDetector(context, new WheelGestureListener(this));
		gestureDetector.setIsLongpressEnabled(false);
		scroller = new Scroller(context);
		animationHandler = new WheelScrollHandler(this);
	}

	/**
	 * Pads 0 to 9 with a leading zero: 7 gives "07", 12 gives "12", and -3 stays "-3".
	 */
	static String twoDigits(int value) {
		return value >= 0 && value < 10 ? "0" + value : String.valueOf(value);
	}

	public void setAdapter(WheelAdapter adapter) {
		this.adapter = adapter;
		// Clamps the selection into the new range without notifying listeners; an empty adapter
		// leaves it at 0.
		if (currentItem >= adapter.getItemsCount()) {
			currentItem = Math.max(adapter.getItemsCount() - 1, 0);
		}
		scrollingOffset = 0;
		requestLayout();
		invalidate();
	}

	public void setCyclic(boolean isCyclic) {
		this.isCyclic = isCyclic;
		invalidate();
	}

	public void setLabel(String label) {
		this.label = label;
		requestLayout();
		invalidate();
	}

	public void addChangingListener(OnWheelChangedListener2 listener) {
		changingListeners.add(listener);
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/** An index out of range wraps on a cyclic wheel and is ignored otherwise. */
	public void setCurrentItem(int index) {
		int count = adapter == null ? 0 : adapter.getItemsCount();
		if (count == 0) {
			return;
		}
		if (index < 0 || index >= count) {
			if (!isCyclic) {
				return;
			}
			// Wraps negatives as well: with 12 items, -1 becomes 11 and 13 becomes 1.
			index = (index % count + count) % count;
		}
		// Clearing the offset first makes the item snap into place with no animation.
		scrollingOffset = 0;
		changeItem(index);
		invalidate();
	}

	private void changeItem(int index) {
		// Listeners fire only on a real change, so setting the same index twice notifies once.
		if (index != currentItem) {
			int old = currentItem;
			currentItem = index;
			for (OnWheelChangedListener2 listener : changingListeners) {
				listener.onChanged(this, old, index);
			}
		}
	}

	public String getCurrentItemText() {
		return adapter == null ? null : adapter.getItem(currentItem);
	}

	/** The current index plus base, two digits at least: index 4 with base 1 gives "05". */
	public String getCurrentItemValue(int base) {
		return twoDigits(currentItem + base);
	}

	private float textSize() {
		// The default is 18sp scaled by the display metrics.
		return random > 0 ? random : TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, getResources().getDisplayMetrics());
	}

	int getItemHeight() {
		// Each row is twice the text size; the floor of 1 keeps the division in doScroll from
		// hitting zero.
		return Math.max((int) (textSize() * 2), 1);
	}

	void doScroll(int delta) {
		int count = adapter == null ? 0 : adapter.getItemsCount();
		if (count == 0) {
			return;
		}
		int h = getItemHeight();
		scrollingOffset += delta;
		// Integer division truncates toward zero, so only whole item heights change the item: with
		// h = 40, currentItem 5 and an offset of 95, steps is 2, pos is 3 and 15 pixels remain.
		int steps = scrollingOffset / h;
		int pos = currentItem - steps;
		if (isCyclic) {
			pos = (pos % count + count) % count;
		} else if (pos < 0) {
			// Past the first item, the move stops at index 0, and steps becomes the distance
			// actually moved so the leftover offset below comes out right; the last-item branch
			// does the same at the other end.
			steps = currentItem;
			pos = 0;
		} else if (pos >= count) {
			steps = currentItem - count + 1;
			pos = count - 1;
		}
		int offset = scrollingOffset - steps * h;
		// Listeners run before scrollingOffset takes the leftover value, so during their callback
		// it still holds the unreduced sum.
		changeItem(pos);
		scrollingOffset = offset;
		// At either end of a non-cyclic wheel, an offset pulling past the edge is dropped, so the
		// list cannot be dragged beyond its first or last item.
		if (!isCyclic && (currentItem == 0 && scrollingOffset > 0 || currentItem == count - 1 && scrollingOffset < 0)) {
			scrollingOffset = 0;
		}
		invalidate();
	}

	void startScrolling() {
		isScrollingPerformed = true;
	}

	void finishScrolling() {
		isScrollingPerformed = false;
		scrollingOffset = 0;
		invalidate();
	}

	/** Moves the wheel by a short animation so that the nearest item rests in the middle row. */
	void adjustPosition() {
		int h = getItemHeight();
		int delta = -scrollingOffset;
		// Rounds to the nearest item: with h = 40, an offset of 25 gives delta 15 to finish the
		// move to the next row, while an offset of 10 gives delta -10 to move back.
		if (scrollingOffset > h / 2) {
			delta = h - scrollingOffset;
		} else if (scrollingOffset < -h / 2) {
			delta = -h - scrollingOffset;
		}
		if (delta == 0) {
			finishScrolling();
			return;
		}
		lastScrollY = 0;
		// The Scroller's y runs from 0 to -delta over 300 ms, and lastScrollY restarts at 0 to
		// match that starting y.
		scroller.startScroll(0, 0, 0, -delta, 300);
		setNextMessage(1);
	}

	void clearMessages() {
		animationHandler.removeMessages(0);
		animationHandler.removeMessages(1);
	}

	void setNextMessage(int message) {
		// Pending messages 0 and 1 are removed first, so only the newest one stays queued.
		clearMessages();
		animationHandler.sendEmptyMessage(message);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only an ACTION_UP that the detector did not consume starts the snap; returning true
		// keeps the rest of the gesture coming to this view.
		if (!gestureDetector.onTouchEvent(event) && event.getAction() == MotionEvent.ACTION_UP) {
			adjustPosition();
		}
		return true;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		paint.setTextSize(textSize());
		int digits = adapter == null ? 4 : Math.max(adapter.getMaximumLength(), 2);
		// The width fits the digits plus two spare digit widths, plus the label; there are at
		// least two digits, or four with no adapter. A "0" of 10 px with 2-digit items gives 40 px
		// plus the label.
		float width = paint.measureText("0") * (digits + 2) + (label == null ? 0 : paint.measureText(label));
		setMeasuredDimension(resolveSize((int) width, widthMeasureSpec), resolveSize(getItemHeight() * VISIBLE_ITEMS, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int count = adapter == null ? 0 : adapter.getItemsCount();
		if (count == 0) {
			return;
		}
		int h = getItemHeight();
		int top = getHeight() / 2 - h / 2;
		float cx = getWidth() / 2f;
		paint.setTextSize(textSize());
		// Centres the text vertically in a row, since ascent is negative and descent positive.
		float baseline = h / 2f - (paint.descent() + paint.ascent()) / 2;
		paint.setTextAlign(Paint.Align.CENTER);
		for (int i = -VISIBLE_ITEMS / 2 - 1; i <= VISIBLE_ITEMS / 2 + 1; i++) {
			int index = currentItem + i;
			if (isCyclic) {
				index = (index % count + count) % count;
			} else if (index < 0 || index >= count) {
				continue;
			}
			paint.setColor(i == 0 ? Color.BLACK : Color.GRAY);
			// Each row is shifted down by scrollingOffset, so the wheel follows the finger between
			// whole-item steps.
			canvas.drawText(adapter.getItem(index), cx, top + i * h + scrollingOffset + baseline, paint);
		}
		paint.setColor(Color.LTGRAY);
		canvas.drawLine(0, top, getWidth(), top, paint);
		canvas.drawLine(0, top + h, getWidth(), top + h, paint);
		if (label != null) {
			paint.setColor(Color.BLACK);
			paint.setTextAlign(Paint.Align.LEFT);
			// The label starts at the right edge of the centred current text, half its measured
			// width right of centre, and does not move while rows scroll.
			canvas.drawText(label, cx + paint.measureText(adapter.getItem(currentItem)) / 2, top + baseline, paint);
		}
	}
}
