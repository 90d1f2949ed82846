/*
 * Updates three status badges on the member table activity from unread apply notifications. Which
 * notification type and status light a badge depends on the default user type and on the role
 * passed in. Only action 1 is handled, and only for roles 0 and 2. After the badges are set, the
 * activity result is set to cancelled with an empty intent.
 */
package com.solrevik.handler.notify;

import android.app.Activity;
import android.content.Intent;
import android.os.Message;
import android.view.View;

import com.solrevik.activity.MemTableActivity;
import com.solrevik.domain.Notify;
import com.solrevik.handler.BaseHandler;
import com.solrevik.ui.NotifyHelper;
import com.solrevik.util.AppGlobals;

import java.util.List;

public class MemNotifyHandler extends BaseHandler {

	private MemTableActivity activity;
	/**
	 * Role 0 drives the success and error points and role 2 the applying point; a null role throws
	 * at the first check and is printed by handleMessage.
	 */
	private Integer role;
	
	public MemNotifyHandler(MemTableActivity activity, Integer role) {
		this.activity = activity;
		this.role = role;
	}
	
	@Override
	public void handleMessage(Message msg) {
		try {
			dispatchMsg(msg);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void dispatchMsg(Message msg) {
		int action = msg.what;
		NotifyHelper notifyHelper = new NotifyHelper();
		if (1 == action) {
			if (role.intValue() == 0 ||
					role.intValue() == 2) {
				updateMemberBadges(notifyHelper, AppGlobals.defaultUserType);
				Intent data = new Intent();
				activity.setResult(Activity.RESULT_CANCELED, data);
			}
		}
	}
	
	private void updateMemberBadges(NotifyHelper notifyHelper, int defaultUserType) {
		try {
			List<Notify> applyNotifys = notifyHelper.loadApplyNotifys(Notify.NOTIFY_UNREAD, defaultUserType);
			activity.getApplyingRedPoint().setVisibility(View.GONE);
			activity.getSuccessRedPoint().setVisibility(View.GONE);
			activity.getErryRedPoint().setVisibility(View.GONE);
			if (applyNotifys != null && applyNotifys.size() > 0) {
				// User type 1 reads apply notifications for role 0 and invited ones for role 2;
				// types 2 and 3 swap this pairing, and any other type leaves all three points
				// hidden. For example, type 2, role 0 and an invited notification with status 3
				// shows the error point.
				if (defaultUserType == 1){
					for (Notify notify : applyNotifys) {
						if ("applyNotify".equals(notify.getNotifyType()) &&
								(role.intValue() == 0)) {
							// Status 2 shows the success point and 3 the error point; other
							// statuses leave both hidden.
							if (notify.getStatus() == 2) {
								activity.getSuccessRedPoint().setVisibility(View.VISIBLE);
							} else if (notify.getStatus() == 3) {
								activity.getErryRedPoint().setVisibility(View.VISIBLE);
							}
						} else if ("invitedNotify".equals(notify.getNotifyType()) &&
								(role.intValue() == 2)) {
							if (notify.getStatus() == 1) {
								activity.getApplyingRedPoint().setVisibility(View.VISIBLE);
							}
						}
					}
				} else if(defaultUserType == 2 || defaultUserType == 3){
					for (Notify notify : applyNotifys) {
						if ("applyNotify".equals(notify.getNotifyType()) 
								&& (role.intValue() == 2)) {
							if (notify.getStatus() == 1) {
								activity.getApplyingRedPoint().setVisibility(View.VISIBLE);
							}
						} else if ("invitedNotify".equals(notify.getNotifyType()) 
								&& (role.intValue() == 0)) {
							if (notify.getStatus() == 2) {
								activity.getSuccessRedPoint().setVisibility(View.VISIBLE);
							} else if (notify.getStatus() == 3) {
								activity.getErryRedPoint().setVisibility(View.VISIBLE);
							}
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
}
