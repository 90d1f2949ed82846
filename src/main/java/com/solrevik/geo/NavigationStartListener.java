/*
 * Called by the navigation SDK once the route from launchNavigator2 is ready. It closes the SDK's
 * wait dialog, sets the map layer mode, stores the route plan in the owner and notifies the
 * owner's handler with what 2.
 */
package com.solrevik.geo;

import android.os.Bundle;
import android.os.Message;

import com.baidu.navisdk.BaiduNaviManager;
import com.baidu.navisdk.comapi.mapcontrol.BNMapController;
import com.baidu.navisdk.model.NaviDataEngine;
import com.baidu.navisdk.model.RoutePlanModel;

/**
 * 开始导航<br>
 */
class NavigationStartListener implements BaiduNaviManager.OnStartNavigationListener {
	final NaviLauncher owner;
	
	NavigationStartListener(NaviLauncher owner){
		this.owner = owner;
	}
	
	/**
	 * 导航开始
	 */
	@Override
	public void onJumpToNavigator(Bundle configParmas) {
		BaiduNaviManager.getInstance().dismissWaitProgressDialog();
		BNMapController.getInstance().setLayerMode(
				5);
		
		//算路成功后获取路线规划数据
		owner.routePlanModel = 
				(RoutePlanModel) NaviDataEngine.getInstance().getModel("RoutePlanModel");
		
		Message msg = new Message();
		msg.what = 2;
		// owner.handler is set only by the two-argument NaviLauncher constructor.
		owner.handler.sendMessage(msg);
	}
	
	@Override
	public void onJumpToDownloader() {
	}

}
