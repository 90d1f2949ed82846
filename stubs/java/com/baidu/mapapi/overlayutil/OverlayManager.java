// Stand-in for the Baidu map SDK's route overlay helpers; not the real ones. Puts a marker on the
// map for the start, each step's entrance and the end of a route line, and centres the map on them.
package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.RouteStep;

import java.util.ArrayList;
import java.util.List;

public abstract class OverlayManager implements BaiduMap.OnMarkerClickListener {
	private final BaiduMap map;
	private final List<Marker> markers = new ArrayList<Marker>();
	RouteLine<? extends RouteStep> line;

	OverlayManager(BaiduMap map) {
		this.map = map;
	}

	public void addToMap() {
		if (line == null) {
			return;
		}
		markers.add(map.addOverlay(new Marker(line.getStarting().getLocation(), "起点")));
		for (RouteStep step : line.getAllStep()) {
			markers.add(map.addOverlay(new Marker(step.getEntrace().getLocation(), step.getInstructions())));
		}
		markers.add(map.addOverlay(new Marker(line.getTerminal().getLocation(), "终点")));
	}

	public void zoomToSpan() {
		if (markers.isEmpty()) {
			return;
		}
		double lat = 0, lng = 0;
		for (Marker m : markers) {
			lat += m.getPosition().latitude;
			lng += m.getPosition().longitude;
		}
		map.setMapStatus(MapStatusUpdateFactory.newLatLng(new LatLng(lat / markers.size(), lng / markers.size())));
	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		return markers.contains(marker);
	}
}
