/*
 * Receives a finished bitmap along with the ImageView it was requested for.
 */
package com.solrevik.photo;

import android.graphics.Bitmap;
import android.widget.ImageView;

public interface ImageLoadCallback {
	public void onImageLoaded(ImageView imageView, Bitmap bitmap);
}
