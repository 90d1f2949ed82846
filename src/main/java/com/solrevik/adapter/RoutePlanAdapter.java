/*
 * List adapter for route plans, one row per BaiduRoutPlanModel. Each row inflates
 * nearby_routeplan_detail once and keeps a RoutePlanViewHolder in its view tag. getView then fills
 * a numbered title, the plan text, and optional price, distance and time lines. Each optional line
 * is hidden when its value is missing, and its text comes from String.format with a string
 * resource. The holder field is reassigned on every call and holds the row being bound.
 */
package com.solrevik.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrevik.R;
import com.solrevik.domain.model.BaiduRoutPlanModel;

import java.util.List;

public class RoutePlanAdapter extends BaseAdapter {
	private Context context;
	private List<BaiduRoutPlanModel> plans;
	private RoutePlanViewHolder holder;

	public RoutePlanAdapter(Context context, List<BaiduRoutPlanModel> plans) {
		this.context = context;
		this.plans = plans;
	}

	@Override
	public int getCount() {
		return this.plans.size();
	}

	@Override
	public Object getItem(int item) {
		return this.plans.get(item);
	}

	@Override
	public long getItemId(int id) {
		return id;
	}

	@SuppressLint("NewApi")
	@Override
	public View getView(int position, View view, ViewGroup parent) {
		BaiduRoutPlanModel model = this.plans.get(position);
		if (null == view) {
			view = LayoutInflater.from(this.context).inflate(R.layout.nearby_routeplan_detail, null);
			try {
				this.holder = createHolder(view);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			view.setTag(holder);
		} else {
			this.holder = (RoutePlanViewHolder) view.getTag();
		}
		// Titles count from one: position 0 is shown as plan number 1.
		this.holder.nameView.setText("方案" + (position + 1) + ":");
		this.holder.valueView.setText(model.getRoutPlan());
		// Reset to visible first because a recycled view may have hidden it; the bottom area is
		// hidden when either distance or time is null.
		this.holder.bottomLayout.setVisibility(View.VISIBLE);
		if (null == model.getDistance() || null == model.getTimeRoutline()) {
			this.holder.bottomLayout.setVisibility(View.GONE);
		}

		// A price of 0 hides the price line; any other value is formatted into routPlan_price.
		if (0 == model.getPriceRoutLine()) {
			this.holder.priceView.setVisibility(View.GONE);
		} else {
			this.holder.priceView.setVisibility(View.VISIBLE);
			String priceString = String.format(this.context.getString(R.string.routPlan_price), model.getPriceRoutLine());
			this.holder.priceView.setText(priceString);
		}

		// Distance is hidden when null or empty, but time only when null, so an empty time string
		// still shows its line.
		if (null == model.getDistance() || model.getDistance().isEmpty()) {
			this.holder.distanceView.setVisibility(View.GONE);
		} else {
			this.holder.distanceView.setVisibility(View.VISIBLE);
			String distanceString = String
					.format(this.context.getString(R.string.routPlan_distance), model.getDistance());
			this.holder.distanceView.setText(distanceString);
		}

		if (null == model.getTimeRoutline()) {
			this.holder.timeView.setVisibility(View.GONE);
		} else {
			this.holder.timeView.setVisibility(View.VISIBLE);
			String timeString = String.format(this.context.getString(R.string.routPlan_timesuming),
					model.getTimeRoutline());
			this.holder.timeView.setText(timeString);
		}
		return view;
	}

	/**
	 * Views of one row, looked up once in createHolder and reused through the view tag.
	 */
	class RoutePlanViewHolder {
		TextView nameView;
		LinearLayout bottomLayout;
		TextView valueView;
		LinearLayout contentLayout;
		TextView distanceView;
		TextView timeView;
		TextView priceView;
	}

	private RoutePlanViewHolder createHolder(View view) {
		RoutePlanViewHolder holder = new RoutePlanViewHolder();
		holder.nameView = (TextView) view.findViewById(R.id.route_name);
		holder.valueView = (TextView) view.findViewById(R.id.route_value);
		holder.bottomLayout = (LinearLayout) view.findViewById(R.id.routPlan_bottom);
		holder.contentLayout = (LinearLayout) view.findViewById(R.id.routPlan_content);
		holder.distanceView = (TextView) view.findViewById(R.id.route_distance);
		holder.timeView = (TextView) view.findViewById(R.id.route_timeRoutplan);
		holder.priceView = (TextView) view.findViewById(R.id.route_priceRoutplan);
		return holder;
	}

}
