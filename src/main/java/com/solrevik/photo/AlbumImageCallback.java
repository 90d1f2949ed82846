/*
 * Image-load callback tied to one album row: it stores the bitmap in the adapter's bitmaps array
 * at its position, so later getView calls can reuse it, and then shows it.
 */
package com.solrevik.photo;

import android.graphics.Bitmap;
import android.widget.ImageView;

class AlbumImageCallback implements ImageLoadCallback {
	final AlbumListAdapter adapter;
	private final int position;

	AlbumImageCallback(final AlbumListAdapter adapter, final int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onImageLoaded(ImageView imageView, Bitmap bitmap) {
		adapter.bitmaps[position] = bitmap;
		imageView.setImageBitmap(bitmap);
	}
}
