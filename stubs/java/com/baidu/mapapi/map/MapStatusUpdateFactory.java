// Stand-in for the Baidu map SDK; not the real one.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class MapStatusUpdateFactory {
	public static MapStatusUpdate newLatLng(LatLng latLng) {
		return new MapStatusUpdate(latLng);
	}
}
