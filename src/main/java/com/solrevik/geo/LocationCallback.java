package com.solrevik.geo;

import com.baidu.location.BDLocation;

/**
 * 数据获取的一项回调
 */
public interface LocationCallback {
	
	/**
	 * 当数据已经获取到时会被调用
	 * @param location 数据
	 */
	void onLocationReceived(BDLocation location);

}
