/*
 * Fills the shared fields of AppGlobals from one Context: preferences, a Volley request queue with
 * a thumbnail image loader, a greenDAO session, several third-party SDKs, a started location
 * client, the stored current user and system services. initialize() runs these steps in a fixed
 * order: it refreshes the network state first, sets up preferences before anything reads them, and
 * initializes crash reporting last. initPush() is separate and is the only place that sets the
 * notification manager. The static helpers open the "solrevik.db" database and hand back a DAO
 * session.
 */
package com.solrevik.util;

import android.app.NotificationManager;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.media.AudioManager;
import android.os.Vibrator;

import cn.sharesdk.framework.ShareSDK;

import com.analytics.tracker.PageTracker;
import com.android.volley.toolbox.Volley;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.SDKInitializer;
import com.solrevik.R;
import com.solrevik.geo.LocationHelper;
import com.solrevik.geo.LocationReceiver;
import com.solrevik.greendao.DaoMaster;
import com.solrevik.greendao.DaoSession;
import com.solrevik.greendao.YgzUserService;
import com.solrevik.image.ImageMemoryCache;
import com.solrevik.image.ThumbnailImageLoader;
import com.easemob.chatuidemo.DemoApplication;
import com.tencent.android.tpush.XGPushManager;
import com.tencent.bugly.crashreport.CrashReport;

public class AppInitializer {
	private Context context;
	/**
	 * Leaves context null, so initialize, initPush and initCrashReport need an instance built with
	 * the one-argument constructor.
	 */
	public AppInitializer(){}
	public AppInitializer(Context context){
		this.context=context;
	}
	public void initialize() {
		CommonUtil.updateNetworkState(context);
		// 初始化配置文件
		AppGlobals.prefs = new PreferenceHelper("solrevik", context);
		
		try {
			// A stored value that is missing or not numeric makes the parse throw; the exception
			// is swallowed, so defaultUserType keeps whatever value it had before.
			AppGlobals.defaultUserType = Integer.parseInt(AppGlobals.prefs.getString("userMoDel"));
		} catch (Exception e) {
			// there is no value for user mode in sharePres
		}
		
		// 图片加载器
		AppGlobals.requestQueue = Volley.newRequestQueue(context);
		// AppGlobals.imageLoader is read back through a cast to ThumbnailImageLoader, which works
		// because this line stores that concrete type; it then receives the network type that was
		// refreshed at the start of initialize.
		AppGlobals.imageLoader = new ThumbnailImageLoader(AppGlobals.requestQueue, new ImageMemoryCache());
		((ThumbnailImageLoader) AppGlobals.imageLoader).setCONNEXT_TYPE(AppGlobals.networkType);
		// 初始化数据库
		AppGlobals.daoSession = createDaoSession(context);

		//环信初始化 
		new DemoApplication(context).init();
	
		// 分析工具初始化
		PageTracker.setDebugMode(true);
		PageTracker.setCatchUncaughtExceptions(false);
		PageTracker.init(context);

		// 百度地图初始化
		SDKInitializer.initialize(context);

		ShareSDK.initSDK(context,"YOUR_SHARESDK_APP_KEY");

		// 位置共享数据引用
		AppGlobals.locationReceiver = new LocationReceiver();
		
		// 定位
		LocationHelper locationHelper = new LocationHelper();
		// The listener is registered and the client configured before start(), so the first
		// location result already reaches locationReceiver.
		AppGlobals.locationClient = new LocationClient(context);
		AppGlobals.locationClient.registerLocationListener(AppGlobals.locationReceiver);
		locationHelper.configureLocationClient(AppGlobals.locationClient);
		AppGlobals.locationClient.start();
		
		try {
			/*
			 * try to load my user info.
			 */
			String userId = AppGlobals.prefs.getString("userId");
			// If reading the stored id or loading the user fails, the exception is swallowed and
			// currentUser keeps its earlier value.
			AppGlobals.currentUser = new YgzUserService().loadMyUser(userId);
		} catch (Exception e) {
			
		}
		
		AppGlobals.audioManager = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
		AppGlobals.vibrator = (Vibrator)context.getSystemService(Context.VIBRATOR_SERVICE);
		
		//腾讯bugly crashReport初始化
		initCrashReport();

	}
	/**
	 * Called as the last step of initialize; the app id comes from a string resource, and debug
	 * mode is off.
	 */
	private void initCrashReport() {
		/* Bugly SDK初始化
		* 参数1：上下文对象
		* 参数2：APPID
		* 参数3：是否开启调试模式
		*/
		CrashReport.initCrashReport(context, context.getString(R.string.tenxun_logId), false);
	}
	
	/**
	 * 信鸽推送初始化
	 */
	public void initPush(){

		//XG推送相关
		XGPushManager.registerPush(context);

		// initialize does not set this field, so it stays unset until initPush has run.
		AppGlobals.notificationManager=(NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);

	}
	/**
	 * 创建DaoSession
	 * @param context
	 * @return
	 */
	public static DaoSession createDaoSession(Context context){
		// result and master are fresh locals that start as null, so both checks always pass and
		// each call builds a new DaoMaster and a new session.
		DaoSession result=null;
		DaoMaster master=null;
		if(result==null){
			if(master==null){
				master=createDaoMaster(context);
			}
			result=master.newSession();
		}
		return result;
	}
	/**
	 * 创建DaoMaster
	 * @param context :上下文
	 * @return
	 */
	public static DaoMaster createDaoMaster(Context context){
		DaoMaster result=null;
		if(result==null){
			// Every call makes a new helper and opens the database for writing before wrapping it
			// in a DaoMaster.
			DaoMaster.OpenHelper helper = new DaoMaster.DevOpenHelper(context, "solrevik.db", null); // 创建数据库baimi.db
			SQLiteDatabase db = helper.getWritableDatabase();
			result= new DaoMaster(db);
		}
		return result;
	}
}
