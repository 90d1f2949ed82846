/*
 * Reacts to connectivity broadcasts by recording a network state flag in AppGlobals. It starts
 * push setup when Wi-Fi or mobile data is connected, and passes the flag to the shared
 * ThumbnailImageLoader.
 */
package com.solrevik.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.solrevik.image.ThumbnailImageLoader;
import com.solrevik.util.AppGlobals;
import com.solrevik.util.AppInitializer;

public class ConnectReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent arg1) {
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo mobNetInfo = connectivityManager
				.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		NetworkInfo wifiNetInfo = connectivityManager
				.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
		AppInitializer appInitializer =new AppInitializer(AppGlobals.appContext);
		// No active network sets 0, and a connected Wi-Fi or mobile network sets 1. Any other
		// state leaves the previous value, which is still passed to the image loader.
		if (activeNetInfo == null) {
			//没有可用的连接
			AppGlobals.networkType=0;
		} else if (wifiNetInfo.isConnected()) {
          AppGlobals.networkType=1;
          appInitializer.initPush();
		} else if (mobNetInfo != null && mobNetInfo.isConnected()) {
			AppGlobals.networkType=1;
			appInitializer.initPush();
		}
		
		
		((ThumbnailImageLoader) AppGlobals.imageLoader).setCONNEXT_TYPE(AppGlobals.networkType);
	}
}
