/*
 * Sends an information query and returns the reply to the caller parsed as InfomationQueryModel,
 * even though any BaseModel can be posted. buildRequest fills the common fields, serializes the
 * model into the single "msg" field and returns the request unsent. handleResponse parses the
 * reply text and posts it through the request's handler.
 */
package com.solrevik.request;

import android.os.Message;
import android.util.Log;

import com.solrevik.domain.model.BaseModel;
import com.solrevik.domain.model.InfomationQueryModel;
import com.solrevik.handler.BaseHandler;
import com.solrevik.image.HttpRequest;
import com.solrevik.util.AppGlobals;
import com.solrevik.util.JsonUtil;

import java.util.HashMap;
import java.util.Map;

public class InfoQueryRequest extends BaseRequestHandler {


	@SuppressWarnings("unchecked")
	@Override
	public HttpRequest buildRequest(BaseModel baseModel) {
		fillCommonParams(baseModel);
		HttpRequest httpRequest = new HttpRequest();
		Map<String, String> params = new HashMap<String, String>();
		params.put("msg", JsonUtil.toJson(baseModel));
		httpRequest.setUrl("http://www.jobsearch.example:60060");
		httpRequest.setType(HttpRequest.TYPE_STRING);
		httpRequest.setRequestQueue(AppGlobals.requestQueue);
		httpRequest.setParams((HashMap) params);
		return httpRequest;

	}

	@SuppressWarnings("unchecked")
	@Override
	public void handleResponse(String jsonStr, HttpRequest request) {
		Log.i("返回的数据...", jsonStr);
		InfomationQueryModel jsonParser = null;
		try {
			// This runs first, so a throw here skips parsing and leaves the posted object null.
			saveSessionId(jsonStr);
			jsonParser = JsonUtil.fromJson(jsonStr, InfomationQueryModel.class);
		} catch (Exception e) {
			Log.e("InfoQueryRequest", "Failed to parse response", e);
		}
		BaseHandler handler = request.getHandler();
		Message message = new Message();
		message.obj = jsonParser;
		handler.sendMessage(message);
	}

}
