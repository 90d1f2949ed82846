/*
 * Refreshes the apply and invited red points in the job list of the second member job fragment
 * from unread apply notifications. It then hides both points when no credentials are saved and
 * asks the main activity to restart the app. Only action 1 is handled.
 */
package com.solrevik.handler.notify;

import android.os.Message;
import android.view.View;

import com.solrevik.activity.MainTableActivity;
import com.solrevik.domain.Notify;
import com.solrevik.fragment.MemberJobFragment2;
import com.solrevik.handler.BaseHandler;
import com.solrevik.ui.NotifyHelper;
import com.solrevik.util.AppGlobals;
import com.solrevik.util.CommonUtil;

import java.util.List;

public class TabBadgeHandler extends BaseHandler {

	private MemberJobFragment2		tabView;
	
	public TabBadgeHandler(MemberJobFragment2 tabView) {
		this.tabView = tabView;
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
			// Credentials are checked after the update, so with fewer than two saved entries both
			// points end hidden regardless of notifications.
			updateTabBadges(notifyHelper, AppGlobals.defaultUserType);
			// hide the badges when no credentials are saved
			try {
				String[] savedCredentials = CommonUtil.getSavedCredentials();
				if (savedCredentials == null || savedCredentials.length < 2) {
					tabView.getJobListView().getApplyRedPoint().setVisibility(View.GONE);
					tabView.getJobListView().getInvitedRedPoint().setVisibility(View.GONE);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			((MainTableActivity)tabView.getActivity()).restartApp();
		}
	}
	
	private void updateTabBadges(NotifyHelper notifyHelper, int defaultUserType) {
		try {
			List<Notify> applyNotifys = notifyHelper.loadApplyNotifys(Notify.NOTIFY_UNREAD, defaultUserType);
			// Both points are reset first; each notification type then shows the point of the same
			// name, and other types change nothing. A load failure is printed before the reset,
			// leaving the points as they were.
			tabView.getJobListView().getApplyRedPoint().setVisibility(View.GONE);
			tabView.getJobListView().getInvitedRedPoint().setVisibility(View.GONE);
			if (applyNotifys != null && applyNotifys.size() > 0) {
				for (Notify notify : applyNotifys) {
					if ("applyNotify".equals(notify.getNotifyType())) {
						tabView.getJobListView().getApplyRedPoint().setVisibility(View.VISIBLE);
					} else if ("invitedNotify".equals(notify.getNotifyType())) {
						tabView.getJobListView().getInvitedRedPoint().setVisibility(View.VISIBLE);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
}
