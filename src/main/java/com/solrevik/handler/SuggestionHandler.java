/*
 * Feeds Baidu place suggestions into an AutoCompleteTextView as the user types. A what 1 message
 * carries the input's Editable and sends a suggestion request for its text. A what 2 message
 * carries a SuggestionResult and rebuilds the dropdown. Each handler creates its own
 * SuggestionSearch and, in the constructor, registers a SuggestionListener built around this
 * handler.
 */
package com.solrevik.handler;

import android.content.Context;
import android.os.Message;
import android.text.Editable;
import android.widget.AutoCompleteTextView;

import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.baidu.mapapi.search.sug.SuggestionSearchOption;
import com.solrevik.adapter.FilterableSpinnerAdapter;
import com.solrevik.geo.SuggestionListener;

import java.util.ArrayList;
import java.util.List;

public class SuggestionHandler extends BaseHandler{
	
	private SuggestionSearch suggestionSearch = SuggestionSearch.newInstance();
	
	private Context context ;
	
	ArrayList<String> suggestions;
	
	AutoCompleteTextView  input;
	
	public SuggestionHandler(Context context,AutoCompleteTextView  input){
		suggestionSearch.setOnGetSuggestionResultListener(new SuggestionListener(this));
		suggestions = new ArrayList<String>();
		this.input = input;
		this.context = context;
	}
	
	@Override
	public void handleMessage(Message msg) {
		int msgCode = msg.what;
		String keyWord = "" ;
		// 输入内容变化，请求联想词
		if(1 == msgCode){
			keyWord = ((Editable)(msg.obj)).toString();
			SuggestionSearchOption scOption = new SuggestionSearchOption();
			scOption.city("");
			scOption.keyword(keyWord);
			suggestionSearch.requestSuggestion(scOption);
		// 收到联想结果
		}else if(2 == msgCode){
			SuggestionResult requestResult = (SuggestionResult)msg.obj;
			// An error or an empty result returns early, leaving the previous suggestions and
			// adapter in place.
			if (requestResult.error != SearchResult.ERRORNO.NO_ERROR) {
				return ;
			}
			List<SuggestionResult.SuggestionInfo> results = requestResult.getAllSuggestions();
			if(results == null || results.size() == 0){
				return ;
			}
			
			// The same list object is cleared and refilled each time, then handed to a new
			// adapter.
			suggestions.clear();
			for(SuggestionResult.SuggestionInfo info:results){
				// Each entry is the city, district and key joined with no separator; a null part
				// shows up as the text null.
				suggestions.add(new StringBuilder(String.valueOf(info.city)).append(info.district).append(info.key).toString());
			}
			
			FilterableSpinnerAdapter adapter = new FilterableSpinnerAdapter( suggestions,context);
			
			input.setOnItemClickListener( new SpinnerItemClickListener(this));
			
			input.setAdapter(adapter);
			
			
			 
			adapter.notifyDataSetChanged();
		}
	}

}
