/*
 * Image-load callback that puts the loaded bitmap straight into the requesting ImageView;
 * onImageLoaded does not read the activity it holds.
 */
package com.solrevik.photo;

import android.graphics.Bitmap;
import android.widget.ImageView;

class ActivityImageCallback implements ImageLoadCallback {
	final ImgSelectActivity activity;
	
	ActivityImageCallback(final ImgSelectActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onImageLoaded(final ImageView imageView, final Bitmap bitmap) {
		imageView.setImageBitmap(bitmap);
	}
}
