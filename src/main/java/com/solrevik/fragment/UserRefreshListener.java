package com.solrevik.fragment;

import android.text.format.DateUtils;
import android.view.View;
import android.widget.ListView;

import com.solrevik.domain.model.UserSerchModel;
import com.solrevik.request2.RequestTask;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

class UserRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView>{
	
	final NearbyUserListFragment fragment;
	
	UserRefreshListener(NearbyUserListFragment fragment){
		this.fragment = fragment;
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		String label = DateUtils.formatDateTime(fragment.getActivity(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
				| DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
		
		// Any earlier error is hidden before the new request.
		fragment.errorLayout.setVisibility(View.GONE);
		// 按搜索条件搜索
		if(fragment.fromSearch){
			fragment.fromSearch = false;
			fragment.refreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
			new Thread(new RequestTask(fragment.searchModel,"seeker", fragment.handler)).start();
		}else{
			// After cached users were shown, the current model is kept once. Otherwise a pull for
			// which isRefreshFromEnd() is false replaces the model, dropping any search criteria.
			if(fragment.localLoaded){
				fragment.localLoaded = false;
			}else if (!refreshView.isRefreshFromEnd()){
				fragment.searchModel = new UserSerchModel();
				fragment.searchModel.setPage(1);
			}
			// When isRefreshFromStart() holds, paging restarts at 1. When isRefreshFromEnd() holds, it moves one page on, e.g. 3
			// becomes 4.
			if(refreshView.isRefreshFromStart()){
				fragment.searchModel.setPage(1);
			}else if(refreshView.isRefreshFromEnd()){
				int page = fragment.searchModel.getPage();
				fragment.searchModel.setPage(++page);
			}
			new Thread(new RequestTask(fragment.searchModel,"seeker", fragment.handler)).start();
		}
	}

}
