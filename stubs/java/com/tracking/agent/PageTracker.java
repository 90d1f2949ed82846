// Stand-in for an analytics agent (com.tracking.agent); not the real one. Does nothing.
package com.tracking.agent;

public class PageTracker {
	public static void onPageStart(String page) {
	}

	public static void onPageEnd(String page) {
	}
}
