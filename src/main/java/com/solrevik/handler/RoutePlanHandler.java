/*
 * Plans routes from a start point to a job's address through the Baidu map search API and fills
 * RoutePlanFragment2's list with the results. A message with what 1 starts a search. For arg1 1 it
 * reads the inputs and the job, fills the two address fields and searches transit; for 2 it checks
 * a reverse-geocode result before a transit search; for 3, 4 and 5 it searches transit, driving
 * and walking. A message with what 2 carries a transit, driving or walking result (arg1 1, 2 or
 * 3). It clears the list, adds one row per route or a single error row, and ends the refresh.
 * Start and end points live in fields, so later searches reuse the values read by the last arg1 1
 * message.
 */
package com.solrevik.handler;

import android.os.Message;
import android.util.Log;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.TransitRouteLine;
import com.baidu.mapapi.search.route.TransitRoutePlanOption;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteLine;
import com.baidu.mapapi.search.route.WalkingRoutePlanOption;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.solrevik.domain.Job;
import com.solrevik.domain.model.BaiduRoutPlanModel;
import com.solrevik.fragment.RoutePlanFragment2;
import com.solrevik.fragment.RoutePlanFragment2.RoutePlanInputViews;
import com.solrevik.geo.CoordConverter;
import com.solrevik.util.CommonUtil;

import java.util.List;

public class RoutePlanHandler extends BaseHandler {

	private RoutePlanFragment2 provider;

	private RoutePlanInputViews views;

	/**
	 * The start point is parsed from the fragment's text. It stays null until a parse succeeds,
	 * which is what noStart checks.
	 */
	private Double startLongitude;
	private Double startLatitude;
	private String startAddress;
	private String city;

	/**
	 * The end point is copied from the job by loadJob, which runs only on an arg1 1 message.
	 */
	private Double endLongitude;
	private Double endLatitude;
	private String endAddress;
	private Job job;

	public RoutePlanHandler(RoutePlanFragment2 provider) {
		this.provider = provider;

	}

	@Override
	public void handleMessage(Message msg) {
		try {
			dispatchMsg(msg);

		} catch (Exception e) {

			e.printStackTrace();

		}

	}

	private void dispatchMsg(Message msg) {
		// The job and the view holder are fetched again for each message, so they follow the
		// fragment's current state.
		job = provider.getJob();
		views = provider.getViewHolder();
		int msgCode = msg.what;
		int busCode = msg.arg1;

		if (1 == msgCode) {
			if (1 == busCode) {
				showPlaces();

			} else if (2 == busCode) {
				Log.i("百度地图", "进入反查询结果...");
				ReverseGeoCodeResult requestResult = (ReverseGeoCodeResult) (msg.obj);
				// A failed reverse lookup adds an error row without clearing the list, and starts
				// no search.
				if (requestResult.error != SearchResult.ERRORNO.NO_ERROR) {
					BaiduRoutPlanModel planModel = new BaiduRoutPlanModel();
					planModel.setRoutPlan("对不起搜索出错, 再刷新试试！");
					provider.getRouteModels().add(planModel);
					provider.getAdapter().notifyDataSetChanged();
					provider.getRefreshListView().onRefreshComplete();
				} else {
					searchTransit();
				}
			} else if (3 == busCode) {
				searchTransit();

			} else if (4 == busCode) {
				searchDriving();

			} else if (5 == busCode) {
				searchWalking();

			}

		} else if (2 == msgCode) {
			Log.i("百度地图", "进入最终查询结果...");
			// Clearing first makes each final result replace the previous routes. For arg1 1 to 3,
			// either checkResultError or the add method then puts in at least one row.
			provider.getRouteModels().clear();
			if (1 == busCode) {
				TransitRouteResult requestResult = (TransitRouteResult) (msg.obj);
				if (checkResultError(requestResult.error)) {
					addTransitRoutes(requestResult);
				}
			} else if (2 == busCode) {
				DrivingRouteResult requestResult = (DrivingRouteResult) (msg.obj);
				if (checkResultError(requestResult.error)) {
					addDrivingRoutes(requestResult);
				}
			} else if (3 == busCode) {
				WalkingRouteResult requestResult = (WalkingRouteResult) (msg.obj);
				if (checkResultError(requestResult.error)) {
					addWalkingRoutes(requestResult);
				}
			}
			provider.getAdapter().notifyDataSetChanged();
			provider.getRefreshListView().onRefreshComplete();
		}

	}

