/*
 * Draws a vertical picker of visibleItems rows centred on currentItem, shifted by a pixel offset
 * while the user drags or flings. Touches go to a GestureDetector, and drag and fling deltas both
 * pass through scrollItems, which turns the offset into whole-item moves and reports them through
 * setCurrentItem to the registered listeners. A fling is replayed by posting flingStep until the
 * Scroller finishes, then the offset snaps back to zero. Item views come from the adapter and are
 * measured and cached per visible slot.
 */
package com.solrevik.provice.select;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择器：上下拖动或快速滑动换项，选中项在中间一行；当前项变化时通知 OnWheelChangedListener。
 */
public class WheelView extends View {
	private WheelViewAdapter viewAdapter;
	/**
	 * Number of rows drawn; onDraw puts slot visibleItems / 2 in the centre, so an odd count keeps
	 * the selection in the middle row.
	 */
	private int visibleItems = 5;
	private int currentItem;
	/**
	 * Pixel shift of all rows from their resting place, held within half an item height either
	 * way; positive moves rows down.
	 */
	private int offset;
	/**
	 * Scroller y at the previous fling step, so each step scrolls only the difference.
	 */
	private int lastFlingY;
	private View[] cachedViews = new View[0];
	private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
	private final Scroller scroller;
	private final GestureDetector detector;
	private final Paint linePaint = new Paint();

	public WheelView(Context context) {
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new Scroller(context);
		detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				scroller.forceFinished(true);
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				// distanceY is positive when the finger moves up, so it is negated to move the
				// rows with the finger.
				scrollItems((int) -distanceY);
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				lastFlingY = 0;
				// Starts at y 0 with no real y limits; scrollItems is what stops at the first and
				// last item.
				scroller.fling(0, 0, 0, (int) velocityY, 0, 0, -Integer.MAX_VALUE, Integer.MAX_VALUE);
				post(flingStep);
				return true;
			}
		});
		linePaint.setColor(Color.LTGRAY);
	}

	private final Runnable flingStep = new Runnable() {
		@Override
		public void run() {
			if (scroller.computeScrollOffset()) {
				int y = scroller.getCurrY();
				scrollItems(y - lastFlingY);
				lastFlingY = y;
				post(this);
			} else {
				// Fling over: the leftover partial shift is dropped so the current item rests in
				// the centre row.
				offset = 0;
				invalidate();
			}
		}
	};

	public void setViewAdapter(WheelViewAdapter viewAdapter) {
		this.viewAdapter = viewAdapter;
		int count = viewAdapter == null ? 0 : viewAdapter.getItemsCount();
		// Clamps the selection into the new adapter's range without notifying listeners; a null or
		// empty adapter leaves it at 0.
		if (currentItem >= count) {
			currentItem = Math.max(count - 1, 0);
		}
		offset = 0;
		requestLayout();
		invalidate();
	}

	public void setVisibleItems(int visibleItems) {
		this.visibleItems = visibleItems;
		requestLayout();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	public void setCurrentItem(int index) {
		int count = viewAdapter == null ? 0 : viewAdapter.getItemsCount();
		if (count == 0) {
			return;
		}
		// Out-of-range requests clamp to the ends, for example index 12 with 10 items becomes 9;
		// listeners hear only a real change.
		index = Math.max(0, Math.min(index, count - 1));
		offset = 0;
		if (index != currentItem) {
			int old = currentItem;
			currentItem = index;
			for (OnWheelChangedListener listener : changingListeners) {
				listener.onChanged(this, old, index);
			}
		}
		invalidate();
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	private void scrollItems(int dy) {
		int count = viewAdapter == null ? 0 : viewAdapter.getItemsCount();
		int h = getItemHeight();
		// With h = 40 and currentItem 3, offset 0 plus dy 50 gives 50, above 20, so item becomes 2
		// and offset 10. At the first or last item the loops stop and the clamp below holds offset
		// at plus or minus 20.
		offset += dy;
		int item = currentItem;
		while (offset > h / 2 && item > 0) {
			item--;
			offset -= h;
		}
		while (offset < -h / 2 && item < count - 1) {
			item++;
			offset += h;
		}
		offset = Math.max(-h / 2, Math.min(offset, h / 2));
		// setCurrentItem zeroes offset, so the partial shift is saved and put back afterwards.
		int keep = offset;
		setCurrentItem(item);
		offset = keep;
		invalidate();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		detector.onTouchEvent(event);
		int action = event.getAction();
		// On release with no fling running the partial shift snaps to zero; a fling started by
		// this gesture is left to flingStep.
		if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && scroller.isFinished()) {
			offset = 0;
			invalidate();
		}
		return true;
	}

	private View itemView(int slot, int index) {
		if (cachedViews.length != visibleItems) {
			cachedViews = new View[visibleItems];
		}
		View view = viewAdapter.getItem(index, cachedViews[slot], null);
		if (view != null) {
			cachedViews[slot] = view;
			int width = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels / 2;
			view.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
		}
		return view;
	}

	private int getItemHeight() {
		if (viewAdapter != null && viewAdapter.getItemsCount() > 0) {
			// Item height comes from the first item measured into slot 0; with no items, or a zero
			// height, 40 dp is used.
			View view = itemView(0, 0);
			if (view != null && view.getMeasuredHeight() > 0) {
				return view.getMeasuredHeight();
			}
		}
		return (int) (40 * getResources().getDisplayMetrics().density);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
		setMeasuredDimension(width, resolveSize(getItemHeight() * visibleItems, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (viewAdapter == null) {
			return;
		}
		int h = getItemHeight();
		int half = visibleItems / 2;
		// top is the upper edge of the centre row; slot half draws there and other slots sit whole
		// item heights above or below it.
		int top = getHeight() / 2 - h / 2;
		for (int slot = 0; slot < visibleItems; slot++) {
			int index = currentItem - half + slot;
			if (index < 0 || index >= viewAdapter.getItemsCount()) {
				continue;
			}
			View view = itemView(slot, index);
			if (view == null) {
				continue;
			}
			canvas.save();
			canvas.translate(0, top + (slot - half) * h + offset);
			view.draw(canvas);
			canvas.restore();
		}
		canvas.drawLine(0, top, getWidth(), top, linePaint);
		canvas.drawLine(0, top + h, getWidth(), top + h, linePaint);
	}
}
