package com.solrevik.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;

import com.solrevik.FragmentTabHost;
import com.solrevik.R;
import com.solrevik.chat.login.ChatEventListener;
import com.solrevik.chat.login.ConnectionListener;
import com.solrevik.domain.Notify;
import com.solrevik.handler.MainNotifyHandler;
import com.solrevik.ui.MainTabHelper;
import com.easemob.chat.EMChatManager;

/**
 * 主界面：附近、会员中心、聊天、我 四个标签
 */
public class MainTableActivity extends BaseActivity {

	/** 当前的主界面，推送切换身份时由 MessageReceiver 关闭 **/
	public static MainTableActivity activeInstance;

	/** 标签容器 **/
	private FragmentTabHost tabHost;

	/** 建立标签并持有各标签的红点 **/
	private MainTabHelper tabHelper;

	/** 红点消息处理 **/
	private MainNotifyHandler notifyHandler;

	private ChatEventListener chatEventListener;

	/** 推送通知广播：刷新红点 **/
	private NoticeReceiver noticeReceiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_table_activity);
		activeInstance = this;

		tabHost = (FragmentTabHost) findViewById(R.id.main_tabhost);
		tabHost.setup(this, getSupportFragmentManager(), R.id.main_tab_content);
		tabHelper = new MainTabHelper(this);
		tabHelper.setupTabs(tabHost);

		// 通知栏点击进入时打开对应的标签
		Notify notify = (Notify) getIntent().getSerializableExtra("notify");
		if (notify != null) {
			tabHost.setCurrentTabByTag("certifyNotify".equals(notify.getNotifyType()) ? "me" : "center");
		}

		notifyHandler = new MainNotifyHandler(this);
		restartApp();
		noticeReceiver = new NoticeReceiver();
		registerReceiver(noticeReceiver, new IntentFilter("com.solrevik.notice"));

		// 聊天消息与连接状态监听
		chatEventListener = new ChatEventListener(this);
		EMChatManager.getInstance().registerEventListener(chatEventListener);
		EMChatManager.getInstance().addConnectionListener(new ConnectionListener(this, tabHost));
	}

	@Override
	protected void onResume() {
		super.onResume();
		updateUnreadBadge();
	}

	@Override
	protected void onDestroy() {
		EMChatManager.getInstance().unregisterEventListener(chatEventListener);
		unregisterReceiver(noticeReceiver);
		if (activeInstance == this) {
			activeInstance = null;
		}
		super.onDestroy();
	}

	/**
	 * 重新载入红点
	 */
	public void restartApp() {
		notifyHandler.sendEmptyMessage(1);
	}

	/**
	 * 聊天未读消息红点
	 */
	public void updateUnreadBadge() {
		int unread = EMChatManager.getInstance().getUnreadMsgsCount();
		tabHelper.getRedPointChat().setVisibility(unread > 0 ? View.VISIBLE : View.GONE);
	}

	class NoticeReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			restartApp();
		}
	}

	public FragmentTabHost getTabHost() {
		return tabHost;
	}

	public MainTabHelper getBadgeController() {
		return tabHelper;
	}
}
