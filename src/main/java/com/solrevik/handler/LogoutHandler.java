/*
 * Handles the logout reply for MeFragment. Each path clears the saved password and refreshes the
 * logout button. A relogin error shows the failure text. A server error is treated as a successful
 * logout, which logs out of chat and shows the success text.
 */
package com.solrevik.handler;

import android.os.Message;

import com.solrevik.R;
import com.solrevik.fragment.MeFragment;
import com.solrevik.util.CommonUtil;
import com.easemob.chat.EMChatManager;

/**
 * 注销登陆
 * 
 * 
 */
public class LogoutHandler extends BaseHandler {

	private MeFragment fragment;

	public LogoutHandler(MeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		try {
			handleLogout(msg);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void handleLogout(Message msg) {

		try {
			if (relogin(msg, fragment.getActivity())) {

				// 同样清除本地登录数据
				clearLocalData();
				return;
			}
		} catch (Exception e) {
			clearLocalData();
			fragment.getProgressDialog().errDism(R.string.faillogout);
			return;
		}

		try {
			// Response errors are ignored on purpose: the user is logged out locally either way.
			respStatus(msg, fragment.getActivity());
		} catch (Exception e) {
			// 响应出错时同样视为注销成功，清除本地用户数据
		}
		clearLocalData();
		
		//退出环信
		EMChatManager.getInstance().logout();
		fragment.getProgressDialog().sucDism(R.string.suclogout);

	}

	/**
	 * A failure to clear the password is swallowed, so the button is still refreshed.
	 */
	private void clearLocalData() {
		/* 清除本地账号密码 */
		try {
			CommonUtil.clearSavedPassword();
		} catch (Exception ex) {
		}

		/* 刷新登陆按钮 */
		fragment.refreshLogOutButton();
	}

}
