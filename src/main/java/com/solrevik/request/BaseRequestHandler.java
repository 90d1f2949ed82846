/*
 * Holds the steps every request class shares: stamping the common identity fields and signature on
 * an outgoing model, and taking the session id out of each reply. The session id lives in
 * AppGlobals.appChannel, so the value saveSessionId stores from one reply becomes the sessionId
 * and part of the sign of the next request built with fillCommonParams. The three interface
 * methods do nothing here, so a subclass that does not override buildRequest yields null.
 */
package com.solrevik.request;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.alibaba.fastjson.JSONObject;
import com.solrevik.domain.model.BaseModel;
import com.solrevik.image.HttpRequest;
import com.solrevik.util.AppGlobals;
import com.solrevik.util.DeviceInfo;
import com.solrevik.util.JsonUtil;
import com.solrevik.util.Md5Util;

public class BaseRequestHandler implements RequestHandler{

	@Override
	public HttpRequest buildRequest(BaseModel model) {
		return null;
	}

	@Override
	public void handleResponse(String response,HttpRequest httpRequest) {
	
	}

	@Override
	public void handleError(String response,HttpRequest httpRequest, int errorCode) {
	
	}

	/**
	 * fill all common params
	 * @param model
	 */
	public void fillCommonParams(BaseModel model){
		String longitude = AppGlobals.prefs.getString("l_longItude");
		String latitude = AppGlobals.prefs.getString("l_latItude");
		// The coordinates always come from prefs, replacing whatever the caller put on the model.
		model.setLng(longitude);
		model.setLat(latitude);
		String userId = AppGlobals.prefs.getString("userId");
		model.setUserId(userId);
		model.setSessionId(AppGlobals.appChannel);
		model.setUserMode(AppGlobals.defaultUserType);
		model.setVersion(getAppVersion());
		model.setChannelId(DeviceInfo.getChannel());
		// The sign is the MD5 of userId, cmdCode and appChannel joined in that order. For example,
		// "42" + "seekerApply" + "abc" hashes "42seekerApplyabc". A null part is joined as the
		// text "null", so cmdCode must be set on the model before this call.
		String sign = Md5Util.md5(userId + model.getCmdCode()
			+ AppGlobals.appChannel);
		model.setSign(sign);
	}
	
	/**
	 * get current app version
	 * 
	 * @return the version name, or an empty string if it cannot be read
	 */
	public String getAppVersion() {
		String version = "";
		try {
			PackageManager manager = AppGlobals.appContext
					.getPackageManager();
			PackageInfo info = manager.getPackageInfo(
					AppGlobals.appContext.getPackageName(), 0);
			version = info.versionName;
		} catch (Exception e) {
		}

		return version;
	}

	/**
	 * save session id to the static variable
	 * 
	 * @param response
	 */
	public void saveSessionId(String response) {
		JSONObject jsonObj = JsonUtil.fromJson(response, JSONObject.class);
		String tmpChannel = jsonObj.getString("sessionId");
		// An absent or empty sessionId leaves the previously saved one in place.
		if (tmpChannel != null && tmpChannel.length() > 0) {
			AppGlobals.appChannel = tmpChannel;
		}
	}

}
