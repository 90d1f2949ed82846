/*
 * Applies a paged reply of invitations to EmployerInvitedFragment's list and its pull-to-refresh
 * view. dispatchMsg first marks invitation notices as read, then checks relogin, then respStatus,
 * and only then merges the rows. Every branch that reaches the list ends the refresh. The page
 * number of the request comes from view.getHistModel(), while the rows come from the EmpHistModel
 * carried in msg.obj.
 */
package com.solrevik.handler;

import android.os.Message;
import android.view.View;

import com.solrevik.R;
import com.solrevik.activity.MemTableActivity;
import com.solrevik.domain.Notify;
import com.solrevik.domain.model.EmpHistModel;
import com.solrevik.domain.model.EmployerInvitedModel;
import com.solrevik.exception.ResponseException;
import com.solrevik.fragment.EmployerInvitedFragment;
import com.solrevik.greendao.YgzNotifyService;
import com.solrevik.util.AppGlobals;

import java.util.List;

public class MemTableHandler extends BaseHandler {
	EmployerInvitedFragment view;

	public MemTableHandler(EmployerInvitedFragment view) {
		this.view = view;
	}

	@Override
	public void handleMessage(Message msg) {
		try {
			dispatchMsg(msg);

		} catch (Exception e) {

			e.printStackTrace();

		}

	}

	private void dispatchMsg(Message msg) {

		// 清除通知
		try {
			// A failure here is printed and skipped, so the list still loads.
			markInvitedNotifyRead();
		} catch (Exception e1) {

			e1.printStackTrace();
		}

		// 重登陆
		try {
			// On a thrown relogin the rows are kept; only the empty view and the refresh state are
			// reset.
			if (relogin(msg, view.getActivity())) {
				return;
			}
		} catch (Exception e) {

			(view.getRefreshListView()).setEmptyView(view.getNoFundText());
			(view.getAdapter()).notifyDataSetChanged();
			(view.getRefreshListView()).onRefreshComplete();
			return;
		}

		EmpHistModel model = view.getHistModel();
		try {

			respStatus(msg, view.getActivity());
		} catch (Exception e) {
			view.getNoFundText().setText(R.string.err_listInvitedempt_mor);
			if (e instanceof ResponseException) {
				ResponseException exception = (ResponseException) e;
				view.getErrLayout().setVisibility(View.GONE);
				view.getErrMsg().setText(exception.getErrorMessage());
				// Error code 103 on page 1 clears the list, and type 1 gets its own empty text. On
				// a later page the rows stay and an error bar shows the "more" message. Any other
				// code, or a failure that is not a ResponseException, sets the generic search
				// error text.
				if (103 == exception.getErrorCode()) {
					if (model.getPage().intValue() == 1) {
						view.getErrLayout().setVisibility(View.GONE);
						view.getInvitedList().clear();
						(view.getAdapter()).notifyDataSetChanged();
						if (view.getType() == 1) {
							view.getNoFundText().setText(
									R.string.err_listInvitedempt);
						}

					} else {
						view.getErrLayout().setVisibility(View.VISIBLE);
						view.getErrMsg().setText(
								R.string.err_listInvitedempt_mor);

					}

				} else {
					view.getNoFundText().setText(R.string.err_serch);
				}
			} else {

				view.getNoFundText().setText(R.string.err_serch);
			}
			(view.getRefreshListView()).setEmptyView(view.getNoFundText());
			(view.getAdapter()).notifyDataSetChanged();
			(view.getRefreshListView()).onRefreshComplete();
			return;
		}
		view.getErrLayout().setVisibility(View.GONE);
		EmpHistModel histModel = (EmpHistModel) msg.obj;
		List<EmployerInvitedModel> invitedList = histModel.getPager().getRows();
		// Page 1 replaces the list; any other page appends to it.
		if (1 == model.getPage().intValue()) {
			view.getInvitedList().clear();
		}
		view.getInvitedList().addAll(invitedList);
		(view.getAdapter()).notifyDataSetChanged();
		(view.getRefreshListView()).onRefreshComplete();
		(view.getRefreshListView()).setEmptyView(view.getNoFundText());

	}

	/**
	 * 如果是雇员的邀请通知列表，打开通知列表后，邀请通知就会被读取，并更新数据库
	 * */
	private void markInvitedNotifyRead() {
		/* 消除我的邀请通知 */
		if (view.getCmdCode() == 2 && view.getType() == 1) {
			// Only when cmdCode is 2 and type is 1: a Notify record of type invitedNotify, marked
			// read with status 1, is saved for the current default user type, and then restartApp
			// is called on the activity cast to MemTableActivity.
			YgzNotifyService notifyService = new YgzNotifyService();
			Notify notify = new Notify();
			notify.setNotifyType("invitedNotify");
			notify.setUserMode(AppGlobals.defaultUserType);
			notify.setReadType(Notify.NOTIFY_READED);
			notify.setStatus(1);
			notifyService.saveNotify(notify);

			if (null != view) {
				((MemTableActivity) (view.getActivity())).restartApp();
			}
		}
	}

}
