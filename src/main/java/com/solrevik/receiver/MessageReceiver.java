/*
 * Receives XGPush callbacks. It stores the registration token, turns pass-through messages into
 * saved Notify records plus an alert or a system notification, and switches the app's user mode
 * when a notification is tapped. Taps are routed through a broadcast to NotifyClickReceiver, which
 * is registered once per application context and acts only on intents carrying this process's
 * random token. State shared across calls lives in the static token and clickContext, the cached
 * ringtone, and AppGlobals fields such as defaultUserType and notificationManager.
 */
package com.solrevik.receiver;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.widget.Toast;

import com.solrevik.R;
import com.solrevik.activity.MainTableActivity;
import com.solrevik.domain.Notify;
import com.solrevik.greendao.YgzNotifyService;
import com.solrevik.request2.TokenUpdater;
import com.solrevik.ui.NotifyHelper;
import com.solrevik.util.AppGlobals;
import com.solrevik.util.CommonUtil;
import com.solrevik.util.JsonUtil;
import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushManager;
import com.tencent.android.tpush.XGPushRegisterResult;
import com.tencent.android.tpush.XGPushShowedResult;
import com.tencent.android.tpush.XGPushTextMessage;

import java.util.HashMap;
import java.util.UUID;

public class MessageReceiver extends XGPushBaseReceiver {

	/**
	 * Cached after the first lookup; RingtoneStopper also reads it to stop playback.
	 */
	Ringtone ringtone = null;

	/**
	 * Random per process, so broadcasts built by an earlier process carry a different token and
	 * are ignored by NotifyClickReceiver.
	 */
	private static final String CLICK_TOKEN = UUID.randomUUID().toString();

	/**
	 * Remembers the context the click receiver was registered on, so repeated messages do not
	 * register it again.
	 */
	private static Context clickContext = null;

	@Override
	public void onDeleteTagResult(Context arg0, int arg1, String arg2) {
	}

