/*
 * Hosts the member job center screen: it binds a JobCenterMenu to the inflated layout and listens
 * for the "com.solrevik.notice.mem" broadcast. Setup, every activity result and every broadcast
 * each send a message with what = 1 to MainNotifyHandler. Only the broadcast path attaches its
 * intent as obj. The receiver is registered on the host activity in initView and unregistered in
 * onDestroy.
 */
package com.solrevik.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.solrevik.R;
import com.solrevik.handler.BaseHandler;
import com.solrevik.handler.notify.MainNotifyHandler;
import com.solrevik.ui.JobCenterMenu;
import com.c.a.b_2;

public class MemberJobFragment extends Fragment {
	
	private LinearLayout rootLayout;
	private JobNoticeReceiver receiver;
	/**
	 * MainNotifyHandler bound to this fragment; all three refresh paths go through it.
	 */
	private BaseHandler handler;
	/**
	 * 工作菜单对象
	 */
	private JobCenterMenu jobHelper;
	private String tag = getClass().getSimpleName();
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootLayout = (LinearLayout) inflater.inflate(R.layout.member_job_activity,container,false);
		return rootLayout;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		try {
			initView();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void initView() {
		handler = new MainNotifyHandler(this);
		//获取菜单对象
		jobHelper = new JobCenterMenu(getActivity(),this);
		jobHelper.bindMenu(rootLayout);
		IntentFilter filter = new IntentFilter();
		// If initView runs again on the same instance, the old receiver is unregistered first so
		// only one stays registered.
		if (receiver != null) {
			getActivity().unregisterReceiver(receiver);
		}
		receiver = new JobNoticeReceiver();
		filter.addAction("com.solrevik.notice.mem");
		// Registered on the host activity, so onDestroy must unregister it from that same
		// activity.
		getActivity().registerReceiver(receiver,filter);
		// The first message, sent right after setup, has no obj, unlike the broadcast path.
		Message msg = new Message();
		msg.what = 1;
		handler.sendMessage(msg);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any returning activity, whatever its request or result code, triggers the same message.
		Message msg = new Message();
		msg.what = 1;
		handler.sendMessage(msg);
	}
	
	@Override
	public void onDestroy() {
		// Unregistered before super.onDestroy(), while getActivity() still returns the host.
		getActivity().unregisterReceiver(receiver);
		super.onDestroy();
	}
	
	class JobNoticeReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			Message msg = new Message();
			msg.what = 1;
			// The intent is attached so the handler can read what the broadcast carried.
			msg.obj = intent;
			handler.sendMessage(msg);
		}
	}

	public JobCenterMenu getJobHelper() {
		return jobHelper;
	}

	@Override
	public void onPause() {
		super.onPause();
		b_2.b(tag);
	}

	@Override
	public void onResume() {
		super.onResume();
		b_2.a(tag);
	}
}
