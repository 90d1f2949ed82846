// Stand-in for the EaseMob demo application (com.easemob.chatuidemo); not the real one. Holds the
// chat user of this process and the contact list in memory.
package com.easemob.chatuidemo;

import android.content.Context;

import com.easemob.EMCallBack;
import com.easemob.applib.controller.HXSDKHelper;
import com.easemob.chat.EMChatManager;
import com.easemob.chatuidemo.domain.User;

import java.util.HashMap;
import java.util.Map;

public class DemoApplication {
	public static String currentUserNick = "";

	private static DemoApplication instance;

	private final Context context;
	private volatile String userName;
	private volatile String password;
	private volatile Map<String, User> contactList = new HashMap<String, User>();

	public DemoApplication(Context context) {
		this.context = context;
	}

	public static DemoApplication getInstance() {
		return instance;
	}

	public void init() {
		HXSDKHelper.getInstance().setAppContext(context);
		instance = this;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setContactList(Map<String, User> contactList) {
		this.contactList = contactList;
	}

	/** Logs out of chat at once; the callback, if any, hears of it on a background thread. */
	public void logout(final EMCallBack callback) {
		EMChatManager.getInstance().logout();
		userName = null;
		password = null;
		contactList = new HashMap<String, User>();
		if (callback != null) {
			new Thread("DemoApplication-logout") {
				@Override
				public void run() {
					callback.onSuccess();
				}
			}.start();
		}
	}
}
