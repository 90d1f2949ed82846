/*
 * Shows a layout, initializes the map SDK with the application context, waits two seconds, then
 * asks for place-name suggestions for a fixed keyword with an empty city. The results arrive at
 * SuggestionResultListener.
 */
package com.solrevik.test;

import android.app.Activity;
import android.os.Bundle;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.baidu.mapapi.search.sug.SuggestionSearchOption;
import com.solrevik.R;

public class MainActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.welcom_imageview);
		this.initSearch();
	}

	public void initSearch() {
		SDKInitializer.initialize(this.getApplicationContext());
		try {
			// Blocks the calling thread, which here is the UI thread inside onCreate, for two
			// seconds. An interruption just ends the wait early.
			Thread.sleep(2000);
		} catch (InterruptedException e) {
		}
		// 创建搜索实例
		SuggestionSearch mSuggestionSearch = SuggestionSearch.newInstance();
		mSuggestionSearch
				.setOnGetSuggestionResultListener(new SuggestionResultListener(
						MainActivity.this));
		// 发起检索请求
		SuggestionSearchOption option = new SuggestionSearchOption();

		option.city("");
		option.keyword("金龙");
		mSuggestionSearch.requestSuggestion(option);

	}
}
