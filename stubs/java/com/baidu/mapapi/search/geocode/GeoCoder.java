// Stand-in for the Baidu search SDK; not the real one. Geocodes against the place list
// (search.core.Place): a named place in the address gives its coordinates, else a district of the
// city the centre of its places, else the city the centre of its places; nothing gives
// RESULT_NOT_FOUND. Answers on the main thread, unless destroy() has been called.
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.Place;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class GeoCoder {
	private OnGetGeoCoderResultListener listener;
	private final Handler main = new Handler(Looper.getMainLooper());

	public static GeoCoder newInstance() {
		return new GeoCoder();
	}

	public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
		this.listener = listener;
	}

	public void destroy() {
		listener = null;
	}

	public boolean geocode(GeoCodeOption option) {
		final GeoCodeResult result = new GeoCodeResult();
		result.address = option.address;
		result.location = locate(option.city, option.address);
		if (result.location == null) {
			result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
		}
		main.post(() -> {
			if (listener != null) {
				listener.onGetGeoCodeResult(result);
			}
		});
		return true;
	}

	private static LatLng locate(String city, String address) {
		if (address == null || address.trim().length() == 0) {
			return null;
		}
		List<Place> places = Place.load();
		Set<String> cities = Place.cities(places, city);
		if (cities.size() == 1) {
			places = Place.inCities(places, cities);
		}
		Place best = null;
		for (Place p : places) {
			if (address.contains(p.name) && (best == null || p.name.length() > best.name.length())) {
				best = p;
			}
		}
		if (best != null) {
			return best.location;
		}
		List<Place> area = new ArrayList<Place>();
		for (Place p : places) {
			if (address.contains(p.district)) {
				area.add(p);
			}
		}
		if (area.isEmpty()) {
			for (Place p : places) {
				if (address.contains(p.city)) {
					area.add(p);
				}
			}
		}
		return centre(area);
	}

	private static LatLng centre(List<Place> area) {
		if (area.isEmpty()) {
			return null;
		}
		double lat = 0, lng = 0;
		for (Place p : area) {
			lat += p.location.latitude;
			lng += p.location.longitude;
		}
		return new LatLng(lat / area.size(), lng / area.size());
	}
}
