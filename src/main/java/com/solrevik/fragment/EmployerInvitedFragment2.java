/*
 * Shows a paged, pull-to-refresh list of an employer's invitation history. On activity creation it
 * reads cmdCode and type from the fragment arguments and turns them into filters on an
 * EmpHistModel request. It then attaches an adapter and an EmployerInvitedRefreshListener and
 * starts a first refresh on page 1. The listener reads requestModel and handler straight from the
 * package-private fields and runs each request on a new thread. The InvitedListHandler2 built here
 * receives the results. The getters expose the list, the views and the request state to the
 * classes that are handed this fragment.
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

import com.solrevik.R;
import com.solrevik.adapter.EmployerInvitedAdapter;
import com.solrevik.domain.User;
import com.solrevik.domain.model.EmpHistModel;
import com.solrevik.domain.model.EmployerInvitedModel;
import com.solrevik.handler.BaseHandler;
import com.solrevik.handler.InvitedListHandler2;
import com.c.a.b_2;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 邀请历史列表页面
 */
public class EmployerInvitedFragment2 extends BaseFragment {
	
	private LinearLayout rootLayout;
	/**
	 * Package-private so the refresh listener can reset or advance its page before each request.
	 */
	EmpHistModel requestModel;//请求对象
	/**
	 * Package-private because the refresh listener passes it to every RequestTask it starts.
	 */
	BaseHandler handler;//数据回调handler
	private PullToRefreshListView pullRefreshView;
	private List<EmployerInvitedModel> invitedList;
	private ListView listView;
	/**
	 * Copied from the "cmdCode" argument; with type it selects the filters set in buildRequest.
	 */
	private int cmdCode;
	private int type;
	private LinearLayout errorLayout;//错误消息界面
	private TextView errorMessage;//错误提示内容
	private TextView emptyText;

	/**
	 * Simple class name, passed to b_2 on each pause and resume.
	 */
	private String tag = getClass().getSimpleName();
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootLayout = (LinearLayout) inflater.inflate(R.layout.comm_listview, container, false);
		return rootLayout;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Any setup failure is printed and swallowed, which can leave the list without a listener
		// or a first load.
		try {
			initView();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void initView() {
		// The model and list are created only once, so they survive when the view is built again
		// for the same instance.
		if (requestModel == null) {
			requestModel = new EmpHistModel();
		}
		if (invitedList == null) {
			invitedList = new ArrayList<EmployerInvitedModel>();
		}
		if (pullRefreshView == null) {
			pullRefreshView = (PullToRefreshListView)rootLayout.findViewById(R.id.pull_refresh_list);
		}
		errorLayout = (LinearLayout)rootLayout.findViewById(R.id.location_errLayout);
		errorLayout.setVisibility(View.GONE);
		errorMessage = (TextView)errorLayout.findViewById(R.id.errMsg);
		// The empty view is inflated with no parent and never attached here; only its text view is
		// kept, for getEmptyText.
		View emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.empt_listview_textview, null);
		emptyText = (TextView)emptyView.findViewById(R.id.nofund_text);

		Bundle arguments = getArguments();
		// getArguments() must be non-null; a missing key reads as 0.
		this.cmdCode = arguments.getInt("cmdCode");
		this.type = arguments.getInt("type");
		// Must run after cmdCode and type are read, since buildRequest switches on both.
		buildRequest();
		handler = new InvitedListHandler2(EmployerInvitedFragment2.this);

		//刷新列表
		pullRefreshView.setMode(PullToRefreshBase.Mode.BOTH);
		// getLoadingLayoutProxy(false, true) changes only the end (pull-up) layout, so these
		// labels apply to loading more.
		pullRefreshView.getLoadingLayoutProxy(false, true).setPullLabel(getString(R.string.listview_loadmore));
		pullRefreshView.getLoadingLayoutProxy(false, true).setRefreshingLabel(getString(R.string.listview_loading));
		pullRefreshView.getLoadingLayoutProxy(false, true).setReleaseLabel(getString(R.string.listview_loadstar));
		listView = pullRefreshView.getRefreshableView();
		adapter = new EmployerInvitedAdapter(EmployerInvitedFragment2.this);
		listView.setAdapter(adapter);
		pullRefreshView.setOnRefreshListener(new EmployerInvitedRefreshListener(EmployerInvitedFragment2.this));
		// The page is reset to 1 before setRefreshing, which in this library also calls the
		// refresh listener and so loads the first page.
		requestModel.setPage(1);
		pullRefreshView.setRefreshing();
	}

	private void buildRequest() {
		// Example: cmdCode 0 with type 2 gives "employerInvitedHis" with invited status 3, and
		// cmdCode 1 with type 2 gives status 1 with stow list type -1. Any other cmdCode sets
		// nothing, and an unmatched type adds no extra filter.
		switch (cmdCode) {
		case 0:
			requestModel.setCmdCode("employerInvitedHis");
			switch (type) {
			case 1:
				requestModel.setInvitedStatus(2);
				break;
			case 2:
				requestModel.setInvitedStatus(3);
				break;
			case 3:
				requestModel.setInvitedStatus(4);
				break;
			default:
				break;
			}
			break;
		case 1:
			requestModel.setCmdCode("employerInvitedHis");
			requestModel.setInvitedStatus(1);
			switch (type) {
			case 1:
				requestModel.setStowListType(1);
				break;
			case 2:
				requestModel.setStowListType(-1);
				break;
			default:
				break;
			}
			break;
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the cmdCode 1 list reacts to result code 2. It removes every entry whose seeker id
		// equals the id of the returned user, and each seeker id must be non-null for equals.
		if (resultCode == 2 && data != null && cmdCode == 1) {
			// Matches are collected first and removed in one call afterwards, so the list is not
			// changed while the loop walks it.
			List<EmployerInvitedModel> listdelet = new ArrayList<EmployerInvitedModel>();
			// The extras must hold a User under "userdetail".
			User getinvitedUser = (User) data.getExtras().get("userdetail");
			for (int i = 0; i < invitedList.size(); i++) {
				if (invitedList.get(i).getSeeker().getId().equals(getinvitedUser.getId())) {
					listdelet.add(invitedList.get(i));
				}
			}
			if(listdelet!=null && listdelet.size()>0){
				invitedList.removeAll(listdelet);
			}
			// The adapter is notified even when nothing matched.
			adapter.notifyDataSetChanged();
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

	public EmpHistModel getRequestModel() {
		return requestModel;
	}

	public PullToRefreshListView getPullRefreshView() {
		return pullRefreshView;
	}

	public List<EmployerInvitedModel> getInvitedList() {
		return invitedList;
	}

	public ListView getListView() {
		return listView;
	}

	public LinearLayout getErrorLayout() {
		return errorLayout;
	}

	public TextView getErrorMessage() {
		return errorMessage;
	}

	public TextView getEmptyText() {
		return emptyText;
	}

	public int getCmdCode() {
		return cmdCode;
	}

	public int getType() {
		return type;
	}
}
