// Stand-in for the Baidu search SDK; not the real one. Computes a straight-line route between the
// two nodes: great-circle distance, duration from the mode's speed, steps named after the nearest
// places of the place list (search.core.Place). Transit needs a listed city and both ends in it;
// ends closer than 100 m are too near. Answers on the main thread.
package com.baidu.mapapi.search.route;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.Place;
import com.baidu.mapapi.search.core.RouteNode;
import com.baidu.mapapi.search.core.RouteStep;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.core.SearchResult.ERRORNO;
import com.baidu.mapapi.search.core.VehicleInfo;
import com.baidu.mapapi.search.route.TransitRouteLine.TransitStep;
import com.baidu.mapapi.utils.DistanceUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.function.BiFunction;
import java.util.function.Consumer;

/**
 * The real RoutePlanSearch asks Baidu's online route service, but this stub never goes online:
 * each search builds at most one straight-line route from the local place list.
 */
public class RoutePlanSearch {
	private static final double TOO_NEAR = 100, CITY_RADIUS = 50000, ONE_CITY = 100000; // metres
	private static final double WALK = 1.2, DRIVE = 8.3, BUS = 5.0; // metres a second
	private OnGetRoutePlanResultListener listener;
	private final Handler main = new Handler(Looper.getMainLooper());

	public static RoutePlanSearch newInstance() {
		return new RoutePlanSearch();
	}

	public void setOnGetRoutePlanResultListener(OnGetRoutePlanResultListener listener) {
		this.listener = listener;
	}

	public void destroy() {
		listener = null;
	}

	/**
	 * Transit fares, stops and timing come from the fixed formulas in transit(), not from real bus
	 * lines.
	 */
	public boolean transitSearch(TransitRoutePlanOption option) {
		LatLng a = check(option.from), b = check(option.to);
		final TransitRouteResult result = new TransitRouteResult();
		List<Place> places = Place.load();
		Set<String> cities = Place.cities(places, option.city);
		double d = DistanceUtil.getDistance(a, b);
		if (cities.isEmpty()) {
			result.error = ERRORNO.RESULT_NOT_FOUND;
		} else if (cities.size() > 1) {
			result.error = ERRORNO.AMBIGUOUS_KEYWORD;
		} else if (d > ONE_CITY || outside(places, a, cities) || outside(places, b, cities)) {
			result.error = ERRORNO.NOT_SUPPORT_BUS_2CITY;
		} else if (d < TOO_NEAR) {
			result.error = ERRORNO.ST_EN_TOO_NEAR;
		} else {
			result.lines.add(transit(places, a, b, d));
		}
		return answer(l -> l.onGetTransitRouteResult(result));
	}

	/**
	 * Driving ignores roads and traffic: the distance is the great-circle length, and the duration
	 * assumes 8.3 m/s the whole way.
	 */
	public boolean drivingSearch(DrivingRoutePlanOption option) {
		final DrivingRouteResult result = new DrivingRouteResult();
		straight(option.from, option.to, "出发，行驶", "行驶", DRIVE, result, result.lines, DrivingRouteLine.DrivingStep::new,
				DrivingRouteLine::new);
		return answer(l -> l.onGetDrivingRouteResult(result));
	}

	public boolean walkingSearch(WalkingRoutePlanOption option) {
		final WalkingRouteResult result = new WalkingRouteResult();
		straight(option.from, option.to, "步行", "步行", WALK, result, result.lines, WalkingRouteLine.WalkingStep::new,
				WalkingRouteLine::new);
		return answer(l -> l.onGetWalkingRouteResult(result));
	}

	private interface LineMaker<S, L> {
		L make(RouteNode starting, RouteNode terminal, List<S> steps, int distance, int duration);
	}

