/*
 * Builds the employer-invitation call from a UserApplyCollModel and hands the parsed reply back to
 * the requesting handler. buildRequest stamps the command code, fills the common fields,
 * serializes the model into the single "msg" form field and returns the request unsent.
 * handleResponse stores the session id from the reply, parses the reply as UserApplyCollModel and
 * posts it.
 */
package com.solrevik.request;

import android.os.Message;
import android.util.Log;

import com.solrevik.domain.model.BaseModel;
import com.solrevik.domain.model.UserApplyCollModel;
import com.solrevik.image.HttpRequest;
import com.solrevik.util.AppGlobals;
import com.solrevik.util.JsonUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 雇主邀约 请求
 * 
 * */
public class EmployerInvitedRequest extends BaseRequestHandler {

	@SuppressWarnings("unchecked")
	@Override
	public HttpRequest buildRequest(BaseModel baseModel) {
		// Any other model type fails here with ClassCastException, so callers must pass a
		// UserApplyCollModel.
		UserApplyCollModel userApplyCollModel = (UserApplyCollModel) baseModel;
		userApplyCollModel.setCmdCode("employerInvited");
		fillCommonParams(baseModel);
		HttpRequest httpRequest = new HttpRequest();
		Map<String, String> params = new HashMap<String, String>();
		params.put("msg", JsonUtil.toJson(userApplyCollModel));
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
		UserApplyCollModel jsonParser = null;
		try {
			saveSessionId(jsonStr);
			jsonParser = JsonUtil.fromJson(jsonStr, UserApplyCollModel.class);
		} catch (Exception e) {
			Log.e("EmployerInvitedRequest", "parse response failed", e);
		}
		// obj stays null if saving the session id or parsing threw.
		Message message = new Message();
		message.obj = jsonParser;
		request.getHandler().sendMessage(message);
	}
}
