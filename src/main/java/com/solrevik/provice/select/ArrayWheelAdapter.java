/*
 * Gives a wheel view one centred text row per array element, reusing the cached view when it is
 * already a TextView.
 */
package com.solrevik.provice.select;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * 数组滚轮适配器：每项是一行居中文字。
 */
public class ArrayWheelAdapter<T> implements WheelViewAdapter {
	private final Context context;
	private final T[] items;

	public ArrayWheelAdapter(Context context, T[] items) {
		this.context = context;
		this.items = items;
	}

	@Override
	public int getItemsCount() {
		return items.length;
	}

	@Override
	public View getItem(int index, View cachedView, ViewGroup parent) {
		// Out-of-range indexes yield no view, and WheelView skips a null item when drawing.
		if (index < 0 || index >= items.length) {
			return null;
		}
		TextView text = cachedView instanceof TextView ? (TextView) cachedView : new TextView(context);
		text.setGravity(Gravity.CENTER);
		text.setTextSize(18);
		// Padding is 8 density-independent pixels above and below, for example 16 px at density
		// 2.0.
		int pad = (int) (8 * context.getResources().getDisplayMetrics().density);
		text.setPadding(0, pad, 0, pad);
		// String.valueOf renders any element type, and a null element shows as the text null.
		text.setText(String.valueOf(items[index]));
		return text;
	}

	@Override
	public View getEmptyItem(View cachedView, ViewGroup parent) {
		return null;
	}

	// The items never change, so there is nothing to tell observers.
	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
	}
}
