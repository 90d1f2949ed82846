package com.solrevik.fragment;

import android.text.format.DateUtils;
import android.widget.ListView;

import com.solrevik.request2.RequestTask;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * Shares the fragment's pushHistModel, so the page set here carries over to the next pull.
 */
class JobRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView>{
	final NearbyJobListFragment fragment;
	
	JobRefreshListener(NearbyJobListFragment fragment){
		this.fragment = fragment;
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		String label = DateUtils.formatDateTime(fragment.getActivity(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
				| DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
		
		// When isRefreshFromStart() holds, paging restarts at 1. When isRefreshFromEnd() holds, it moves one page on, e.g. 2
		// becomes 3. If neither holds, the page is sent unchanged.
		if(refreshView.isRefreshFromStart()){
			fragment.pushHistModel.setPage(1);
		}else if(refreshView.isRefreshFromEnd()){
			int page = fragment.pushHistModel.getPage();
			fragment.pushHistModel.setPage(++page);
		}
		// The request runs off the main thread and reports back through the fragment's handler.
		new Thread(new RequestTask(fragment.pushHistModel,fragment.pushHistModel.getCmdCode(),fragment.handler)).start();
	}

}
