// Stand-in for the Baidu map SDK; not the real one. A point an overlay puts on the map.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class Marker {
	private final LatLng position;
	private final String title;

	public Marker(LatLng position, String title) {
		this.position = position;
		this.title = title;
	}

	public LatLng getPosition() { return position; }
	public String getTitle() { return title; }
}
