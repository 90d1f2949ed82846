/*
 * Fills NearbyJobFragment's pull-to-refresh job list from search results. A message with arg1 1
 * appends already-loaded jobs and puts the list back into the refreshing state. What 101 shows the
 * error layout. Otherwise the reply goes through relogin and respStatus. Page 1 replaces the list
 * and deletes the old jobs from the local store, while later pages append. The new jobs are then
 * saved through the fragment's job service.
 */
package com.solrevik.handler;

import android.os.Message;
import android.util.Log;
import android.view.View;

import com.solrevik.exception.ResponseException;
import com.solrevik.domain.Job;
import com.solrevik.domain.model.JobSerchModel;
import com.solrevik.fragment.NearbyJobFragment;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.List;

public class JobSearchHandler extends BaseHandler {

	NearbyJobFragment view;

	public JobSearchHandler(NearbyJobFragment view) {
		this.view = view;
	}

	@Override
	public void handleMessage(Message msg) {
		try {
			handleSearch(msg);
		} catch (Exception e) {
			// Even when handling fails, the adapter is refreshed and the refresh is completed, so
			// the list does not stay in its loading state.
			Log.e("JobSearchHandler", "Failed to handle search result", e);
			try {
				view.getAdapter().notifyDataSetChanged();
				view.getRefreshListView().onRefreshComplete();
			} catch (Exception ignored) {
			}
		}
	}

	private void handleSearch(Message msg) {
		// This runs before the 101 check, so a message with arg1 1 appends its jobs even if what
		// is 101. Its result is only used after the relogin check.
		boolean fristPage = appendFirstPage(msg);
		// The mode is reset to BOTH on every message because the 103 branch narrows it to
		// pull-from-start only.
		view.getRefreshListView().setMode(PullToRefreshBase.Mode.BOTH);
		view.getRefreshListView().setEmptyView(view.getNoFundText());
		if (isRefreshCode(msg)) {
			view.getErrLayout().setVisibility(View.VISIBLE);
			view.getAdapter().notifyDataSetChanged();
			view.getRefreshListView().onRefreshComplete();
			return;
		} else {

			try {
				if (relogin(msg, view.getActivity()) || fristPage)
					return;
			} catch (Exception e) {
				view.getAdapter().notifyDataSetChanged();
				view.getRefreshListView().onRefreshComplete();
				return;
			}

			JobSerchModel inputModel = view.getSearchModel();
			JobSerchModel resultModel = null;

			try {
				respStatus(msg, view.getActivity());
			} catch (Exception e) {
				// Assumes respStatus only throws ResponseException. Any other exception fails this
				// cast and lands in handleMessage's catch.
				ResponseException ex = (ResponseException) e;
				int errorCode = ex.getErrorCode();
				String errorMsg = ex.getErrorMessage();

				// Code 103 on page 1 clears the list and leaves it empty, with no error text. The
				// same code on a later page shows the error layout.
				if (103 == errorCode
						&& inputModel.getPage().intValue() == 1) {
					view.getJobs().clear();
					view.getAdapter().notifyDataSetChanged();
					view.getRefreshListView().setMode(PullToRefreshBase.Mode.PULL_FROM_START);
					view.getRefreshListView().onRefreshComplete();
					return;
				}

				view.getErrLayout().setVisibility(View.VISIBLE);
				view.getErrMsg().setText(errorMsg);
				view.getAdapter().notifyDataSetChanged();
				view.getRefreshListView().onRefreshComplete();
				return;
			}

			view.getErrLayout().setVisibility(View.GONE);
			resultModel = (JobSerchModel) msg.obj;
			List<Job> jobs = resultModel.getList();

			// Page 1 replaces everything: the old jobs are deleted from the store, with errors
			// ignored, and then removed from the list. Page 2 or later just appends; for example,
			// 10 shown jobs plus 10 new ones gives 20.
			if (inputModel.getPage().intValue() == 1) {
				try {
					view.getJobService().deletJobs(view.getJobs());
				} catch (Exception e) {
				}
				view.getJobs().clear();
			}
			view.getJobs().addAll(jobs);

			view.getAdapter().notifyDataSetChanged();
			view.getRefreshListView().onRefreshComplete();

			try {
				view.getJobService().saveListJob(jobs);
			} catch (Exception e) {
			}
		}

	}

	private boolean isRefreshCode(Message msg) {
		// 返回码为101时，直接显示错误布局
		if (101 == msg.what) {
			return true;
		}
		return false;
	}

	private boolean appendFirstPage(Message msg) {
		// arg1 equal to 1 marks a message carrying jobs to show right away. After they are
		// appended, setRefreshing puts the list back into refreshing.
		if (msg.arg1 == 1) {
			List<Job> jobs = ((JobSerchModel) msg.obj).getList();
			view.getJobs().addAll(jobs);
			view.getAdapter().notifyDataSetChanged();
			view.getRefreshListView().onRefreshComplete();
			view.getRefreshListView().setRefreshing();
			return true;
		}
		return false;
	}

}
