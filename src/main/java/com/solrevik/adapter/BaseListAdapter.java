/*
 * Base list adapter that holds the lists and model its subclasses render, plus a numeric load
 * state. On its own it reports zero rows and returns no views, so subclasses override the four
 * adapter methods. updateState stores the new state and calls the onStateReady hook for states 4
 * and 5. It then posts an empty message to a RefreshHandler, whose handleMessage calls
 * notifyDataSetChanged on this adapter. The progress dialog is built in the constructor from the
 * given context.
 */
package com.solrevik.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.solrevik.custom.view.CustomProgressDialog;
import com.solrevik.domain.Job;
import com.solrevik.domain.User;
import com.solrevik.domain.model.BaseModel;
import com.solrevik.domain.model.EmployerInvitedModel;
import com.solrevik.domain.model.SeekerApplyModel;

import java.util.List;

public class BaseListAdapter extends BaseAdapter {

	private Context context;
	private ListView listView;
	private List<Job> jobs;
	private List<User> users;
	private BaseModel model;
	// 数据加载的某个状态
	public int state = 0;


	private List<SeekerApplyModel> applyList;
	private List<EmployerInvitedModel> invitedList;
	/**
	 * 刷新列表的 handler
	 */
	Handler refreshHandler = new RefreshHandler(this);

	public BaseListAdapter(Context context, ListView listView) {

		this.context = context;
		this.listView = listView;
		// The dialog is created eagerly, so the context must be usable as a dialog context when
		// the adapter is built.
		this.progressDialog = new CustomProgressDialog(context);

	}

	/**
	 * 一个进度条
	 */
	public CustomProgressDialog progressDialog;

	@Override
	public int getCount() {
		return 0;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int id) {
		return 0L;
	}

	@Override
	public View getView(int position, View view, ViewGroup prent) {
		return null;
	}

	public Context getContext() {
		return context;
	}

	public List<Job> getJobs() {
		return jobs;
	}

	public void setJobs(List<Job> jobs2) {
		this.jobs = jobs2;
	}

	public List<User> getUsers() {
		return users;
	}

	public void setUsers(List<User> users2) {
		this.users = users2;
	}

	public BaseModel getModel() {
		return model;
	}

	public void setModel(BaseModel model2) {
		this.model = model2;
	}

	public List<SeekerApplyModel> getApplyList() {
		return applyList;
	}

	public void setApplyList(List<SeekerApplyModel> seekerApplyList) {
		this.applyList = seekerApplyList;
	}

	/**
	 * The public state field is only written here, and only 4 and 5 trigger onStateReady. Example:
	 * updateState(4) runs onStateReady(4) before the refresh is queued, while updateState(3) only
	 * queues the refresh; onStateChanged is not called here.
	 */
	public void updateState(int nowState) {
		this.state = nowState;
		if (this.state == 4 || this.state == 5) {
			onStateReady(this.state);
		}
		// The refresh goes through the handler, which was created with Handler's no-argument
		// constructor when the adapter was built, so notifyDataSetChanged runs on that thread's
		// looper.
		Message msg = new Message();
		this.refreshHandler.sendMessage(msg);
	}

	/**
	 * Empty hook for subclasses to override.
	 */
	public void onStateChanged(int state) {

	}

	/**
	 * Empty hook, run synchronously by updateState before the list refresh is posted.
	 */
	public void onStateReady(int state) {

	}

	public List<EmployerInvitedModel> getInvitedList() {
		return invitedList;
	}

	public void setInvitedList(List<EmployerInvitedModel> invitedList) {
		this.invitedList = invitedList;
	}

	public CustomProgressDialog getProgressDialog() {
		return progressDialog;
	}
}
