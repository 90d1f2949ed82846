/*
 * Volley network stack that sends requests implementing MultipartParams through Apache HttpClient
 * as multipart bodies and leaves all others to HurlStack. For a multipart request, executeRequest
 * builds the Apache request in createHttpRequest, copies headers and sets timeouts. It then runs
 * the request on a DefaultHttpClient made for that one call. The connection manager shuts down
 * when execution throws, when the response has no entity, or when the caller consumes the entity.
 */
package com.solrevik.download;

import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Request.Method;
import com.android.volley.toolbox.HurlStack;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.Map;
import java.util.Map.Entry;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPatch;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.entity.HttpEntityWrapper;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;

public class MultipartHurlStack extends HurlStack {
    
    private static final String TAG = MultipartHurlStack.class.getSimpleName();
    @Override
    public HttpResponse performRequest(Request<?> request,
            Map<String, String> additionalHeaders) throws IOException, AuthFailureError {
        // The instanceof check is the only switch: a Request subclass gets the Apache path just by
        // implementing MultipartParams.
        if (!(request instanceof MultipartParams)) {
            return super.performRequest(request, additionalHeaders);
        }
        return executeRequest(request, additionalHeaders);
    }
    
    /**
     * setHeader replaces an existing header of the same name, so when this runs twice the later
     * map wins.
     */
    private static void addHeaders(HttpUriRequest httpRequest, Map<String, String> headers) {
        for (String key : headers.keySet()) {
            httpRequest.setHeader(key, headers.get(key));
        }
    }
    
