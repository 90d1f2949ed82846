/*
 * A Volley image listener that draws a loaded bitmap, a default resource or an error resource into
 * one ImageView. It does so only while the view's tag still equals the tag captured at creation,
 * so a view reused for another image is not overwritten by a late response.
 */
package com.solrevik.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;

class ImageViewListener implements ImageLoader.ImageListener {
	
	private final int errorResId;
	private final Context context;
	private final ImageView view;
	private final String tag;
	private final int defaultResId;

	/**
	 * A resource id of 0 turns off the matching fallback image.
	 */
	ImageViewListener(int errorResId, Context context, ImageView view, String tag, int defaultResId) {
		this.errorResId = errorResId;
		this.context = context;
		this.view = view;
		this.tag = tag;
		this.defaultResId = defaultResId;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		// Only show the error image if the view is still bound to the same tag.
		if (errorResId != 0 && view.getTag() != null && view.getTag().equals(tag)) {
			// The error resource is decoded again on every failure; the result is not kept.
			Bitmap errorBitmap = BitmapFactory.decodeResource(context.getResources(), errorResId);
			view.setImageBitmap(errorBitmap);
		}
	}

	@Override
	public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
		// 只在视图仍绑定同一个tag时更新图片
		if (view.getTag() != null && view.getTag().equals(tag)) {
			view.setVisibility(View.VISIBLE);
			// A null bitmap, such as Volley's immediate callback before the download finishes,
			// shows the default resource when one was given. Otherwise the view keeps whatever
			// image it already had.
			if (response.getBitmap() != null) {
				view.setImageBitmap(response.getBitmap());
			} else if (defaultResId != 0) {
				Bitmap defaultBitmap = BitmapFactory.decodeResource(context.getResources(), defaultResId);
				view.setImageBitmap(defaultBitmap);
			}
		}
	}

}
