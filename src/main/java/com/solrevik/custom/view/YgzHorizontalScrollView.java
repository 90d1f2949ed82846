/*
 * A HorizontalScrollView that ignores touch input: onTouchEvent always returns false, so finger
 * drags do not scroll it, while arrow-key scrolling still goes to the parent class.
 */
package com.solrevik.custom.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

public class YgzHorizontalScrollView extends HorizontalScrollView  {

	public YgzHorizontalScrollView(Context context) {
		super(context);
	}

	public YgzHorizontalScrollView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	public YgzHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return false;
	}
	
	@Override
	public boolean arrowScroll(int direction) {
		return super.arrowScroll(direction);
	}

}
