/*
 * Shows a paged, pull-to-refresh list of a job seeker's application history. It reads cmdCode and
 * type from the arguments into a SeekerHistModel, attaches a SeekerApplyAdapter and a
 * SeekerHistoryRefreshListener, and starts the first load on page 1. The listener reads
 * requestModel and handler straight from the package-private fields, and ListLoadHandler receives
 * the results. When a detail screen returns result code 2, the matching application is taken out
 * of the list.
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
import com.solrevik.adapter.SeekerApplyAdapter;
import com.solrevik.domain.model.SeekerApplyModel;
import com.solrevik.domain.model.SeekerHistModel;
import com.solrevik.handler.BaseHandler;
import com.solrevik.handler.ListLoadHandler;
import com.c.a.b_2;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 求职端历史页面fragment
 */
public class SeekerHistoryFragment extends BaseFragment{
	private LinearLayout rootLayout;
	/**
	 * Package-private so the refresh listener can set its page before each request.
	 */
	SeekerHistModel requestModel;
	private PullToRefreshListView pullRefreshView;
	private List<SeekerApplyModel> applies;
	private ListView listView;
	private LinearLayout errorLayout;//错误消息界面
	private TextView errorMessage;//错误提示内容
	private TextView emptyText;
	private int cmdCode;
	private int type;
	
	/**
	 * Package-private because the refresh listener hands it to each RequestTask.
	 */
	BaseHandler handler;
	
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
		// There is no try/catch here, so a setup failure propagates out of onActivityCreated.
		initView();
	}
	
	private void initView() {
		// The null checks keep the model and list across view re-creation while the fragment
		// instance lives on.
		if (requestModel == null) {
			requestModel = new SeekerHistModel();
		}
		if (applies == null) {
			applies = new ArrayList<SeekerApplyModel>();
		}
		// Looked up on every call, unlike the model and list, which are kept.
		pullRefreshView = (PullToRefreshListView)rootLayout.findViewById(R.id.pull_refresh_list);
		handler = new ListLoadHandler(this);
		errorLayout = (LinearLayout)rootLayout.findViewById(R.id.location_errLayout);
		errorLayout.setVisibility(View.GONE);
		errorMessage = (TextView)errorLayout.findViewById(R.id.errMsg);
		// Inflated with no parent and not attached here; only its text view is kept, for
		// getEmptyText.
		View emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.empt_listview_textview, null);
		emptyText = (TextView)emptyView.findViewById(R.id.nofund_text);
		parseArguments();

		//刷新列表
		pullRefreshView.setMode(PullToRefreshBase.Mode.BOTH);
		pullRefreshView.getLoadingLayoutProxy(false, true).setPullLabel(getString(R.string.listview_loadmore));
		pullRefreshView.getLoadingLayoutProxy(false, true).setRefreshingLabel(getString(R.string.listview_loading));
		pullRefreshView.getLoadingLayoutProxy(false, true).setReleaseLabel(getString(R.string.listview_loadstar));
		listView = pullRefreshView.getRefreshableView();
		adapter = new SeekerApplyAdapter(this);
		listView.setAdapter(adapter);
		pullRefreshView.setOnRefreshListener(new SeekerHistoryRefreshListener(this));
		// Page 1 is set before setRefreshing, which also calls the refresh listener and so loads
		// the first page.
		requestModel.setPage(1);
		pullRefreshView.setRefreshing();
	}
	
	/**
	 * The bundle must be non-null. Only cmdCode 2 sets the command: type 1 gives apply status 2,
	 * type 2 gives 3, and type 3 gives 4. Any other cmdCode leaves the model's command unset.
	 */
	private void parseArguments() {
		Bundle bundle = getArguments();
		this.cmdCode = bundle.getInt("cmdCode");
		this.type = bundle.getInt("type");
		switch (cmdCode) {
		case 2:
			requestModel.setCmdCode("seekerApplyHis");
			switch (type) {
			case 1:
				requestModel.setApplyStatus(2);
				break;
			case 2:
				requestModel.setApplyStatus(3);
				break;
			case 3:
				requestModel.setApplyStatus(4);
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
		// Result code 2 with data removes each application whose id matches the returned model.
		// The returned status is copied onto the entry before it is removed.
		if (resultCode == 2 && data != null) {
			List<SeekerApplyModel> listdelet = new ArrayList<SeekerApplyModel>();
			// The extras must hold a SeekerApplyModel under "empApplyModel".
			SeekerApplyModel empApplyModel = (SeekerApplyModel) data.getExtras().get("empApplyModel");
			for(SeekerApplyModel seekerApply : getApplies()){
				if(seekerApply.getId().equals(empApplyModel.getId())){
					seekerApply.setAgreeRejectStatus(empApplyModel.getAgreeRejectStatus());
					// Matches are collected and removed after the loop, since removing inside the
					// for-each would break the iteration.
					listdelet.add(seekerApply);
				}
			}
			if(listdelet!=null && listdelet.size()>0){
				getApplies().removeAll(listdelet);
			}
			// The adapter is notified even when no id matched.
			getAdapter().notifyDataSetChanged();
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

	public SeekerHistModel getRequestModel() {
		return requestModel;
	}

	public PullToRefreshListView getPullRefreshView() {
		return pullRefreshView;
	}

	public List<SeekerApplyModel> getApplies() {
		return applies;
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

	public int getType() {
		return type;
	}

	public int getCmdCode() {
		return cmdCode;
	}
}
