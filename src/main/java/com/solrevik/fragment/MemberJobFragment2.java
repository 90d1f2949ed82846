/*
 * Hosts the job-center tab. It builds a JobCenterMenu2 into the inflated layout, passing the
 * activity and itself, and listens for the com.solrevik.notice.mem broadcast. Initial setup, each
 * broadcast, and each activity result other than request 1 with result 8 all post message 1 to a
 * TabBadgeHandler. A separate UserDetailHandler, exposed through getHandler, answers message 1 by
 * loading the current user from local storage and opening UserDetailActivity with it.
 */
package com.solrevik.fragment;

import android.annotation.SuppressLint;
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
import com.solrevik.activity.UserDetailActivity;
import com.solrevik.domain.User;
import com.solrevik.greendao.YgzUserService;
import com.solrevik.handler.BaseHandler;
import com.solrevik.handler.notify.TabBadgeHandler;
import com.solrevik.ui.JobCenterMenu2;
import com.solrevik.util.AppGlobals;
import com.c.a.b_2;

public class MemberJobFragment2 extends Fragment {

	private String tag = getClass().getSimpleName();
	private LinearLayout rootLayout;
	/**
	 * The broadcast receiver registered in initViews and unregistered in onDestroy.
	 */
	private JobNoticeReceiver jobAdapter;
	private TabBadgeHandler messageHandler;
	private JobCenterMenu2 jobListView;
	/**
	 * Handler returned by getHandler; only message 1 does anything.
	 */
	private BaseHandler handler;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootLayout = (LinearLayout) inflater.inflate(
				R.layout.member_job_activity, container, false);
		return rootLayout;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		try {
			initViews();

		} catch (Exception e1) {
			e1.printStackTrace();
		}

	}

	private void initViews() {

		messageHandler = new TabBadgeHandler(this);
		handler = new UserDetailHandler(this);
		jobListView = new JobCenterMenu2(MemberJobFragment2.this.getActivity(), MemberJobFragment2.this);

		try {
			// Errors while building the menu are printed and swallowed, so the receiver below is
			// still registered.
			jobListView.initMenu(rootLayout);

		} catch (Exception exc) {
			exc.printStackTrace();
		}

		IntentFilter jobNotice = new IntentFilter();
		// Drops a receiver left by an earlier run so the action is registered only once per
		// instance.
		if (jobAdapter != null) {
			MemberJobFragment2.this.getActivity().unregisterReceiver(jobAdapter);
		}
		jobAdapter = new JobNoticeReceiver();
		jobNotice.addAction("com.solrevik.notice.mem");
		MemberJobFragment2.this.getActivity().registerReceiver(jobAdapter,
				jobNotice);

		Message msg = new Message();
		msg.what = 1;
		messageHandler.sendMessage(msg);

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request 1 with result 8 finishes the host; every other result, whatever its code,
		// re-posts message 1.
		if (requestCode == 1
				&& resultCode == 8) {
			MemberJobFragment2.this.getActivity().finish();
		} else {
			Message msg = new Message();
			msg.what = 1;
			messageHandler.sendMessage(msg);
		}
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

	@Override
	public void onDestroy() {
		MemberJobFragment2.this.getActivity().unregisterReceiver(jobAdapter);
		super.onDestroy();
	}

	public BaseHandler getHandler() {
		return handler;
	}

	
	public JobCenterMenu2 getJobListView() {
		return jobListView;
	}

	@SuppressLint("HandlerLeak")
	class UserDetailHandler extends BaseHandler {

		private MemberJobFragment2 fragment;

		public UserDetailHandler(MemberJobFragment2 fragment) {
			this.fragment = fragment;
		}

		@Override
		public void handleMessage(Message msg) {

			// Messages other than 1 are ignored.
			if (1 == msg.what) {

				boolean result = false;
				YgzUserService ygzUserService = new YgzUserService();
				User user = null;
				try {
					// The user id comes from AppGlobals.prefs. result turns true whenever
					// loadMyUser returns without throwing, so a null user can still be put in the
					// bundle.
					user = ygzUserService.loadMyUser(AppGlobals.prefs
							.getString("userId"));
					result = true;
				} catch (Exception exc) {
					exc.printStackTrace();
				}

				if (result) {

					Intent intent = new Intent(fragment.getActivity(),
							UserDetailActivity.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("user", user);

					bundle.putBoolean("myJobWanted", true);
					intent.putExtras(bundle);
					// This calls the enclosing fragment's startActivity rather than the stored
					// fragment field; initViews passes this, so both refer to the same instance.
					startActivity(intent);
				}

			}
		}

	}

	/**
	 * Turns every com.solrevik.notice.mem broadcast into message 1 for the TabBadgeHandler.
	 */
	class JobNoticeReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {

			Message msg = new Message();
			msg.what = 1;
			messageHandler.sendMessage(msg);

		}
	}

}
