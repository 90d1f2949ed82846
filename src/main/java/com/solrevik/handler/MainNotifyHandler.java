/*
 * Updates the red-dot badges on MainTableActivity's badge controller. For what 1 or 2, the center
 * dot shows unread apply notifies and the "me" dot shows unread certify notifies, both for
 * AppGlobals.defaultUserType. The system notification with that id is then cancelled. For any
 * message, both dots are hidden when no saved credential pair exists.
 */
package com.solrevik.handler;

import android.os.Message;
import android.view.View;

import com.solrevik.activity.MainTableActivity;
import com.solrevik.domain.Notify;
import com.solrevik.ui.NotifyHelper;
import com.solrevik.util.AppGlobals;
import com.solrevik.util.CommonUtil;

import java.util.List;

public class MainNotifyHandler extends BaseHandler {

	private MainTableActivity activity;

	public MainNotifyHandler(MainTableActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		try {
			handleNotify(msg);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void handleNotify(Message msg) {

		int codeType = msg.what;

		NotifyHelper notifyHandler = new NotifyHelper();

		// Codes 1 and 2 are handled the same way. Other codes skip straight to the credential
		// check.
		if (codeType == 1) {
			updateBadges(notifyHandler, AppGlobals.defaultUserType);
			if (AppGlobals.notificationManager != null) {
				// The notification id used here is defaultUserType, and it is cancelled only when
				// a notification manager is set.
				AppGlobals.notificationManager.cancel(AppGlobals.defaultUserType);
			}
		} else if (codeType == 2) {
			updateBadges(notifyHandler, AppGlobals.defaultUserType);
			if (AppGlobals.notificationManager != null) {
				AppGlobals.notificationManager.cancel(AppGlobals.defaultUserType);
			}
		}

		try {
			// A null or short array means no saved account and password pair, so both dots are
			// hidden even if unread notifies exist.
			String[] savedPassword = CommonUtil.getSavedCredentials();
			if (null == savedPassword || savedPassword.length < 2) {
				activity.getBadgeController().getRedPointCenter()
						.setVisibility(View.GONE);
				activity.getBadgeController().getRedPointMe()
						.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private void updateBadges(NotifyHelper notifyHandler, int type) {

		// Both dots are hidden first, so a failed notify load leaves them hidden.
		activity.getBadgeController().getRedPointCenter()
				.setVisibility(View.GONE);
		activity.getBadgeController().getRedPointMe()
				.setVisibility(View.GONE);

		try {
			List<Notify> applyNotifys = notifyHandler.loadApplyNotifys(
					Notify.NOTIFY_UNREAD, type);
			if (applyNotifys != null && applyNotifys.size() > 0) {
				activity.getBadgeController().getRedPointCenter()
						.setVisibility(View.VISIBLE);
			} else {
				activity.getBadgeController().getRedPointCenter()
						.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			List<Notify> certifyNotifys = notifyHandler.loadCertifyNotifys(
					Notify.NOTIFY_UNREAD, type);
			if (certifyNotifys != null && certifyNotifys.size() > 0) {
				activity.getBadgeController().getRedPointMe()
						.setVisibility(View.VISIBLE);
			} else {
				activity.getBadgeController().getRedPointMe()
						.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
