/*
 * Forwards geocoding results to a BaseHandler. Forward and reverse results both go out as what 1
 * with the result in obj. arg1 is 1 for a forward result and 2 for a reverse one, so the handler
 * must check arg1 before casting obj.
 */
package com.solrevik.geo;

import android.os.Message;

import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.solrevik.handler.BaseHandler;

public class GeoCoderListener implements OnGetGeoCoderResultListener {

	private BaseHandler handler;
	
	public GeoCoderListener(BaseHandler handler){ 
		this.handler = handler;
	}
	
	@Override
	public void onGetGeoCodeResult(GeoCodeResult res) {
		Message msg = new Message();
		msg.what = 1;// 用于区别处理
		msg.arg1 = 1; //用于区分地理和反地理
		msg.obj = res;
		this.handler.sendMessage(msg);
	}

	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult res) {
		Message msg = new Message();
		msg.what = 1; // 用于区别处理
		msg.arg1 = 2; // 用于区分地理和反地理
		msg.obj = res;
		this.handler.sendMessage(msg);
	}

}
