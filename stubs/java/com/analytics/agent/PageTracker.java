// Stand-in for an analytics agent (com.analytics.agent); not the real one. Does nothing.
package com.analytics.agent;

public class PageTracker {
	public static void onPageStart(String page) {
	}

	public static void onPageEnd(String page) {
	}
}
