/*
 * Uploads the user's profile details as a file-upload request and posts the parsed
 * MeInfomationModel reply to the handler on the request. The common fields plus the user type,
 * user mode and identity fields for that type go in HTTP headers, and the model's params form the
 * body. Requests go through a Volley queue on MultipartHurlStack that this class creates once and
 * keeps. That queue is separate from the one ImageUploadRequest keeps.
 */
package com.solrevik.request;

import android.os.Message;
import android.util.Log;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.solrevik.domain.model.BaseModel;
import com.solrevik.domain.model.MeInfomationModel;
import com.solrevik.download.MultipartHurlStack;
import com.solrevik.image.HttpRequest;
import com.solrevik.util.AppGlobals;
import com.solrevik.util.JsonUtil;

import java.util.HashMap;

public class MeInformationRequest extends BaseRequestHandler {

	/**
	 * Created lazily on the first build and reused by every later profile request.
	 */
	private static RequestQueue sRequestQueue;

	/**
	 * synchronized so concurrent first calls still create only one queue; needs
	 * AppGlobals.appContext to be set.
	 */
	private static synchronized RequestQueue getRequestQueue() {
		if (sRequestQueue == null) {
			sRequestQueue = Volley.newRequestQueue(
					AppGlobals.appContext, new MultipartHurlStack());
		}
		return sRequestQueue;
	}

	@Override
	public HttpRequest buildRequest(BaseModel model) {

		fillCommonParams(model);
		MeInfomationModel meInfomationModel = (MeInfomationModel) model;

		HashMap<String, String> params = new HashMap<String, String>();
		RequestQueue requestQueue = getRequestQueue();
		params.put("cmdCode", meInfomationModel.getCmdCode());
		params.put("userId", meInfomationModel.getUserId());
		params.put("sessionId", meInfomationModel.getSessionId());
		params.put("src", meInfomationModel.getSrc());
		// version and sign become "" when null. The other common headers are passed as they are.
		params.put("version", meInfomationModel.getVersion() == null ? "" : meInfomationModel.getVersion());
		params.put("sign",meInfomationModel.getSign() == null ? "" : meInfomationModel.getSign());
		// 请用String类型来发送参数
		params.put("userType", meInfomationModel.getUserType() + "");
		// Concatenation turns the numeric user mode into text, for example 2 becomes "2".
		params.put("userMode", "" + meInfomationModel.getUserMode());
		// userType 1 adds realName and identityNum. userType 2 or 3 adds regMan,
		// regManIdentityNum, companyName and bizLicenseNum. Any other value sends only the common
		// headers.
		if (meInfomationModel.getUserType() == 1) {
			params.put("realName", meInfomationModel.getRealName());
			params.put("identityNum", meInfomationModel.getIdentityNum());
		} else if (meInfomationModel.getUserType() == 2
				|| meInfomationModel.getUserType() == 3) {
			params.put("regMan", meInfomationModel.getRegMan());
			params.put("regManIdentityNum", meInfomationModel.getRegManIdentityNum());
			params.put("companyName", meInfomationModel.getCompanyName());
			params.put("bizLicenseNum", meInfomationModel.getBizLicenseNum());
		}

		HttpRequest httpRequest = new HttpRequest();
		httpRequest.setUrl("http://www.jobs-portal.example:60060");
		httpRequest.setType(HttpRequest.TYPE_FILE_UPLOAD);
		httpRequest.setRequestQueue(requestQueue);
		httpRequest.setParams(meInfomationModel.getParams());
		httpRequest.setHeaders(params);
		// No timeout or retry count is set, so HttpRequest's defaults apply, unlike
		// ImageUploadRequest's 20000 ms and one retry.
		httpRequest.setCacheKey("JOBSERCH_CACHE_KEY");

		return httpRequest;
	}

	@Override
	public void handleResponse(String response, HttpRequest httpRequest) {

		Log.i("返回的数据...", String.valueOf(response.length()));
		MeInfomationModel request = null;
		try {
			saveSessionId(response);
			request = JsonUtil.fromJson(response, MeInfomationModel.class);
		} catch (Exception exception) {
		}

		Message message = new Message();
		message.obj = request;
		httpRequest.getHandler().sendMessage(message);
	}

}