    public HttpResponse executeRequest(Request<?> request,
            Map<String, String> additionalHeaders) throws IOException, AuthFailureError {

            HttpUriRequest httpRequest = createHttpRequest(request, additionalHeaders);
            // Request headers go on after the additional ones, so on a name clash the request's
            // value is kept; a request header named Content-Type also replaces the one set in
            // createHttpRequest.
            addHeaders(httpRequest, additionalHeaders);
            addHeaders(httpRequest, request.getHeaders());
            HttpParams httpParams = httpRequest.getParams();
            int timeoutMs = request.getTimeoutMs();
            // Connect timeout is fixed at 5000 ms; only the read timeout comes from
            // request.getTimeoutMs().
            HttpConnectionParams.setConnectionTimeout(httpParams, 5000);
            HttpConnectionParams.setSoTimeout(httpParams, timeoutMs);
            // A new client per call, so no connections are pooled between requests.
            DefaultHttpClient defaultClient = new DefaultHttpClient(httpParams);
            final ClientConnectionManager connectionManager = defaultClient.getConnectionManager();
            HttpResponse response;
            try {
                response = defaultClient.execute(httpRequest);
            } catch (IOException e) {
                // Shut down before rethrowing so a failed call does not leave the manager open.
                connectionManager.shutdown();
                throw e;
            } catch (RuntimeException e) {
                connectionManager.shutdown();
                throw e;
            }
            // Without an entity there is nothing left to read, so the connection is released right
            // away.
            if (response.getEntity() == null) {
                connectionManager.shutdown();
                return response;
            }
            // The wrapper ties shutdown to consumeContent, keeping the connection open while the
            // caller reads the body.
            response.setEntity(new HttpEntityWrapper(response.getEntity()) {
                @Override
                public void consumeContent() throws IOException {
                    try {
                        super.consumeContent();
                    } finally {
                        connectionManager.shutdown();
                    }
                }
            });
            return response;
    }
    /**
     * Maps the Volley method code to an Apache request. POST and PUT get a multipart entity, but
     * only for MultipartParams requests; PATCH and DELETE carry no body. Any other method code
     * throws IllegalStateException.
     */
    static HttpUriRequest createHttpRequest(Request<?> request,
            Map<String, String> additionalHeaders) throws AuthFailureError {
        HttpUriRequest httpRequest;
        switch (request.getMethod()) {
            case Method.DEPRECATED_GET_OR_POST:
                // This is the deprecated way that needs to be handled for backwards compatibility.
                // If the request's post body is null, then the assumption is that the request is
                // GET.  Otherwise, it is assumed that the request is a POST.
                byte[] postBody = request.getBody();
                // For example, a 10-byte body becomes a POST carrying those bytes in a
                // ByteArrayEntity; a null body gives a GET.
                if (postBody != null) {
                    HttpPost postRequest = new HttpPost(request.getUrl());
                    httpRequest = postRequest;
                    if (request.getBodyContentType() != null) {
                        postRequest.addHeader(HTTP.CONTENT_TYPE, request.getBodyContentType());
                    }
                    HttpEntity entity = new ByteArrayEntity(postBody);
                    postRequest.setEntity(entity);
                } else {
                    httpRequest = new HttpGet(request.getUrl());
                }
                break;
            case Method.GET:
                httpRequest = new HttpGet(request.getUrl());
                break;
            case Method.DELETE:
                httpRequest = new HttpDelete(request.getUrl());
                break;
            case Method.POST:
                httpRequest = new HttpPost(request.getUrl());
                // POST reads Content-Type from the entity, which includes the multipart boundary.
                // This needs a MultipartParams request, since otherwise no entity is set and
                // getEntity returns null.
                setMultipartEntity((HttpPost) httpRequest, request);                   //设置请求参数
                //设置头部->Content-Type 信息    【boundary 处理】
                httpRequest.addHeader(
                        "Content-Type",
                        ((HttpPost) httpRequest).getEntity().getContentType()
                                .getValue());
                break;
            // As for POST, the Content-Type header comes from the entity when one is set, and
            // otherwise from getBodyContentType.
            case Method.PUT:
                httpRequest = new HttpPut(request.getUrl());
                setMultipartEntity((HttpPut) httpRequest, request);
                // PUT falls back to getBodyContentType when no entity was built.
                if (((HttpPut) httpRequest).getEntity() != null) {
                    httpRequest.addHeader(HTTP.CONTENT_TYPE,
                            ((HttpPut) httpRequest).getEntity().getContentType().getValue());
                } else if (request.getBodyContentType() != null) {
                    httpRequest.addHeader(HTTP.CONTENT_TYPE, request.getBodyContentType());
                }
                break;
            case Method.PATCH:
                httpRequest = new HttpPatch(request.getUrl());
                if (request.getBodyContentType() != null) {
                    httpRequest.addHeader(HTTP.CONTENT_TYPE, request.getBodyContentType());
                }
                break;
            default:
                throw new IllegalStateException("Unknown request method.");
        }
        
        return httpRequest;
    }
    
    /**
     * 设置请求参数
     * @param httpRequest httpRequest.
     * @param request volley请求.
     */
    private static void setMultipartEntity(HttpEntityEnclosingRequestBase httpRequest,
            Request<?> request) {
        // Requests that are not MultipartParams leave the entity unset.
        if (request instanceof MultipartParams) {
            MultipartEntityBuilder entityBuilder = MultipartEntityBuilder.create();
            entityBuilder.setCharset(Charset.forName("UTF-8"));
            //设置浏览器兼容模式
            entityBuilder.setMode(HttpMultipartMode.BROWSER_COMPATIBLE);
            Map<String, File> filemap = ((MultipartParams) request).getFiles();
            // Each file entry becomes one FileBody part named by its key; both maps must be
            // non-null.
            for (Entry<String, File> entry : filemap.entrySet()) {
                entityBuilder.addPart(entry.getKey(),
                        new FileBody(entry.getValue()));
            }
            //字符串参数
            ContentType contentType = ContentType.create("text/plain", "UTF-8");
            Map<String, String> stringmap = ((MultipartParams) request).getTexts();
            for (Entry<String, String> entry : stringmap.entrySet()) {
                // A text part that throws is printed and skipped, and the remaining parts are
                // still added.
                try {
                    Log.i("百度定位...", entry.getValue());
                    entityBuilder.addTextBody(entry.getKey(), entry.getValue(), contentType);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            //设置请求参数
            httpRequest.setEntity(entityBuilder.build());
        }
    }
    
}
