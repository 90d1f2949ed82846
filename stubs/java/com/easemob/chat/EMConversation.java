// Stand-in for the EaseMob chat SDK (com.easemob.chat); not the real one. A conversation with one
// peer, kept in memory by EMChatManager; it remembers the peer's nick and avatar key as the app
// passed them to ChatActivity.
package com.easemob.chat;

public class EMConversation {
	private final String userName;
	private String nick;
	private String avatar;

	EMConversation(String userName) {
		this.userName = userName;
	}

	public String getUserName() {
		return userName;
	}

	public String getNick() {
		return nick;
	}

	public void setNick(String nick) {
		this.nick = nick;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public int getUnreadMsgCount() {
		// no message ever arrives through the stand-in
		return 0;
	}
}
