/*
 * Reads device, SIM and screen details through a TelephonyManager and the display metrics of the
 * given context, plus a channel string from the application's manifest meta-data. Each getter
 * wraps its platform call in a catch-all; on failure it returns an empty string, 0 or a zeroed
 * array instead of throwing.
 */
package com.solrevik.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;

public class DeviceInfo {
	private Context context;
	private TelephonyManager telephony;

	public DeviceInfo(Context context) {
		super();
		this.context = context;
		// The telephony service handle is fetched once here and reused by the SIM and phone
		// getters.
		telephony = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
	}

	/**
	 * 取得设备ID
	 * 
	 * @return 设备ID
	 */
	public String getDeviceId() {
		String deviceId = "";
		try {
			// Telephony calls can throw SecurityException without the phone-state permission; the
			// exception is printed and the default is returned.
			deviceId = telephony.getDeviceId();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return deviceId;
	}

	/**
	 * 取得设备的型号
	 * 
	 * @return Model
	 */
	public String getModel() {
		String model = "";
		try {
			model = android.os.Build.MODEL;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return model;
	}

	/**
	 * 取得设备的品牌
	 * 
	 * @return Manufacturer
	 */
	public String getManufacturer() {
		String manufacturer = "";
		try {
			manufacturer = android.os.Build.MANUFACTURER;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return manufacturer;
	}

	/**
	 * 取得系统版本
	 * 
	 * @return Build.VERSION.RELEASE
	 */
	public String getOsVersion() {
		String osVersion = "";
		try {
			osVersion = android.os.Build.VERSION.RELEASE;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return osVersion;
	}

	/**
	 * 取得当前使用的手机类型
	 * 
	 * @return phoneType
	 */
	public int getPhoneType() {
		int phoneType = 0;
		try {
			phoneType = telephony.getPhoneType();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return phoneType;
	}

	/**
	 * 取得运营商信息
	 */
	public String getSimOperatorName() {
		String simOperatorName = "";
		try {
			simOperatorName = telephony.getSimOperatorName();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return simOperatorName;
	}

	/**
	 * 取得SIM卡的序列号
	 */
	public String getSimSerialNumber() {
		String simSerialNumber = "";
		try {
			simSerialNumber = telephony.getSimSerialNumber();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return simSerialNumber;
	}

	/**
	 * 取得SIM卡状态
	 */
	public int getSimState() {
		// Returns the raw SIM state constant, or 0 if reading it failed.
		int simState = 0;
		try {
			simState = telephony.getSimState();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Logs a readable description of the state: ready, absent, or any other state such as
		// locked or unknown.
		if (telephony.getSimState() == TelephonyManager.SIM_STATE_READY) {
			// 良好
			Log.i("MyList", "良好");
		} else if (telephony.getSimState() == TelephonyManager.SIM_STATE_ABSENT) {
			// 无SIM卡
			Log.i("MyList", "无SIM卡");
		} else {
			// SIM卡被锁定或未知的状态
			Log.i("MyList", "SIM卡被锁定或未知的状态");
		}
		return simState;
	}
	
	/**
	 * 获取屏幕尺寸
	 * 
	 * @return 返回int数组，第一个是宽度（width）、第二个是高度（height）
	 */
	public int[] getScreenSize() {
		// Index 0 is the width and index 1 the height in pixels; both stay 0 if the metrics cannot
		// be read.
		int[] screenSize = new int[2];
		try {
			DisplayMetrics metrics = context.getResources()
					.getDisplayMetrics();
			screenSize[0] = metrics.widthPixels;
			screenSize[1] = metrics.heightPixels;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return screenSize;
	}
	
	/**
	 * 取得渠道值
	 *
	 */
	public static String getChannel(){
		// This method is static, so it reads AppGlobals.appContext, which must be assigned first.
		// Any failure, including missing meta-data, leaves the empty string.
		String channel = "";
		try{
			ApplicationInfo appInfo = AppGlobals.appContext.getPackageManager()
			        .getApplicationInfo(AppGlobals.appContext.getPackageName(),
			                PackageManager.GET_META_DATA);
			    String msg=appInfo.metaData.getString("UMENG_CHANNEL");
			    // Keeps the text before the first underscore, so a value a_b_c gives a. A value
			    // without an underscore gives an empty string.
			    if(msg.contains("_")){
			    	channel = msg.split("_")[0]; 
			    }else {
			    	channel = "";
				}
				
		}catch (Exception e) {
			e.printStackTrace();
		}	
		
		return channel;
	}
}
