/*
 * Holds the settings for one network call: type, URL, queue, parameters, headers, cache key, image
 * listener, UI handler, timeout and retries. execute() hands the object to a new
 * RequestDispatcher, which picks the kind of Volley request from the type string.
 */
package com.solrevik.image;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.solrevik.domain.model.BaseModel;
import com.solrevik.handler.BaseHandler;

import java.util.HashMap;

/**
 * 
 *
 * @category 请求实例对象
 */

public class HttpRequest {
	/**
	 * These constants are compared by RequestDispatcher.dispatch; any other type, or null, is sent
	 * as a multipart request.
	 */
	public static String TYPE_STRING = "STRING_REQUEST";
	public static String TYPE_IMAGE = "IMAGE_REQUEST";
	public static String TYPE_FILE_UPLOAD = "FILR_UPLOAD";
	public static String TYPE_NOUI = "NOUI_REQUEST";
	
	
	private RequestQueue requestQueue;
	private String cacheKey;
	private String url;
	private BaseModel model;
	/**
	 * For TYPE_FILE_UPLOAD this map is passed on as the dispatcher's file map, so it must hold
	 * File values.
	 */
	private HashMap params;
	private HashMap headers;
	private ImageLoader.ImageListener listener;
	/**
	 * For types other than TYPE_NOUI, failures are posted here as a Message carrying the error
	 * text; if it is null, that path throws a NullPointerException.
	 */
	private BaseHandler handler;
	private String type;
	
	/**
	 * Timeout in milliseconds and the retry count, both handed to Volley's DefaultRetryPolicy.
	 */
	public int timeout = 4000;// 请求超时时间
	public int retryCount = 2;//重试次數
	

	public void execute() throws Exception {
		// Only a null or empty URL is rejected; no other field is validated before dispatch.
		if (this == null || this.getUrl() == null || this.getUrl().equals("")) {
			throw new Exception("请求对象或请求地址为空！");
		}

		// Each call gets a fresh dispatcher, because the built Volley requests read params, files,
		// headers and cache key back from it, which keeps concurrent requests apart.
		RequestDispatcher dispatcher = new RequestDispatcher();
		dispatcher.dispatch(this);
	}
	
	public RequestQueue getRequestQueue() {
		return requestQueue;
	}

	public void setRequestQueue(RequestQueue requestQueue) {
		this.requestQueue = requestQueue;
	}
	
	public ImageLoader.ImageListener getListener() {
		return listener;
	}

	public void setListener(ImageLoader.ImageListener listener) {
		this.listener = listener;
	}

	public HashMap getParams() {
		return params;
	}

	public void setParams(HashMap params) {
		this.params = params;
	}
	
	public HashMap getHeaders() {
		return headers;
	}

	public void setHeaders(HashMap headers) {
		this.headers = headers;
	}
	
	public String getCacheKey() {
		return cacheKey;
	}

	public void setCacheKey(String cacheKey) {
		this.cacheKey = cacheKey;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public BaseHandler getHandler() {
		return handler;
	}

	public void setHandler(BaseHandler handler) {
		this.handler = handler;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public BaseModel getModel() {
		return model;
	}

	public void setModel(BaseModel model) {
		this.model = model;
	}

	public int getTimeout() {
		return timeout;
	}

	public void setTimeout(int timeout) {
		this.timeout = timeout;
	}

	public int getRetryCount() {
		return retryCount;
	}

	public void setRetryCount(int retryCount) {
		this.retryCount = retryCount;
	}
	
}
