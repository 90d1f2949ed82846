/*
 * An LruCache of bitmaps whose entry sizes are counted in bytes, so the maxSize passed in is a
 * byte budget.
 */
package com.solrevik.image;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Build;

class BitmapLruCache extends android.support.v4.util.LruCache<String, Bitmap> {
	
	final ImageMemoryCache owner;
	
	BitmapLruCache(ImageMemoryCache owner, int maxSize) {
		super(maxSize);
		this.owner = owner;
	}
	
	@Override
	protected int sizeOf(String key, Bitmap value) {
		// 返回Bitmap占用的字节
		return sizeOfBitmap(key, value);
	}
	
	/**
	 * getByteCount is used from API 12 on. Older versions compute the same figure as rowBytes
	 * times height, e.g. 100 rows of 400 bytes count as 40000.
	 */
	@SuppressLint("NewApi")
	protected int sizeOfBitmap(String key, Bitmap bitmap) {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1 ?
				bitmap.getByteCount() : bitmap.getRowBytes() * bitmap.getHeight();
	}
	
}
