/*
 * Builds the user login call and returns the reply parsed as LoginModel. buildRequest sets the
 * command code to userLogin, fills the common fields and serializes the model into the "msg"
 * field; the returned request is not sent here. handleResponse saves the session id, then parses
 * the model and posts it through the request's handler.
 */
package com.solrevik.request;

import android.os.Message;
import android.util.Log;

import com.solrevik.domain.model.BaseModel;
import com.solrevik.domain.model.LoginModel;
import com.solrevik.image.HttpRequest;
import com.solrevik.util.AppGlobals;
import com.solrevik.util.JsonUtil;

import java.util.HashMap;
import java.util.Map;

public class LoginRequest extends BaseRequestHandler {

	@SuppressWarnings("unchecked")
	@Override
	public HttpRequest buildRequest(BaseModel baseModel) {
		// Input that is not a LoginModel throws ClassCastException.
		LoginModel loginModel = (LoginModel) baseModel;
		loginModel.setCmdCode("userLogin");
		fillCommonParams(baseModel);
		HttpRequest httpRequest = new HttpRequest();
		Map<String, String> params = new HashMap<String, String>();
		params.put("msg", JsonUtil.toJson(loginModel));
		httpRequest.setUrl("http://www.jobsearch.example:60060");
		httpRequest.setType(HttpRequest.TYPE_STRING);
		httpRequest.setRequestQueue(AppGlobals.requestQueue);
		httpRequest.setParams((HashMap) params);
		return httpRequest;
	}

	@Override
	public void handleResponse(String jsonStr, HttpRequest request) {
		Log.i("返回的数据...", jsonStr);
		LoginModel jsonParser = null;
		try {
			saveSessionId(jsonStr);
			jsonParser = JsonUtil.fromJson(jsonStr, LoginModel.class);
		} catch (Exception e) {
			Log.e("LoginRequest", "Failed to parse response", e);
		}
		// obj is null if saving the session id or parsing threw.
		Message message = new Message();
		message.obj = jsonParser;
		request.getHandler().sendMessage(message);
	}

}
