/*
 * Reacts to the chat SDK's connection events for the main activity. On connect it does one of two
 * things: if groups and contacts are already synced, it signals the SDK that events may be
 * delivered; otherwise it starts the missing fetches. Either way it then hides the conversation
 * list's error item on the UI thread. On disconnect it posts a DisconnectTask to the UI thread,
 * which calls showRemovedDialog or showConflictDialog. Each of these logs out and shows a
 * non-cancelable dialog whose button listener later nulls the stored builder. setContactHeader
 * computes a contact's index letter.
 */
package com.solrevik.chat.login;

import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;

import com.solrevik.FragmentTabHost;
import com.solrevik.R;
import com.solrevik.activity.MainTableActivity;
import com.easemob.EMConnectionListener;
import com.easemob.applib.controller.HXSDKHelper;
import com.easemob.chatuidemo.DemoApplication;
import com.easemob.chatuidemo.domain.User;
import com.easemob.util.HanziToPinyin;

public class ConnectionListener implements EMConnectionListener {

    FragmentTabHost tabHost;
    Context context;
    private boolean conflictShown;
    private boolean removedShown;
    /**
     * Builders are created lazily and reused until the matching click listener resets them to
     * null, so a second notice before the click reconfigures the same builder.
     */
    AlertDialog.Builder logoutDialog;
    AlertDialog.Builder removeDialog;

    /**
     * The context must be a MainTableActivity, since every UI step casts it to reach
     * runOnUiThread, isFinishing or the tab host.
     */
    public ConnectionListener(Context context, FragmentTabHost tabHost) {
        this.context = context;
        this.tabHost = tabHost;
    }

    @Override
    public void onConnected() {
        boolean groupSynced = HXSDKHelper.getInstance().isGroupsSyncedWithServer();
        boolean contactSynced = HXSDKHelper.getInstance().isContactsSyncedWithServer();

        // in case group and contact were already synced, we supposed to notify sdk we are ready to receive the events
        if(groupSynced && contactSynced){
             // The readiness signal runs on its own thread; ContactsFetchCallback sends the same
             // signal when contacts finish and groups are already synced.
             new SyncThread(this).start();
        } else {
            if(!groupSynced){
                fetchGroups();
            }

            if(!contactSynced){
                fetchContacts();
            }

            // The blacklist is only checked on this branch, so when groups and contacts are both
            // synced no blacklist fetch starts.
            if(!HXSDKHelper.getInstance().isBlackListSyncedWithServer()){
                fetchBlacklist();
            }
        }

        ((MainTableActivity)context).runOnUiThread(new ConversationRefreshTask(this));
    }

    /**
     * The error code is handed to a DisconnectTask posted with runOnUiThread, where the dialogs
     * are built.
     */
    @Override
    public void onDisconnected(final int error)
    {
        final String st1 = context.getResources().getString(R.string.can_not_connect_chat_server_connection);
        final String st2 = context.getResources().getString(R.string.the_current_network);
        ((MainTableActivity)context).runOnUiThread(new DisconnectTask(this, error));
    }


    final void showConflictDialog() {
        conflictShown = true;
        // Logout comes before the isFinishing check, so the session ends even when no dialog is
        // shown.
        DemoApplication.getInstance().logout(null);
        String st = context.getResources().getString(R.string.Logoff_notification);
        if (!((MainTableActivity)context).isFinishing()) {
            try {
                if (logoutDialog == null) {
                    logoutDialog = new AlertDialog.Builder(context);
                }
                    logoutDialog.setTitle(st);
                    logoutDialog.setMessage(R.string.connect_conflict);
                    logoutDialog.setPositiveButton(R.string.ok,
                                    new LogoutClickListener(this));
                    logoutDialog.setCancelable(false);
                    // Not cancelable, so only the OK button closes it, and its LogoutClickListener
                    // also logs out of the app server.
                    logoutDialog.create().show();
            } catch (Exception e) {
                // 对话框显示失败时忽略
            }

        }
    }


    /**
     * get groups from server
     */
    static void fetchGroups() {
        HXSDKHelper.getInstance().asyncFetchGroupsFromServer(new GroupsFetchCallback());
    }

    static void fetchContacts() {
        HXSDKHelper.getInstance().asyncFetchContactsFromServer(new ContactsFetchCallback());
    }

    static void fetchBlacklist(){
        HXSDKHelper.getInstance().asyncFetchBlackListFromServer(new BlacklistFetchCallback());
    }

    final void showRemovedDialog() {
        removedShown = true;
        DemoApplication.getInstance().logout(null);
        String st = context.getResources().getString(R.string.Remove_the_notification);
        if (!((MainTableActivity)context).isFinishing()) {
            try {
                if (removeDialog == null) {
                    removeDialog = new AlertDialog.Builder(context);
                }
                    removeDialog.setTitle(st);
                    removeDialog.setMessage(R.string.em_user_remove);
                    removeDialog.setPositiveButton(R.string.ok,
                            new RemoveClickListener(this));
                    removeDialog.setCancelable(false);
                    removeDialog.create().show();
            } catch (Exception e) {
                // 对话框显示失败时忽略
            }

        }
    }


    /**
     * Picks the nick if not empty, else the username; that name needs at least one character. The
     * first argument is only compared with the literal item_new_friends, which gets an empty
     * header.
     */
    static void setContactHeader(String hearder, User user) {
        String headerName = null;
        if (!TextUtils.isEmpty(user.getNick())) {
            headerName = user.getNick();
        } else {
            headerName = user.getUsername();
        }
        if (hearder.equals("item_new_friends")) {
            user.setHeader("");
        } else {
            // A leading digit maps to #, e.g. 9lives gives #.
            if (Character.isDigit(headerName.charAt(0))) {
                user.setHeader("#");
            } else {
                user.setHeader(HanziToPinyin.getInstance()
                        .get(headerName.substring(0, 1)).get(0).target.substring(0, 1)
                        .toUpperCase());
                char header = user.getHeader().toLowerCase().charAt(0);
                // If the pinyin-derived letter is not a to z, such as for a symbol, the header
                // falls back to #.
                if (header < 'a' || header > 'z') {
                    user.setHeader("#");
                }
            }
        }
    }

}