	@Override
	public void onNotifactionClickedResult(Context context,XGPushClickedResult result) {
		String customContent = result.getCustomContent();
		if (customContent != null && customContent.length() > 0) {
			NotifyHelper helper=new NotifyHelper();
			try {
				Notify  notify = JsonUtil.fromJson(customContent, Notify.class);
				if(notify!=null){
				  if(!helper.isNotifyType(notify.getNotifyType())){
					  return ;
				  }
				  
				  int userType= notify.getUserMode();
				  
				  // A tap on a notification for another user mode switches and saves the mode,
				  // then cancels that mode's notification, because notifications are posted with
				  // the user mode as their id.
				  if(userType!=AppGlobals.defaultUserType){
					 AppGlobals.defaultUserType=userType;
					 try {
						CommonUtil.saveUserModifyFlag(userType);
					 } catch (Exception e) {
					}	 
					AppGlobals.notificationManager.cancel(userType);
				  }
				  
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onNotifactionShowedResult(Context arg0, XGPushShowedResult result) {
		String show = "Yaogz通知被展示:" + result.toString();
		Toast.makeText(arg0, show, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onRegisterResult(Context arg0, int arg1, XGPushRegisterResult arg2) {

		if (arg0 == null || arg2 == null) {
			return;
		}

		// On success the token is saved to preferences and sent by a TokenUpdater on a new thread.
		// On failure, registration is retried unless defaultPage or networkType is 0.
		if (arg1 == XGPushBaseReceiver.SUCCESS) {
			try {
				HashMap<String,String> params=new HashMap<String,String>();
				params.put("token", arg2.getToken());
				AppGlobals.prefs.saveAll(params);
		    } catch (Exception e) {
		    } 
			
			new Thread(new TokenUpdater(arg0, arg2.getToken())).start();
		}else{
			
			if(AppGlobals.defaultPage.intValue()==0){
				return;
		    }
			
			if(AppGlobals.networkType.intValue()==0){
				return;
		    }
			
			XGPushManager.registerPush(arg0); 
		}
	}

	@Override
	public void onSetTagResult(Context arg0, int arg1, String arg2) {
	}

	@Override
	public void onTextMessage(Context arg0, XGPushTextMessage arg1) {
		Log.i("百度定位...", "接到透传消息：" + arg1.getCustomContent());
		String customContent = arg1.getCustomContent();
		// Messages that fail to parse, or whose type NotifyHelper rejects, are dropped before
		// anything is saved.
		if (customContent != null && customContent.length() > 0) {
			
			NotifyHelper helper=new NotifyHelper();
			Notify  notify=null;
			try {
				notify=JsonUtil.fromJson(customContent, Notify.class);
				if(notify==null){
				    return ;
				}
				
				if(!helper.isNotifyType(notify.getNotifyType())){
					return ;
				}
				
			} catch (Exception e1) {
				e1.printStackTrace();
				return ;
			}
			
			YgzNotifyService service=new YgzNotifyService();
			notify.setReadType(Notify.NOTIFY_UNREAD);
			try {
				service.saveNotify(notify);
			} catch (Exception e) {
			}

			// In the foreground, a message for the current user mode only triggers the two in-app
			// broadcasts and an alert. Otherwise, or in the background, a system notification is
			// posted.
			if(CommonUtil.isAppInForeground(arg0)){
				if(AppGlobals.defaultUserType==notify.getUserMode()){
				     arg0.sendBroadcast(new Intent("com.solrevik.notice"));
				     arg0.sendBroadcast(new Intent("com.solrevik.notice.mem"));
				     playAlert(arg0);
				}else{
					String notifyText = helper.getNotifyMessage(notify.getNotifyType(), notify.getStatus(),arg0);
					NotificationCompat.Builder builder =new NotificationCompat.Builder(arg0)
			        .setSmallIcon(R.drawable.logo)
			        .setWhen(System.currentTimeMillis())
			        .setContentTitle(arg0.getString(R.string.notify_title))
			        .setTicker(arg0.getString(R.string.notify_title))
			        .setDefaults(Notification.DEFAULT_VIBRATE).setContentText(notifyText);
					
					Intent realIntent= new Intent(arg0,MainTableActivity.class); 
					realIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					realIntent.putExtra("notify",notify); 
					
					IntentFilter intentFilter = new IntentFilter(); 
					NotifyClickReceiver  notifyClickReceiver = new NotifyClickReceiver();
					intentFilter.addAction("com.solrevik");
					
					if(clickContext!=AppGlobals.appContext){
						AppGlobals.appContext.registerReceiver(notifyClickReceiver, intentFilter);
						clickContext=AppGlobals.appContext;
					}
					// The notification fires a broadcast instead of starting the activity, so
					// NotifyClickReceiver can switch user mode first; the token marks the
					// broadcast as built by this process.
					Intent proxyIntent= new Intent("com.solrevik"); 
					proxyIntent.putExtra("notify",notify);
					proxyIntent.putExtra("clickToken",CLICK_TOKEN);
					proxyIntent.putExtra("realIntent",realIntent);
					
					// The user mode is both the request code and the notification id. A newer
					// message for the same mode therefore replaces the previous notification and,
					// through FLAG_UPDATE_CURRENT, its extras.
					PendingIntent   pendingIntent = PendingIntent.getBroadcast(arg0, notify.getUserMode(),proxyIntent, PendingIntent.FLAG_UPDATE_CURRENT);
					builder.setContentIntent(pendingIntent);
					
					 try {
						Notification notification=builder.build(); 
						AppGlobals.notificationManager.notify(notify.getUserMode(), notification);  
						playAlert(arg0);
					 } catch (Exception e) {
						e.printStackTrace();
					}	
				 } 	 
			}else{
				String notifyText = helper.getNotifyMessage(notify.getNotifyType(), notify.getStatus(),arg0);
				NotificationCompat.Builder builder =new NotificationCompat.Builder(arg0)
		        .setSmallIcon(R.drawable.logo)
		        .setWhen(System.currentTimeMillis())
		        .setContentTitle(arg0.getString(R.string.notify_title))
		        .setTicker(arg0.getString(R.string.notify_title))
		        .setDefaults(Notification.DEFAULT_VIBRATE).setContentText(notifyText);
				
				Intent realIntent= new Intent(arg0,MainTableActivity.class); 
				realIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				realIntent.putExtra("notify",notify); 
				
				IntentFilter intentFilter = new IntentFilter(); 
				NotifyClickReceiver  notifyClickReceiver = new NotifyClickReceiver();
				intentFilter.addAction("com.solrevik");
				
				if(clickContext!=AppGlobals.appContext){
					AppGlobals.appContext.registerReceiver(notifyClickReceiver, intentFilter);
					clickContext=AppGlobals.appContext;
				}
				Intent proxyIntent= new Intent("com.solrevik"); 
				proxyIntent.putExtra("notify",notify);
				proxyIntent.putExtra("clickToken",CLICK_TOKEN);
				proxyIntent.putExtra("realIntent",realIntent);
				
				// Same request code and id rule as the foreground branch: one notification per
				// user mode.
				PendingIntent   pendingIntent = PendingIntent.getBroadcast(arg0, notify.getUserMode(),proxyIntent, PendingIntent.FLAG_UPDATE_CURRENT);
				builder.setContentIntent(pendingIntent);
				
				 try {
					Notification notification=builder.build(); 
					AppGlobals.notificationManager.notify(notify.getUserMode(), notification);  
					playAlert(arg0);
				 } catch (Exception e) {
					e.printStackTrace();
				}	 
			}
		}
	}
	
	private void playAlert(Context context) {
		
		try {
			// Ringer mode 0 is silent mode, in which neither vibration nor sound is produced.
			int currentVolume =AppGlobals.audioManager.getRingerMode();

			if (currentVolume != 0 ){
				// Pattern: start at once, vibrate 180 ms, pause 1000 ms, vibrate 120 ms; repeat
				// index -1 plays it once.
				long[] pattern = { 0, 180, 1000, 120 };
				AppGlobals.vibrator.vibrate(pattern, -1);
				if (ringtone == null) {
					ringtone = RingtoneManager.getRingtone(context,
							RingtoneManager
									.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
					// With no default notification sound, the method returns after vibrating.
					if (ringtone == null) {
						return;
					}
				}
				// A ringtone that is already playing is not restarted.
				if (!ringtone.isPlaying()) {
						String brand = Build.MANUFACTURER;
						ringtone.play();
						// Samsung devices keep playing, so stop the ringtone after a delay
						if (brand != null && brand.toLowerCase().contains("samsung")) {
							Thread thread = new RingtoneStopper(this);
							thread.start();
						}
		        }
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	@Override
	public void onUnregisterResult(Context arg0, int arg1) {
		XGPushManager.unregisterPush(arg0);
	}
	
	class  NotifyClickReceiver extends BroadcastReceiver { 
		   @Override
		   public void onReceive(Context context, Intent intent) {
			 if(!CLICK_TOKEN.equals(intent.getStringExtra("clickToken"))){
				 return;
			 }
			 Notify  notify=(Notify)intent.getSerializableExtra("notify");
			 // The activity intent is built here from the notify extra, not taken from the
			 // realIntent extra.
			 Intent  realIntent=new Intent(context,MainTableActivity.class);
			 realIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			 realIntent.putExtra("notify",notify);
			 int userType= notify.getUserMode();
			 // Switching to another user mode also finishes the foreground MainTableActivity
			 // instance before a new one starts with the notify extra.
			 if(userType!=AppGlobals.defaultUserType){
				AppGlobals.defaultUserType=userType;
				try {
					CommonUtil.saveUserModifyFlag(userType);
				} catch (Exception e) {
				}
				AppGlobals.notificationManager.cancel(userType);
				if(CommonUtil.isAppInForeground(MainTableActivity.activeInstance)){
				    MainTableActivity.activeInstance.finish();
				}
			 }
			 context.startActivity(realIntent);
		   }  
	}
	

}
