/*
 * Runs one server command on the calling thread. It checks global network and page state, then
 * builds and sends the request for cmdCode, and results and errors are reported to the callback
 * handler. heartBeat skips both checks, and HeartBeatTask sends it with a null callback.
 */
package com.solrevik.request2;

import android.os.Message;

import com.solrevik.R;
import com.solrevik.domain.model.BaseModel;
import com.solrevik.handler.BaseHandler;
import com.solrevik.image.HttpRequest;
import com.solrevik.request.JobSearchRequest;
import com.solrevik.request.JobSearchRequest2;
import com.solrevik.util.AppGlobals;
import com.solrevik.util.CommonUtil;

/**
 * 通用的请求发送 任务
 * 
 */
public class RequestTask implements Runnable {

	private BaseModel model;

	private BaseModel extraModel;

	private String cmdCode;

	private BaseHandler callback;

	public RequestTask(BaseModel model, String cmdCode, BaseHandler callback) {
		this.model = model;
		this.cmdCode = cmdCode;
		this.callback = callback;
	}

	public RequestTask(BaseModel model, String cmdCode, BaseHandler callback,
			BaseModel extraModel) {
		this(model, cmdCode, callback);
		this.extraModel = extraModel;
	}

	@Override
	public void run() {
		// 检测当前网络是否可用，不可用给用户Message发送提示
		if ((AppGlobals.networkType == 0)
				&& !"heartBeat".equals(this.cmdCode)) {
			try {
				Thread.sleep(1000 * 2);
			} catch (InterruptedException e1) {
				e1.printStackTrace();
			}
			Message msg = new Message();
			msg.what = 102;
			msg.obj = AppGlobals.appContext.getString(R.string.err_connect);
			callback.sendMessage(msg);
		} else if (AppGlobals.defaultPage == 0
				&& !"heartBeat".equals(this.cmdCode)) {
			// When defaultPage is 0 this branch pauses the same 2 s and then sends message 112
			// with the search error text.
			try {
				Thread.sleep(1000 * 2);
			} catch (InterruptedException e1) {
				e1.printStackTrace();
			}
			Message msg = new Message();
			msg.what = 112;
			msg.obj = AppGlobals.appContext.getString(R.string.err_serch);
			callback.sendMessage(msg);
		} else {
			// 请求的发送和任务执行放在同一线程
			try {
				// job and seeker use their own request classes, which get the handler before
				// buildRequest; every other command goes through buildRequest below and then
				// execute.
				if ("job".equals(cmdCode)) {
					// 职位搜索
					JobSearchRequest2 jobr = (JobSearchRequest2) CommonUtil
							.createRequest(this.cmdCode);
					jobr.setHandler(callback);
					jobr.buildRequest(this.model);
				} else if ("seeker".equals(cmdCode)) {
					// 人才搜索
					JobSearchRequest jobr = (JobSearchRequest) CommonUtil
							.createRequest(this.cmdCode);
					jobr.setHandler(callback);
					jobr.buildRequest(this.model);
				} else {
					HttpRequest request = buildRequest();
					request.setHandler(callback);
					request.execute();
				}

			} catch (Exception e) {
				e.printStackTrace();
				Message msg = new Message();
				msg.what = 102;
				msg.obj = AppGlobals.appContext.getString(R.string.err_connect);
				// heartBeat runs without a callback (HeartBeatTask)
				if (callback != null)
					callback.sendMessage(msg);
			}
		}
	}

	/**
	 * 
	 * @return 异步网络请求对象。
	 */
	private HttpRequest buildRequest() {

		HttpRequest request = CommonUtil.createRequest(this.cmdCode)
				.buildRequest(model);
		request.setModel(model);
		// userReLogin may carry a second model, which replaces the main one on the request after
		// building; the request itself is still built from model.
		if (this.cmdCode.equals("userReLogin") && this.extraModel != null) {
			request.setModel(extraModel);
		}
		// Every command built here shares this cache key.
		request.setCacheKey("JOBSERCH_CACHE_KEY");
		return request;
	}
}
