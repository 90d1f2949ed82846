// Stand-in for the EaseMob demo application (com.easemob.chatuidemo); not the real one. The
// contact list is kept in the shared preferences "easemob_contacts" (username -> nick, header).
package com.easemob.chatuidemo.db;

import android.content.Context;
import android.content.SharedPreferences;

import com.easemob.chatuidemo.domain.User;

import java.util.List;

public class UserDao {
	private final SharedPreferences prefs;

	public UserDao(Context context) {
		prefs = context.getSharedPreferences("easemob_contacts", Context.MODE_PRIVATE);
	}

	public void saveContactList(List<User> contactList) {
		SharedPreferences.Editor editor = prefs.edit().clear();
		for (User user : contactList) {
			editor.putString(user.getUsername(), (user.getNick() == null ? "" : user.getNick()) + "\n"
					+ (user.getHeader() == null ? "" : user.getHeader()));
		}
		editor.commit();
	}
}
