/*
 * A Volley StringRequest that reads its POST parameters and cache key from the RequestDispatcher
 * that built it, so the dispatcher's fields must be set before the request is queued.
 */
package com.solrevik.image;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.Map;

class CachedStringRequest extends StringRequest {
	
	final RequestDispatcher owner;

	CachedStringRequest(RequestDispatcher owner, int method, String url, Response.Listener listener, Response.ErrorListener errorListener) {
		super(method, url, listener, errorListener);
		this.owner = owner;
	}
	
	@Override
	protected Map<String, String> getParams() {
		return owner.getParams();
	}
	
	@Override
	public String getCacheKey() {
		return owner.getCacheKey();
	}

}
