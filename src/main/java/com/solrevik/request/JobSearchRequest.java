/*
 * Runs the job search itself instead of returning a request. It fills the user and session fields,
 * makes sure the model has coordinates, then builds and executes the search with the handler given
 * through setHandler. Coordinates come from the model when both are present, otherwise from the
 * cached location, and a RetryingLocationCallback is registered on the global location receiver to
 * search once a fresh fix arrives. Replies reach handleResponse, which posts the parsed
 * UserSerchModel to that handler.
 */
package com.solrevik.request;

import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;

import com.baidu.location.BDLocation;
import com.solrevik.domain.model.BaseModel;
import com.solrevik.domain.model.UserSerchModel;
import com.solrevik.geo.LocationHelper;
import com.solrevik.handler.BaseHandler;
import com.solrevik.image.HttpRequest;
import com.solrevik.util.AppGlobals;
import com.solrevik.util.CommonUtil;
import com.solrevik.util.DeviceInfo;
import com.solrevik.util.JsonUtil;
import com.solrevik.util.Md5Util;

import java.util.HashMap;

public class JobSearchRequest extends BaseRequestHandler{

	/**
	 * Must be set with setHandler before buildRequest. It is attached to each executed request and
	 * also receives the what = 101 message when location retries run out, where a null here makes
	 * sendMessage throw.
	 */
	private BaseHandler handler;
	
	@Override
	public HttpRequest buildRequest(BaseModel model) {
		
		String[] credentials = CommonUtil.getSavedCredentials();
		// With fewer than two saved credential entries the search runs with an empty userId, which
		// also goes into the sign.
		if(null == credentials || credentials.length < 2){
			model.setUserId("");
		}else{
			model.setUserId(AppGlobals.prefs.getString("userId"));
		}
		// Set here because buildSearchRequest does not call fillCommonParams.
		model.setSessionId(AppGlobals.appChannel);
		if(!TextUtils.isEmpty(model.getLat()) && !TextUtils.isEmpty(model.getLng())) {
			HttpRequest httpRequest = buildSearchRequest(model);
			executeRequest(httpRequest);
		}
		else {
			RetryingLocationCallback locationCallback = new RetryingLocationCallback(model);
			AppGlobals.locationReceiver.setCallback(locationCallback);
			LocationHelper lHelper = new LocationHelper();
			//read first from cache, in case there is cached location
			SparseArray<String> locationArray = lHelper.getCachedLocation();
			// Index 0 holds the longitude and index 1 the latitude. With fewer than two entries no
			// search runs now, and only the callback can start one.
			if(null != locationArray && locationArray.size() >= 2){				
				
				model.setLng(locationArray.get(0));
				model.setLat(locationArray.get(1));
				//call search api with cached location;
				HttpRequest httpRequest = buildSearchRequest(model);
				executeRequest(httpRequest);
			}			
		}
		
		// Always null: the search has already been executed here or will be started by the
		// location callback.
		return null;
	}
	
	/**
	 * Reacts to each location fix. An accepted fix starts the search; a failed one retries after
	 * two seconds until retryCount reaches 3. For example, failures at retryCount 0, 1 and 2 each
	 * request a new fix and raise the count, and the fourth failure, seeing 3, sends what = 101
	 * instead.
	 */
	class RetryingLocationCallback implements com.solrevik.geo.LocationCallback {
		private BaseModel model;
		private int retryCount = 0;
		
		public RetryingLocationCallback(BaseModel model) {
			this.model = model;
		}
		
		@Override
		public void onLocationReceived(BDLocation location) {
			int mLocType = location.getLocType();
			// Only these three location type codes count as a usable fix; any other is handled as
			// a failure.
			if((mLocType == 61) || (mLocType == 161) || (mLocType == 68)) {
				// Reset so a later run of failures gets its full three retries again.
				retryCount = 0;
				model.setLng(location.getLongitude()+"");
				model.setLat(location.getLatitude()+"");
				HttpRequest httpRequest = buildSearchRequest(model);
				executeRequest(httpRequest);
			}
			else {
				//retry after two seconds as long as retryCount is less than three
				if(retryCount >= 3) {
					Message message = new Message();
					message.what = 101;
					handler.sendMessage(message);
				}
				else {
					LocationHelper locationHelper = new LocationHelper();
					try {
						// The sleep blocks whichever thread delivered the callback for two
						// seconds. An interruption or a failing location request is swallowed, and
						// the count still goes up.
						Thread.sleep(2000); //retry after two seconds
						locationHelper.requestLocation();
					} catch (Exception e) {
					}
					retryCount++;
				}
			}
		}
	}

	@Override
	public void handleResponse(String response, HttpRequest httpRequest) {
		Log.i("返回的数据...", String.valueOf(response.length()));
		UserSerchModel request = null;
		try {
			saveSessionId(response);
			request = JsonUtil.fromJson(response, UserSerchModel.class);
		} catch (Exception exception) {
		}
		Message message = new Message();

		message.obj = request;
		httpRequest.getHandler().sendMessage(message);
	}
	
	private void executeRequest(HttpRequest httpRequest) {
		httpRequest.setCacheKey("JOBSERCH_CACHE_KEY");
		httpRequest.setHandler(handler);
		// Any exception from execute is swallowed, so a failed send leaves the handler with no
		// message at all.
		try {
			httpRequest.execute();
		} catch (Exception e) {

		}
	}
	
	/**
	 * Signs the model the same way fillCommonParams does but keeps the coordinates chosen above.
	 * fillCommonParams would overwrite them with the stored l_longItude and l_latItude prefs. The
	 * request also targets a different port.
	 */
	private HttpRequest buildSearchRequest(BaseModel model) {
		UserSerchModel request = (UserSerchModel) model;
		HttpRequest httpRequest = new HttpRequest();
		HashMap<String, String> params = new HashMap<String, String>();
		String requestValue = "";
		// cmdCode is set before the sign below, which hashes it.
		request.setCmdCode("seeker");
		request.setPageSize(AppGlobals.pageSize);
		request.setVersion(getAppVersion());
		request.setChannelId(DeviceInfo.getChannel());
		String sign = Md5Util.md5(model.getUserId() + request.getCmdCode()
				+ AppGlobals.appChannel);
		request.setSign(sign);
		try {
			// If serialization throws, "msg" is sent as the empty string.
			requestValue = JsonUtil.toJson(request);
		} catch (Exception e) {

		}
		params.put("msg", requestValue);
		httpRequest.setUrl("http://www.jobs-portal.example:60008");
		httpRequest.setType(HttpRequest.TYPE_STRING);
		httpRequest.setRequestQueue(AppGlobals.requestQueue);
		httpRequest.setParams(params);

		return httpRequest;
	}

	public void setHandler(BaseHandler handler) {
		this.handler = handler;
	}

}
