/*
 * Processes a page of results for a history list fragment and refreshes its list view.
 * handleListResponse may first mark apply notifications as read, then checks relogin and the
 * response status, then merges the rows into the fragment's list. Page 1 replaces the list, and
 * later pages append to it. Error paths set the empty-view text and the error layout. Every path
 * after the notification step ends with notifyDataSetChanged and onRefreshComplete, so the
 * pull-refresh indicator stops.
 */
package com.solrevik.handler;

import android.os.Message;
import android.view.View;

import com.solrevik.R;
import com.solrevik.activity.MemTableActivity;
import com.solrevik.exception.ResponseException;
import com.solrevik.domain.Notify;
import com.solrevik.domain.model.SeekerApplyModel;
import com.solrevik.domain.model.SeekerHistModel;
import com.solrevik.fragment.SeekerHistoryFragment;
import com.solrevik.greendao.YgzNotifyService;
import com.solrevik.util.AppGlobals;

import java.util.List;

public class ListLoadHandler extends BaseHandler {

	SeekerHistoryFragment seekerFragment;

	public ListLoadHandler(SeekerHistoryFragment seekerFragment) {
		this.seekerFragment = seekerFragment;
	}

	@Override
	public void handleMessage(Message msg) {

		try {
			this.handleListResponse(msg);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 处理网络返回的数据
	 * 
	 * @param msg
	 */
	private void handleListResponse(Message msg) {

		// A failure while saving the notification is printed and ignored, so it never blocks the
		// list update.
		try {
			saveApplyNotify();
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			if (relogin(msg, seekerFragment.getActivity()))
				return;
		} catch (Exception e) {
			// On a relogin failure the view is still reset and refreshing is completed; without
			// onRefreshComplete the pull view would keep showing its indicator.
			this.seekerFragment.getPullRefreshView().setEmptyView(
					seekerFragment.getEmptyText());
			this.seekerFragment.getAdapter().notifyDataSetChanged();
			this.seekerFragment.getPullRefreshView().onRefreshComplete();
			return;
		}

		// The page requested, read from the fragment's request model, decides below whether rows
		// replace or extend the list and how code 103 is shown.
		SeekerHistModel model = seekerFragment.getRequestModel();
		try {
			this.respStatus(msg, seekerFragment.getActivity());

		} catch (Exception ex) {
			// This is the default empty text; most of the branches below overwrite it.
			this.seekerFragment.getEmptyText().setText(
					R.string.err_listInvitedempt_mor);
			if (ex instanceof ResponseException) {
				ResponseException exception = (ResponseException) ex;
				int errCode = exception.getCode();

				seekerFragment.getErrorLayout().setVisibility(View.VISIBLE);
				seekerFragment.getErrorMessage().setText(
						exception.getMessageText());

				// Code 103 on page 1 hides the error layout, clears the list and shows the empty
				// text, using a type-specific text when the type is 1. On a later page the error
				// layout stays visible with the "more" text, and the rows already loaded remain.
				if (103 == errCode) {

					if (model.getPage().intValue() == 1) {
						seekerFragment.getErrorLayout().setVisibility(
								View.GONE);

						if (seekerFragment.getType() == 1)
							this.seekerFragment.getEmptyText().setText(
									R.string.err_listEmpApplayempt);

						this.seekerFragment.getApplies().clear();
					} else {

						seekerFragment.getErrorLayout()
								.setVisibility(View.VISIBLE);
						this.seekerFragment.getErrorMessage().setText(
								R.string.err_listInvitedempt_mor);
					}
				} else {
					this.seekerFragment.getEmptyText().setText(R.string.err_serch);
				}
			} else {
				this.seekerFragment.getEmptyText().setText(R.string.err_serch);
			}
			this.seekerFragment.getPullRefreshView().setEmptyView(
					seekerFragment.getEmptyText());
			this.seekerFragment.getAdapter().notifyDataSetChanged();
			this.seekerFragment.getPullRefreshView().onRefreshComplete();

			return;
		}
		seekerFragment.getErrorLayout().setVisibility(View.GONE);

		// msg.obj is cast to SeekerHistModel, and the rows of its pager form the new page.
		SeekerHistModel responseModel = (SeekerHistModel) msg.obj;
		List<SeekerApplyModel> applies = responseModel.getPager().getRows();

		// Clearing on page 1 makes a refresh replace the list instead of duplicating it. For
		// example, 25 old rows plus a page 1 of 10 rows leaves 10, while a page 2 of 10 rows
		// leaves 35.
		if (model.getPage().intValue() == 1) {
			this.seekerFragment.getApplies().clear();
		}

		this.seekerFragment.getApplies().addAll(applies);

		this.seekerFragment.getAdapter().notifyDataSetChanged();

		this.seekerFragment.getPullRefreshView().onRefreshComplete();
		this.seekerFragment.getPullRefreshView().setEmptyView(
				seekerFragment.getEmptyText());

	}

	/**
	 * Acts only when the command code is 2 and the type is 1. It then saves an "applyNotify"
	 * Notify for the default user type with the read flag and status 1, and calls restartApp on
	 * the hosting activity.
	 */
	private void saveApplyNotify() {
		// 将申请通知标记为已读
		if (seekerFragment.getCmdCode() == 2
				&& seekerFragment.getType() == 1) {
			YgzNotifyService notifyService = new YgzNotifyService();
			Notify notify = new Notify();
			notify.setNotifyType("applyNotify");
			notify.setUserMode(AppGlobals.defaultUserType);
			notify.setReadType(Notify.NOTIFY_READED);
			notify.setStatus(1);
			notifyService.saveNotify(notify);
			((MemTableActivity) seekerFragment.getActivity()).restartApp();
		}

	}
}
