/*
 * Builds the profile-information call for a MeBaseModel and returns the reply parsed as the same
 * type. The common fields are filled before the cast and serialization, so the JSON in "msg"
 * includes them. The request is returned unsent, and handleResponse later parses the reply and
 * posts it through the request's handler.
 */
package com.solrevik.request;

import android.os.Message;
import android.util.Log;

import com.solrevik.domain.model.BaseModel;
import com.solrevik.domain.model.MeBaseModel;
import com.solrevik.image.HttpRequest;
import com.solrevik.util.AppGlobals;
import com.solrevik.util.JsonUtil;

import java.util.HashMap;
import java.util.Map;

public class MeInfoRequest extends BaseRequestHandler {

	@SuppressWarnings("unchecked")
	@Override
	public HttpRequest buildRequest(BaseModel baseModel) {
		fillCommonParams(baseModel);
		// If another type is passed, this throws ClassCastException after fillCommonParams has
		// already touched the model.
		MeBaseModel meBaseModel = (MeBaseModel) baseModel;
		HttpRequest httpRequest = new HttpRequest();
		Map<String, String> params = new HashMap<String, String>();
		params.put("msg", JsonUtil.toJson(meBaseModel));
		httpRequest.setUrl("http://www.jobsearch.example:60060");
		httpRequest.setType(HttpRequest.TYPE_STRING);
		httpRequest.setRequestQueue(AppGlobals.requestQueue);
		httpRequest.setParams((HashMap) params);
		return httpRequest;
	}

	@Override
	public void handleResponse(String jsonStr, @SuppressWarnings("rawtypes") HttpRequest request) {
		Log.i("返回的数据...", jsonStr);
		MeBaseModel jsonParser = null;
		try {
			saveSessionId(jsonStr);
			jsonParser = JsonUtil.fromJson(jsonStr, MeBaseModel.class);
		} catch (Exception e) {
			Log.e("MeInfoRequest", "handleResponse failed", e);
		}
		// obj stays null on any parse failure.
		Message message = new Message();
		message.obj = jsonParser;
		request.getHandler().sendMessage(message);
	}

}
