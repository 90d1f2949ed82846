/*
 * Receives suggestion search results and writes each suggestion's city, district and key to the
 * log. The activity passed in is kept in a final field.
 */
package com.solrevik.test;

import android.util.Log;

import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.baidu.mapapi.search.sug.SuggestionResult;

import java.util.List;

class SuggestionResultListener implements OnGetSuggestionResultListener {
	
	final MainActivity activity;

	SuggestionResultListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onGetSuggestionResult(SuggestionResult res) {
		List<SuggestionResult.SuggestionInfo> infos = res.getAllSuggestions();

		for (SuggestionResult.SuggestionInfo i : infos) {
			Log.i("百度搜索", "城市:" + i.city + " 地区：" + i.district + " 关键字："
					+ i.key);

		}

	}
}
