// Stand-in for the Baidu search SDK; not the real one.
package com.baidu.mapapi.search.sug;

public interface OnGetSuggestionResultListener {
	void onGetSuggestionResult(SuggestionResult result);
}
