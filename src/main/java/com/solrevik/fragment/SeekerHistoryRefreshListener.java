/*
 * Handles pull-down and pull-up on the seeker history list. It sets the page on the fragment's
 * shared request model and sends the request on a new thread.
 */
package com.solrevik.fragment;

import android.text.format.DateUtils;
import android.widget.ListView;

import com.solrevik.request2.RequestTask;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * 上拉、下拉刷新时的回调
 */
final class SeekerHistoryRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {

	final SeekerHistoryFragment fragment;
	
	SeekerHistoryRefreshListener(SeekerHistoryFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		// The current date and time, abbreviated, become the "last updated" label.
		String pullLabel = DateUtils.formatDateTime(fragment.getActivity(), System.currentTimeMillis(),
				DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(pullLabel);
		// Pulling from the start reloads page 1; pulling from the end advances the page, so page 2
		// becomes 3 before sending.
		if(refreshView.isRefreshFromStart()){
			fragment.requestModel.setPage(1);
		}else if(refreshView.isRefreshFromEnd()){
			fragment.requestModel.setPage(fragment.requestModel.getPage() +1);
		}
		// The request runs off the UI thread, and the fragment's ListLoadHandler receives the
		// result.
		new Thread(new RequestTask(fragment.requestModel,fragment.requestModel.getCmdCode(),fragment.handler)).start();
	}
}
