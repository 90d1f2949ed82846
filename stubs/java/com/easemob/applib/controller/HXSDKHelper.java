// Stand-in for the EaseMob demo library (com.easemob.applib); not the real one. The chat server
// keeps no roster, groups or blacklist here, so each fetch succeeds with an empty result on a
// background thread.
package com.easemob.applib.controller;

import android.content.Context;

import com.easemob.EMCallBack;
import com.easemob.EMValueCallBack;
import com.easemob.applib.model.HXNotifier;

import java.util.ArrayList;
import java.util.List;

public class HXSDKHelper {
	private static HXSDKHelper instance;

	private Context appContext;
	private final HXNotifier notifier = new HXNotifier();
	private volatile boolean groupsSynced;
	private volatile boolean contactsSynced;
	private volatile boolean blackListSynced;

	public static synchronized HXSDKHelper getInstance() {
		if (instance == null) {
			instance = new HXSDKHelper();
		}
		return instance;
	}

	public void setAppContext(Context context) {
		appContext = context.getApplicationContext() == null ? context : context.getApplicationContext();
	}

	public Context getAppContext() {
		return appContext;
	}

	public HXNotifier getNotifier() {
		return notifier;
	}

	public boolean isGroupsSyncedWithServer() {
		return groupsSynced;
	}

	public boolean isContactsSyncedWithServer() {
		return contactsSynced;
	}

	public boolean isBlackListSyncedWithServer() {
		return blackListSynced;
	}

	public void notifyContactsSyncListener(boolean success) {
		contactsSynced = success;
	}

	public void notifyForRecevingEvents() {
		// events are delivered as they happen; nothing is held back
	}

	public void asyncFetchGroupsFromServer(final EMCallBack callback) {
		new Thread("HXSDKHelper-groups") {
			@Override
			public void run() {
				groupsSynced = true;
				callback.onSuccess();
			}
		}.start();
	}

	public void asyncFetchContactsFromServer(final EMValueCallBack<List<String>> callback) {
		new Thread("HXSDKHelper-contacts") {
			@Override
			public void run() {
				callback.onSuccess(new ArrayList<String>());
			}
		}.start();
	}

	public void asyncFetchBlackListFromServer(final EMValueCallBack<List<String>> callback) {
		new Thread("HXSDKHelper-blacklist") {
			@Override
			public void run() {
				blackListSynced = true;
				callback.onSuccess(new ArrayList<String>());
			}
		}.start();
	}
}
