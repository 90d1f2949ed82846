/*
 * Spinner adapter that shows each string of a list in customer_spinner_item, reusing a ViewHolder
 * kept in the view tag. Item ids are the positions. It has no filter and never replaces its list.
 */
package com.solrevik.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solrevik.R;

import java.util.ArrayList;

/**
 * 公用的只含文字的简单下拉适配器.
 */
public class TextSpinnerAdapter extends BaseAdapter {
	private ArrayList<String> items;
	private Context context;

	public TextSpinnerAdapter(ArrayList<String> items, Context context) {
		this.items = items;
		this.context = context;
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

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// An empty list gives a count of zero, and this branch then returns null.
		if (null != items && items.size() != 0) {
			if (null == convertView) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(context)
						.inflate(R.layout.customer_spinner_item, null);
				holder.label = (TextView) convertView.findViewById(R.id.spinner_text);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();

			}
			// Recycled views keep their holder, so only the text changes for each row.
			String val = items.get(position);
			holder.label.setText(val);
		} else{
			convertView = null;
		}
		return convertView;
	}

	class ViewHolder {
		public TextView label;
	}

}
