/*
 * Contract for each request type: buildRequest turns a model into an HttpRequest, then
 * handleResponse or handleError takes the server's reply.
 */
package com.solrevik.request;

import com.solrevik.domain.model.BaseModel;
import com.solrevik.image.HttpRequest;

public interface RequestHandler {
	
	public HttpRequest buildRequest(BaseModel model);
	
	public void handleResponse(String response,HttpRequest httpRequest);
	
	public void handleError(String response, HttpRequest httpRequest,int errorCode);

}
