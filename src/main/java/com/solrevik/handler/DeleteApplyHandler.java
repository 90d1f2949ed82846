/*
 * Handles the reply to a delete request for selected applications and updates whichever of two
 * screens built the handler. Each constructor fills one fragment/adapter pair and leaves the other
 * pair null, and deleteApplies chooses its branch by checking which pair is set. In both branches,
 * a relogin result or a failed status check closes the adapter's progress dialog with an error.
 * Otherwise the selected items are removed from the fragment's list, the selection is emptied, the
 * adapter state is reset to 0 and the dialog closes with a success text.
 */
package com.solrevik.handler;

import android.content.Context;
import android.os.Message;
import android.view.View;

import com.solrevik.R;
import com.solrevik.activity.MemTableActivity;
import com.solrevik.adapter.SeekerApplyAdapter;
import com.solrevik.adapter.SeekerApplyAdapter2;
import com.solrevik.exception.ResponseException;
import com.solrevik.domain.model.SeekerApplyModel;
import com.solrevik.fragment.SeekerApplyFragment;
import com.solrevik.fragment.SeekerHistoryFragment;

import java.util.List;

public class DeleteApplyHandler extends BaseHandler {

	private SeekerApplyAdapter applyPresenter;

	private SeekerApplyAdapter2 listPresenter;

	private Context context;

	private SeekerHistoryFragment seekerFragment;
	private SeekerApplyFragment listView;

	/**
	 * The context comes from the fragment's activity at construction, so the fragment must already
	 * be attached to an activity.
	 */
	public DeleteApplyHandler(SeekerApplyFragment listView,
			SeekerApplyAdapter2 listPresenter) {
		this.listView = listView;
		this.listPresenter = listPresenter;
		this.context = listView.getActivity();
	}

	public DeleteApplyHandler(SeekerHistoryFragment seekerFragment,
			SeekerApplyAdapter applyPresenter) {
		this.seekerFragment = seekerFragment;
		this.applyPresenter = applyPresenter;
		this.context = seekerFragment.getActivity();
	}

	@Override
	public void handleMessage(Message msg) {
		// Any exception that escapes deleteApplies is printed and dropped, so one bad reply does
		// not stop the message loop.
		try {

			deleteApplies(msg);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void deleteApplies(Message msg) {
		if (listPresenter != null && listView != null) {

			try {
				// If relogin returns true, handling ends without touching the list or the dialog.
				if (relogin(msg, context))
					return;
			} catch (Exception e) {
				listPresenter.getProgressDialog().errDism(R.string.faildelet);
				return;
			}

			try {
				this.respStatus(msg, this.context);
			} catch (Exception ex) {
				// A ResponseException supplies a server message text, which is shown as-is; any
				// other failure falls back to the generic failure string.
				if (ex instanceof ResponseException) {

					String text = ((ResponseException) ex).getMessageText();
					listPresenter.getProgressDialog().errDism(text);
				} else {
					listPresenter.getProgressDialog()
							.errDism(R.string.faildelet);
				}
				return;
			}
			List<SeekerApplyModel> selected = listPresenter.getSelected();
			// removeAll must run before clear, because clearing the selected list first would
			// leave removeAll nothing to remove.
			listView.getApplyList().removeAll(selected);
			selected.clear();
			((MemTableActivity) listView.getActivity())
					.updateSelection(View.GONE);
			listPresenter.updateState(0);

			listPresenter.getProgressDialog().sucDism(R.string.sucdelet);
		} else if (applyPresenter != null && seekerFragment != null) {
			// Unlike the first branch, relogin and the status check share one catch here, so a
			// server message text is never shown and every failure gets the generic string.
			try {
				if (relogin(msg, this.context))
					return;
				this.respStatus(msg, this.context);
			} catch (Exception ex) {

				applyPresenter.getProgressDialog()
						.errDism(R.string.faildelet);
				return;
			}
			List<SeekerApplyModel> selected = applyPresenter
					.getSelectedApplies();
			seekerFragment.getApplies().removeAll(selected);
			selected.clear();
			// In this branch the selection bar is hidden only once the list is empty, while the
			// other branch hides it after every delete.
			if (seekerFragment.getApplies() == null
					|| seekerFragment.getApplies().size() == 0)
				((MemTableActivity) seekerFragment.getActivity())
						.updateSelection(View.GONE);
			applyPresenter.updateState(0);

			applyPresenter.getProgressDialog().sucDism(R.string.sucdelet);

		}
	}

}
