/*
 * Handles the reply to deleting saved jobs from NearbyJobListFragment. JobListAdapter supplies the
 * progress dialog, the selected jobs and the state switch. On success the selected jobs leave the
 * fragment's list and the selection is emptied. If no jobs remain, MemTableActivity's selection UI
 * is hidden. The adapter then goes back to state 0.
 */
package com.solrevik.handler;

import android.content.Context;
import android.os.Message;
import android.view.View;

import com.solrevik.R;
import com.solrevik.activity.MemTableActivity;
import com.solrevik.adapter.JobListAdapter;
import com.solrevik.exception.ResponseException;
import com.solrevik.domain.Job;
import com.solrevik.fragment.NearbyJobListFragment;

import java.util.List;

/**
 * 删除收藏记录
 * 
 * 
 */
public class MemDeleteHandler extends BaseHandler {

	private NearbyJobListFragment fragment;

	private JobListAdapter presenter;

	private Context context;

	public MemDeleteHandler(NearbyJobListFragment fragment,
			JobListAdapter presenter) {
		this.fragment = fragment;
		this.presenter = presenter;
		// The context is taken once, at construction, and used for the relogin and respStatus
		// calls.
		context = fragment.getActivity();
	}

	@Override
	public void handleMessage(Message msg) {
		try {
			handleDelete(msg);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void handleDelete(Message msg) {

		try {
			if (relogin(msg, context))
				return;
		} catch (Exception e) {
			presenter.getProgressDialog().errDism(R.string.faildelet);
			return;
		}

		try {
			respStatus(msg, context);
		} catch (Exception e) {

			if (e instanceof ResponseException) {
				String errorMessage = ((ResponseException) e).getErrorMessage();
				// A ResponseException shows the server message; any other exception shows the
				// generic delete failure text.
				presenter.getProgressDialog().errDism(errorMessage);
				return;
			}
			presenter.getProgressDialog().errDism(R.string.faildelet);
			return;
		}

		presenter.getProgressDialog().sucDism(R.string.sucdelet);

		List<Job> selectedJobs = presenter.getSelectedJobs();
		// Selected jobs are removed from the list before the selection is cleared, so the next
		// delete starts with no selection.
		fragment.getJobs().removeAll(selectedJobs);
		selectedJobs.clear();

		// The host activity is assumed to be MemTableActivity.
		if (fragment.getJobs() == null || fragment.getJobs().size() == 0) {
			((MemTableActivity) fragment.getActivity()).updateSelection(View.GONE);
		}

		presenter.updateState(0);

	}

}
