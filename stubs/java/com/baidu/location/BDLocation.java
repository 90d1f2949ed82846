// Stand-in for the Baidu location SDK; not the real one. A fix as LocationClient delivers it.
package com.baidu.location;

public class BDLocation {
	int locType;
	String time;
	double latitude;
	double longitude;
	String addrStr;
	String city;

	public int getLocType() { return locType; }
	public String getTime() { return time; }
	public double getLatitude() { return latitude; }
	public double getLongitude() { return longitude; }
	public String getAddrStr() { return addrStr; }
	public String getCity() { return city; }
}
