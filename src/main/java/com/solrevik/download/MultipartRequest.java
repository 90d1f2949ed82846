/*
 * Volley request whose body MultipartHurlStack assembles from two maps. Callers fill the maps
 * through getFiles and getTexts before queueing. The response is decoded to a String and passed to
 * the success listener.
 */
package com.solrevik.download;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

public class MultipartRequest extends Request<String> implements MultipartParams {
    
    private final Response.Listener<String> listener;
    
    /**
     * The getters return these maps directly, so entries the caller adds end up as parts.
     */
    private Map<String, File> files = new HashMap<String, File>();
    private Map<String, String> texts = new HashMap<String, String>();

    @Override
    protected void deliverResponse(String response) {
        deliverSuccess(response);
    }
    
    public MultipartRequest(int method, String url, Response.Listener<String> listener,
            Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.listener = listener;
    }

    @Override
    public Map<String, File> getFiles() {
        return files;
    }
    
    @Override
    public Map<String, String> getTexts() {
        return texts;
    }
    
    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        String parsed;
        try {
            // Uses the charset named in the response headers; if that name is unsupported the
            // bytes are decoded with the platform default.
            parsed = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
        } catch (UnsupportedEncodingException e) {
            parsed = new String(response.data);
        }
        return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
    }

    protected void deliverSuccess(String t) {
        // A null listener means successful responses are dropped.
        if (listener != null) {
            listener.onResponse(t);
        }
    }

    @Override
    public String getBodyContentType() {
        // Has no boundary; MultipartHurlStack takes the POST and PUT Content-Type from the built
        // entity instead.
        return "multipart/form-data";
    }
}
