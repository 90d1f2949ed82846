// Stand-in for the Baidu search SDK; not the real one. Fares in yuan.
package com.baidu.mapapi.search.core;

public class VehicleInfo {
	private final int zonePrice;
	private final int totalPrice;

	public VehicleInfo(int zonePrice, int totalPrice) {
		this.zonePrice = zonePrice;
		this.totalPrice = totalPrice;
	}

	public int getZonePrice() { return zonePrice; }
	public int getTotalPrice() { return totalPrice; }
}
