// Stand-in for an analytics agent (com.analytics.tracking); not the real one. Does nothing.
package com.analytics.tracking;

public class PageTracker {
	public static void onPageStart(String page) {
	}

	public static void onPageEnd(String page) {
	}
}
