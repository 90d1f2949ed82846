// Stand-in for an analytics agent (com.analytics.tracker); not the real one. Does nothing.
package com.analytics.tracker;

import android.content.Context;

public class PageTracker {
	public static void setDebugMode(boolean debug) {
	}

	public static void setCatchUncaughtExceptions(boolean catchExceptions) {
	}

	public static void init(Context context) {
	}

	public static void onPageStart(String page) {
	}

	public static void onPageEnd(String page) {
	}
}
