/*
 * Handles the navigation SDK's callback for jumping to the offline-data download screen; the
 * callback body is empty, so nothing opens.
 */
package com.solrevik.activity;

import com.baidu.navisdk.ui.widget.RoutePlanObserver;

class BNavigatorJumpListener implements RoutePlanObserver.IJumpToDownloadListener {
	final BNavigatorActivity activity;
	
	BNavigatorJumpListener(BNavigatorActivity activity){
		this.activity = activity;
	}


	@Override
	public void onJumpToDownloadOfflineData() {
	}

}
