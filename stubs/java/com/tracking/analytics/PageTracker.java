// Stand-in for an analytics agent (com.tracking.analytics); not the real one. Does nothing.
package com.tracking.analytics;

public class PageTracker {
	public static void onPageStart(String page) {
	}

	public static void onPageEnd(String page) {
	}
}
