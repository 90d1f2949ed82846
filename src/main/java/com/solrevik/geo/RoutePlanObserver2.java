/*
 * Reports the progress of route planning to the user with toasts on the owner's activity. On
 * success it also sets the map layer mode and stores the current RoutePlanModel in the owner,
 * which lets startNavigatorActivity proceed. The yawing callbacks do nothing.
 */
package com.solrevik.geo;

import android.widget.Toast;

import com.baidu.navisdk.comapi.mapcontrol.BNMapController;
import com.baidu.navisdk.comapi.routeplan.IRouteResultObserver;
import com.baidu.navisdk.model.NaviDataEngine;
import com.baidu.navisdk.model.RoutePlanModel;

/**
 * 算路结果接口，用于获得算路结果及算路失败时回调<br>
 */
class RoutePlanObserver2 implements IRouteResultObserver {

	final NaviLauncher owner;
	
	RoutePlanObserver2(NaviLauncher owner){
		this.owner = owner;
	}
			
	@Override
	public void onRoutePlanYawingSuccess() {
	}

	@Override
	public void onRoutePlanYawingFail() {
	}

	/**
	 * 算路成功
	 */
	@Override
	public void onRoutePlanSuccess() {
		// The model is read from the SDK's shared data engine, the same source
		// NavigationStartListener uses.
		BNMapController.getInstance().setLayerMode(5);
		
		//算路成功后获取路线规划数据
		owner.routePlanModel = 
				(RoutePlanModel) NaviDataEngine.getInstance().getModel("RoutePlanModel");
		
		Toast.makeText(owner.activity, "算路成功", Toast.LENGTH_SHORT).show();
	}

	/**
	 * 算路失败
	 */
	@Override
	public void onRoutePlanFail() {
		Toast.makeText(owner.activity, "算路失败", Toast.LENGTH_SHORT).show();
	}

	/**
	 * 取消算路
	 */
	@Override
	public void onRoutePlanCanceled() {
		Toast.makeText(owner.activity, "取消算路", Toast.LENGTH_SHORT).show();
	}

	/**
	 * 开始算路
	 */
	@Override
	public void onRoutePlanStart() {
		Toast.makeText(owner.activity, "开始算路", Toast.LENGTH_SHORT).show();
	}
}
