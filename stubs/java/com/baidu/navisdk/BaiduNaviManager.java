// Stand-in for the Baidu navigation SDK; not the real one. The engine has nothing to load, so init
// succeeds; the key check reports whether the manifest carries the com.baidu.lbsapi.API_KEY
// meta-data. launchNavigator stores the route plan (start and end) in NaviDataEngine and jumps to
// the navigator with the route's Bundle. Callbacks come on the main thread.
package com.baidu.navisdk;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.baidu.lbsapi.auth.LBSAuthManagerListener;
import com.baidu.navisdk.comapi.routeplan.BNRoutePlaner;
import com.baidu.navisdk.model.NaviDataEngine;
import com.baidu.navisdk.model.RoutePlanModel;
import com.baidu.navisdk.model.datastruct.RoutePlanNode;
import com.baidu.nplatform.comapi.map.MapGLSurfaceView;

public class BaiduNaviManager {
	public interface OnStartNavigationListener {
		void onJumpToNavigator(Bundle configParams);

		void onJumpToDownloader();
	}

	private static final BaiduNaviManager INSTANCE = new BaiduNaviManager();
	private final Handler main = new Handler(Looper.getMainLooper());
	private MapGLSurfaceView mapView;

	public static BaiduNaviManager getInstance() {
		return INSTANCE;
	}

	/**
	 * The sdcardPath argument is ignored and no engine is loaded. Auth only checks the manifest's
	 * API key meta-data, reporting 101 without a key and 0 with one, with no server check.
	 */
	public void initEngine(final Activity activity, String sdcardPath,
			final BNaviEngineManager.NaviEngineInitListener initListener, final LBSAuthManagerListener authListener) {
		main.post(() -> {
			initListener.engineInitStart();
			String key = apiKey(activity);
			authListener.onAuthResult(key == null ? 101 : 0, key == null ? "未配置 API_KEY" : "key: " + key);
			initListener.engineInitSuccess();
		});
	}

	private static String apiKey(Activity activity) {
		try {
			Bundle meta = activity.getPackageManager().getApplicationInfo(activity.getPackageName(),
					PackageManager.GET_META_DATA).metaData;
			String key = meta == null ? null : meta.getString("com.baidu.lbsapi.API_KEY");
			return key == null || key.length() == 0 ? null : key;
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	/**
	 * No route is calculated and strategy is ignored. The listener always gets onJumpToNavigator
	 * and never onJumpToDownloader.
	 */
	public void launchNavigator(Activity activity, BNaviPoint start, BNaviPoint end, int calcMode,
			boolean isGPSNav, int strategy, final OnStartNavigationListener listener) {
		RoutePlanNode startNode = new RoutePlanNode(e6(start.latitude), e6(start.longitude), start.name);
		RoutePlanNode endNode = new RoutePlanNode(e6(end.latitude), e6(end.longitude), end.name);
		NaviDataEngine.getInstance().addModel("RoutePlanModel", new RoutePlanModel(startNode, endNode));
		BNRoutePlaner.getInstance().setCalcMode(calcMode);
		final Bundle bundle = new Bundle();
		bundle.putInt("routeguide_view_mode", 0);
		bundle.putInt("calroute_done", 0);
		bundle.putInt("start_x", startNode.getLongitudeE6());
		bundle.putInt("start_y", startNode.getLatitudeE6());
		bundle.putInt("end_x", endNode.getLongitudeE6());
		bundle.putInt("end_y", endNode.getLatitudeE6());
		bundle.putString("start_name", start.name);
		bundle.putString("end_name", end.name);
		bundle.putInt("calcroute_mode", calcMode);
		bundle.putInt("locate_mode", isGPSNav ? 1 : 2);
		main.post(() -> listener.onJumpToNavigator(bundle));
	}

	private static int e6(double degrees) {
		return (int) Math.round(degrees * 1e6);
	}

	public void dismissWaitProgressDialog() {
	}

	public MapGLSurfaceView createNMapView(Activity activity) {
		mapView = new MapGLSurfaceView(activity);
		return mapView;
	}

	public void destroyNMapView() {
		mapView = null;
	}
}
