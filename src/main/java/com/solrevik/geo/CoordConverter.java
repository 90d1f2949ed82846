/*
 * Converts a GCJ-02 coordinate to BD-09. It treats lng/lat as a point in the plane, nudges the
 * point's distance and angle by tiny sine and cosine terms, and then adds a fixed shift of 0.0065
 * to longitude and 0.006 to latitude.
 */
package com.solrevik.geo;

/**
 * 坐标转换<br>
 */
public class CoordConverter {

	static double xPi = 52.35987755982988;
	static double pi = 3.1415926535897932384626;
	static double semiMajorAxis = 6378245.0;
	static double eccentricitySq = 0.00669342162296594323;
	
	
	/**
	 * gcj02坐标系统转百度坐标系统<br>
	 * return double[0]: lng<br>
	 * return double[1]: lat<br>
	 * 
	 * 以此为例:
	 * CoordConverter.gcj02ToBd09(122.408540902679, 31.1551209787297);
	 */
	public static double[] gcj02ToBd09(double lng, double lat){
		double[] array = new double[2];
		
		double z = Math.sqrt(lng*lng + lat*lat) + 0.00002 * Math.sin(lat*xPi);
		double theta = Math.atan2(lat, lng) + 0.000003 * Math.cos(lng*xPi);
		lng = z * Math.cos(theta) + 0.0065;
		lat = z * Math.sin(theta) + 0.006;
		
		array[0] = lng;
		array[1] = lat;
		return array;
	}

}
