// Stand-in for the EaseMob demo application (com.easemob.chatuidemo); not the real one.
package com.easemob.chatuidemo.utils;

import android.os.Environment;

public class CommonUtils {
	public static boolean isExitsSdcard() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}
}
