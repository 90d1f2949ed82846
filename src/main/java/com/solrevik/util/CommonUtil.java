/*
 * Static helpers shared across the app: a command-name factory for request handlers, saving
 * credentials and profile flags through AppGlobals.prefs, display and text formatting, foreground
 * and network checks, and date arithmetic based on a server time string kept in preferences. Most
 * methods read or write AppGlobals fields, so AppGlobals.prefs and the related globals must be
 * assigned before these methods run.
 */
package com.solrevik.util;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.solrevik.domain.User;
import com.solrevik.request.ApplyCollDeleteRequest;
import com.solrevik.request.BaseRequestHandler;
import com.solrevik.request.ChatUserInfoRequest;
import com.solrevik.request.CheckUpdateRequest;
import com.solrevik.request.DefaultRequest;
import com.solrevik.request.DeviceInfoRequest;
import com.solrevik.request.EmpHistRequest;
import com.solrevik.request.EmpPushHistRequest;
import com.solrevik.request.EmployerInvitedRequest;
import com.solrevik.request.GenericRequest;
import com.solrevik.request.ImageDeleteRequest;
import com.solrevik.request.ImageUploadRequest;
import com.solrevik.request.InfoQueryRequest;
import com.solrevik.request.JobApplyCollRequest;
import com.solrevik.request.JobSearchRequest;
import com.solrevik.request.JobSearchRequest2;
import com.solrevik.request.LoginRequest;
import com.solrevik.request.LoginResultRequest;
import com.solrevik.request.MeInfoRequest;
import com.solrevik.request.MeInformationRequest;
import com.solrevik.request.MePwdModifyRequest;
import com.solrevik.request.PwdForgetRequest;
import com.solrevik.request.RegisterRequest;
import com.solrevik.request.RequestHandler;
import com.solrevik.request.SeekerHistRequest;
import com.solrevik.request.SessionRequest;
import com.solrevik.request.SkAgreeRejectRequest;
import com.solrevik.request.ThirdPartLoginRequest;
import com.solrevik.request.UserApplyTitleRequest;
import com.solrevik.request.VerifyRequest;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class CommonUtil {
	// 公里和米的转换
	private static int metersPerKm = 1000;

	// 根据cmd创建请求
	public static RequestHandler createRequest(String cmd) {
		// Maps each command string to a new handler, and several commands share one handler class.
		// An unknown or null cmd matches no branch, so the method returns null.
		BaseRequestHandler request = null;
		if ("job".equals(cmd)) {
			request = new JobSearchRequest2();
		} else if ("seekerApply".equals(cmd)) {
			request = new JobApplyCollRequest();
		} else if ("userLogin".equals(cmd)) {
			request = new LoginRequest();
			// login
		} else if ("userLogout".equals(cmd)) {
			// logout
			request = new DefaultRequest();
		} else if ("seekerApplyHis".equals(cmd)) {
			request = new SeekerHistRequest();
		} else if ("userModify".equals(cmd)
				|| "userConfigModify".equals(cmd)
				|| "jobWantedModify".equals(cmd)
				|| "jobPublish".equals(cmd)
				|| "jobModify".equals(cmd)) {
			request = new MeInfoRequest();
		} else if ("jobBriefList".equals(cmd)) {
			request = new UserApplyTitleRequest();
		} else if ("employerInvited".equals(cmd)) {
			request = new EmployerInvitedRequest();
		} else if ("seeker".equals(cmd)) {
			request = new JobSearchRequest();
		} else if ("employerInvitedHis".equals(cmd)) {
			request = new EmpHistRequest();
		} else if ("jobList".equals(cmd)) {
			request = new EmpPushHistRequest();
		} else if ("userReLogin".equals(cmd)) {
			request = new LoginResultRequest();
		} else if ("heartBeat".equals(cmd)) {
			request = new SessionRequest();
		} else if ("tokenUpdate".equals(cmd)) {
			request = new GenericRequest();
		} else if ("seekerApplyBatchDel".equals(cmd)
				|| "employerInvitedBatchDel".equals(cmd)
				|| "jobDel".equals(cmd)) {
			request = new ApplyCollDeleteRequest();
		} else if ("employerInvitedProcess".equals(cmd)
				|| "seekerApplyProcess".equals(cmd)) {
			request = new SkAgreeRejectRequest();
		} else if ("checkUpdate".equals(cmd)) {
			request = new CheckUpdateRequest();
		} else if ("verifyCode".equals(cmd)) {
			request = new VerifyRequest();
		} else if ("userReg".equals(cmd)) {
			request = new RegisterRequest();
		} else if ("userPwdForgetModify".equals(cmd)) {
			request = new PwdForgetRequest();
		} else if ("userThirdPartLogin".equals(cmd)) {
			request = new ThirdPartLoginRequest();
		} else if ("albumUpload".equals(cmd) || "avatarUpload".equals(cmd)) {
			request = new ImageUploadRequest();
		} else if ("photoAlbumImgDel".equals(cmd)) {
			request = new ImageDeleteRequest();
		} else if ("certifyPersonUpload".equals(cmd)
				|| "certifyCompanyUpload".equals(cmd)) {
			request = new MeInformationRequest();
		} else if ("userPwdModify".equals(cmd)) {
			request = new MePwdModifyRequest(); 
		} else if ("certifyInfoQuery".equals(cmd)) {
			request = new InfoQueryRequest();
		} else if ("chatUserInfo".equals(cmd)) {
			request = new ChatUserInfoRequest();
		} else if ("deviceInfoUpload".equals(cmd)) {
			request = new DeviceInfoRequest();
		}

		// Callers must handle null for any command not listed above.
		return request;
	}

	public static String[] getSavedCredentials() {
		// Index 0 holds the account and index 1 the password.
		String[] credentials = new String[2];
		try {
			credentials[0] = AppGlobals.prefs.getString("account");
			credentials[1] = AppGlobals.prefs.getString("password");
		} catch (Exception e) {
			// Any failure while reading, such as prefs not yet assigned, yields null rather than a
			// half-filled array.
			return null;
		}
		// getString returns an empty string for a missing key, so an account or password that was
		// never saved also yields null.
		if (TextUtils.isEmpty(credentials[0])
				|| TextUtils.isEmpty(credentials[1])) {
			credentials = null;
		}
		return credentials;
	}


	/**
	 * Stores the user's id under the userId key and leaves other saved keys unchanged.
	 */
	public static void saveUserId(User user) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("userId", user.getId());
		AppGlobals.prefs.saveAll(map);
	}
	
	
	/**
	 * Stores the flag as its decimal string under userMoDel; a null argument is saved as the text
	 * null.
	 */
	public static void saveUserModifyFlag(Integer userMoDel){
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("userMoDel", userMoDel + "");
		AppGlobals.prefs.saveAll(map);
	}

	/**
	 * Writes account and password together in one commit, so getSavedCredentials later sees both.
	 */
	public static void saveCredentials(String account, String password) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("account", account);
		map.put("password", password);
		AppGlobals.prefs.saveAll(map);
	}

	public static void saveProfileFields(int wanted, int realName, int email,
			int phone) {
		HashMap<String, String> map = new HashMap<String, String>();
		// A zero argument skips its key and leaves any earlier saved value in place; nonzero
		// values are stored as decimal strings.
		if (wanted != 0) {
			map.put("jobwanted", wanted + "");
		}
		if (realName != 0) {
			map.put("realname", realName + "");
		}
		if (email != 0) {
			map.put("email", email + "");
		}
		if (phone != 0) {
			map.put("phone", phone + "");
		}
		// Nothing is written when all four arguments are zero.
		if (map != null && map.size() > 0) {
			AppGlobals.prefs.saveAll(map);
		}
	}

	/**
	 * 从配置中删除密码
	 */
	public static void clearSavedPassword() {
		// Only the password key is removed and the account stays, so getSavedCredentials returns
		// null afterwards.
		AppGlobals.prefs.remove("password");
	}

	public static int dpToPx(Context context, float dp) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncating rounds positive values to the nearest pixel: 3dp at density
		// 1.5 gives 4.5 + 0.5, so 5 pixels.
		return (int) (dp * scale + 0.5f);
	}

	public static void hideSoftKeyboard(Context context, View focusedView) {
		InputMethodManager imgr = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// With no focused view attached to a window there is no token to hide the keyboard from,
		// so nothing happens.
		if (focusedView != null && focusedView.getWindowToken() != null)
			imgr.hideSoftInputFromWindow(focusedView.getWindowToken(), 0);
	}

	public static boolean isAppInForeground(Context context) {
		String packageName = getPackageName(context);
		String topActivityClassName = getTopActivityClassName(context);
		System.out.println("packageName=" + packageName
				+ ",topActivityClassName=" + topActivityClassName);
		// The app counts as foreground only when the top task's activity class name starts with
		// this package name; an activity class in a subpackage of the application package also
		// matches.
		if (packageName != null && topActivityClassName != null && topActivityClassName.startsWith(packageName)) {
			return true;
		}
		return false;
	}

	// 获取顶层Activity的类名
	public static String getTopActivityClassName(Context context) {
		ActivityManager am = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		// Asks for at most one running task, the most recent. Null is returned when the list is
		// null or empty.
		List<ActivityManager.RunningTaskInfo> rti = am.getRunningTasks(1);
		if (rti != null && !rti.isEmpty()) {
			return rti.get(0).topActivity.getClassName();
		}
		return null;
	}

	// 获取包名
	public static String getPackageName(Context context) {
		return context.getPackageName();
	}

	// 将距离进行格式化
	public static String formatDistance(int range) {
		// The output always starts with the approximation prefix, followed by either kilometres
		// with an optional single decimal or whole metres.
		StringBuffer sb = new StringBuffer();

		sb.append("约");
		int km = range / metersPerKm;
		int meter = range % metersPerKm;
		if (km > 0) {
			// Rounds to the nearest tenth of a kilometre: 1250 m gives tenths 13 and prints 1.3
			// km, while 1020 m gives tenths 10 and prints 1 km with no decimal because point is 0.
			int tenths = (range + 50) / 100;
			sb.append(tenths / 10);
			int point = tenths % 10;
			if (point > 0 ) {
				sb.append("." + point);
			}
			sb.append("公里");
		} else {
			// Distances under one kilometre are shown in whole metres with a floor of 50: 30 m
			// prints 50 and 700 m prints 700. Negative input also prints 50.
			meter = range < 50 ? 50 : range;
			sb.append(meter + "米");
		}

		return sb.toString();
	}

	/**
	 * Unit sizes in seconds, used by formatDuration.
	 */
	private static int secondsPerDay = 24 * 3600;
	private static int secondsPerHour = 3600;
	private static int secondsPerMinute = 60;

	public static String formatDuration(int seconds) {
		StringBuffer sb = new StringBuffer();

		sb.append("约");
		// Rounds up to a whole minute first: 3661 s becomes 3720 s, which prints as 1 hour 2
		// minutes.
		seconds = (seconds + secondsPerMinute - 1) / secondsPerMinute * secondsPerMinute;
		// Each unit appears only when it is nonzero, so 0 s yields just the prefix and 90000 s
		// yields 1 day 1 hour.
		int day = seconds / secondsPerDay;
		if (day > 0) {
			sb.append(day + "天");
		}
		int hour = (seconds % secondsPerDay) / secondsPerHour;
		if (hour > 0) {
			sb.append(hour + "时");
		}
		int minute = (seconds % secondsPerHour) / secondsPerMinute;
		if (minute > 0) {
			sb.append(minute + "分");
		}
		return sb.toString();
	}

	// 得到两个日期间的年数

	@SuppressLint("SimpleDateFormat")
	public static Integer getYearsBetween(String startDate, String endDate)
			throws ParseException {
		Integer years = null;
		// Returns null when either string is null or empty. A non-empty string that fails to parse
		// throws ParseException to the caller.
		if (startDate != null && startDate.length() > 0 && endDate != null
				&& endDate.length() > 0) {
			// Both dates must begin with the yyyy-MM-dd pattern, since parse reads from the start
			// of the string.
			SimpleDateFormat myFormatter = new SimpleDateFormat("yyyy-MM-dd");
			Date sDate = myFormatter.parse(startDate);
			Date eDate = myFormatter.parse(endDate);
			Calendar sCalendar = Calendar.getInstance();
			sCalendar.setTime(sDate);
			Calendar eCalendar = Calendar.getInstance();
			eCalendar.setTime(eDate);
			int day = eCalendar.get(Calendar.DAY_OF_MONTH)
					- sCalendar.get(Calendar.DAY_OF_MONTH);
			int month = eCalendar.get(Calendar.MONTH)
					- sCalendar.get(Calendar.MONTH);
			int year = eCalendar.get(Calendar.YEAR)
					- sCalendar.get(Calendar.YEAR);
			// Borrows a month when the end day is earlier than the start day, counting the days of
			// the month before the end date.
			if (day < 0) {
				month -= 1;
				eCalendar.add(Calendar.MONTH, -1);
				day = eCalendar.getActualMaximum(Calendar.DAY_OF_MONTH) + day;
			}
			// A negative month means the anniversary has not been reached in the end year, so one
			// year is taken off. For 2000-05-20 to 2010-05-10, day is -10, month becomes -1 after
			// the borrow, and the result is 9 years.
			if (month < 0) {
				month = (month + 12) % 12;
				year--;
			}
			// Only the whole-year count is returned; day and month serve only the borrow checks.
			years = year;
		}
		return years;
	}

	//求服务器时间减去15年后的时间
	public static Calendar getServerTimeMinus15Years() {
		// Starts from the device clock, so a missing or unparsable serverTime still gives a usable
		// result.
		Calendar serverTime = Calendar.getInstance();
		try {
			String st = AppGlobals.prefs.getString("serverTime");
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			serverTime.setTime(sdf.parse(st));
			serverTime.add(Calendar.YEAR, -15);
		} catch (Exception e) {
			// If parsing fails, the 15-year offset is applied to the device time instead.
			serverTime.add(Calendar.YEAR, -15);
			e.printStackTrace();
		}
		return serverTime;
	}
	
	//求服务器时间减去60年之后的时间
	public static Calendar getServerTimeMinus60Years() {
		// Works like the 15-year version but goes 60 years back, with the same fallback to device
		// time.
		Calendar serverTime = Calendar.getInstance();
		try {
			String st = AppGlobals.prefs.getString("serverTime");
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			serverTime.setTime(sdf.parse(st));
			serverTime.add(Calendar.YEAR, -60);
		} catch (Exception e) {
			serverTime.add(Calendar.YEAR, -60);
			e.printStackTrace();
		}
		return serverTime;
	}
	
	//求服务器当前时间
	public static Calendar getServerTime() {
		// Returns the stored server time, or the device's current time when the preference is
		// empty or unparsable.
		Calendar serverTime = Calendar.getInstance();
		try {
			String st = AppGlobals.prefs.getString("serverTime");
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			serverTime.setTime(sdf.parse(st));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return serverTime;
	}
	
	//给定日期加上15年后的时间
	public static Calendar getDatePlus15Years(String serviceTime) {
		// Parses a yyyy-MM-dd string and adds 15 years. If parsing fails or the input is null, the
		// device's current time is returned without the 15 years added.
		Calendar dateTime = Calendar.getInstance();
		try {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			dateTime.setTime(sdf.parse(serviceTime));
			dateTime.add(Calendar.YEAR, 15);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return dateTime;
	}
	
	//服务器当前日期
	public static Calendar getServerDate() {
		Calendar serverTime = Calendar.getInstance();
		try {
			String st = AppGlobals.prefs.getString("serverTime");
			// The date-only pattern parses just the leading date of a stored yyyy-MM-dd HH:mm:ss
			// string, so the result is that day at midnight.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			serverTime.setTime(sdf.parse(st));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return serverTime;
	}

	
	//服务器时间之后一个月的时间
	public static Calendar getServerTimeNextMonth() {
		// Returns one calendar month after the stored server time, or one month after the device
		// time if parsing fails.
		Calendar serverTime = Calendar.getInstance();
		try {
			String st = AppGlobals.prefs.getString("serverTime");
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			serverTime.setTime(sdf.parse(st));
			serverTime.add(Calendar.MONTH, 1);
		} catch (Exception e) {
			serverTime.add(Calendar.MONTH, 1);
			e.printStackTrace();
		}
		return serverTime;
	}
	
	/**
	 * Sorts connectivity into AppGlobals.networkType: 0 for none, 1 for Wi-Fi, 2 for mobile.
	 */
	public static void updateNetworkState(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		// 获取代表联网状态的NetWorkInfo对象
		if (manager == null) {
			AppGlobals.networkType = 0;
		} else {
			NetworkInfo mobNetInfo = manager
					.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			NetworkInfo wifiNetInfo = manager
					.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			// 获取当前的网络连接信息
			if (manager.getActiveNetworkInfo() == null) {
				AppGlobals.networkType = 0;
			} else {
				// Wi-Fi is checked before mobile, so when both are connected the result is 1.
				if (wifiNetInfo != null && wifiNetInfo.isConnected()) {
					AppGlobals.networkType = 1; // wifi
				} else if (mobNetInfo != null && mobNetInfo.isConnected()) {
					AppGlobals.networkType = 2; // mobile
				} else {
					// Any other connected active network is recorded as 1, the same code as Wi-Fi.
					AppGlobals.networkType = manager.getActiveNetworkInfo() != null
							&& manager.getActiveNetworkInfo().isConnected() ? 1 : 0;
				}
			}
		}
	}
}
