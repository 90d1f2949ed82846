/*
 * Handles a pull on the apply-history list. It stamps the current date and time as the
 * last-updated label, adjusts the page held in the fragment's shared seekerHistModel, and starts a
 * background RequestTask that reports to the fragment's handler. The page must change before the
 * task is built, because the task reads the same model object.
 */
package com.solrevik.fragment;

import android.text.format.DateUtils;
import android.widget.ListView;

import com.solrevik.request2.RequestTask;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

class ApplyListRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {

	final SeekerApplyFragment fragment;

	ApplyListRefreshListener(SeekerApplyFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		String label = DateUtils.formatDateTime(fragment.getActivity(),
				System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
						| DateUtils.FORMAT_SHOW_DATE
						| DateUtils.FORMAT_ABBREV_ALL);
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

		// When isRefreshFromStart() is true the page resets to 1; when isRefreshFromEnd() is true it advances by one, e.g. 3 to 4;
		// otherwise it stays the same.
		if (refreshView.isRefreshFromStart()) {
			fragment.seekerHistModel.setPage(1);
		} else if (refreshView.isRefreshFromEnd()) {
			int page = fragment.seekerHistModel.getPage() + 1;
			fragment.seekerHistModel.setPage(page);
		}
		// The request runs on a new thread so the UI thread is not blocked. The reply goes to the
		// fragment's handler.
		new Thread(new RequestTask(fragment.seekerHistModel, fragment.seekerHistModel.getCmdCode(),
				fragment.handler)).start();

	}

}
