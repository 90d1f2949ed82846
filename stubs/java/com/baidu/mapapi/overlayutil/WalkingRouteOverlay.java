// Stand-in for the Baidu map SDK's route overlay helpers; not the real ones.
package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.search.route.WalkingRouteLine;

public class WalkingRouteOverlay extends OverlayManager {
	public WalkingRouteOverlay(BaiduMap map) {
		super(map);
	}

	public void setData(WalkingRouteLine line) {
		this.line = line;
	}
}
