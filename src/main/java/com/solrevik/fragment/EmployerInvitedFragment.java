/*
 * Shows a pull-to-refresh list of employer invitation history, filtered by an invitation status
 * taken from the fragment's arguments. After the activity is created, init() builds the model, the
 * list, the handler, the error views and the adapter, then starts a refresh from page 1.
 * EmployerHistRefreshListener answers each refresh by running a RequestTask on a new thread with
 * histModel and the MemTableHandler. The handler, adapter and refresh listener reach shared state
 * through package fields and getters. When another screen returns result code 2, the matching
 * entries get the returned status and are removed from the list.
 */
package com.solrevik.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.analytics.tracker.PageTracker;
import com.solrevik.R;
import com.solrevik.adapter.EmployerInvitedAdapter2;
import com.solrevik.domain.model.EmpHistModel;
import com.solrevik.domain.model.EmployerInvitedModel;
import com.solrevik.handler.BaseHandler;
import com.solrevik.handler.MemTableHandler;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class EmployerInvitedFragment extends BaseFragment {

	private LinearLayout rootView;
	EmpHistModel histModel;
	private PullToRefreshListView refreshListView;
	private List<EmployerInvitedModel> invitedList;
	private ListView listView;
	private LinearLayout errLayout;
	private TextView errMsg;
	BaseHandler handler;
	private TextView noFundText;
	private int type;
	private int cmdCode;
/**
 * Simple class name, used as the page name for the PageTracker start and end events in onResume
 * and onPause.
 */
private String tag = getClass().getSimpleName();
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated without attaching to the container; init() later finds the list and error views
		// inside this root.
		rootView = (LinearLayout) inflater.inflate(R.layout.comm_listview,container,false);
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState){
		super.onActivityCreated(savedInstanceState); 
		init();
	}
	/**
	 * The null checks keep an existing model and list if init() runs again on this
	 * instance. The list view, handler, error views and adapter are always recreated.
	 */
	private void init() {
		if(histModel == null)
			histModel = new EmpHistModel();
		
		if(invitedList == null)
			invitedList = new ArrayList<EmployerInvitedModel>();
		
		refreshListView = (PullToRefreshListView) rootView.findViewById(R.id.pull_refresh_list);
		
		// Created before the refresh listener is set, because that listener passes this field to
		// every RequestTask it starts.
		handler = new MemTableHandler(this);
		
		//错误显示
		errLayout = (LinearLayout) rootView.findViewById(R.id.location_errLayout);
		errLayout.setVisibility(View.GONE);
		errMsg = (TextView) errLayout.findViewById(R.id.errMsg);
		
		// Inflated with no parent; this class only holds it and hands it out through
		// getNoFundText().
		noFundText = (TextView) LayoutInflater.from(getActivity())
				.inflate(R.layout.empt_listview_textview, null)
				.findViewById(R.id.nofund_text);
		
		
		// Must run after histModel exists, since it writes the command code and the invitation
		// status into that model.
		initArguments();
		
		//初始化监听
		refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		// getLoadingLayoutProxy(false, true) targets only the end loading layout, so these three
		// labels apply to the pull-up that loads more.
		refreshListView.getLoadingLayoutProxy(false, true).setPullLabel(getString(R.string.listview_loadmore));
		refreshListView.getLoadingLayoutProxy(false, true).setRefreshingLabel(getString(R.string.listview_loading));
		refreshListView.getLoadingLayoutProxy(false, true).setReleaseLabel(getString(R.string.listview_loadstar));
		listView = refreshListView.getRefreshableView();

		//适配器
		adapter = new EmployerInvitedAdapter2(this);
		listView.setAdapter(adapter);
		
		refreshListView.setOnRefreshListener(new EmployerHistRefreshListener(this));
		
		// Paging restarts at page 1 before setRefreshing() is called on the list view.
		histModel.setPage(1);
		refreshListView.setRefreshing();
	}
	private void initArguments() {
		Bundle bundle = getArguments();
		// Needs an arguments bundle to be set; a missing int key reads as 0.
		cmdCode = bundle.getInt("cmdCode");
		type = bundle.getInt("type");
		histModel.setCmdCode("employerInvitedHis");
		
		// Maps type to invitation status: 1 gives 2, 2 gives 3, 3 gives 4. Any other type,
		// including 0 from a missing key, leaves the status unchanged here.
		switch (type) {
		case 1:
			histModel.setInvitedStatus(2);
			break;
		case 2:
			histModel.setInvitedStatus(3);
			break;
		case 3:
			histModel.setInvitedStatus(4);
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Code 2 together with a non-null Intent is the only case handled; anything else falls
		// through to return.
		if(resultCode == 2 && data != null){
			EmployerInvitedModel invitedModel;
			List<EmployerInvitedModel> removeInviteds = new ArrayList<EmployerInvitedModel>();
			Bundle bundle = data.getExtras();
			invitedModel = (EmployerInvitedModel) bundle.get("invitedModel");
			// Matches by id with equals, so every entry sharing that id gets the returned status
			// and is queued. Removing afterwards avoids changing the list while iterating over it.
			for(EmployerInvitedModel model : getInvitedList()){
				if(model.getId().equals(invitedModel.getId())){
					model.setAgreeRejectStatus(invitedModel.getAgreeRejectStatus());
					removeInviteds.add(model);
				}
			}
			if(removeInviteds != null && removeInviteds.size() > 0)
				getInvitedList().removeAll(removeInviteds);
			// Runs even when nothing matched, so the adapter redraws from the current list.
			this.getAdapter().notifyDataSetChanged();
		}
		return;
	}
	@Override
	public void onPause() {
		super.onPause();
		// PageTracker end and start calls are paired across onPause and onResume under the same
		// tag.
		PageTracker.onPageEnd(tag);
		}

		@Override
		public void onResume() {
		super.onResume();
		PageTracker.onPageStart(tag);
		}
	
	public EmpHistModel getHistModel() {
		return histModel;
	}
	public PullToRefreshListView getRefreshListView() {
		return refreshListView;
	}
	public List<EmployerInvitedModel> getInvitedList() {
		return invitedList;
	}
	public ListView getListView() {
		return listView;
	}
	public LinearLayout getErrLayout() {
		return errLayout;
	}
	public TextView getErrMsg() {
		return errMsg;
	}
	public TextView getNoFundText() {
		return noFundText;
	}
	public int getType() {
		return type;
	}
	public int getCmdCode() {
		return cmdCode;
	}
}
