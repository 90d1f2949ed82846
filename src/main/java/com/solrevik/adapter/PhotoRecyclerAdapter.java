/*
 * RecyclerView adapter that shows a fixed array of photo paths as thumbnails. onCreateViewHolder
 * inflates thumb_photo_item into a ThumbViewHolder. onBindViewHolder stores the row's path, tags
 * the image with it, and asks the supplied Volley ImageLoader for the "_120.jpg" version, bounded
 * by the thumbnail size from resources. Tapping a thumbnail opens PhotoApagerActivity with the
 * tapped path and the whole array.
 */
package com.solrevik.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.volley.toolbox.ImageLoader;
import com.solrevik.R;
import com.solrevik.image.ThumbnailImageLoader;
import com.solrevik.photo.PhotoApagerActivity;

public class PhotoRecyclerAdapter extends RecyclerView.Adapter {

	private Context context;
	/**
	 * The array length is the item count, and each position indexes straight into it.
	 */
	private String[] photoUrls;
	private LayoutInflater inflater;
	private ImageLoader imageLoader;

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return this.createThumbHolder(parent, viewType);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
		// Every holder comes from createThumbHolder, so the cast holds.
		ThumbViewHolder holder = (ThumbViewHolder) viewHolder;
		this.bindThumb(holder, position);
	}

	public PhotoRecyclerAdapter(String[] photoUrls, Context context, ImageLoader imageLoader) {
		this.photoUrls = photoUrls;
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.imageLoader = imageLoader;
	}

	public static class ThumbViewHolder extends RecyclerView.ViewHolder {
		ImageView thumbView;
		String url;

		public ThumbViewHolder(View itemView) {
			super(itemView);
		}
	}

	public ThumbViewHolder createThumbHolder(ViewGroup parent, int viewType) {
		// 创建新View
		View view = inflater.inflate(R.layout.thumb_photo_item, parent, false);
		// 创建ViewHolder，持有View的引用
		ThumbViewHolder viewHolder = new ThumbViewHolder(view);
		viewHolder.thumbView = (ImageView) view.findViewById(R.id.pc_item_image);
		return viewHolder;
	}

	// 绑定ViewHolder
	public void bindThumb(ThumbViewHolder holder, int position) {
		// 为ViewHolder赋值
		holder.url = photoUrls[position];
		holder.thumbView.setTag(holder.url);
		holder.thumbView.setOnClickListener(new GridPhotoClickListener(holder.url));
		ImageLoader.ImageListener imageListener = ThumbnailImageLoader.createListener(this.context, holder.thumbView, 0, 0, holder.url);
		// These limits go to ImageLoader.get, so Volley decodes the bitmap no larger than the
		// thumbnail dimensions.
		int maxWidth = context.getResources().getDimensionPixelSize(R.dimen.image_thumb_width);
		int maxHeight = context.getResources().getDimensionPixelSize(R.dimen.image_thumb_height);
		imageLoader.get("http://www.photos.example:80/upload/" + holder.url + "_120.jpg", imageListener, maxWidth, maxHeight);
	}

	@Override
	public int getItemCount() {
		return photoUrls.length;
	}

	class GridPhotoClickListener implements View.OnClickListener {
		String url = "";

		public GridPhotoClickListener(String url) {
			this.url = url;
		}

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(PhotoRecyclerAdapter.this.context, PhotoApagerActivity.class);
			Bundle extras = new Bundle();
			extras.putString("url", url);
			// The adapter's own array is passed, so the pager gets every path in grid order, with
			// the tapped one named in "url".
			extras.putStringArray("photoList", PhotoRecyclerAdapter.this.photoUrls);
			intent.putExtras(extras);
			PhotoRecyclerAdapter.this.context.startActivity(intent);
		}

	}

}
