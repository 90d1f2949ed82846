package com.solrevik.geo;

import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCoder;

/**
 * 地理编码<br>
 */
public class GeoCodeSearcher {

	private GeoCoder geoCoder;
	
	public GeoCodeSearcher(GeoCoder geoCoder){
		this.geoCoder = geoCoder;
	}
	
	/**
	 * 由地址信息解析获得地理位置信息，位置信息封装在 GeoCodeResult 中<br>
	 * 
	 * @param city 城市
	 * @param address 地址
	 */
	public void geocodeAddress(String city, String address){
		// The result is not returned here. It arrives through the listener set on the GeoCoder,
		// such as GeoCoderListener.
		geoCoder.geocode(new GeoCodeOption().city(city).address(address));
	}
}
