/*
 * Submits a job application command, with cmdCode fixed to "seekerApply", and posts the parsed
 * JobApplyCollModel reply to the handler on the request. The model must be a JobApplyCollModel.
 * Its JSON, including the shared fields and sign, is the only "msg" parameter.
 */
package com.solrevik.request;

import android.os.Message;
import android.util.Log;

import com.solrevik.domain.model.BaseModel;
import com.solrevik.domain.model.JobApplyCollModel;
import com.solrevik.image.HttpRequest;
import com.solrevik.util.AppGlobals;
import com.solrevik.util.JsonUtil;

import java.util.HashMap;

public class JobApplyCollRequest extends BaseRequestHandler{

	@Override
	public HttpRequest buildRequest(BaseModel model) {
		
		JobApplyCollModel userApplyTitleModel = (JobApplyCollModel)model;
		// cmdCode must be set before fillCommonParams because the sign hashes it. Swapping these
		// two lines would sign the previous cmdCode.
		userApplyTitleModel.setCmdCode("seekerApply");
		fillCommonParams(model);
		HttpRequest httpRequest = new HttpRequest();
		HashMap<String,String> params = new HashMap<String,String>();
		String requestValue = JsonUtil.toJson(userApplyTitleModel);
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
		JobApplyCollModel request = null;
		try{
			saveSessionId(response);
			request = JsonUtil.fromJson(response, JobApplyCollModel.class);
		} catch (Exception exception) {
			// The error is logged, and the handler still receives a message whose obj is null.
			Log.e("JobApplyCollRequest", "Failed to parse response", exception);
		}
		Message message = new Message();
		message.obj =  request;
		httpRequest.getHandler().sendMessage(message);
		
	}


}
