// Part of the stand-in for the Baidu search SDK; not the real one. The place list the geocoder,
// the suggestions and the route search work on: <stubs.dir>/places.txt, one place a line,
// "name|district|city|latitude|longitude" (GCJ-02), "#" starts a comment.
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class Place {
	public final String name;
	public final String district;
	public final String city;
	public final LatLng location;

	Place(String name, String district, String city, LatLng location) {
		this.name = name;
		this.district = district;
		this.city = city;
		this.location = location;
	}

	public static List<Place> load() {
		List<Place> places = new ArrayList<Place>();
		try {
			for (String line : Files.readAllLines(Paths.get(System.getProperty("stubs.dir", "stubs"),
					"places.txt"), StandardCharsets.UTF_8)) {
				String[] f = line.trim().split("\\|");
				if (f.length == 5 && !f[0].startsWith("#")) {
					places.add(new Place(f[0].trim(), f[1].trim(), f[2].trim(), new LatLng(
							Double.parseDouble(f[3].trim()), Double.parseDouble(f[4].trim()))));
				}
			}
		} catch (IOException e) {
			android.util.Log.w("Place", "no place list: " + e);
		}
		return places;
	}

	/** The listed cities a city keyword names ("广州", "广州市", "广东省广州市" all name 广州市). */
	public static Set<String> cities(List<Place> places, String keyword) {
		Set<String> found = new LinkedHashSet<String>();
		String k = bare(keyword);
		for (Place p : places) {
			String c = bare(p.city);
			if (k.length() > 0 && (c.contains(k) || k.contains(c))) {
				found.add(p.city);
			}
		}
		return found;
	}

	public static List<Place> inCities(List<Place> places, Set<String> cities) {
		List<Place> in = new ArrayList<Place>();
		for (Place p : places) {
			if (cities.contains(p.city)) {
				in.add(p);
			}
		}
		return in;
	}

	/** The nearest place within maxMetres, or null. */
	public static Place nearest(List<Place> places, LatLng at, double maxMetres) {
		Place best = null;
		double bestD = maxMetres;
		for (Place p : places) {
			double d = DistanceUtil.getDistance(at, p.location);
			if (d <= bestD) {
				best = p;
				bestD = d;
			}
		}
		return best;
	}

	private static String bare(String city) {
		String c = city == null ? "" : city.trim();
		return c.endsWith("市") ? c.substring(0, c.length() - 1) : c;
	}
}
