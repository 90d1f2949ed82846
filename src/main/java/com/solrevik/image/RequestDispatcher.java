/*
 * Turns an HttpRequest into a Volley request: string and no-UI types become POST string requests,
 * the image type goes through AppGlobals.imageLoader, and file uploads and any other type become
 * multipart POSTs. Before building a request, the dispatcher stores params, files, headers and
 * cache key on itself, and the request subclasses read them back, so each dispatcher serves one
 * request. Replies go to a handler chosen by the JSON cmdCode. Failures become a handler Message,
 * or for no-UI requests an error callback on the cmdCode handler.
 */
package com.solrevik.image;

import android.os.Message;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.StringRequest;
import com.solrevik.R;
import com.solrevik.download.MultipartRequest;
import com.solrevik.util.AppGlobals;
import com.solrevik.util.CommonUtil;
import com.solrevik.util.JsonUtil;

import java.io.File;
import java.util.HashMap;

/**
 * 
 * 分发器
 * 
 */
public class RequestDispatcher {

	/**
	 * dispatch fills these from the HttpRequest and CachedStringRequest and FileUploadRequest read
	 * them later; only the fields set by the chosen branch are non-null.
	 */
	private HashMap<String, String> params;
	private HashMap<String, File> files;
	private HashMap<String, String> headers;
	private String cacheKey;

	public RequestDispatcher() {
	}

	public void dispatch(HttpRequest request) throws Exception {
		if (request == null) {
			throw new Exception("请求对象为空！请new出请求对象");
		}
		final String requestType  = request.getType();
		final String url = request.getUrl();
		// No-UI requests use the same string POST as ordinary ones and differ only in how
		// ErrorListener reports failures.
		if (HttpRequest.TYPE_STRING.equals(requestType) || HttpRequest.TYPE_NOUI.equals(requestType)) {
			setParams(request.getParams());
			setCacheKey(request.getCacheKey());
			sendStringRequest(url, request.getRequestQueue(), request);
			
		} else if (HttpRequest.TYPE_IMAGE.equals(requestType)) {
			loadImage(url, request.getListener());
			
		} else if(HttpRequest.TYPE_FILE_UPLOAD.equals(requestType)){
			// The request's params map serves as the file map, and its headers become the
			// multipart text parts.
			setFiles(request.getParams());
			setHeaders(request.getHeaders());
			setCacheKey(request.getCacheKey());
			sendMultipartRequest(url, request.getRequestQueue(), request);
		} else {
			// Unknown or null types fall through to a multipart request without setting files,
			// headers or cache key.
			sendMultipartRequest(url, request.getRequestQueue(), request);
		}

	}

	/**
	 * 发送 StringPost 请求
	 * 
	 * @param url
	 * @param queue
	 * @param request
	 */
	public void sendStringRequest(String url, RequestQueue queue, HttpRequest request) {
		Log.i("进入请求", "进入StringPost请求方法");

		StringRequest stringRequest = new CachedStringRequest(this, Request.Method.POST, url,
				new ResponseListener(request), new ErrorListener(request));
		// Volley keys its cache entry by the overridden getCacheKey, which returns the
		// dispatcher's cacheKey rather than the URL.
		stringRequest.setShouldCache(true);
		// With backoff multiplier 1.0 Volley doubles the timeout on each retry, so the defaults of
		// 4000 ms and 2 retries give three attempts with limits of 4000, 8000 and 16000 ms.
		stringRequest.setRetryPolicy(new DefaultRetryPolicy(request.getTimeout(), request.getRetryCount(), 1.0f));
		queue.add(stringRequest);
	}

	/**
	 * 发送加载图片的请求
	 * 
	 * @param url
	 * @param listener
	 */
	public void loadImage(String url, ImageLoader.ImageListener listener) {
		// Thumbnails are decoded no larger than the image_thumb_width and image_thumb_height
		// dimensions, and results reach the listener through AppGlobals.imageLoader and its cache.
		int maxWidth = AppGlobals.appContext.getResources().getDimensionPixelSize(R.dimen.image_thumb_width);
		int maxHeight = AppGlobals.appContext.getResources().getDimensionPixelSize(R.dimen.image_thumb_height);
		AppGlobals.imageLoader.get(url, listener, maxWidth, maxHeight);
	}
	
