// Stand-in for the EaseMob demo application (com.easemob.chatuidemo); not the real one. Loads the
// avatar "<key>_120.jpg" from the app's image host on a background thread and shows it on the
// main thread; an empty key or a failed load leaves the image as it is.
package com.easemob.chatuidemo.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class UserUtils {
	private static final String AVATAR_URL = "http://www.jobs.example:80/upload/";

	public static void setUserAvatar(Context context, final String avatar, final ImageView imageView) {
		if (avatar == null || avatar.length() == 0 || imageView == null) {
			return;
		}
		new Thread("UserUtils-avatar") {
			@Override
			public void run() {
				try {
					HttpURLConnection connection = (HttpURLConnection) new URL(AVATAR_URL + avatar + "_120.jpg").openConnection();
					connection.setConnectTimeout(5000);
					connection.setReadTimeout(5000);
					InputStream in = connection.getInputStream();
					final Bitmap bitmap;
					try {
						bitmap = BitmapFactory.decodeStream(in);
					} finally {
						in.close();
						connection.disconnect();
					}
					if (bitmap != null) {
						imageView.post(new Runnable() {
							@Override
							public void run() {
								imageView.setImageBitmap(bitmap);
							}
						});
					}
				} catch (Exception e) {
					Log.w("UserUtils", "avatar " + avatar + ": " + e);
				}
			}
		}.start();
	}
}
