// Stand-in for the Baidu navigation SDK; not the real one. No guidance: init gives a plain view
// (the map view and a line naming start and end); startNav reports the start; back ends the page.
package com.baidu.navisdk.ui.routeguide;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.baidu.nplatform.comapi.map.MapGLSurfaceView;

public class BNavigator {
	private static BNavigator instance;
	private IBNavigatorListener listener;

	public static synchronized BNavigator getInstance() {
		if (instance == null) {
			instance = new BNavigator();
		}
		return instance;
	}

	public static synchronized void destory() {
		instance = null;
	}

	public View init(Activity activity, Bundle params, MapGLSurfaceView mapView) {
		FrameLayout root = new FrameLayout(activity);
		if (mapView != null) {
			root.addView(mapView);
		}
		TextView route = new TextView(activity);
		if (params != null) {
			route.setText(params.getString("start_name") + " → " + params.getString("end_name"));
		}
		root.addView(route);
		return root;
	}

	public void setListener(IBNavigatorListener listener) {
		this.listener = listener;
	}

	public void startNav() {
		if (listener != null) {
			listener.notifyStartNav();
		}
	}

	public void resume() {
	}

	public void pause() {
	}

	public void onConfigurationChanged(Configuration newConfig) {
	}

	/** Leaving guidance: the page jumps back (jumpTiming 1). */
	public void onBackPressed() {
		if (listener != null) {
			listener.onPageJump(1, null);
		}
	}
}
