// Stand-in for an analytics agent (com.tracking.stats); not the real one. Does nothing.
package com.tracking.stats;

public class PageTracker {
	public static void onPageStart(String page) {
	}

	public static void onPageEnd(String page) {
	}
}
