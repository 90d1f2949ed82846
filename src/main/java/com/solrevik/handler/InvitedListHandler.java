/*
 * Handles the server reply to an agree or reject action on one invitation inside a list, then
 * updates the matching rows and removes them. dispatchMsg checks relogin first and respStatus
 * second. A thrown relogin shows a login prompt and revertStatus restores the old statuses, a
 * failed response goes to applyStatus, and success sets new statuses and removes the rows. The
 * reply comes from adapter.getModel(), and rows are matched to it by id across
 * adapter.getInvitedList(). updateItemView redraws a row only when it is on screen, reaching it
 * through the ListView's child views.
 */
package com.solrevik.handler;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.ListView;

import com.solrevik.R;
import com.solrevik.activity.MainLoginActivity;
import com.solrevik.adapter.BaseListAdapter;
import com.solrevik.custom.view.CommDialog;
import com.solrevik.domain.model.EmployerInvitedModel;
import com.solrevik.domain.model.SkAgreeRejectModel;
import com.solrevik.domain.view.UserItemView;
import com.solrevik.ui.InvitedItemBinder;

import java.util.ArrayList;
import java.util.List;

public class InvitedListHandler extends BaseHandler {

	private BaseListAdapter adapter;
	private ListView listView;

	public InvitedListHandler(BaseListAdapter adapter,ListView listView) {
		this.adapter = adapter;
		this.listView=listView;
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

		Context context = adapter.getContext();

		// 判断重登陆

		try {
			// A true relogin result ends handling with every row unchanged.
			if (relogin(msg, context)) {
				return;
			}
		} catch (Exception e) {
			showLoginDialog(context);
			revertStatus();
			return;
		}

		try {
			respStatus(msg, context);

		} catch (Exception e) {

			applyStatus();
			return;

		}

		SkAgreeRejectModel respModel = (SkAgreeRejectModel) adapter.getModel();
		String toid = respModel.getId();
		InvitedItemBinder binder = new InvitedItemBinder();
		int cmdCode = respModel.getProcessCode();
		List<EmployerInvitedModel> delList=new ArrayList<EmployerInvitedModel>();
		// Every row whose id equals the reply's id is handled, so rows with duplicate ids all get
		// the new status and are all removed.
		for (EmployerInvitedModel invited : adapter.getInvitedList()) {
			if (toid.equals(invited.getId())) {
				switch (cmdCode) {
				case 0:
					invited.setAgreeRejectStatus(6);
					break;
				case 1:
					invited.setAgreeRejectStatus(2);
					break;
				}
				try {
					updateItemView(respModel, binder, invited);
					
					// A row is queued for removal only after its view update succeeds. If that
					// update throws, the row stays in the list with its new status.
					delList.add(invited);
				} catch (Exception e) {

					e.printStackTrace();

				}
			}
		}
		
		//处理后，从列表删除该条数据
		try {
			// Removing after the loop means the list is not changed while the for-each walks it.
			// notifyDataSetChanged then redraws the list without the removed rows.
			if(null!=delList&&delList.size()>0){
				this.adapter.getInvitedList().removeAll(delList);
				adapter.notifyDataSetChanged();

			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private void revertStatus() {
		SkAgreeRejectModel respModel = (SkAgreeRejectModel) adapter.getModel();
		InvitedItemBinder binder = new InvitedItemBinder();
		String toid = respModel.getId();

		for (EmployerInvitedModel invited : adapter.getInvitedList()) {
			if (!toid.equals(invited.getId())) {
				continue;
			}
			// Each matching row gets back the status it had before the action, and stays in the
			// list.
			invited.setAgreeRejectStatus(invited.getOldAgreRejectstatus());

			try {
				updateItemView(respModel, binder, invited);

			} catch (Exception e) {

				e.printStackTrace();

			}
		}

	}

	private void updateItemView(SkAgreeRejectModel respModel,
			InvitedItemBinder binder, EmployerInvitedModel invited) {
		// Both visible bounds are shifted down by one so they line up with the reply's position.
		// For example, with visible positions 3 to 8 the range becomes 2 to 7, and a position of 5
		// maps to child index 3. A position outside the range is skipped.
		int firstPostion = listView.getFirstVisiblePosition() - 1;
		int lastPostion = listView.getLastVisiblePosition() - 1;
		int postion = respModel.getPosition();
		if (postion >= firstPostion && postion <= lastPostion) {
			View view = listView.getChildAt(postion - firstPostion);
			// Only a row whose tag is a UserItemView can be redrawn; any other child view is left
			// alone.
			if (view.getTag() instanceof UserItemView) {
				binder.updateButtons((UserItemView) view.getTag(), invited,
						adapter.getContext());
			}
		}
	}

	private void applyStatus() {
		SkAgreeRejectModel respModel = (SkAgreeRejectModel) adapter.getModel();
		String toid = respModel.getId();
		InvitedItemBinder binder = new InvitedItemBinder();
		int cmdCode = respModel.getProcessCode();
		for (EmployerInvitedModel invited : adapter.getInvitedList()) {
			if (toid.equals(invited.getId())) {
				// On a failed response, process code 0 maps to status 7 and code 1 to status 3,
				// and the rows stay in the list.
				switch (cmdCode) {
				case 0:
					invited.setAgreeRejectStatus(7);
					break;
				case 1:

					invited.setAgreeRejectStatus(3);
					break;
				}
				try {
					updateItemView(respModel, binder, invited);

				} catch (Exception e) {

					e.printStackTrace();

				}
			}
		}

	}

	class ListLoginDialogListener implements View.OnClickListener {
		private Dialog dialog;
		private Context ctx;

		public ListLoginDialogListener(Dialog dialog, Context ctx) {

			this.dialog = dialog;
			this.ctx = ctx;
		}

		@Override
		public void onClick(View v) {
			// The album button opens MainLoginActivity before closing the dialog, and cancel just
			// closes it.
			switch (v.getId()) {
			case R.id.dialog_album:
				Intent mainLoginIntent = new Intent(ctx, MainLoginActivity.class);
				ctx.startActivity(mainLoginIntent);
				dialog.dismiss();
				break;
			case R.id.dialog_cancle:
				dialog.dismiss();
				break;
			default:
				break;
			}
		}

	};

	private void showLoginDialog(Context ctx) {
		final CommDialog dialog = new CommDialog(ctx);
		dialog.getContentText().setText(R.string.login_dialog_text);
		dialog.getAlbumButton().setText(R.string.login_dialog_album);
		dialog.getCancleButton().setText(R.string.login_dialog_cancle);
		dialog.show();
		dialog.getAlbumButton().setOnClickListener(
				new ListLoginDialogListener(dialog, ctx));
		dialog.getCancleButton().setOnClickListener(
				new ListLoginDialogListener(dialog, ctx));
	}

}
