// Stand-in for XG push (com.tencent.android.tpush); not the real one. There is no push service:
// registerPush gives the device a token (random, kept in the shared preferences "xg_push") and
// hands it to the app's XGPushBaseReceiver through a FEEDBACK broadcast; unregisterPush forgets
// the token without a callback.
package com.tencent.android.tpush;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.security.SecureRandom;

public class XGPushManager {
	public static void registerPush(Context context) {
		SharedPreferences prefs = context.getSharedPreferences("xg_push", Context.MODE_PRIVATE);
		String token = prefs.getString("token", null);
		if (token == null) {
			byte[] bytes = new byte[20];
			new SecureRandom().nextBytes(bytes);
			StringBuilder sb = new StringBuilder();
			for (byte b : bytes) {
				sb.append(String.format("%02x", b & 0xff));
			}
			token = sb.toString();
			prefs.edit().putString("token", token).commit();
		}
		Intent intent = new Intent(XGPushBaseReceiver.ACTION_FEEDBACK);
		intent.setPackage(context.getPackageName());
		intent.putExtra(XGPushBaseReceiver.EXTRA_TYPE, XGPushBaseReceiver.TYPE_REGISTER);
		intent.putExtra(XGPushBaseReceiver.EXTRA_CODE, XGPushBaseReceiver.SUCCESS);
		intent.putExtra(XGPushBaseReceiver.EXTRA_TOKEN, token);
		context.sendBroadcast(intent);
	}

	public static void unregisterPush(Context context) {
		context.getSharedPreferences("xg_push", Context.MODE_PRIVATE).edit().remove("token").commit();
	}
}
