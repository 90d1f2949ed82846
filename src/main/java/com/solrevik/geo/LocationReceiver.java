/*
 * Receives each location update from the SDK and logs it. It caches the update through
 * LocationHelper when the type is 61, 161 or 68. It then hands the update to the optional
 * LocationCallback whether or not it was cached.
 */
package com.solrevik.geo;

import android.annotation.SuppressLint;
import android.util.Log;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

/**
 * 服务之百度定位
 *
 */
public class LocationReceiver implements BDLocationListener{
	
	/**
	 * 定位数据获取的一项回调
	 */
	private LocationCallback callback;

	@SuppressLint("SimpleDateFormat")
	@Override
	public void onReceiveLocation(BDLocation location) {
		StringBuffer sb = new StringBuffer(256);
		int error_code = location.getLocType();
		sb.append("time : ");
		sb.append(location.getTime());
		sb.append("\nerror code : ");
		sb.append(error_code);
		sb.append("\nlatitude : ");
		sb.append(location.getLatitude());
		sb.append("\nlontitude : ");
		sb.append(location.getLongitude());
		
		Log.i("百度定位地址.....", sb.toString());
		
		if(error_code == 61 
				|| error_code == 161
				|| error_code == 68){ // 如果见位获取到了
			saveLocation(location);
		}
		// The callback receives every update, including those whose type was not cached.
		if(callback != null){
			callback.onLocationReceived(location);
		}
	}
	
	/**
	 * 把定位数据缓存在手机里
	 * @param location 百度定位获得的数据
	 */
	private void saveLocation(BDLocation location) {
		DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date d = null;
		try {
			d = df.parse(location.getTime());
		} catch (ParseException e) {}
		LocationHelper help = new LocationHelper();
		HashMap<String, String> values = new HashMap<String, String>();
		// If the SDK time string does not parse with this pattern, the current device time is
		// stored instead. Either way the value is epoch milliseconds as text, which LocationHelper
		// compares for its five-minute check.
		values.put("l_lastTime", (d != null? d.getTime() : System.currentTimeMillis()) + ""); // 最后一次获取纬度的时间
		values.put("l_latItude", location.getLatitude()+""); // 纬度
		values.put("l_longItude", location.getLongitude() + ""); // 经度
		// Five entries are stored, so the at-least-two check in saveLocationConfig always passes.
		values.put("l_address", location.getAddrStr()); // 位置信息
		values.put("l_city", location.getCity());
		help.saveLocationConfig(values);
	}

	/**
	 * 设置定位数据获取的一项回调
	 * @param callback 回调
	 */
	public void setCallback(LocationCallback callback) {
		this.callback = callback;
	}
}