	/**
	 * 发送文件请求
	 * 
	 * @param url
	 * @param queue
	 * @param request
	 */
	public void sendMultipartRequest(String url, RequestQueue queue, HttpRequest request) {
		MultipartRequest fileUploadRequest = new FileUploadRequest(this, Request.Method.POST, url,
				new ResponseListener(request), new ErrorListener(request));
		fileUploadRequest.setRetryPolicy(new DefaultRetryPolicy(request.getTimeout(), request.getRetryCount(), 1.0f));
		fileUploadRequest.setShouldCache(true);
		queue.add(fileUploadRequest);
	}

	
	public HashMap<String, String> getParams() {
		return params;
	}

	public void setParams(HashMap<String, String> params) {
		this.params = params;
	}

	public HashMap<String, File> getFiles() {
		return files;
	}

	public void setFiles(HashMap<String, File> files) {
		this.files = files;
	}

	public HashMap<String, String> getHeaders() {
		return headers;
	}

	public void setHeaders(HashMap<String, String> headers) {
		this.headers = headers;
	}

	public String getCacheKey() {
		return cacheKey;
	}

	public void setCacheKey(String cacheKey) {
		this.cacheKey = cacheKey;
	}

	/**
	 * 
	 * 
	 * @category 反馈内容监听
	 * 
	 */
	class ResponseListener implements Response.Listener {

		private HttpRequest request;
		
		public ResponseListener(HttpRequest request) {
			this.request = request;
		}

		@Override
		public void onResponse(Object obj) {
			handleResponse((String) obj);
		}

		/**
		 * Parse failures and handler failures are both passed to ErrorListener, so a response without
		 * a readable cmdCode is reported as an error.
		 */
		public void handleResponse(String result) {
			Log.i("百度定位...................", result);
			JSONObject jsonObject = null;
			try {
				 jsonObject = JsonUtil.fromJson(result, JSONObject.class);
			} catch (Exception e) {}
			
			try {
				// The reply's cmdCode selects the handler object through CommonUtil.createRequest,
				// and that handler receives the raw text together with the original HttpRequest.
				CommonUtil.createRequest(jsonObject.getString("cmdCode")).handleResponse(result, request);
			} catch (Exception e) {
				new ErrorListener(request).onErrorResponse(new VolleyError(e));
			}
		}
	}

	/**
	 * 
	 * 
	 * @category 请求错误监听
	 * 
	 */
	class ErrorListener implements Response.ErrorListener {

		/**
		 * retryCount stays 0 and appears only in the log text; Volley's retry policy finishes its
		 * retries before this listener is called.
		 */
		private int retryCount = 0;
		private HttpRequest request;
		
		public ErrorListener(HttpRequest request) {
			this.request = request;
		}

		// 网络请求错误
		@Override
		public void onErrorResponse(VolleyError error) {
			Log.i("百度定位", error.getMessage() + "第" + retryCount + "次", error);
			Message msg = new Message();
			String msgString = "";

			// NoConnectionError is a subclass of NetworkError in Volley, so it must be tested
			// first, or it would get code 112. Errors outside these groups, such as a wrapped
			// handler failure, leave what at 0 with the err_serch text.
			if (isNoConnectionError(error)) {
				// 无网络连接
				msg.what = 102;
				msgString = AppGlobals.appContext.getString(R.string.err_connect);
			} else if (isServerOrAuthError(error) || isTimeoutOrNetworkError(error)) {
				// 服务器、身份验证、超时或网络错误
				msg.what = 112;
				msgString = AppGlobals.appContext.getString(R.string.err_serch);
			} else {
				msgString = AppGlobals.appContext.getString(R.string.err_serch);
			}

			// No-UI requests have no handler. The cmdCode comes from the JSON string in the "msg"
			// parameter, and that handler's handleError is called; any failure along the way is
			// ignored.
			if (HttpRequest.TYPE_NOUI.equals(request.getType())) {
				JSONObject object = null;
				try {
					object = JsonUtil.fromJson(request.getParams().get("msg").toString(), JSONObject.class);
				} catch (Exception e) {}
				try {
					CommonUtil.createRequest(object.getString("cmdCode")).handleError(msgString, request, msg.what);
				} catch (Exception e) {}
			} else {
				// Other types post the text and code to the request's handler.
				msg.obj = msgString;
				request.getHandler().sendMessage(msg);
			}

		}

		private boolean isNoConnectionError(Object error) {
			return error instanceof NoConnectionError;
		}

		// 包含身份验证错误
		private boolean isServerOrAuthError(Object error) {
			return error instanceof ServerError || error instanceof AuthFailureError;
		}

		// 包含超时错误
		private boolean isTimeoutOrNetworkError(Object error) {
			return error instanceof TimeoutError || error instanceof NetworkError;
		}

	}
}
