/*
 * Uploads an image as a multipart file request and returns the parsed ImageUpModel to the handler
 * attached to the request. Unlike the JSON requests, the common fields travel as HTTP headers and
 * the model's own params form the request body. The request goes through a dedicated Volley queue
 * built on MultipartHurlStack instead of the shared AppGlobals queue. buildRequest only builds;
 * the caller executes.
 */
package com.solrevik.request;

import android.os.Message;
import android.util.Log;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.solrevik.domain.model.BaseModel;
import com.solrevik.domain.model.ImageUpModel;
import com.solrevik.download.MultipartHurlStack;
import com.solrevik.image.HttpRequest;
import com.solrevik.util.AppGlobals;
import com.solrevik.util.JsonUtil;

import java.util.HashMap;

public class ImageUploadRequest extends BaseRequestHandler {

	/**
	 * Created on first use and then reused by every upload from this class.
	 */
	private static RequestQueue sRequestQueue;

	/**
	 * synchronized so two threads calling at once cannot each create a queue.
	 * AppGlobals.appContext must be set before the first call.
	 */
	private static synchronized RequestQueue getRequestQueue() {
		if (sRequestQueue == null) {
			sRequestQueue = Volley.newRequestQueue(AppGlobals.appContext,
					new MultipartHurlStack());
		}
		return sRequestQueue;
	}

	@Override
	public HttpRequest buildRequest(BaseModel model) {
		fillCommonParams(model);
		ImageUpModel imageInforModel = (ImageUpModel) model;
		HashMap<String, String> params = new HashMap<String, String>();
		RequestQueue requestQueue = getRequestQueue();
		params.put("cmdCode", imageInforModel.getCmdCode());
		params.put("userId", imageInforModel.getUserId());
		params.put("sessionId", imageInforModel.getSessionId());
		params.put("src", imageInforModel.getSrc());
		// version and sign fall back to "" when null. cmdCode, userId, sessionId and src go in as
		// they are, null included.
		params.put(
				"version",
				imageInforModel.getVersion() == null ? "" : imageInforModel
						.getVersion());
		params.put("sign",
				imageInforModel.getSign() == null ? "" : imageInforModel.getSign());

		HttpRequest httpRequest = new HttpRequest();
		httpRequest.setUrl("http://www.jobs-portal.example:60060");
		httpRequest.setType(HttpRequest.TYPE_FILE_UPLOAD);
		httpRequest.setRequestQueue(requestQueue);
		httpRequest.setParams(imageInforModel.getParams());
		httpRequest.setHeaders(params);
		// One retry and a 20000 ms timeout, against 3000 ms for the update check.
		httpRequest.setRetryCount(1);
		httpRequest.setTimeout(20000);
		// Shares its cache key with the job search and profile requests.
		httpRequest.setCacheKey("JOBSERCH_CACHE_KEY");

		return httpRequest;
	}

	@Override
	public void handleResponse(String response, HttpRequest httpRequest) {

		Log.i("返回的数据...", String.valueOf(response.length()));
		ImageUpModel request = null;
		try {
			saveSessionId(response);
			request = JsonUtil.fromJson(response, ImageUpModel.class);
		} catch (Exception exception) {
		}

		Message message = new Message();
		message.obj = request;
		httpRequest.getHandler().sendMessage(message);
	}

}
