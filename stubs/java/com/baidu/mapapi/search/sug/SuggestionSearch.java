// Stand-in for the Baidu search SDK; not the real one. Suggests the places of the place list
// (search.core.Place) in the given city (all cities when it names none) whose names hold the
// keyword; a keyword may start with the city and district. Answers on the main thread.
package com.baidu.mapapi.search.sug;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.Place;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;
import java.util.Set;

public class SuggestionSearch {
	private static final int MAX = 10;
	private OnGetSuggestionResultListener listener;
	private final Handler main = new Handler(Looper.getMainLooper());

	public static SuggestionSearch newInstance() {
		return new SuggestionSearch();
	}

	public void setOnGetSuggestionResultListener(OnGetSuggestionResultListener listener) {
		this.listener = listener;
	}

	public boolean requestSuggestion(SuggestionSearchOption option) {
		final SuggestionResult result = new SuggestionResult();
		String kw = option.keyword == null ? "" : option.keyword.trim();
		List<Place> places = Place.load();
		Set<String> cities = Place.cities(places, option.city);
		if (!cities.isEmpty()) {
			places = Place.inCities(places, cities);
		}
		for (Place p : places) {
			String rest = strip(strip(kw, p.city), p.district);
			if (rest.length() > 0 && p.name.contains(rest) && result.suggestions.size() < MAX) {
				SuggestionResult.SuggestionInfo info = new SuggestionResult.SuggestionInfo();
				info.key = p.name;
				info.city = p.city;
				info.district = p.district;
				result.suggestions.add(info);
			}
		}
		if (result.suggestions.isEmpty()) {
			result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
		}
		main.post(() -> {
			if (listener != null) {
				listener.onGetSuggestionResult(result);
			}
		});
		return true;
	}

	private static String strip(String kw, String prefix) {
		return prefix.length() > 0 && kw.startsWith(prefix) ? kw.substring(prefix.length()) : kw;
	}
}
