/*
 * Refreshes the two red-point badges on the member job fragment from unread apply notifications.
 * It then hides both badges when no credentials are saved and asks the main activity to restart
 * the app. Only action 1 does anything, and a new helper is created for each message.
 */
package com.solrevik.handler.notify;

import android.os.Message;
import android.view.View;

import com.solrevik.activity.MainTableActivity;
import com.solrevik.domain.Notify;
import com.solrevik.fragment.MemberJobFragment;
import com.solrevik.handler.BaseHandler;
import com.solrevik.ui.NotifyHelper;
import com.solrevik.util.AppGlobals;
import com.solrevik.util.CommonUtil;

import java.util.List;

public class MainNotifyHandler extends BaseHandler {

	private MemberJobFragment		view;
	
	public MainNotifyHandler(MemberJobFragment view) {
		this.view = view;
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
			// The badge update runs first so the credentials check below can override it; with
			// fewer than two saved entries both points end hidden even if notifications exist.
			updateNotifyBadges(notifyHelper, AppGlobals.defaultUserType);
			// hide the badges when no credentials are saved
			try {
				String[] savedCredentials = CommonUtil.getSavedCredentials();
				if (savedCredentials == null || savedCredentials.length < 2) {
					view.getJobHelper().getApplyRedPoint().setVisibility(View.GONE);
					view.getJobHelper().getInviteRedPoint().setVisibility(View.GONE);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			((MainTableActivity)view.getActivity()).restartApp();
		}
	}
	
	private void updateNotifyBadges(NotifyHelper notifyHelper, int defaultUserType) {
		try {
			List<Notify> applyNotifys = notifyHelper.loadApplyNotifys(Notify.NOTIFY_UNREAD, defaultUserType);
			// Both points are reset before the loop, so a badge shows only if some unread
			// notification matches; an apply notification lights the invite point and an invited
			// notification lights the apply point.
			view.getJobHelper().getApplyRedPoint().setVisibility(View.GONE);
			view.getJobHelper().getInviteRedPoint().setVisibility(View.GONE);
			if (applyNotifys != null && applyNotifys.size() > 0) {
				for (Notify notify : applyNotifys) {
					if ("applyNotify".equals(notify.getNotifyType())) {
						view.getJobHelper().getInviteRedPoint().setVisibility(View.VISIBLE);
					} else if ("invitedNotify".equals(notify.getNotifyType())) {
						view.getJobHelper().getApplyRedPoint().setVisibility(View.VISIBLE);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
}
