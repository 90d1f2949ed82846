/*
 * Handles the server reply to an agree or reject action on the single invitation shown on a detail
 * screen, then updates that invitation's status and redraws its buttons. dispatchMsg runs the
 * relogin check first, then the response-status check, then the success path, and each failure
 * branch ends handling early. revertStatus, applyStatus and the success path all read the reply
 * from activity.restartApp() and the invitation from activity.getInvitedModel(), change its
 * status, and redraw through updateItemView. Only the success path sets the activity result.
 */
package com.solrevik.handler;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;

import com.solrevik.R;
import com.solrevik.activity.InvitedJobDetailActivity;
import com.solrevik.activity.MainLoginActivity;
import com.solrevik.custom.view.CommDialog;
import com.solrevik.domain.model.EmployerInvitedModel;
import com.solrevik.domain.model.SkAgreeRejectModel;
import com.solrevik.ui.InvitedItemBinder;

public class InvitedJobDetailHandler extends BaseHandler {

	private InvitedJobDetailActivity activity;

	public InvitedJobDetailHandler(final InvitedJobDetailActivity activity) {
		this.activity = activity;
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

		

		// 判断重登陆

		try {
			// A true result from relogin ends handling with nothing changed. A thrown exception
			// instead shows the login prompt and puts the invitation back to the status it had
			// before the action.
			if (relogin(msg,(Context)activity)) {
				return;
			}
		} catch (Exception e) {
			showLoginDialog((Context)activity);
			revertStatus();
			return;
		}

		try {
			// If respStatus throws, applyStatus sets the failure-side statuses (7 or 3), and the
			// activity result is left unset.
			respStatus(msg, (Context)activity);

		} catch (Exception e) {

			applyStatus();
			return;

		}

		SkAgreeRejectModel respModel = activity.restartApp();
		InvitedItemBinder binder = new InvitedItemBinder();
		EmployerInvitedModel invited=activity.getInvitedModel();
		int cmdCode = respModel.getProcessCode();
		
			// Process code 0 maps to status 6 and code 1 to status 2. Any other code leaves the
			// status as it is, though the buttons are still redrawn.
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

			} catch (Exception e) {

				e.printStackTrace();

			}
		try {
			Intent intent=new Intent();
			Bundle bundle=new Bundle();
			bundle.putSerializable("invitedModel", invited);
			intent.putExtras(bundle);
			// Result code 2, with the updated invitation stored under the key "invitedModel", is
			// returned to the screen that started this activity.
			activity.setResult(2, intent);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private void revertStatus() {
		SkAgreeRejectModel respModel = activity.restartApp();
		InvitedItemBinder binder = new InvitedItemBinder();
		EmployerInvitedModel invited=activity.getInvitedModel();
		// Restores the status saved before the action, so the buttons show their earlier state
		// again.
		invited.setAgreeRejectStatus(invited.getOldAgreRejectstatus());

		try {
			updateItemView(respModel, binder, invited);

		} catch (Exception e) {

			e.printStackTrace();

		}

	}

	private void updateItemView(SkAgreeRejectModel respModel,
			InvitedItemBinder binder, EmployerInvitedModel invited) {
		
		binder.updateButtons(activity.getUserItemView(), invited,
				(Context)activity);
	}

	private void applyStatus() {
		SkAgreeRejectModel respModel = activity.restartApp();
		InvitedItemBinder binder = new InvitedItemBinder();
		EmployerInvitedModel invited=activity.getInvitedModel();
		int cmdCode = respModel.getProcessCode();
		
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

	class DetailLoginDialogListener implements View.OnClickListener {
		private Dialog dialog;
		private Context ctx;

		public DetailLoginDialogListener(Dialog dialog, Context ctx) {

			this.dialog = dialog;
			this.ctx = ctx;
		}

		/**
		 * The album button opens MainLoginActivity and then closes the dialog, the cancel button
		 * only closes it, and any other id is ignored.
		 */
		@Override
		public void onClick(View v) {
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
		// Both buttons get their own instance of the same listener class, which tells them apart
		// by view id in onClick.
		dialog.getAlbumButton().setOnClickListener(
				new DetailLoginDialogListener(dialog, ctx));
		dialog.getCancleButton().setOnClickListener(
				new DetailLoginDialogListener(dialog, ctx));
	}

}
