/*
 * Runs a job search that needs the user's position; buildRequest sends the request itself and
 * always returns null. When the model already has latitude and longitude, the search goes out at
 * once. Otherwise a location callback is registered and a cached position is used if one exists;
 * failing that, the search waits for a location fix to trigger it. setHandler must be called
 * first, because both the sent request and the location-failure notice use that stored handler.
 */
package com.solrevik.request;

import android.os.Message;
import android.util.Log;
import android.util.SparseArray;

import com.baidu.location.BDLocation;
import com.solrevik.domain.model.BaseModel;
import com.solrevik.domain.model.JobSerchModel;
import com.solrevik.geo.LocationHelper;
import com.solrevik.handler.BaseHandler;
import com.solrevik.image.HttpRequest;
import com.solrevik.util.AppGlobals;
import com.solrevik.util.CommonUtil;
import com.solrevik.util.DeviceInfo;
import com.solrevik.util.JsonUtil;
import com.solrevik.util.Md5Util;

import java.util.HashMap;
import java.util.Map;

public class JobSearchRequest2 extends BaseRequestHandler {

	private BaseHandler handler;

	@SuppressWarnings("unchecked")
	@Override
	public HttpRequest buildRequest(BaseModel baseModel) {
		
		// The user id is sent only when at least two saved credential entries exist; otherwise it
		// is an empty string.
		String[] savedCredentials = CommonUtil.getSavedCredentials();
		if(savedCredentials !=null && savedCredentials.length >=2){
			baseModel.setUserId(AppGlobals.prefs.getString("userId"));
		}else{
			baseModel.setUserId("");
		}
		
		baseModel.setSessionId(AppGlobals.appChannel);
		String lat = baseModel.getLat();
		String lng = baseModel.getLng();
		//经纬度为空的时候尝试百度定位
		if((lat == null || lat.length() <=0) || (lng == null || lng.length() <=0)){
			// The callback is registered even when a cached position is then used, so a later
			// location event can trigger a second search.
			SearchLocationCallback callback = new SearchLocationCallback(baseModel);
			//注册百度定位回调
			AppGlobals.locationReceiver.setCallback(callback);
			LocationHelper helper = new LocationHelper();
			SparseArray<String> cachedLocation = helper.getCachedLocation();
			// Cached entry 0 is taken as longitude and entry 1 as latitude. With fewer than two
			// entries nothing is sent here, and the search depends on the callback.
			if(cachedLocation != null && cachedLocation.size() >=2){
				baseModel.setLng(cachedLocation.get(0));
				baseModel.setLat(cachedLocation.get(1));
				HttpRequest request = buildJobSearchRequest(baseModel);
				sendRequest(request);
			}
			
		}else{
			HttpRequest request = buildJobSearchRequest(baseModel);
			sendRequest(request);
		}
		return null;
	}
	
	private void sendRequest(HttpRequest request){
		request.setCacheKey("JOBSERCH_CACHE_KEY");
		// handleResponse later reads this handler back through request.getHandler().
		request.setHandler(handler);
		try {
			request.execute();
		} catch (Exception e) {
		}
	}

	private HttpRequest buildJobSearchRequest(BaseModel baseModel) {
		JobSerchModel jobSerchModel = (JobSerchModel) baseModel;
		Map<String,String> params = new HashMap<String, String>();
		jobSerchModel.setCmdCode("job");
		jobSerchModel.setPageSize(AppGlobals.pageSize);
		jobSerchModel.setVersion(getAppVersion());
		jobSerchModel.setChannelId(DeviceInfo.getChannel());
		// The signature input is userId + "job" + app channel. With no saved credentials the
		// userId is "", so the hash covers only "job" followed by the channel.
		String sign = Md5Util.md5(baseModel.getUserId()+jobSerchModel.getCmdCode()+AppGlobals.appChannel);
		jobSerchModel.setSign(sign);
		String jsonStr = "";
		try {
			jsonStr = JsonUtil.toJson(jobSerchModel);
		} catch (Exception e) {
			// A serialization failure still sends the request, with an empty msg value.
			jsonStr = "";
		}
		params.put("msg", jsonStr);
		HttpRequest request = new HttpRequest();
		request.setUrl("http://www.jobsearch.example:60008");
		request.setType(HttpRequest.TYPE_STRING);
		request.setRequestQueue(AppGlobals.requestQueue);
		request.setParams((HashMap) params);
		return request;
	}

	@Override
	public void handleResponse(String responseJson, HttpRequest request) {
		Log.i("返回的数据...", responseJson);
		JobSerchModel jsonParser = null;
		try {
			saveSessionId(responseJson);
			jsonParser = JsonUtil.fromJson(responseJson, JobSerchModel.class);
		} catch (Exception e) {
		}
		Message message = new Message();
		message.obj = jsonParser;
		request.getHandler().sendMessage(message);
	}
	

	public void setHandler(BaseHandler handler) {
		this.handler = handler;
	}

	/**
	 * 百度定位信息回调
	 * */
	class SearchLocationCallback implements com.solrevik.geo.LocationCallback{
		
		/**
		 * Counts consecutive failed fixes and is reset to 0 on any accepted fix.
		 */
		private int retryCount = 0; //重试次数
		
		private BaseModel model;
		
		public SearchLocationCallback(BaseModel model) {
			this.model = model;
		}

		@SuppressWarnings("unchecked")
		@Override
		public void onLocationReceived(BDLocation location) {
			int locType = location.getLocType();
			Log.i("百度定位", "第"+retryCount+"次进入监听");
			/**
			 * location.getLocType()返回的状态码
			 * 61为GPS定位结果
			 * 161为网络定位结果
			 * 68为网络连接失败
			 * */
			if(locType == 61 || locType == 161 || locType == 68){
				retryCount = 0;
				model.setLng(""+location.getLongitude());
				model.setLat(""+location.getLatitude());
				HttpRequest request = buildJobSearchRequest(this.model);
				sendRequest(request);
			}else{
				// Failed fixes at counts 0, 1 and 2 each wait 2000 ms and ask for a new location.
				// The fourth consecutive failure sends what = 101 to the handler, and so does
				// every failure after it, because the count is not reset on this path.
				if(retryCount >=3){
					Message msg = new Message();
					msg.what = 101;
					handler.sendMessage(msg);
				}else{
					LocationHelper helper = new LocationHelper();
					try {
						// The sleep blocks whichever thread delivers the location callback.
						Thread.sleep(2000);
						helper.requestLocation();
					} catch (Exception e) {
					}
					retryCount +=1;
				}
				
			}
		}
		

	}
}
