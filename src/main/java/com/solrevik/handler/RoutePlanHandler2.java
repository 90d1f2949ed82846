/*
 * Runs route searches between a start point read from the fragment and the job's location, then
 * draws the first returned route on the fragment's map. An action-1 message clears the map, shows
 * the progress dialog and starts a transit, driving or walking search. An action-2 message carries
 * the matching search result back so it can be drawn. The start and end coordinates and the city
 * are kept in fields that planRoute fills, so a later search of another type reuses them. Each
 * failure path ends in a toast or in closing the dialog with an error.
 */
package com.solrevik.handler;

import android.os.Message;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.overlayutil.DrivingRouteOverlay;
import com.baidu.mapapi.overlayutil.TransitRouteOverlay;
import com.baidu.mapapi.overlayutil.WalkingRouteOverlay;
import com.baidu.mapapi.search.core.RouteLine;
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
import com.solrevik.R;
import com.solrevik.fragment.RoutePlanFragment;
import com.solrevik.geo.CoordConverter;
import com.solrevik.util.ToastUtil;

import java.util.List;

/**
 * Plans transit, driving or walking routes between the start point and the job location
 * and draws the result on the map.
 */
public class RoutePlanHandler2 extends BaseHandler {

	/**
	 * Fragment that supplies the map, progress dialog, route search object, start data and job;
	 * every step reads or writes through it.
	 */
	private RoutePlanFragment	view;
	/**
	 * Start coordinates stay null until readStartPoint parses them; noStart checks these two
	 * before each search.
	 */
	private Double 				startLatitude;
	private Double 				startLongitude;
	private Double 				endLatitude;
	private Double 				endLongitude;
	/**
	 * City is passed only to the transit search; the driving and walking options are built without
	 * it.
	 */
	private String				city;
	private String				startName = "";
	private String				endAddress = "";
	
	public RoutePlanHandler2(RoutePlanFragment view) {
		this.view = view;
	}
	
