// Stand-in for the Baidu map SDK; not the real one. There is no native engine to load, so
// initialize has nothing to do.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
	public static void initialize(Context context) {
	}
}
