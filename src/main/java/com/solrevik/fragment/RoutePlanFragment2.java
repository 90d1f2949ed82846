/*
 * Shows route plans from a start location to a job's address, with bus, drive and walk buttons
 * choosing the mode. init() reads the job and the start location from the arguments. When any
 * start value is empty or reading fails, it falls back to the stored location preferences. Only
 * when a job is present does it wire the list, adapter, route search and geocoder to one
 * RoutePlanHandler and start a refresh. Each refresh, whether from init() or a mode button, goes
 * through RoutePlanRefreshListener, which posts routeType and routeMode to that handler.
 * routeModels is the list the adapter is built on, exposed through getRouteModels().
 */
package com.solrevik.fragment;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.analytics.tracker.PageTracker;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.solrevik.R;
import com.solrevik.adapter.RoutePlanAdapter;
import com.solrevik.domain.Job;
import com.solrevik.domain.model.BaiduRoutPlanModel;
import com.solrevik.geo.GeoCoderListener;
import com.solrevik.handler.BaseHandler;
import com.solrevik.handler.RoutePlanHandler;
import com.solrevik.listener.RoutePlanResultListener;
import com.solrevik.util.AppGlobals;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class RoutePlanFragment2 extends Fragment {

	private LinearLayout rootView;
	/**
	 * Holds the two location inputs. It is created before the job check, so its fields stay null
	 * when no job was supplied.
	 */
	private RoutePlanInputViews viewHolder = null;
	/**
	 * Package field read by RoutePlanRefreshListener as the context for its date label.
	 */
	FragmentActivity activity;
	private BaseAdapter adapter;
	private RoutePlanSearch routeSearch;
	private PullToRefreshListView refreshListView;
	BaseHandler handler;
	private String startCity;
	private String startAddress;
	private String startLat;
	private String startLng;
	private GeoCoder geoCoder;
	private Job job;
	private List<BaiduRoutPlanModel> routeModels;
	private RelativeLayout busButton;
	private RelativeLayout driverButton;
	private RelativeLayout walkButton;
	/**
	 * Copied into the message's what and arg1 on each refresh. init() starts both at 1, and the
	 * mode buttons set the mode to 3, 4 or 5.
	 */
	int routeType;
	int routeMode;

	private String tag = getClass().getSimpleName();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		rootView = (LinearLayout) inflater.inflate(
				R.layout.baidu_text_routplan, container, false);
		return rootView;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		try {
			// Exceptions from setup are printed here and do not propagate out of
			// onActivityCreated.
			init();
		} catch (Exception e) {
			e.printStackTrace();
		} 
	}

	@SuppressLint("NewApi")
	private void init() {
		activity = getActivity();
		handler = new RoutePlanHandler(this);
		// A new empty list on each init(); the adapter is built on this same instance.
		routeModels = new ArrayList<BaiduRoutPlanModel>();

		viewHolder = new RoutePlanInputViews();

		try {
			Bundle bundle = getArguments();
			// A missing bundle throws inside this try and lands in the fallback below. Likewise, a
			// missing startLat reads as null, isEmpty() then throws, and the catch loads all four
			// values from preferences.
			this.job = (Job) bundle.getSerializable("job");
			startCity = bundle.getString("startCity");
			startAddress = bundle.getString("startAddress");
			startLat = bundle.getString("startLat");
			startLng = bundle.getString("startLng");

			// If any one of the four start values is empty, all four are replaced together, so the
			// start point never mixes arguments with preferences.
			if (startCity.isEmpty() || startAddress.isEmpty()
					|| startLat.isEmpty() || startLng.isEmpty()) {
				startCity = AppGlobals.prefs.getString("l_city");
				startAddress = AppGlobals.prefs.getString("l_address");
				startLat = AppGlobals.prefs.getString("l_latItude");
				startLng = AppGlobals.prefs.getString("l_longItude");
			}
		} catch (Exception e) {
			startCity = AppGlobals.prefs.getString("l_city");
			startAddress = AppGlobals.prefs.getString("l_address");
			startLat = AppGlobals.prefs.getString("l_latItude");
			startLng = AppGlobals.prefs.getString("l_longItude");
		}
		// Without a job nothing else is set up: no list, search objects, buttons or refresh.
		if (job != null) {
			LinearLayout lin = (LinearLayout) this.rootView
					.findViewById(R.id.routeplan_listview);
			this.refreshListView = (PullToRefreshListView) lin
					.findViewById(R.id.pull_refresh_list);
			
			refreshListView.getRefreshableView().setDividerHeight(0);
			lin.setBackgroundColor(0xFFFFFFFF);

			// 适配器
			adapter = new RoutePlanAdapter(activity, routeModels);
			refreshListView.setAdapter(adapter);
			refreshListView
					.setOnRefreshListener(new RoutePlanRefreshListener(this));
			// routeSearch and geoCoder are released in onDestroy. Both report to the same
			// handler.
			routeSearch = RoutePlanSearch.newInstance();
			geoCoder = GeoCoder.newInstance();
			geoCoder.setOnGetGeoCodeResultListener(new GeoCoderListener(
					handler));

			routeSearch
					.setOnGetRoutePlanResultListener(new RoutePlanResultListener(
							handler));

			// 输入框
			LinearLayout startName = (LinearLayout) this.rootView
					.findViewById(R.id.startLocation_name);
			LinearLayout startValue = (LinearLayout) this.rootView
					.findViewById(R.id.startLocation_value);
			this.viewHolder.startInput = (EditText) startValue
					.findViewById(R.id.start_lacation_value);
			String startMsg = getString(R.string.location_start_location);
			// Both inputs are made non-focusable, so they cannot take keyboard focus for typing.
			this.viewHolder.startInput.setFocusable(false);
			this.viewHolder.startInput.setFocusableInTouchMode(false);

			this.setLocationText(startName, startMsg);

			LinearLayout endNameV = (LinearLayout) this.rootView
					.findViewById(R.id.endLocation_name);
			LinearLayout endValueV = (LinearLayout) this.rootView
					.findViewById(R.id.endLocation_value);
			this.viewHolder.endInput = (EditText) endValueV
					.findViewById(R.id.end_lacation_value);
			String endMsg = getString(R.string.location_end_location);

			this.viewHolder.endInput.setFocusable(false);
			this.viewHolder.endInput.setFocusableInTouchMode(false);
			this.setLocationText(endNameV, endMsg);

			// 路线选择按钮
			busButton = (RelativeLayout) this.rootView
					.findViewById(R.id.bus_button);
			TextView textView = (TextView) this.busButton
					.findViewById(R.id.comm_detail_button);
			textView.setText(getString(R.string.location_bus_button));
			busButton.setOnClickListener(new RoutePlanModeListener());
			// Bus is the button shown as selected when the screen opens.
			busButton.setSelected(true);
			Drawable img_off = getResources().getDrawable(
					R.drawable.comm_rouplan_bus_select);
			// 这一步必须要做,否则不会显示.
			img_off.setBounds(0, 0, img_off.getMinimumWidth(),
					img_off.getMinimumHeight());
			// setCompoundDrawables draws with the bounds already set on the drawable, which is why
			// each icon gets bounds from its minimum size first.
			textView.setCompoundDrawables(img_off, null, null, null);

			driverButton = (RelativeLayout) this.rootView
					.findViewById(R.id.driver_button);
			TextView driveText = (TextView) this.driverButton
					.findViewById(R.id.comm_detail_button);
			driveText.setText(getString(R.string.location_driver_button));
			// Each button gets its own RoutePlanModeListener; the listeners share state only
			// through the fragment's fields.
			driverButton.setOnClickListener(new RoutePlanModeListener());

			Drawable driveImg_off = getResources().getDrawable(
					R.drawable.comm_rouplan_driver_select);
			// 这一步必须要做,否则不会显示.
			driveImg_off.setBounds(0, 0, driveImg_off.getMinimumWidth(),
					driveImg_off.getMinimumHeight());
			driveText.setCompoundDrawables(driveImg_off, null, null, null);

			walkButton = (RelativeLayout) this.rootView
					.findViewById(R.id.walk_button);
			TextView walkText = (TextView) this.walkButton
					.findViewById(R.id.comm_detail_button);
			walkText.setText(getString(R.string.location_walk_button));
			walkButton.setOnClickListener(new RoutePlanModeListener());

			Drawable walkImg_off = getResources().getDrawable(
					R.drawable.comm_rouplan_walk_select);
			// 这一步必须要做,否则不会显示.
			walkImg_off.setBounds(0, 0, walkImg_off.getMinimumWidth(),
					walkImg_off.getMinimumHeight());
			walkText.setCompoundDrawables(walkImg_off, null, null, null);

			// Starts with type 1 and mode 1, then refreshes so routes load when the screen opens.
			routeType = 1;
			routeMode = 1;
			refreshListView.setRefreshing();
		}

	}

	@Override
	public void onPause() {
		super.onPause();
		PageTracker.onPageEnd(tag);
	}

	@Override
	public void onResume() {
		super.onResume();
		PageTracker.onPageStart(tag);
	}

	@Override
	public void onDestroy() {

		// routeSearch and geoCoder exist only if a job was supplied.
		if (routeSearch != null)
			routeSearch.destroy();
		if (geoCoder != null)
			geoCoder.destroy();
		super.onDestroy();
	}

	public Job getJob() {
		return job;
	}

	/**
	 * Sets the label inside a location row; the row must contain a comm_edit_name view.
	 */
	private void setLocationText(LinearLayout locationEdit, String msg) {

		TextView locationName = (TextView)locationEdit.findViewById(R.id.comm_edit_name);
		locationName.setText(msg);

	}

	/**
	 * A known button sets type 1 and its own mode (bus 3, drive 4, walk 5), leaves exactly that
	 * button selected and calls setRefreshing() on the list view. Any other id only resets routeType to 1.
	 */
	class RoutePlanModeListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			int id = v.getId();

			routeType = 1;
			switch (id) {
			case R.id.bus_button:
				routeMode = 3;
				busButton.setSelected(true);
				driverButton.setSelected(false);
				walkButton.setSelected(false);
				refreshListView.setRefreshing();
				break;
			case R.id.driver_button:
				routeMode = 4;
				busButton.setSelected(false);
				driverButton.setSelected(true);
				walkButton.setSelected(false);
				// For example, tapping drive after bus makes the next refresh post what 1 with
				// arg1 4.
				refreshListView.setRefreshing();
				break;
			case R.id.walk_button:
				routeMode = 5;
				busButton.setSelected(false);
				driverButton.setSelected(false);
				walkButton.setSelected(true);
				refreshListView.setRefreshing();
				break;
			default:
				break;
			}
		}

	}

	public BaseAdapter getAdapter() {
		return adapter;
	}

	public RoutePlanSearch getRouteSearch() {
		return routeSearch;
	}

	public PullToRefreshListView getRefreshListView() {
		return refreshListView;
	}

	public RoutePlanInputViews getViewHolder() {
		return viewHolder;
	}

	/**
	 * Holder for the start and end inputs; its fields are assigned only inside init(), when a job
	 * is present.
	 */
	public class RoutePlanInputViews {
		public EditText startInput;
		public EditText endInput;
	}

	public String getStartAddress() {
		return startAddress;
	}

	public String getStartCity() {
		return startCity;
	}

	/**
	 * Coordinates are returned as the unparsed strings taken from the arguments or preferences.
	 */
	public String getStartLat() {
		return startLat;
	}

	public String getStartLng() {
		return startLng;
	}

	public List<BaiduRoutPlanModel> getRouteModels() {
		return routeModels;
	}

}
