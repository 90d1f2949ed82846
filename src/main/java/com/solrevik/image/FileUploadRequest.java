/*
 * A MultipartRequest whose file parts, text parts and cache key are read from the owning
 * RequestDispatcher when the request asks for them.
 */
package com.solrevik.image;

import com.android.volley.Response;
import com.solrevik.download.MultipartRequest;

import java.io.File;
import java.util.Map;

class FileUploadRequest extends MultipartRequest {
	
	final RequestDispatcher owner;

	FileUploadRequest(RequestDispatcher owner, int method, String url, Response.Listener listener, Response.ErrorListener errorListener) {
		super(method, url, listener, errorListener);
		this.owner = owner;
	}
	
	@Override
	public Map<String, File> getFiles() {
		return owner.getFiles();
	}
	
	/**
	 * The text parts come from the dispatcher's headers map, not from its params.
	 */
	@Override
	public Map<String, String> getTexts() {
		return owner.getHeaders();
	}
	
	@Override
	public String getCacheKey() {
		return owner.getCacheKey();
	}
	
}
