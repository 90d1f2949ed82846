/*
 * A Volley image cache that keeps decoded bitmaps in memory, keyed by URL, in an LRU cache sized
 * to a sixth of the heap limit.
 */
package com.solrevik.image;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

import com.android.volley.toolbox.ImageLoader;

/**
 *
 * @category 图片缓存到内存
 *
 */

public class ImageMemoryCache implements ImageLoader.ImageCache {

	private LruCache<String, Bitmap> cache;

	public ImageMemoryCache() {
		// maxMemory is in bytes and BitmapLruCache measures bitmaps in bytes, so a 96 MB heap
		// limit gives a 16 MB cache.
		int memorySize = (int) Runtime.getRuntime().maxMemory() / 6;
		cache = new BitmapLruCache(this, memorySize);
	}

	@Override
	public Bitmap getBitmap(String url) {
		return cache.get(url);
	}

	@Override
	public void putBitmap(String url, Bitmap bitmap) {
		// Exceptions from put, such as the one LruCache throws for a null key or bitmap, are
		// printed and dropped so image loading continues.
		try {
			cache.put(url, bitmap);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
