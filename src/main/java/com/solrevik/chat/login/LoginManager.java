/*
 * Starts the chat login for an app user and seeds default contacts. login takes the account name
 * from the user's id and uses the same fixed password string for every account. It hands a fresh
 * LoginCallback to the SDK, so the single retry is tracked per login call. That callback calls
 * addDefaultContacts after loading.
 */
package com.solrevik.chat.login;

import android.content.Context;

import com.solrevik.R;
import com.solrevik.domain.User;
import com.easemob.chat.EMChatManager;
import com.easemob.chatuidemo.DemoApplication;
import com.easemob.chatuidemo.db.UserDao;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 登录的管理类
 */
public class LoginManager {

    Context context;
    /**
     * Read by LoginCallback to store the credentials and to repeat the login.
     */
    String username;
    String password;
    
    public LoginManager(Context context){
        this.context = context;
    }

    public void login(User user){
        username = user.getId();
        password = "CHAT_PASSWORD_PLACEHOLDER";
        EMChatManager.getInstance().login(username, password, new LoginCallback(this));
    }
    
    /**
     * Replaces the whole in-memory contact list with three fixed entries and saves them to the
     * database. Unlike ContactsFetchCallback it adds no chat room entry and no real contacts.
     */
    final void addDefaultContacts() {
        Map<String, com.easemob.chatuidemo.domain.User> newContacts = new HashMap<String, com.easemob.chatuidemo.domain.User>();

        // 添加user"申请与通知"
        com.easemob.chatuidemo.domain.User newFriends = new com.easemob.chatuidemo.domain.User();
        newFriends.setUsername("item_new_friends");
        String strChat = context.getString(R.string.Application_and_notify);
        newFriends.setNick(strChat);
        
        newContacts.put("item_new_friends", newFriends);
        // 添加"群聊"
        com.easemob.chatuidemo.domain.User groupUser = new com.easemob.chatuidemo.domain.User();
        String strGroup = context.getString(R.string.group_chat);
        groupUser.setUsername("item_groups");
        groupUser.setNick(strGroup);
        groupUser.setHeader("");
        newContacts.put("item_groups", groupUser);
        
        // 添加"Robot"
        com.easemob.chatuidemo.domain.User robotUser = new com.easemob.chatuidemo.domain.User();
        String strRobot = context.getString(R.string.robot_chat);
        robotUser.setUsername("item_robots");
        robotUser.setNick(strRobot);
        robotUser.setHeader("");
        newContacts.put("item_robots", robotUser);
        
        // 存入内存
        DemoApplication.getInstance().setContactList(newContacts);
        // 存入db
        UserDao dao = new UserDao(context);
        List<com.easemob.chatuidemo.domain.User> users = new ArrayList<com.easemob.chatuidemo.domain.User>(newContacts.values());
        dao.saveContactList(users);
    }

}
