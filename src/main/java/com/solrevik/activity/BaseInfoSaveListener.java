/*
 * Save handler for the base-info screen: an invalid form gets a warning dialog, while a valid one
 * is built into activity.model and sent as a "userModify" request on a new thread, with the reply
 * going to activity.modifyCallback.
 */
package com.solrevik.activity;

import android.view.View;

import com.solrevik.R;
import com.solrevik.custom.view.CommWarnDialog;
import com.solrevik.request2.RequestTask;

class BaseInfoSaveListener implements View.OnClickListener {

	final MeBaseInfoActivity activity;
	
	BaseInfoSaveListener(MeBaseInfoActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) { // 保存按钮的监听器
		if (!activity.infoBuilder.validate(activity.infoView)) {
			String errMsg = activity.getString(R.string.m_job_want_info_complete_warn);
			CommWarnDialog warnDialog = new CommWarnDialog(activity);
			// The warning's confirm button gets an activity-bound listener that holds this dialog
			// instance.
			MeBaseInfoActivity.WarnDialogListener warnOptionListener = activity.new WarnDialogListener(
					warnDialog);
			warnDialog.getTitleText().setText(R.string.m_job_want_info_title_warning);
			warnDialog.getContentText().setText(errMsg);
			warnDialog.getAlbumButton().setText(R.string.me_userType_album);
			warnDialog.show();
			warnDialog.getAlbumButton().setOnClickListener(warnOptionListener);
		} else {
			// The modified flag is cleared and the model is rebuilt from the view before the
			// background request starts.
			activity.modified = false;
			activity.progressDialog.show(R.string.saving);
			activity.model = activity.infoBuilder.buildModel();
			new Thread(new RequestTask(activity.model,
					"userModify", activity.modifyCallback)).start();
		}
	}
}
