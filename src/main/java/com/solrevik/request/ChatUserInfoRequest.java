/*
 * Sends the given model, stamped with the shared fields, as JSON in the "msg" parameter and maps
 * the reply to a ChatUserInfoModel for the caller's handler. buildRequest only builds the request;
 * the caller runs it, and the reply comes back through handleResponse, which posts exactly one
 * message whether or not parsing worked.
 */
package com.solrevik.request;

import android.os.Message;
import android.util.Log;

import com.solrevik.domain.model.BaseModel;
import com.solrevik.domain.model.ChatUserInfoModel;
import com.solrevik.handler.BaseHandler;
import com.solrevik.image.HttpRequest;
import com.solrevik.util.AppGlobals;
import com.solrevik.util.JsonUtil;

import java.util.HashMap;

public class ChatUserInfoRequest extends BaseRequestHandler {

	@Override
	public HttpRequest buildRequest(BaseModel model) {

		// Must run before toJson so the serialized text carries the user id, session id and sign.
		fillCommonParams(model);

		HttpRequest httpRequest = new HttpRequest();
		HashMap<String, String> params = new HashMap<String, String>();
		String requestValue = JsonUtil.toJson(model);
		params.put("msg", requestValue);
		httpRequest.setUrl("http://www.jobs-portal.example:60060");
		httpRequest.setType(HttpRequest.TYPE_STRING);
		httpRequest.setRequestQueue(AppGlobals.requestQueue);
		httpRequest.setParams(params);

		return httpRequest;
	}

	@Override
	public void handleResponse(String response, HttpRequest httpRequest) {

		Log.i("返回的数据...", String.valueOf(response.length()));
		ChatUserInfoModel request = null;
		try {
			saveSessionId(response);
			request = JsonUtil.fromJson(response, ChatUserInfoModel.class);
		} catch (Exception exception) {
			Log.e("ChatUserInfoRequest", "Failed to parse response", exception);
		}

		// The request must carry a handler by the time the reply arrives, or sendMessage on null
		// throws a NullPointerException.
		BaseHandler callbackHandler = httpRequest.getHandler();
		Message message = new Message();
		// obj is null if saving the session id or parsing threw.
		message.obj = request;
		callbackHandler.sendMessage(message);
	}
}