	@Override
	public void handleMessage(Message msg) {
		// Any exception, such as a ClassCastException when msg.obj does not match the route type,
		// is printed and dropped, and the progress dialog is then not dismissed by this message.
		try {
			dispatchMsg(msg);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	// what: 1 = start a search, 2 = search result; arg1 selects the route type
	private void dispatchMsg(Message msg) {
		int action = msg.what;
		int routePlanType = msg.arg1;
		if (1 == action) {
			// Clearing first removes any earlier route overlay, so only the new result is drawn.
			view.getBaiduMap().clear();
			view.getProgressDialog().show(R.string.routPlanIng);
			// Only type 1 reads the start and end points. Types 2 to 5 reuse the coordinates and
			// city stored by an earlier type 1 message. Without a parsed start point each search
			// closes the dialog with an error instead.
			if (1 == routePlanType) {
			    planRoute();
			} else if (2 == routePlanType) {
				// Only the error code of this reverse-geocode result is used; the transit search
				// still runs on the stored coordinates.
				ReverseGeoCodeResult result = (ReverseGeoCodeResult)msg.obj;
				if (result.error == SearchResult.ERRORNO.NO_ERROR) { 
			        searchTransitRoute();
				} else {
			        view.getProgressDialog().errDism("对不起，路径规划出错！");
				}
			} else if (3 == routePlanType) {
			    searchTransitRoute();
			} else if (4 == routePlanType) {
			    searchDrivingRoute();
			} else if (5 == routePlanType) {
			    searchWalkingRoute();
			}
		} else if (2 == action) {
			// Here arg1 numbers result types differently from action 1: 1 transit, 2 driving, 3
			// walking, where action 1 uses 3, 4 and 5.
			if (1 == routePlanType) {
				TransitRouteResult transitResult = (TransitRouteResult)msg.obj;
				if (checkSearchError(transitResult.error)) {
			        showTransitRoute(transitResult);
				} else {
					view.getProgressDialog().errDism(R.string.failroutPlan);
				}
			} else if (2 == routePlanType) {
				DrivingRouteResult drivingResult = (DrivingRouteResult)msg.obj;
				if (checkSearchError(drivingResult.error)) {
			        showDrivingRoute(drivingResult);
				} else {
					view.getProgressDialog().errDism(R.string.failroutPlan);
				}
			} else if (3 == routePlanType) {
				WalkingRouteResult walkingResult = (WalkingRouteResult)msg.obj;
				if (checkSearchError(walkingResult.error)) {
			        showWalkingRoute(walkingResult);
				} else {
					view.getProgressDialog().errDism(R.string.failroutPlan);
				}
			}
			// Runs after every action-2 message, including after errDism and for an unknown arg1,
			// so the dialog closes whether or not a route was drawn.
			view.getProgressDialog().dismiss();
		}
	}
	
	/**
	 * Refreshes both endpoints, then always begins with a transit search.
	 */
	private void planRoute() {
		readStartPoint();
		readEndPoint();
        searchTransitRoute();
	}
	
	private void readStartPoint() {
		// A parse failure is swallowed: fields assigned before the failing call keep their new
		// values and the rest keep their old ones, so on a first call at least one start
		// coordinate stays null and noStart reports the error.
		try {
				startLatitude = Double.parseDouble(view.getStartLng());
				startLongitude = Double.parseDouble(view.getStartLat());
				startName = view.getStartAddress();
				city = view.getStartCity();
		} catch (Exception ex) {
		}
	}
	
	private void readEndPoint() {
		endLatitude = view.getJob().getLatitude();
		endLongitude = view.getJob().getLongitude();
		endAddress = view.getJob().getAddress();
	}
	
	/** Without a parsed start point no search can run; the dialog closes with an error. */
	private boolean noStart() {
		// Only the start is checked; a true result has already closed the dialog, so callers just
		// return.
		if (null != startLatitude && null != startLongitude) {
			return false;
		}
		view.getProgressDialog().errDism("对不起，路径规划出错！");
		return true;
	}
	
	private void searchTransitRoute() {
		if (noStart())
			return;
         // transitSearch only starts the request; its outcome goes to the listener registered on
         // the search object, not back to this method.
         double[] startBdPos = CoordConverter.gcj02ToBd09(startLatitude, startLongitude);
         double[] endBdPos = CoordConverter.gcj02ToBd09(endLongitude, endLatitude);
         // converted points hold the longitude at index 0 and the latitude at index 1
         PlanNode startNode = PlanNode.withLocation(new LatLng(startBdPos[1], startBdPos[0]));
         PlanNode endNode = PlanNode.withLocation(new LatLng(endBdPos[1], endBdPos[0]));
         view.getRoutePlanSearch().transitSearch(new TransitRoutePlanOption().from(startNode)
         		 .city(city)
                 .to(endNode));
	}
	
	private void searchDrivingRoute() {
		if (noStart())
			return;
        double[] startBdPos = CoordConverter.gcj02ToBd09(startLatitude, startLongitude);
        double[] endBdPos = CoordConverter.gcj02ToBd09(endLongitude, endLatitude);
        PlanNode startNode = PlanNode.withLocation(new LatLng(startBdPos[1], startBdPos[0]));
        PlanNode endNode = PlanNode.withLocation(new LatLng(endBdPos[1], endBdPos[0]));
        view.getRoutePlanSearch().drivingSearch(new DrivingRoutePlanOption().from(startNode).to(endNode));
	}
	
	private void searchWalkingRoute() {
		if (noStart())
			return;
        double[] startBdPos = CoordConverter.gcj02ToBd09(startLatitude, startLongitude);
        double[] endBdPos = CoordConverter.gcj02ToBd09(endLongitude, endLatitude);
        PlanNode startNode = PlanNode.withLocation(new LatLng(startBdPos[1], startBdPos[0]));
        PlanNode endNode = PlanNode.withLocation(new LatLng(endBdPos[1], endBdPos[0]));
        view.getRoutePlanSearch().walkingSearch(new WalkingRoutePlanOption().from(startNode).to(endNode));
	}
	
	/**
	 * Draws only the first route line; a null or empty list shows a no-result toast and leaves the
	 * map cleared, and the caller still dismisses the dialog.
	 */
	private void showTransitRoute(TransitRouteResult result) {
        List<TransitRouteLine> lines = result.getRouteLines();
        if (lines == null || lines.size() == 0) {
            ToastUtil.showToast(view.getActivity(),
                    "抱歉，未搜到结果，请输入有效地址");
            return ;
        }
        // Resetting the step to -1 before storing the new route line keeps a step index chosen on
        // the previous route from carrying over.
        view.setSelectedStep(-1);
        view.setRouteLine((RouteLine)result.getRouteLines().get(0));
        TransitRouteOverlay overlay = new TransitRouteOverlay(view.getBaiduMap());
        // The overlay becomes the map's marker-click listener, replacing any listener set for an
        // earlier route.
        view.getBaiduMap().setOnMarkerClickListener(overlay);
        overlay.setData(result.getRouteLines().get(0));
        // addToMap must come before zoomToSpan so the zoom fits the markers and lines just added.
        overlay.addToMap();
        overlay.zoomToSpan();
	}
	
	/**
	 * Same steps as showTransitRoute, using the driving overlay.
	 */
	private void showDrivingRoute(DrivingRouteResult result) {
        List<DrivingRouteLine> lines = result.getRouteLines();
        if (lines == null || lines.size() == 0) {
            ToastUtil.showToast(view.getActivity(),
                    "抱歉，未搜到结果，请输入有效地址");
            return ;
        }
        view.setSelectedStep(-1);
        view.setRouteLine((RouteLine)result.getRouteLines().get(0));
        DrivingRouteOverlay overlay = new DrivingRouteOverlay(view.getBaiduMap());
        view.getBaiduMap().setOnMarkerClickListener(overlay);
        overlay.setData(result.getRouteLines().get(0));
        overlay.addToMap();
        overlay.zoomToSpan();
	}
	
	/**
	 * Same steps as showTransitRoute, using the walking overlay.
	 */
	private void showWalkingRoute(WalkingRouteResult result) {
        List<WalkingRouteLine> lines = result.getRouteLines();
        if (lines == null || lines.size() == 0) {
            ToastUtil.showToast(view.getActivity(),
                    "抱歉，未搜到结果，请输入有效地址");
            return ;
        }
        view.setSelectedStep(-1);
        view.setRouteLine((RouteLine)result.getRouteLines().get(0));
        WalkingRouteOverlay overlay = new WalkingRouteOverlay(view.getBaiduMap());
        view.getBaiduMap().setOnMarkerClickListener(overlay);
        overlay.setData(result.getRouteLines().get(0));
        overlay.addToMap();
        overlay.zoomToSpan();
	}
	
	/**
	 * Returns true only for NO_ERROR; every other code shows a toast chosen by the code, and
	 * unlisted codes show a generic message with the enum name appended. The caller then also
	 * closes the dialog with its failure text, so a failure gives both.
	 */
	private boolean checkSearchError(SearchResult.ERRORNO error) {
		boolean result = true;
        if (error == SearchResult.ERRORNO.NO_ERROR) {
        } else {
            result = false;
            if (error == SearchResult.ERRORNO.ST_EN_TOO_NEAR) {
                ToastUtil.showToast(view.getActivity(), "起终点太近，试试其他搜索！");
            } else if (error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
                ToastUtil.showToast(view.getActivity(), "没有找到检索结果, 试试其他搜索！");
            } else if (error == SearchResult.ERRORNO.NOT_SUPPORT_BUS_2CITY) {
                ToastUtil.showToast(view.getActivity(), "不支持跨城市公交, 试试其他搜索！");
            } else if (error == SearchResult.ERRORNO.AMBIGUOUS_KEYWORD) {
                ToastUtil.showToast(view.getActivity(), "检索词有岐义, 试试其他搜索！");
            } else {
                ToastUtil.showToast(view.getActivity(), "路径规划出错！" + error);
            }
        }
        return result;
	}

}
