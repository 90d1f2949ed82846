/*
 * Receives route-guidance events from the navigation SDK for the navigator activity. Only two
 * events act: a page jump with timing 1 or 2 closes the activity, and the start of navigation
 * dismisses the SDK's wait dialog. Every other notification, such as location, GPS, NMEA, sensor
 * and yaw events, is ignored.
 */
package com.solrevik.activity;

import com.baidu.navisdk.BaiduNaviManager;
import com.baidu.navisdk.model.datastruct.LocData;
import com.baidu.navisdk.model.datastruct.SensorData;
import com.baidu.navisdk.ui.routeguide.IBNavigatorListener;

class BNavigatorListener implements IBNavigatorListener {
	final BNavigatorActivity activity;
	
	BNavigatorListener(BNavigatorActivity activity){
		this.activity = activity;
	}

	@Override
	public void onPageJump(int jumpTiming, Object arg) {
		// Timings 1 and 2 both finish the activity; any other timing value leaves it open.
		if (1 == jumpTiming) {
			activity.finish();
		} else if (2 == jumpTiming) {
			activity.finish();
		}
	}

	@Override
	public void notifyViewModeChanged(int viewMode) {
	}

	@Override
	public void notifyStartNav() {
		BaiduNaviManager.getInstance().dismissWaitProgressDialog();
	}

	@Override
	public void notifyLoacteData(LocData locData) {
	}

	@Override
	public void notifyGPSStatusData(int arg0) {
	}

	@Override
	public void notifyNmeaData(String arg0) {
	}

	@Override
	public void notifySensorData(SensorData arg0) {
	}

	@Override
	public void onYawingRequestStart() {
	}

	@Override
	public void onYawingRequestSuccess() {
	}

}