	/** Driving or walking: two steps, from the start and from half way, at the mode's speed. */
	private static <S extends RouteStep, L> void straight(PlanNode from, PlanNode to, String start, String go, double speed,
			SearchResult result, List<L> lines, BiFunction<RouteNode, String, S> step, LineMaker<S, L> line) {
		LatLng a = check(from), b = check(to);
		double d = DistanceUtil.getDistance(a, b);
		if (d < TOO_NEAR) {
			result.error = ERRORNO.ST_EN_TOO_NEAR;
			return;
		}
		List<Place> places = Place.load();
		LatLng mid = along(a, b, 0.5);
		List<S> steps = new ArrayList<S>();
		steps.add(step.apply(RouteNode.location(a), "从起点向" + direction(a, b) + start + metres(d / 2)));
		steps.add(step.apply(RouteNode.location(mid),
				passing(places, mid) + "继续向" + direction(a, b) + go + metres(d / 2) + "，到达终点"));
		lines.add(line.make(RouteNode.location(a), RouteNode.location(b), steps, (int) Math.round(d), (int) Math.round(d / speed)));
	}

	/** Hands the result to the listener set at that time, on the main thread. */
	private boolean answer(Consumer<OnGetRoutePlanResultListener> call) {
		main.post(() -> {
			if (listener != null) {
				call.accept(listener);
			}
		});
		return true;
	}

	/** Walk to a stop, one bus ride (2 yuan up to 10 km, 1 more for each further 5 km), walk on. */
	private static TransitRouteLine transit(List<Place> places, LatLng a, LatLng b, double d) {
		double walk = Math.min(300, d / 10), ride = d - 2 * walk;
		LatLng on = along(a, b, walk / d), off = along(a, b, 1 - walk / d);
		String onStop = stop(places, on), offStop = stop(places, off);
		int price = 2 + (int) Math.ceil(Math.max(0, ride - 10000) / 5000);
		List<TransitStep> steps = new ArrayList<TransitStep>();
		steps.add(new TransitStep(RouteNode.location(a), "步行" + metres(walk) + "到达" + onStop,
				TransitStep.TransitRouteStepType.WAKLING, null));
		steps.add(new TransitStep(RouteNode.location(on), "在" + onStop + "乘坐公交车，经过"
				+ Math.max(1, Math.round(ride / 800)) + "站，到" + offStop + "下车",
				TransitStep.TransitRouteStepType.BUSLINE, new VehicleInfo(price, price)));
		steps.add(new TransitStep(RouteNode.location(off), "步行" + metres(walk) + "到达终点",
				TransitStep.TransitRouteStepType.WAKLING, null));
		return new TransitRouteLine(RouteNode.location(a), RouteNode.location(b), steps,
				(int) Math.round(d), (int) Math.round(2 * walk / WALK + ride / BUS));
	}

	private static LatLng check(PlanNode node) {
		if (node == null || node.location == null) {
			throw new IllegalArgumentException("option or from or to can not be null");
		}
		return node.location;
	}

	/** True when the point lies nearer to a listed place of another city than the radius. */
	private static boolean outside(List<Place> places, LatLng at, Set<String> cities) {
		Place p = Place.nearest(places, at, CITY_RADIUS);
		return p != null && !cities.contains(p.city);
	}

	private static LatLng along(LatLng a, LatLng b, double f) {
		return new LatLng(a.latitude + (b.latitude - a.latitude) * f, a.longitude + (b.longitude - a.longitude) * f);
	}

	private static String direction(LatLng a, LatLng b) {
		double east = (b.longitude - a.longitude) * Math.cos(Math.toRadians(a.latitude));
		double deg = Math.toDegrees(Math.atan2(east, b.latitude - a.latitude));
		String[] names = { "北", "东北", "东", "东南", "南", "西南", "西", "西北" };
		return names[(int) Math.round((deg + 360) % 360 / 45) % 8];
	}

	private static String passing(List<Place> places, LatLng at) {
		Place p = Place.nearest(places, at, 2000);
		return p == null ? "" : "途经" + p.name + "附近，";
	}

	private static String stop(List<Place> places, LatLng at) {
		Place p = Place.nearest(places, at, 1000);
		return p == null ? "公交站" : p.name + "站";
	}

	private static String metres(double m) {
		return m < 1000 ? Math.round(m) + "米" : Math.round(m / 100) / 10.0 + "公里";
	}
}
