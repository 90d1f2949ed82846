/*
 * Holds process-wide state as public static fields: fixed user-type and paging constants, login
 * state, and shared service handles. Other code must assign the handles before it uses them.
 */
package com.solrevik.util;

import android.app.NotificationManager;
import android.content.Context;
import android.media.AudioManager;
import android.os.Vibrator;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.baidu.location.LocationClient;
import com.solrevik.domain.User;
import com.solrevik.geo.LocationReceiver;
import com.solrevik.greendao.DaoSession;

public class AppGlobals {
	public static Integer defaultUserType = 1;
	public static final Integer pageSize = 5;
	public static final Integer userTypeSeeker = 1;
	public static final Integer userTypeBoth = 2;
	public static final Integer userTypeAdmin = 3;

	/**
	 * Set by CommonUtil.updateNetworkState to 0 when offline, 1 for Wi-Fi and 2 for mobile.
	 */
	public static Integer networkType = 0;
	public static Integer defaultPage=  1;
	public static Context appContext;
	public static boolean isLoggedIn = false;
	
	public static String appChannel=  "";//app渠道值

	public static RequestQueue requestQueue;
	public static ImageLoader imageLoader;
	/**
	 * Backs the account, password, userId and serverTime values that CommonUtil reads and writes.
	 */
	public static PreferenceHelper prefs;// android 的一个文件存储器
	public static User currentUser;

	public static DaoSession daoSession;// 数据库dao

	public static LocationClient locationClient;

	public static LocationReceiver locationReceiver;
	public static NotificationManager notificationManager;
	public static AudioManager audioManager;
	public static Vibrator vibrator;
}