	private void showPlaces() {
		parseInputs();
		loadJob();
		views.startInput.setText(startAddress);
		views.endInput.setText(endAddress);

		searchTransit();

	}

	/**
	 * Without a parsed start point no search can run: the list then holds one error row and the
	 * refresh ends.
	 */
	private boolean noStart() {
		if (null != startLongitude && null != startLatitude) {
			return false;
		}
		BaiduRoutPlanModel planModel = new BaiduRoutPlanModel();
		planModel.setRoutPlan("对不起搜索出错, 再刷新试试！");
		provider.getRouteModels().clear();
		provider.getRouteModels().add(planModel);
		provider.getAdapter().notifyDataSetChanged();
		provider.getRefreshListView().onRefreshComplete();
		return true;
	}

	private void searchTransit() {
		if (noStart())
			return;
		// LatLng takes latitude first, so each converted array is read with index 1 as latitude
		// and index 0 as longitude. This matches the longitude-first order of the arguments.
		double[] startCoord = CoordConverter
		.gcj02ToBd09(startLongitude,startLatitude);
		double[] endCoord = CoordConverter
		.gcj02ToBd09(endLongitude,endLatitude);

		PlanNode stNode = PlanNode.withLocation(new LatLng(startCoord[1],
				startCoord[0]));
		PlanNode enNode = PlanNode.withLocation(new LatLng(endCoord[1],
				endCoord[0]));

		// Transit search passes the city as well as the two points; driving and walking searches
		// pass no city.
		provider.getRouteSearch().transitSearch(
				new TransitRoutePlanOption().from(stNode).city(city).to(enNode));
	}

	private void searchDriving() {
		if (noStart())
			return;
		double[] startCoord = CoordConverter
				.gcj02ToBd09(startLongitude,startLatitude);
		double[] endCoord = CoordConverter
				.gcj02ToBd09(endLongitude,endLatitude);
		PlanNode stNode = PlanNode.withLocation(new LatLng(startCoord[1],
				startCoord[0]));
		PlanNode enNode = PlanNode.withLocation(new LatLng(endCoord[1],
				endCoord[0]));

		provider.getRouteSearch().drivingSearch(
				new DrivingRoutePlanOption().from(stNode).to(enNode));

	}

	private void searchWalking() {
		if (noStart())
			return;

		double[] startCoord = CoordConverter
				.gcj02ToBd09(startLongitude,startLatitude);
		double[] endCoord = CoordConverter
				.gcj02ToBd09(endLongitude,endLatitude);
		PlanNode stNode = PlanNode.withLocation(new LatLng(startCoord[1],
				startCoord[0]));
		PlanNode enNode = PlanNode.withLocation(new LatLng(endCoord[1],
				endCoord[0]));

		provider.getRouteSearch().walkingSearch(
				new WalkingRoutePlanOption().from(stNode).to(enNode));

	}

	private void addTransitRoutes(TransitRouteResult requestResult) {

		List<TransitRouteLine> routeLines = requestResult.getRouteLines();

		// A missing or empty route list gives a single "no result" row instead.
		if (null == routeLines || routeLines.size() == 0) {
			BaiduRoutPlanModel planModel = new BaiduRoutPlanModel();
			planModel.setRoutPlan("抱歉，未搜到结果，请输入有效地址");
			provider.getRouteModels().add(planModel);
			return;
		}
		// Each route line becomes one row. The row holds the step instructions joined with no
		// separator, the distance and duration formatted by CommonUtil, and a summed fare.
		for (int i = 0; i < routeLines.size(); i++) {

			String tritstemps = "";
			int dprice = 0;
			for (TransitRouteLine.TransitStep step : routeLines.get(i).getAllStep()) {
				tritstemps += step.getInstructions();
				if (step.getStepType().equals(TransitRouteLine.TransitStep.TransitRouteStepType.BUSLINE)
						|| step.getStepType().equals(TransitRouteLine.TransitStep.TransitRouteStepType.SUBWAY)) {
					// For bus and subway steps, the zone price is used when it is not 0, otherwise
					// the total price. For example, a bus step with zone price 0 and total 200,
					// plus a subway step with zone price 300, gives a fare of 500. Other step
					// types add nothing.
					if (0 == step.getVehicleInfo().getZonePrice()) {
						dprice += step.getVehicleInfo().getTotalPrice();
					} else {
						dprice += step.getVehicleInfo().getZonePrice();
					}
				}

			}
			String timeRoutline = CommonUtil.formatDuration(routeLines.get(i)
					.getDuration());
			BaiduRoutPlanModel planModel = new BaiduRoutPlanModel();
			planModel.setDistance(CommonUtil.formatDistance(routeLines.get(i)
					.getDistance()));
			planModel.setRoutPlan(tritstemps);
			planModel.setTimeRoutline(timeRoutline);
			planModel.setPriceRoutLine(dprice);
			provider.getRouteModels().add(planModel);
		}
	}

