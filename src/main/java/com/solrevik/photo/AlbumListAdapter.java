/*
 * Backs an album list in which each row shows a folder name, a file count and a cover image, all
 * taken from one map in items. Rows are inflated once per position and kept in views. Cover
 * bitmaps are cached in bitmaps by position, so a row that reappears is filled from memory. A
 * missing cover is requested from PhotoManager with an AlbumImageCallback, which writes the result
 * back into bitmaps.
 */
package com.solrevik.photo;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrevik.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 相册列表显示适配器
 * 
 */
@SuppressWarnings("deprecation")
public class AlbumListAdapter extends BaseAdapter {
	Context context;
	List<HashMap<String, String>> items;
	PhotoManager imageLoader;
	Bitmap[] bitmaps;
	List<View> views;

	public AlbumListAdapter(Context context,
			List<HashMap<String, String>> items) {
		this.context = context;
		this.items = items;
		// Sized once from items; items must not grow afterwards, because getView indexes bitmaps
		// with the same position.
		bitmaps = new Bitmap[items.size()];
		imageLoader = new PhotoManager(context);
		views = new ArrayList<View>();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Keys read from each item map for the row's name, count and cover path.
	 */
	String nameKey = "filename";
	String countKey = "filecount";
	String pathKey = "imgpath";

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AlbumViewHolder holder = null;
		View v = null;
		// A row is inflated once per position and kept in views at the index equal to its
		// position.
		if (position >= views.size() || views.get(position) == null) {
			holder = new AlbumViewHolder();
			v = LayoutInflater.from(context).inflate(
					R.layout.photo_listview_item, null);
			holder.image = (ImageView) v.findViewById(R.id.listview_image);
			holder.countText = (TextView) v
					.findViewById(R.id.listview_photos_num);
			holder.nameText = (TextView) v
					.findViewById(R.id.listview_photos_name);
			v.setTag(holder);
			// Pads with nulls so that set works when a position is reached out of order; for
			// example, a first call for position 3 on an empty list adds four entries.
			while (views.size() <= position) {
				views.add(null);
			}
			views.set(position, v);
		} else {
			holder = (AlbumViewHolder) views.get(position).getTag();
			v = views.get(position);
		}
		holder.nameText.setText(items.get(position).get(nameKey));
		holder.countText.setText(items.get(position).get(countKey));
		// No cached cover, so a load starts here; the callback fills bitmaps[position], and the
		// next call for this row takes the else branch.
		if (bitmaps[position] == null) {
			AlbumImageCallback c = new AlbumImageCallback(this, position);
			imageLoader.loadImages(holder.image, c, items.get(position).get(
					pathKey));
		} else {
			holder.image.setImageBitmap(bitmaps[position]);
		}
		return v;
	}

	class AlbumViewHolder {
		public ImageView image;
		public TextView nameText;
		public TextView countText;
	}
}
