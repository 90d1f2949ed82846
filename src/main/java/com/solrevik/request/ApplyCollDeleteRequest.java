/*
 * Sends an ApplayCollDeletModel to the server and turns the JSON reply back into that model for
 * the caller's handler. buildRequest stamps the shared fields, serializes the whole model into the
 * single "msg" parameter and returns a request that has not been sent. handleResponse runs when
 * the reply arrives.
 */
package com.solrevik.request;

import android.os.Message;
import android.util.Log;

import com.solrevik.domain.model.ApplayCollDeletModel;
import com.solrevik.domain.model.BaseModel;
import com.solrevik.handler.BaseHandler;
import com.solrevik.image.HttpRequest;
import com.solrevik.util.AppGlobals;
import com.solrevik.util.JsonUtil;

import java.util.HashMap;

public class ApplyCollDeleteRequest extends BaseRequestHandler{

	@Override
	public HttpRequest buildRequest(BaseModel model) {
		fillCommonParams(model);
		HttpRequest httpRequest = new HttpRequest();
		ApplayCollDeletModel applayCollDeletModel = (ApplayCollDeletModel)model;
		HashMap<String, String> params = new HashMap<String, String>();
		String requestValue = JsonUtil.toJson(applayCollDeletModel);
		params.put("msg", requestValue);
		httpRequest.setUrl("http://www.jobs-portal.example:60060");
		httpRequest.setType(HttpRequest.TYPE_STRING);
		httpRequest.setRequestQueue(AppGlobals.requestQueue);
		httpRequest.setParams(params);
		
		return httpRequest;
	}

	@Override
	public void handleResponse(String response, HttpRequest httpRequest) {
		// response must be non-null, since its length is read before the try block.
		Log.i("返回的数据...", String.valueOf(response.length()));
		ApplayCollDeletModel model = null;
		try{
			// The session id is saved before the model is parsed. If saving throws, parsing is
			// skipped and model stays null.
			saveSessionId(response);
			model = JsonUtil.fromJson(response, ApplayCollDeletModel.class);
		} catch (Exception exception) {
			Log.e("ApplyCollDeleteRequest", "Failed to parse response", exception);
		}
		BaseHandler callbackHandler = httpRequest.getHandler();
		// A message goes out on every path, with obj null when parsing failed, so the handler must
		// check obj; what stays at its default 0.
		Message message = new Message();
		message.obj = model;
		callbackHandler.sendMessage(message);
	}

}