	private void addDrivingRoutes(DrivingRouteResult requestResult) {

		List<DrivingRouteLine> routeLines = requestResult.getRouteLines();
		if (null == routeLines || routeLines.size() == 0) {
			BaiduRoutPlanModel planModel = new BaiduRoutPlanModel();
			planModel.setRoutPlan("抱歉，未搜到结果，请输入有效地址");
			provider.getRouteModels().add(planModel);
			return;
		}
		for (int i = 0; i < routeLines.size(); i++) {

			String tritstemps = "";
			// Driving and walking rows set no fare; only the instructions, distance and duration
			// are filled in.
			for (DrivingRouteLine.DrivingStep step : routeLines.get(i).getAllStep()) {
				tritstemps += step.getInstructions();

			}
			BaiduRoutPlanModel planModel = new BaiduRoutPlanModel();
			planModel.setRoutPlan(tritstemps);
			planModel.setDistance(CommonUtil.formatDistance(routeLines.get(i)
					.getDistance()));
			planModel.setTimeRoutline(CommonUtil.formatDuration(routeLines
					.get(i).getDuration()));

			provider.getRouteModels().add(planModel);
		}
	}

	private void addWalkingRoutes(WalkingRouteResult requestResult) {

		List<WalkingRouteLine> routeLines = requestResult.getRouteLines();

		if (null == routeLines || routeLines.size() == 0) {
			BaiduRoutPlanModel planModel = new BaiduRoutPlanModel();
			planModel.setRoutPlan("抱歉，未搜到结果，请输入有效地址");
			provider.getRouteModels().add(planModel);
			return;
		}
		for (int i = 0; i < routeLines.size(); i++) {
			String tritstemps = "";
			for (WalkingRouteLine.WalkingStep step : routeLines.get(i).getAllStep()) {
				tritstemps += step.getInstructions();

			}
			BaiduRoutPlanModel planModel = new BaiduRoutPlanModel();
			planModel.setRoutPlan(tritstemps);
			planModel.setDistance(CommonUtil.formatDistance(routeLines.get(i)
					.getDistance()));
			planModel.setTimeRoutline(CommonUtil.formatDuration(routeLines
					.get(i).getDuration()));

			provider.getRouteModels().add(planModel);
		}
	}

	private void parseInputs() {
		try {
			// A parse failure is swallowed. Fields assigned before the failing line keep their new
			// values and the rest keep what they held before, so when a first parse fails noStart
			// reports the error.
			startLongitude = Double.parseDouble(provider.getStartLng());
			startLatitude = Double.parseDouble(provider.getStartLat());
			startAddress = provider.getStartAddress();
			city = provider.getStartCity();
		} catch (Exception e) {

		}

	}

	private void loadJob() {
		// Must run before any search, since all three searches convert these end values.
		endLatitude = job.getLatitude();
		endLongitude = job.getLongitude();
		endAddress = job.getAddress();
	}

	private boolean checkResultError(SearchResult.ERRORNO error) {
		BaiduRoutPlanModel planModel = new BaiduRoutPlanModel();
		// Returns true only for NO_ERROR. Any other code adds one row with a message chosen for
		// that error and returns false, so the caller adds no routes.
		if (error == SearchResult.ERRORNO.NO_ERROR) {
			return true;
		} else if (error == SearchResult.ERRORNO.ST_EN_TOO_NEAR) {
			planModel.setRoutPlan("起终点太近，试试其他搜索！");
		} else if (error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
			planModel.setRoutPlan("没有找到检索结果, 试试其他搜索！");
		} else if (error == SearchResult.ERRORNO.NOT_SUPPORT_BUS_2CITY) {
			planModel.setRoutPlan("不支持跨城市公交, 试试其他搜索！");
		} else if (error == SearchResult.ERRORNO.AMBIGUOUS_KEYWORD) {
			planModel.setRoutPlan("检索词有岐义, 试试其他搜索！");
		} else {
			planModel.setRoutPlan("对不起搜索出错, 刷新试试！");
		}
		provider.getRouteModels().add(planModel);
		return false;

	}

}
