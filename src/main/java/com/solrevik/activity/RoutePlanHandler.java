/*
 * Starts the navigation engine for RoutePlanActivity whenever any message arrives; msg.what is not
 * checked, and each message creates a new NaviLauncher.
 */
package com.solrevik.activity;

import android.os.Message;

import com.solrevik.geo.NaviLauncher;
import com.solrevik.handler.BaseHandler;

class RoutePlanHandler extends BaseHandler {

	final RoutePlanActivity activity;
	
	RoutePlanHandler(RoutePlanActivity activity){
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		//初始化导航引擎
		new NaviLauncher(activity).initNavigationEngine();
	}
}
