/*
 * Configures the location client and keeps the last fix in AppGlobals.prefs. Callers read the
 * cache through getCachedLocation, which returns only a fresh fix; otherwise it starts an
 * asynchronous request and returns null. LocationReceiver writes the new fix back through
 * saveLocationConfig under the same l_ keys.
 */
package com.solrevik.geo;

import android.util.Log;
import android.util.SparseArray;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.navisdk.BNaviPoint;
import com.solrevik.util.AppGlobals;

import java.util.HashMap;

public class LocationHelper {

	
	public void configureLocationClient(LocationClient client){
		if(client != null){
			LocationClientOption option = new LocationClientOption();
			option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);// 设置高精度模式
			option.setCoorType(BNaviPoint.CoordinateType.GCJ02+""); //设置坐标类型
			option.setOpenGps(true);
			// The client is asked for updates every 100 ms, with addresses and with GCJ-02
			// coordinates, the system that CoordConverter takes as input.
			option.setScanSpan(100);// 设置每次定位的间隔
			option.setIsNeedAddress(true);
			client.setLocOption(option);
		}
	}
	
	/**
	 * 请求定位(异步)<br>
	 */
	public int requestLocation(){
		return AppGlobals.locationClient.requestLocation();
	}
	
	/**
	 * 获取缓存在手机里的定位坐标
	 * @return array[0]: 经度; array[1]: 纬度
	 */
	public SparseArray<String> getCachedLocation() {
		return loadCachedLocation();
	}
	
	/**
	 * 获取缓存在手机里的定位坐标, 没有缓存或缓存已超过 5 分钟时重新定位并返回 null
	 * @return [0]: 经度, 即 longItude x; [1]:  维度，即latItude y
	 * <br>longItude(x) latItude(y)<br>
	 * 102.408540902679 31.1551209787297
	 */
	private SparseArray<String> loadCachedLocation(){
		SparseArray<String> coord = null;
		String lastTime = AppGlobals.prefs.getString("l_lastTime");
		String longitude = AppGlobals.prefs.getString("l_longItude");
		String latitude = AppGlobals.prefs.getString("l_latItude");
		
		if("".equals(lastTime) || "".equals(longitude) || "".equals(latitude)){ // 如果从来寻求过地理位置,
			requestLocation();
		} else { //如果缓存中有地理位置信息
			// A fix counts as stale after 300000 ms; e.g. stored 1000000 with now 1400000 gives
			// 400000, so a new request starts and null is returned.
			if((System.currentTimeMillis() - Long.parseLong(lastTime)) > (1000* 60 * 5)) {
				//如果现在看来地理位置已经超过 5 分钟了,则重新定位更新数据
				requestLocation();
			}else{ //如果没超过, 则开始取坐标
				coord = new SparseArray<String>();
				coord.put(0, longitude);
				coord.put(1, latitude);
			}
		}
		return coord;
	}
	
	/**
	 * 缓存定位相关信息<br>
	 * 
	 * @param values 用于存储的map
	 */
	public void saveLocationConfig(HashMap<String, String> values){
		// Maps with fewer than two entries are only logged, not stored.
		if(values !=null && values.size() >= 2){
			try {
				AppGlobals.prefs.saveAll(values);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			Log.i("地理位置help", "map为空，不能存储在配置文件");
		}
	}
}
