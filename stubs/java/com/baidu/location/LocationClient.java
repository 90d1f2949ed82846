// Stand-in for the Baidu location SDK; not the real one. The device position is read from
// <stubs.dir>/location.properties (GCJ-02 degrees) and delivered on the main thread.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.CopyOnWriteArrayList;

public class LocationClient {
	private final List<BDLocationListener> listeners = new CopyOnWriteArrayList<BDLocationListener>();
	private final Handler main = new Handler(Looper.getMainLooper());
	private LocationClientOption option = new LocationClientOption();
	private boolean started;

	/**
	 * The context is ignored here.
	 */
	public LocationClient(Context context) {
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void start() {
		started = true;
		deliver();
	}

	/** 0: request sent; 1: the client is not started. */
	public int requestLocation() {
		if (!started) {
			return 1;
		}
		deliver();
		return 0;
	}

	/**
	 * Gives one fix per start or requestLocation call and ignores scanSpan, unlike Baidu's client,
	 * which re-locates at that interval when it is 1000 ms or more.
	 */
	private void deliver() {
		final BDLocation loc = readFix();
		main.post(() -> {
			for (BDLocationListener l : listeners) {
				l.onReceiveLocation(loc);
			}
		});
	}

	private BDLocation readFix() {
		Properties p = new Properties();
		BDLocation loc = new BDLocation();
		try (Reader r = new InputStreamReader(new FileInputStream(
				System.getProperty("stubs.dir", "stubs") + "/location.properties"), "UTF-8")) {
			p.load(r);
			loc.locType = Integer.parseInt(p.getProperty("locType", "161").trim());
			loc.latitude = Double.parseDouble(p.getProperty("latitude").trim());
			loc.longitude = Double.parseDouble(p.getProperty("longitude").trim());
		} catch (Exception e) {
			loc.locType = 62; // no fix
			return loc;
		}
		loc.time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
		if (option.needAddress) {
			loc.city = p.getProperty("city");
			loc.addrStr = p.getProperty("province", "") + p.getProperty("city", "")
					+ p.getProperty("district", "") + p.getProperty("street", "");
		}
		return loc;
	}
}
