// Stand-in for the EaseMob chat SDK (com.easemob.chat); not the real one. There is no chat
// server: login always succeeds (on a background thread, as the real call does) and the
// conversations of each chat user are kept in memory for the life of the process.
package com.easemob.chat;

import com.easemob.EMCallBack;
import com.easemob.EMConnectionListener;
import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMChatManager {
	private static final EMChatManager instance = new EMChatManager();

	private final Map<String, Map<String, EMConversation>> conversations = new HashMap<String, Map<String, EMConversation>>();
	private final List<EMEventListener> eventListeners = new CopyOnWriteArrayList<EMEventListener>();
	private volatile String currentUser;

	public static EMChatManager getInstance() {
		return instance;
	}

	public void login(final String username, String password, final EMCallBack callback) {
		new Thread("EMChatManager-login") {
			@Override
			public void run() {
				currentUser = username;
				callback.onSuccess();
			}
		}.start();
	}

	public void logout() {
		currentUser = null;
	}

	public boolean isLoggedIn() {
		return currentUser != null;
	}

	public void loadAllConversations() {
		// the conversations live in memory only; nothing to load
	}

	public boolean updateCurrentUserNick(String nick) {
		// the nick is only shown to other users, and there are none
		return currentUser != null;
	}

	public void registerEventListener(EMEventListener listener) {
		if (!eventListeners.contains(listener)) {
			eventListeners.add(listener);
		}
	}

	public void unregisterEventListener(EMEventListener listener) {
		eventListeners.remove(listener);
	}

	public void addConnectionListener(EMConnectionListener listener) {
		// the stand-in's connection never drops and nobody else logs in, so there is nothing to report
	}

	/** Returns the conversation with the peer, creating it (and telling the event listeners) if it is new. */
	public EMConversation getConversation(String peer) {
		EMConversation conversation;
		boolean created = false;
		synchronized (conversations) {
			Map<String, EMConversation> own = conversations.get(owner());
			if (own == null) {
				own = new LinkedHashMap<String, EMConversation>();
				conversations.put(owner(), own);
			}
			conversation = own.get(peer);
			if (conversation == null) {
				conversation = new EMConversation(peer);
				own.put(peer, conversation);
				created = true;
			}
		}
		if (created) {
			EMNotifierEvent event = new EMNotifierEvent(EMNotifierEvent.Event.EventConversationListChanged, conversation);
			for (EMEventListener listener : eventListeners) {
				listener.onEvent(event);
			}
		}
		return conversation;
	}

	public List<EMConversation> getAllConversations() {
		synchronized (conversations) {
			Map<String, EMConversation> own = conversations.get(owner());
			return own == null ? new ArrayList<EMConversation>() : new ArrayList<EMConversation>(own.values());
		}
	}

	public int getUnreadMsgsCount() {
		int count = 0;
		for (EMConversation conversation : getAllConversations()) {
			count += conversation.getUnreadMsgCount();
		}
		return count;
	}

	private String owner() {
		String user = currentUser;
		return user == null ? "" : user;
	}
}
