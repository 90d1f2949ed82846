/*
 * Shows a map with route plans from a start point to a job. The user can switch between bus,
 * driving and walking routes and step through the chosen route's instructions. initMap reads the
 * start point from the fragment arguments or falls back to stored location prefs. It then wires
 * the route search and geocoder so their results go to a RoutePlanHandler2 and sends that handler
 * an opening message. Route buttons send the handler mode codes, and setRouteLine and
 * setSelectedStep are how other code installs a route for step browsing. MapView lifecycle calls
 * and search cleanup follow the fragment's own lifecycle.
 */
package com.solrevik.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ZoomControls;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteLine;
import com.baidu.mapapi.search.route.WalkingRouteLine;
import com.solrevik.R;
import com.solrevik.custom.view.CustomProgressDialog;
import com.solrevik.domain.Job;
import com.solrevik.geo.GeoCoderListener;
import com.solrevik.geo.NaviLauncher;
import com.solrevik.handler.BaseHandler;
import com.solrevik.handler.RoutePlanHandler2;
import com.solrevik.listener.RoutePlanResultListener;
import com.solrevik.util.AppGlobals;
import com.solrevik.util.CommonUtil;

public class RoutePlanFragment extends Fragment {

	/**
	 * Simple class name, passed to the calls made on pause and resume.
	 */
	private String tag = getClass().getSimpleName();
	private LinearLayout rootLayout;
	private MapView mapView = null;
	private BaiduMap baiduMap = null;

	private RoutePlanSearch routePlanSearch = null;

	/**
	 * Public and also exposed through getProgressDialog; created in initMap and dismissed in
	 * onDestroy if still showing.
	 */
	public CustomProgressDialog progressDialog;
	private BaseHandler handler;

	private RelativeLayout busRouteLayout;
	private RelativeLayout driverRouteLayout;
	private RelativeLayout walkingRouteLayout;

	private ImageView preImage;
	private TextView naviText;
	private ImageView nextImage;

	NaviLauncher planner;
	

	Job job;
	
	/**
	 * Start point fields; initMap fills all four from one source, either the arguments or the
	 * prefs.
	 */
	String startAddress;
	private String startCity;
	String startLat;
	String startLng;

	

