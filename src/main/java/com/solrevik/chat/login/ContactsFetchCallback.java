/*
 * Handles the SDK's asynchronous contact fetch. On success it turns the username list into User
 * objects with index headers and adds four fixed entries. It then replaces the in-memory contact
 * list, saves the list to the database and reports success to HXSDKHelper. When groups are already
 * synced, it also signals that events may be delivered. On error it only reports failure.
 */
package com.solrevik.chat.login;

import android.content.Context;

import com.solrevik.R;
import com.easemob.EMValueCallBack;
import com.easemob.applib.controller.HXSDKHelper;
import com.easemob.chatuidemo.DemoApplication;
import com.easemob.chatuidemo.db.UserDao;
import com.easemob.chatuidemo.domain.User;
import com.easemob.util.EMLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class ContactsFetchCallback implements EMValueCallBack {

    @Override
    public void onSuccess(Object o) {
        // The result object is expected to be a List of username strings.
        saveContacts((List<String>)o);
    }

    public void saveContacts(List<String> usernames){
        Context context = HXSDKHelper.getInstance().getAppContext();
        System.out.println("----------------"+usernames.toString());
        EMLog.d("roster", "contacts size: " + usernames.size());
        Map<String, User> userlist = new HashMap<String, User>();
        for (String username : usernames) {
            User user = new User();
            user.setUsername(username);
            ConnectionListener.setContactHeader(username, user);
            // Keyed by username, so duplicate names collapse to one entry.
            userlist.put(username, user);
        }
        // 添加user"申请与通知"
        User newFriends = new User();
        newFriends.setUsername("item_new_friends");
        String strChat = context.getString(R.string.Application_and_notify);
        newFriends.setNick(strChat);

        // Fixed entries are put after the real contacts, so a contact whose username equals one of
        // these keys is replaced.
        userlist.put("item_new_friends", newFriends);
        // 添加"群聊"
        User groupUser = new User();
        String strGroup = context.getString(R.string.group_chat);
        groupUser.setUsername("item_groups");
        groupUser.setNick(strGroup);
        groupUser.setHeader("");
        userlist.put("item_groups", groupUser);

        // 添加"聊天室"
        User chatRoomItem = new User();
        String strChatRoom = context.getString(R.string.chat_room);
        chatRoomItem.setUsername("item_chatroom");
        chatRoomItem.setNick(strChatRoom);
        chatRoomItem.setHeader("");
        userlist.put("item_chatroom", chatRoomItem);

        // 添加"Robot"
        User robotUser = new User();
        String strRobot = context.getString(R.string.robot_chat);
        robotUser.setUsername("item_robots");
        robotUser.setNick(strRobot);
        robotUser.setHeader("");
        userlist.put("item_robots", robotUser);

        // 存入内存
        DemoApplication.getInstance().setContactList(userlist);
        // 存入db
        UserDao dao = new UserDao(context);
        // The database receives the same User objects now held in memory.
        List<User> users = new ArrayList<User>(userlist.values());
        dao.saveContactList(users);

        HXSDKHelper.getInstance().notifyContactsSyncListener(true);

        // Together with the check in ConnectionListener.onConnected, this sends the readiness
        // signal only once both groups and contacts count as synced.
        if(HXSDKHelper.getInstance().isGroupsSyncedWithServer()){
            HXSDKHelper.getInstance().notifyForRecevingEvents();
        }

    }

    @Override
    public void onError(int i, String s) {
        // Failure goes to the same sync hook with false; no retry is made.
        HXSDKHelper.getInstance().notifyContactsSyncListener(false);
    }
}
