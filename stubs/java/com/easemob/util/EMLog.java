// Stand-in for the EaseMob chat SDK (com.easemob.util); not the real one.
package com.easemob.util;

import android.util.Log;

public class EMLog {
	public static void d(String tag, String msg) {
		Log.d(tag, msg);
	}
}