	private GeoCoder geoCoder;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The layout root must be a LinearLayout. initMap finds every child through rootLayout,
		// and the lifecycle runs onCreateView before onActivityCreated.
		rootLayout = (LinearLayout) inflater.inflate(
				R.layout.baidu_map_routplan, container, false);
		return rootLayout;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Any exception inside initMap is only printed; setup stops at the throwing step and the
		// later steps of initMap do not run.
		try {
			initMap();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@SuppressLint("NewApi")
	private void initMap() {
		// The handler is created first because the search and geocoder listeners, the route
		// buttons and the opening message all send to it.
		handler = new RoutePlanHandler2(this);
        progressDialog = new CustomProgressDialog(getActivity());
		mapView = (MapView) rootLayout.findViewById(R.id.map_routPlan);
		baiduMap = mapView.getMap();
         
		try {
			Bundle bundle = getArguments();
			// If the arguments or any of the four strings are null, the resulting
			// NullPointerException lands in the catch below and the same prefs fallback applies.
			job = (Job) bundle.getSerializable("job");
			startCity = bundle.getString("startCity");
			startAddress = bundle.getString("startAddress");
			startLat = bundle.getString("startLat");
			startLng = bundle.getString("startLng");
			// If any one value is empty, all four are replaced, so address and coordinates never
			// mix sources. For example, startLat "" with a valid city still takes city, address,
			// lat and lng from the prefs.
			if(startCity.isEmpty() || startAddress.isEmpty() || startLat.isEmpty() || startLng.isEmpty()){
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

		// Search and geocode results are not handled here; both listeners forward them to the
		// handler.
		routePlanSearch = RoutePlanSearch.newInstance();
		routePlanSearch.setOnGetRoutePlanResultListener(new RoutePlanResultListener(handler));
		geoCoder = GeoCoder.newInstance();
		geoCoder.setOnGetGeoCodeResultListener(new GeoCoderListener(handler));
		
		
		busRouteLayout = (RelativeLayout) rootLayout.findViewById(R.id.bus_routplan);
		// Each mode layout has a child with the same id, so the lookup is scoped to its own
		// layout.
		TextView busTextView = (TextView) busRouteLayout.findViewById(R.id.comm_detail_button);
		busTextView.setText(getString(R.string.location_bus_button));
		busRouteLayout.setOnClickListener(new RouteTypeClickListener());
		// Bus is the initially selected mode; RouteTypeClickListener afterwards keeps exactly one
		// of the three layouts selected.
		busRouteLayout.setSelected(true);
		Drawable busRoteDraw = this.getResources().getDrawable(R.drawable.comm_rouplan_bus_select);
		// setCompoundDrawables draws with the drawable's current bounds, so they are first set to
		// its minimum size; with default empty bounds the icon would draw nothing.
		busRoteDraw.setBounds(0, 0, busRoteDraw.getMinimumWidth(), busRoteDraw
				.getMinimumHeight());
		busTextView.setCompoundDrawables(busRoteDraw, null, null, null);

		driverRouteLayout = (RelativeLayout) rootLayout
				.findViewById(R.id.driver_routPlan);
		TextView driverTextView = (TextView) driverRouteLayout.findViewById(R.id.comm_detail_button);
		driverTextView.setText(getString(R.string.location_driver_button));
		driverRouteLayout.setOnClickListener(new RouteTypeClickListener());
		Drawable driverRoteDraw = this.getResources().getDrawable(R.drawable.comm_rouplan_driver_select);
		driverRoteDraw.setBounds(0, 0, driverRoteDraw.getMinimumWidth(), driverRoteDraw
				.getMinimumHeight());
		driverTextView.setCompoundDrawables(driverRoteDraw, null, null, null);

		walkingRouteLayout = (RelativeLayout) rootLayout.findViewById(R.id.walking_routPlan);
		TextView walkTextView = (TextView) walkingRouteLayout.findViewById(R.id.comm_detail_button);
		walkTextView.setText(getString(R.string.location_walk_button));
		walkingRouteLayout.setOnClickListener(new RouteTypeClickListener());
		Drawable walkingRoteDraw = this.getResources().getDrawable(R.drawable.comm_rouplan_walk_select);
		walkingRoteDraw.setBounds(0, 0, walkingRoteDraw.getMinimumWidth(), walkingRoteDraw
				.getMinimumHeight());
		walkTextView.setCompoundDrawables(walkingRoteDraw, null, null, null);
		
		LinearLayout naviLayout = (LinearLayout) rootLayout.findViewById(R.id.map_navi_layout);
		LinearLayout preLayout = (LinearLayout) rootLayout.findViewById(R.id.map_pre_layout);
		LinearLayout nextLayout = (LinearLayout) rootLayout.findViewById(R.id.map_next_layout);
		preImage = (ImageView) rootLayout.findViewById(R.id.map_pre);
		// Previous and next get separate instances of one listener class, which tells them apart
		// by the clicked view id.
		preLayout.setOnClickListener(new RouteStepClickListener(getActivity()));
		naviText = (TextView) rootLayout.findViewById(R.id.map_navi);
		naviLayout.setOnClickListener(new NaviStartListener(this));
		nextImage = (ImageView) rootLayout.findViewById(R.id.map_next);
		nextLayout.setOnClickListener(new RouteStepClickListener(getActivity()));

		// Opening message sent once views and listeners exist. It uses what 1 like
		// RouteTypeClickListener, but arg1 is 1 rather than a mode code from 3 to 5.
		Message msg = new Message();
		msg.what = 1;
		msg.arg1 = 1;
		this.handler.sendMessage(msg);
		
		planner = new NaviLauncher(this.getActivity(), callback);
		
		 //隐藏百度的缩放控件
		int count = mapView.getChildCount();  
        View zoom = null;  
        for (int i = 0; i < count; i++)  
        {  
            View child = mapView.getChildAt(i);  
            if (child instanceof ZoomControls)  
            {  
                zoom = child;  
                break;  
            }  
        }  
        zoom.setVisibility(View.GONE); 
		
	}

	@Override
	public void onPause() {
		// MapView needs the host's pause and resume forwarded to it.
		mapView.onPause();
		super.onPause();
		com.c.a.b_2.b(this.tag);

	}

	@Override
	public void onResume() {
		mapView.onResume();
		super.onResume();
		com.c.a.b_2.a(this.tag);

	}

	@Override
	public void onDestroy() {
		// Releases the search and geocoder before the map; a showing dialog is dismissed so its
		// window does not outlive the fragment.
		routePlanSearch.destroy();
		geoCoder.destroy();
		mapView.onDestroy();
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
        }
		super.onDestroy();
	}

	/**
	 * Gives other code the map created in initMap; null before then.
	 */
	public BaiduMap getBaiduMap() {
		return baiduMap;
	}

	public RoutePlanSearch getRoutePlanSearch() {
		return routePlanSearch;
	}

	/**
	 * -1 means no step is chosen yet; the first next tap moves the index to 0.
	 */
	int selectedStep = -1;
	private TextView stepInfoView = null;
	private RouteLine routeLine = null;

	/**
	 * Moves through the steps of routeLine one at a time, centring the map on each step's entrance
	 * and showing its instructions in an InfoWindow.
	 */
	class RouteStepClickListener implements View.OnClickListener {

		private Context context;

		public RouteStepClickListener(Context context) {
			this.context = context;
		}

		@Override
		public void onClick(View v) {
			// Nothing to browse until a route with steps has been set.
			if (routeLine == null || routeLine.getAllStep() == null) {
				return;
			}
			if (selectedStep == -1 && v.getId() == R.id.map_pre_layout) {
				return;
			}

			// With 3 steps (indices 0 to 2), next stops at 2 and previous stops at 0, so the index
			// stays inside the list.
			if (v.getId() == R.id.map_next_layout) {
				if (selectedStep >= (routeLine.getAllStep().size() - 1)) {
					return;
				}
				selectedStep++;
			} else if (v.getId() == R.id.map_pre_layout) {
				if (selectedStep <= 0) {
					return;
				}
				selectedStep--;
			}

			LatLng location = null;
			String instructions = null;

			// 获取节点坐标、语义化信息
			Object step = routeLine.getAllStep().get(selectedStep);
			if (step instanceof DrivingRouteLine.DrivingStep) {
				location = ((DrivingRouteLine.DrivingStep) step).getEntrace().getLocation();
				instructions = ((DrivingRouteLine.DrivingStep) step).getInstructions();
			} else if (step instanceof WalkingRouteLine.WalkingStep) {
				location = ((WalkingRouteLine.WalkingStep) step).getEntrace().getLocation();
				instructions = ((WalkingRouteLine.WalkingStep) step).getInstructions();
			} else if (step instanceof TransitRouteLine.TransitStep) {
				location = ((TransitRouteLine.TransitStep) step).getEntrace().getLocation();
				instructions = ((TransitRouteLine.TransitStep) step).getInstructions();
			}

			if (location == null || instructions == null) {
				return;
			}
			// 移动到指定的地点
			baiduMap.setMapStatus(MapStatusUpdateFactory
					.newLatLng(location));

			// step view
			stepInfoView = new TextView(context);
			// The popup text is built fresh on every click, with 20 dp side margins and 5 dp
			// padding converted to pixels.
			LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams (
					LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			layoutParam.gravity = Gravity.CENTER_VERTICAL;
			layoutParam.leftMargin = CommonUtil.dpToPx(this.context, 20);
			layoutParam.rightMargin = CommonUtil.dpToPx(this.context, 20);
			stepInfoView.setBackgroundResource(R.drawable.baidu_popup);
			stepInfoView.setTextColor(getResources().getColor(R.color.font_color));
			stepInfoView.setText(instructions);
			stepInfoView.setGravity(Gravity.CENTER);
			stepInfoView.setLayoutParams(layoutParam);
			int padding = CommonUtil.dpToPx(this.context, 5);
			stepInfoView.setPadding(padding, padding, padding, padding);

			// Anchored at the step location with a vertical offset of 0.
			InfoWindow mInfoWindow = new InfoWindow(stepInfoView, location, 0);
			baiduMap.showInfoWindow(mInfoWindow);
		}

	}

	/**
	 * Maps the tapped layout to arg1 3 for bus, 4 for driving and 5 for walking, and keeps one
	 * layout selected. It then sends what 1 to the handler.
	 */
	class RouteTypeClickListener implements View.OnClickListener {

		@Override
		public void onClick(View view) {
			Message msg = new Message();
			msg.what = 1;
			switch (view.getId()) {
				case R.id.bus_routplan:
					msg.arg1 = 3;					
					busRouteLayout.setSelected(true);
					driverRouteLayout.setSelected(false);
					walkingRouteLayout.setSelected(false);
					break;
				case R.id.driver_routPlan:
					msg.arg1 = 4;					
					busRouteLayout.setSelected(false);
					driverRouteLayout.setSelected(true);
					walkingRouteLayout.setSelected(false);
					break;
	
				case R.id.walking_routPlan:
					msg.arg1 = 5;					
					busRouteLayout.setSelected(false);
					driverRouteLayout.setSelected(false);
					walkingRouteLayout.setSelected(true);
					break;
	
				// An unknown id still sends the message, with arg1 left at 0 and the selection
				// unchanged.
				default:
					break;
			}
			handler.sendMessage(msg);
		}
	}
	
	/**
	 * Passing -1 restores the state in which the next tap starts from the first step.
	 */
	public void setSelectedStep(int selectedStep) {
		this.selectedStep = selectedStep;
	}

	/**
	 * Installs the route whose steps RouteStepClickListener walks through; null disables browsing.
	 */
	public void setRouteLine(RouteLine routeLine) {
		this.routeLine = routeLine;
	}
	
	/**
	 * Getters read by code outside the fragment; the start values reflect the fallback choice made
	 * in initMap.
	 */
	public Job getJob() {
		return job;
	}

	public String getStartAddress() {
		return startAddress;
	}

	public String getStartCity() {
		return startCity;
	}

	public String getStartLat() {
		return startLat;
	}

	public String getStartLng() {
		return startLng;
	}

	public CustomProgressDialog getProgressDialog() {
		return progressDialog;
	}

	/**
	 * Initialized when the fragment is constructed, before any lifecycle method, so it is already
	 * set when initMap passes it to NaviLauncher.
	 */
	BaseHandler callback = new NaviRouteHandler(this);

}
