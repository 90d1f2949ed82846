/*
 * Requests one page of job seeker history and posts the parsed SeekerHistModel reply to the
 * handler attached to the request. The model is stamped with the shared fields, cast to
 * SeekerHistModel and given the global page size. It is then serialized into "msg" for a request
 * the caller executes.
 */
package com.solrevik.request;

import android.os.Message;
import android.util.Log;

import com.solrevik.domain.model.BaseModel;
import com.solrevik.domain.model.SeekerHistModel;
import com.solrevik.image.HttpRequest;
import com.solrevik.util.AppGlobals;
import com.solrevik.util.JsonUtil;

import java.util.HashMap;

public class SeekerHistRequest extends BaseRequestHandler {

	@Override
	public HttpRequest buildRequest(BaseModel model) {

		fillCommonParams(model);
		SeekerHistModel sInfoModel = (SeekerHistModel) model;

		HttpRequest httpRequest = new HttpRequest();
		HashMap<String, String> params = new HashMap<String, String>();
		// Always replaces the caller's page size with AppGlobals.pageSize; it is not part of the
		// sign.
		sInfoModel.setPageSize(AppGlobals.pageSize);

		String requestValue = JsonUtil.toJson(sInfoModel);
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
		SeekerHistModel request = null;
		try {
			saveSessionId(response);
			request = JsonUtil.fromJson(response, SeekerHistModel.class);
		} catch (Exception exception) {
			// The error is logged, and the message below still goes out with obj null.
			Log.e("SeekerHistRequest", "Failed to parse response", exception);
		}
		Message message = new Message();

		message.obj = request;
		// The request's handler must be set, or this call throws a NullPointerException.
		httpRequest.getHandler().sendMessage(message);

	}

}
