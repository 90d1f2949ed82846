/*
 * Wraps the navigation SDK for one activity. initNavigationEngine starts the engine with the
 * external storage path, launchNavigator2 plans a route between two points, and
 * startNavigatorActivity opens BNavigatorActivity for the stored route. The helper listeners write
 * back into this object, storing routePlanModel and the static engineReady flag.
 * NavigationStartListener messages handler, so launchNavigator2 needs the two-argument
 * constructor.
 */
package com.solrevik.geo;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.widget.Toast;

import com.baidu.navisdk.BNaviEngineManager;
import com.baidu.navisdk.BNaviPoint;
import com.baidu.navisdk.BaiduNaviManager;
import com.baidu.navisdk.comapi.routeplan.BNRoutePlaner;
import com.baidu.navisdk.comapi.routeplan.IRouteResultObserver;
import com.baidu.navisdk.model.RoutePlanModel;
import com.baidu.navisdk.model.datastruct.RoutePlanNode;
import com.solrevik.activity.BNavigatorActivity;
import com.solrevik.handler.BaseHandler;

/**
 * 百度导航的启动器
 */
public class NaviLauncher {

	/**
	 * The flag is static, so every launcher shares it; only NaviInitListener sets it.
	 */
	public static boolean engineReady = false; // 导航引擎是否初始化完成
	
	FragmentActivity activity;
	com.solrevik.handler.BaseHandler handler;
	
	/**
	 * Stays null until a route result arrives through NavigationStartListener or
	 * RoutePlanObserver2, and startNavigatorActivity refuses to run until then.
	 */
	RoutePlanModel routePlanModel = null;
			
	public NaviLauncher(FragmentActivity activity){
		this.activity = activity;
	}
	
	public NaviLauncher(FragmentActivity activity, BaseHandler handler){
		this(activity);
		this.handler = handler;
	}

	/**
	 * 引擎初始化回调<br>
	 */
	private BNaviEngineManager.NaviEngineInitListener engineInitListener = new NaviInitListener(this);
	
	/**
	 * 算路结果接口，用于获得算路结果及算路失败时回调
	 */
	private IRouteResultObserver routeResultObserver = new RoutePlanObserver2(this);
	
	/**
	 * 初始化百度路径引擎
	 */
	public void initNavigationEngine(){
		String sdcardPath = getSdCardDirectory();
		Log.i("百度地图", String.valueOf(sdcardPath));
		BaiduNaviManager.getInstance().initEngine(activity, sdcardPath,
				engineInitListener, new AuthListener(this));
	}

	/**
	 * Returns null when external storage is not mounted, and that null is then passed to the
	 * engine as its storage path.
	 */
	private String getSdCardDirectory(){
		String sdcardPath;
		boolean existsSDCard = Environment.getExternalStorageState().equalsIgnoreCase(Environment.MEDIA_MOUNTED);
		if(existsSDCard){
			sdcardPath = Environment.getExternalStorageDirectory().toString();
		} else {
			sdcardPath = null;
		}
		return sdcardPath;
	}
	
	/**
	 * 导航开始导航<br>
	 * @param startPoint 起点
	 * @param endPoint 终点
	 */
	public void launchNavigator2(BNaviPoint startPoint, BNaviPoint endPoint){
		// The result arrives in NavigationStartListener.onJumpToNavigator, which stores
		// routePlanModel and sends what 2 to handler.
		BaiduNaviManager.getInstance().launchNavigator(activity, startPoint, endPoint, 2, true,
				1, new NavigationStartListener(this));
	}
	
	/**
	 * 开始导航activity
	 */
	public void startNavigatorActivity() {
		if (routePlanModel == null){
			Toast.makeText(activity, "请先算路！", Toast.LENGTH_LONG).show();
			return;
		}
		RoutePlanNode startNode = routePlanModel.getStartNode();
		RoutePlanNode endNode = routePlanModel.getEndNode();
		// When either node is missing, the method returns without any message.
		if(startNode != null && endNode != null){
			int preCalcMode = BNRoutePlaner.getInstance().getCalcMode();
			Bundle bundle = new Bundle();
			bundle.putInt("routeguide_view_mode", 0);
			bundle.putInt("calroute_done", 0);
			// Coordinates go in as the nodes' E6 integer values, with x as longitude and y as
			// latitude.
			bundle.putInt("start_x", startNode.getLongitudeE6());
			bundle.putInt("start_y", startNode.getLatitudeE6());
			bundle.putInt("end_x", endNode.getLongitudeE6());
			bundle.putInt("end_y", endNode.getLatitudeE6());
			bundle.putString("start_name",
					routePlanModel.getStartName(activity, false));
			bundle.putString("end_name",
					routePlanModel.getEndName(activity, false));
			bundle.putInt(
					"calcroute_mode", preCalcMode);
			bundle.putInt("locate_mode", 1);
			Intent intent = new Intent(activity,
					BNavigatorActivity.class);
			intent.putExtras(bundle);
			activity.startActivity(intent);
		}

	}
	
	

}
