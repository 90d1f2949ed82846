// Stand-in for the Baidu navigation SDK; not the real one. Coordinates in millionths of a degree.
package com.baidu.navisdk.model.datastruct;

public class RoutePlanNode {
	private final int latitudeE6;
	private final int longitudeE6;
	private final String name;

	public RoutePlanNode(int latitudeE6, int longitudeE6, String name) {
		this.latitudeE6 = latitudeE6;
		this.longitudeE6 = longitudeE6;
		this.name = name;
	}

	public int getLatitudeE6() { return latitudeE6; }
	public int getLongitudeE6() { return longitudeE6; }
	public String getName() { return name; }
}
