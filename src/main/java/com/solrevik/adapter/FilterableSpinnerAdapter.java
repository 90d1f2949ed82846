/*
 * Spinner adapter over a list of strings that can be narrowed by a case-insensitive prefix.
 * getFilter lazily creates one NameFilter. Its performFiltering builds a new list from
 * originalItems on the Filter's worker thread, and publishResults swaps that list into items and
 * notifies the view. originalItems keeps the constructor's list, so each filter call starts from
 * the full set rather than from the last result. Rows reuse a ViewHolder stored in the view tag.
 */
package com.solrevik.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.solrevik.R;

import java.util.ArrayList;

/**
 * 公用的简单下拉适配器.
 */
public class FilterableSpinnerAdapter extends BaseAdapter implements Filterable {
	private ArrayList<String> items;
	private ArrayList<String> originalItems;
	private Context context;
	private NameFilter filter;

	/**
	 * Both fields start as the same list; this class only reassigns items and never edits its
	 * contents, so originalItems keeps every entry.
	 */
	public FilterableSpinnerAdapter(ArrayList<String> items, Context context) {
		this.items = items;
		this.originalItems = items;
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
		// An empty items list gives a count of zero, and this branch then returns null.
		if (null != items && items.size() != 0) {
			if (null == convertView) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(context)
						.inflate(R.layout.customer_spinner_item, null);
				holder.label = (TextView) convertView
						.findViewById(R.id.spinner_text);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();

			}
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

	@Override
	public Filter getFilter() {
		// Created on first request and reused for every later call.
		if (filter == null)
			filter = new NameFilter();
		return filter;
	}

	private class NameFilter extends Filter {
		@Override
		protected FilterResults performFiltering(CharSequence prefix) {
			// Initiate our results object
			FilterResults results = new FilterResults();

			// No prefix is sent to filter by so we're going to send back a
			// copy of the current array
			if (prefix == null || prefix.length() == 0) {
				ArrayList<String> list = new ArrayList<String>(originalItems);
				results.values = list;
				results.count = list.size();
			} else {
				// Both the prefix and each value are lowercased, so matching ignores case: prefix
				// "Be" matches "beta" and "Bell" but not "alpha".
				String prefixString = prefix.toString().toLowerCase();

				ArrayList<String> values = originalItems;
				int count = values.size();

				// Sized to the full count, which is the largest possible result.
				ArrayList<String> newValues = new ArrayList<String>(count);

				for (int i = 0; i < count; i++) {
					String value = values.get(i);
					String valueText = value.toLowerCase();

					if (valueText.startsWith(prefixString)) {
						newValues.add(value);
					}
				}

				results.values = newValues;
				results.count = newValues.size();
			}

			return results;
		}

		@SuppressWarnings("unchecked")
		@Override
		protected void publishResults(CharSequence constraint,
				FilterResults results) {
			// items is replaced by the result; the next filter starts from the full original list.
			// An empty prefix copies the original list, bringing back all entries.
			items = (ArrayList<String>) results.values;
			// A non-empty result refreshes the rows; an empty one invalidates the data set
			// instead.
			if (results.count > 0) {
				notifyDataSetChanged();
			} else {
				notifyDataSetInvalidated();
			}
		}

	}

}
