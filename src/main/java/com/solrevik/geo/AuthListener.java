/*
 * Receives the result of the navigation key check for NaviLauncher and only logs it; status 0
 * counts as success and any other value as failure.
 */
package com.solrevik.geo;

import android.util.Log;

import com.baidu.lbsapi.auth.LBSAuthManagerListener;

// 导航 key 鉴权
class AuthListener implements LBSAuthManagerListener {

	final NaviLauncher owner;
	
	AuthListener(NaviLauncher owner){
		this.owner = owner;
	}
	
	@Override
	public void onAuthResult(int status, String msg) {
		if(status == 0){
			Log.i("百度地图", "校验成功！" + msg);
		} else {
			Log.i("百度地图", "校验出错！" + msg);
		}
	}
}
