/*
 * Forwards each place-suggestion result to the given handler as what 2 with the result in obj;
 * unlike GeoCoderListener, it leaves arg1 at 0.
 */
package com.solrevik.geo;

import android.os.Message;

import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.solrevik.handler.BaseHandler;

public class SuggestionListener implements OnGetSuggestionResultListener {

	private BaseHandler handler;
	
	public SuggestionListener(BaseHandler handler){
		this.handler = handler;
	}
	
	@Override
	public void onGetSuggestionResult(SuggestionResult res) {
		Message msg = new Message();
		msg.what = 2; //用于区别处理
		msg.obj = res;
		this.handler.sendMessage(msg);
	}

}
