/*
 * Sends the session setup request as a TYPE_NOUI request and updates global state from the outcome
 * without posting any message to a handler. A reply stores the new session id, resets defaultPage,
 * networkType and isLoggedIn, and saves the server time in prefs. An error sets networkType or
 * defaultPage to 0 according to the error code and starts a HeartBeatTask on a new thread.
 */
package com.solrevik.request;

import android.util.Log;

import com.solrevik.domain.model.BaseModel;
import com.solrevik.image.HttpRequest;
import com.solrevik.request2.HeartBeatTask;
import com.solrevik.util.AppGlobals;
import com.solrevik.util.JsonUtil;

import java.util.HashMap;

public class SessionRequest extends BaseRequestHandler {

	@Override
	public HttpRequest buildRequest(BaseModel model) {
		fillCommonParams(model);
		HttpRequest httpRequest = new HttpRequest();
		HashMap<String, String> params = new HashMap<String, String>();
		String requestValue = JsonUtil.toJson(model);
		params.put("msg", requestValue);
		httpRequest.setUrl("http://www.jobs-portal.example:60060");
		httpRequest.setType(HttpRequest.TYPE_NOUI);
		httpRequest.setRequestQueue(AppGlobals.requestQueue);
		httpRequest.setParams(params);

		// A 2000 ms timeout with one retry, the shortest timeout among these requests.
		httpRequest.setTimeout(2000);
		httpRequest.setRetryCount(1);
		return httpRequest;
	}

	@Override
	public void handleResponse(String response, HttpRequest httpRequest) {

		Log.i("返回的数据...", String.valueOf(response.length()));

		try {
			saveSessionId(response);

			// These resets come after saveSessionId in the same try, so if that throws, they and
			// the server time save are skipped.
			AppGlobals.defaultPage = 1;
			AppGlobals.networkType = 1;
			AppGlobals.isLoggedIn = false;

			BaseModel baseModel = JsonUtil.fromJson(response, BaseModel.class);
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("serverTime", baseModel.getServerTime());
			// Stores the reply's server time under the "serverTime" key in prefs.
			AppGlobals.prefs.saveAll(map);

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void handleError(String response, HttpRequest httpRequest,
			int errorCode) {
		
		// Code 102 sets only networkType to 0 and leaves defaultPage alone. Every other code, 112
		// included, sets defaultPage to 0.
		if(102 == errorCode){
			AppGlobals.networkType = 0;
		}else if(112 == errorCode){
			AppGlobals.defaultPage = 0;
		}else {
			AppGlobals.defaultPage = 0;
		}
		// Each error starts its own new thread for a HeartBeatTask; nothing here reuses or stops
		// an earlier one.
		HeartBeatTask heartBeatTask = new HeartBeatTask();
		Thread thread = new Thread(heartBeatTask);
		thread.start();
	}

}
