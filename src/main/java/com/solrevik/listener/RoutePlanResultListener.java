/*
 * Forwards map route search results to the handler as messages with what 2 and the result as obj.
 * arg1 gives the mode: 1 transit, 2 driving, 3 walking. The handler must branch on arg1 to cast
 * obj to the matching result type, because all three share the same what.
 */
package com.solrevik.listener;

import android.os.Message;

import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.solrevik.handler.BaseHandler;

public class RoutePlanResultListener implements OnGetRoutePlanResultListener {

	private BaseHandler handler;
	public RoutePlanResultListener(BaseHandler x ){
		handler = x;
	}
	//驾车结果
	@Override
	public void onGetDrivingRouteResult(DrivingRouteResult result) {
		Message msg = new Message();
		msg.what = 2;
		msg.arg1 = 2;
		msg.obj = result;
		handler.sendMessage(msg);
	}
	//公交结果
	@Override
	public void onGetTransitRouteResult(TransitRouteResult result) {
		Message msg = new Message();
		msg.what = 2;
		msg.arg1 = 1;
		msg.obj = result;
		handler.sendMessage(msg);
	}
	//步行结果
	@Override
	public void onGetWalkingRouteResult(WalkingRouteResult result) {
		Message msg = new Message();
		msg.what = 2;
		msg.arg1 = 3;
		msg.obj = result;
		handler.sendMessage(msg);
	}

}
