/*
 * Tracks the init state of the navigation engine in the static NaviLauncher.engineReady: false
 * while starting or after a failure, true on success. A failure waits 500 ms and then starts the
 * init again through the owner, so each failure leads to another attempt.
 */
package com.solrevik.geo;

import android.util.Log;

import com.baidu.navisdk.BNaviEngineManager;

/**
 * 导航初始化操作
 */
class NaviInitListener implements BNaviEngineManager.NaviEngineInitListener {

	final NaviLauncher owner;
	
	NaviInitListener(NaviLauncher owner){
		this.owner = owner;
	}
	
	@Override
	public void engineInitSuccess() {// 初始化成功
		Log.i("百度地图", "导航初始化成功！");
		NaviLauncher.engineReady = true;
	}

	@Override
	public void engineInitStart() {// 初始化开始
		Log.i("百度地图", "导航正在初始化！");
		NaviLauncher.engineReady = false;
	}

	@Override
	public void engineInitFail() {// 初始化失败
		Log.i("百度地图", "初始化失败！");
		NaviLauncher.engineReady = false;
		try {
			Thread.sleep(500);
		} catch (InterruptedException e) {
		}
		owner.initNavigationEngine();// 初始化失败则重新初始化
	}
}
