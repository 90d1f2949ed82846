/*
 * Save handler for the job-wanted form. An incomplete form, as judged by
 * activity.helper.isFormFilled, gets a warning dialog whose button is wired to a
 * WarnCancelListener. A filled form clears the edited flag, shows progress, rebuilds
 * activity.meModel and hands the address check to activity.helper with activity.dataCallback.
 */
package com.solrevik.activity;

import android.annotation.SuppressLint;
import android.view.View;

import com.solrevik.R;
import com.solrevik.custom.view.CommWarnDialog;

class JobWantSaveListener implements View.OnClickListener {

	final MemJobwantActivity activity;
	
	JobWantSaveListener(MemJobwantActivity activity){
		this.activity = activity;
	}
	
	@SuppressLint("ShowToast")
	@Override
	public void onClick(View v) {
		// Exceptions from either branch are caught and discarded without logging.
		try {
			if (!activity.helper.isFormFilled(activity.jobWantedView)) {
				String errMsg = activity.getString(R.string.m_job_want_info_complete_warn);
				CommWarnDialog warnDialog = new CommWarnDialog(activity);
				MemJobwantActivity.WarnCancelListener warnOptionListener = activity.new  WarnCancelListener(
						warnDialog);
				warnDialog.getTitleText().setText(
						R.string.m_job_want_info_title_warning);
				warnDialog.getContentText().setText(errMsg);
				warnDialog.getAlbumButton().setText(R.string.me_userType_album);
				warnDialog.show();
				warnDialog.getAlbumButton().setOnClickListener(warnOptionListener);
			} else {
				// The edited flag is cleared before the address check starts, not after its
				// result.
				activity.edited = false;
				activity.progressDialog.show(R.string.saving);
				// meModel is rebuilt from the view on every save, before checkAddressChanged reads the
				// view again.
				activity.meModel = activity.helper.buildUpdateModel(activity.jobWantedView);
				activity.helper.checkAddressChanged(activity.jobWantedView, activity.dataCallback);
			}
		} catch (Exception e) {
		}
	}
	
}
