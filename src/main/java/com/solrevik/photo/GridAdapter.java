/*
 * Backs the selectable photo grid, in which each cell shows the image at one path plus a checkbox
 * button. Cell views are inflated once per position and kept in views. bitmaps caches each loaded
 * image by position and is filled by GridImageCallback when PhotoManager finishes. Taps on the
 * checkbox or anywhere on the cell go to the OnItemSelectListener with the cell's position and its
 * checkbox, and that listener decides the selection state.
 */
package com.solrevik.photo;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.solrevik.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片展示与选择的适配器
 * 
 */
@SuppressWarnings("unused")
public class GridAdapter extends BaseAdapter {

	Context context;

	List<String> paths;

	public Bitmap[] bitmaps;

	OnItemSelectListener selectListener;

	PhotoManager imageLoader;

	List<View> views;

	public GridAdapter(Context context, List<String> paths,
			OnItemSelectListener clickCallack) {
		this.context = context;
		this.paths = paths;
		this.selectListener = clickCallack;
		// One slot per path; paths must keep its size while the adapter is in use.
		bitmaps = new Bitmap[paths.size()];
		imageLoader = new PhotoManager(context);
		views = new ArrayList<View>();
	}

	@Override
	public int getCount() {
		return paths.size();
	}

	@Override
	public Object getItem(int position) {
		return paths.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GridViewHolder gridHolder = null;
		View v = null;
		// A view is inflated once per position and kept in views at the index equal to its
		// position. convertView is never used.
		if (position >= views.size() || views.get(position) == null) {
			v = LayoutInflater.from(context).inflate(
					R.layout.photo_listview_grid_item, null);
			gridHolder = new GridViewHolder();
			gridHolder.layout = (RelativeLayout) v
					.findViewById(R.id.photo_layout);
			gridHolder.image = (ImageView) v
					.findViewById(R.id.photo_item_images);
			gridHolder.checkBox = (ImageButton) v
					.findViewById(R.id.photo_item_checkbox);
			v.setTag(gridHolder);
			// Pads with nulls up to position so the set below stays in range; for example,
			// position 4 reached first on an empty list adds five entries.
			while (views.size() <= position) {
				views.add(null);
			}
			views.set(position, v);
		} else {
			gridHolder = (GridViewHolder) views.get(position).getTag();
			v = views.get(position);
		}
		if (bitmaps[position] == null) {
			GridImageCallback c = new GridImageCallback(position);
			imageLoader.loadImages(gridHolder.image, c, paths.get(position));

		} else {
			gridHolder.image.setImageBitmap(bitmaps[position]);
		}
		// Listeners are rebuilt on each getView call, so they carry this cell's current position.
		gridHolder.checkBox.setOnClickListener(new ItemClickListener(position,
				gridHolder.checkBox));
		gridHolder.layout.setOnClickListener(new ItemClickListener(position,
				gridHolder.checkBox));
		return v;
	}

	class ItemClickListener implements View.OnClickListener {
		int position;
		ImageButton checkBox;

		public ItemClickListener(int position, ImageButton checkBox) {
			this.position = position;
			this.checkBox = checkBox;
		}

		@Override
		public void onClick(View v) {
			// Taps are dropped when no listener or no paths list was given.
			if (paths != null && selectListener != null) {
				selectListener.onItemSelected(v, position, checkBox);
			}
		}
	}

	class GridViewHolder {
		RelativeLayout layout;
		ImageView image;
		ImageButton checkBox;
	}

	public class GridImageCallback implements ImageLoadCallback {
		int position;

		public GridImageCallback(int position) {
			this.position = position;

		}

		@Override
		public void onImageLoaded(ImageView imageView, Bitmap bitmap) {
			// Writes into the outer adapter's array, so the cached bitmap outlives the view and
			// getView reuses it.
			bitmaps[position] = bitmap;
			imageView.setImageBitmap(bitmap);
		}
	}

	public interface OnItemSelectListener {
		public void onItemSelected(View view, int position, ImageButton checkbox);
	}
}
