// Stand-in for the Baidu navigation SDK; not the real one.
package com.baidu.navisdk;

public class BNaviPoint {
	public enum CoordinateType { GCJ02 }

	final double longitude;
	final double latitude;
	final String name;
	final CoordinateType coordinateType;

	public BNaviPoint(double longitude, double latitude, String name, CoordinateType coordinateType) {
		this.longitude = longitude;
		this.latitude = latitude;
		this.name = name;
		this.coordinateType = coordinateType;
	}
}
