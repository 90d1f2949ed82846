/*
 * Requests one page of employment history and posts the parsed EmpHistModel back to the handler
 * attached to the request. The model must be an EmpHistModel, since buildRequest casts it, and the
 * page size always comes from AppGlobals.pageSize.
 */
package com.solrevik.request;

import android.os.Message;
import android.util.Log;

import com.solrevik.domain.model.BaseModel;
import com.solrevik.domain.model.EmpHistModel;
import com.solrevik.image.HttpRequest;
import com.solrevik.util.AppGlobals;
import com.solrevik.util.JsonUtil;

import java.util.HashMap;

public class EmpHistRequest extends BaseRequestHandler {

	@Override
	public HttpRequest buildRequest(BaseModel model) {
		fillCommonParams(model);
		// A model of any other type throws a ClassCastException here, after the shared fields were
		// already written to it.
		EmpHistModel empHistModel = (EmpHistModel) model;
		HttpRequest httpRequest = new HttpRequest();
		HashMap<String, String> params = new HashMap<String, String>();
		// Set after fillCommonParams. pageSize is not part of the sign, so the order of these two
		// calls does not matter.
		empHistModel.setPageSize(AppGlobals.pageSize);

		String requestValue = JsonUtil.toJson(empHistModel);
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
		EmpHistModel request = null;
		try {
			saveSessionId(response);
			request = JsonUtil.fromJson(response, EmpHistModel.class);
		} catch (Exception exception) {
			// A failure only prints a stack trace; the message below is still sent, with obj null.
			exception.printStackTrace();
		}
		Message message = new Message();

		message.obj = request;
		httpRequest.getHandler().sendMessage(message);

	}

}
