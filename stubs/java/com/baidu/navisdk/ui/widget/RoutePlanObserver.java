// Stand-in for the Baidu navigation SDK; not the real one. The stand-in never plans a route
// again during guidance and has no offline data, so the callbacks have nothing to show.
package com.baidu.navisdk.ui.widget;

import android.app.Activity;

import com.baidu.navisdk.comapi.routeplan.IRouteResultObserver;

public class RoutePlanObserver implements IRouteResultObserver {
	public interface IJumpToDownloadListener {
		void onJumpToDownloadOfflineData();
	}

	private final Activity activity;
	private final IJumpToDownloadListener downloadListener;

	public RoutePlanObserver(Activity activity, IJumpToDownloadListener downloadListener) {
		this.activity = activity;
		this.downloadListener = downloadListener;
	}

	@Override public void onRoutePlanYawingSuccess() { }
	@Override public void onRoutePlanYawingFail() { }
	@Override public void onRoutePlanSuccess() { }
	@Override public void onRoutePlanFail() { }
	@Override public void onRoutePlanCanceled() { }
	@Override public void onRoutePlanStart() { }
}
