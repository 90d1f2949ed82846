/*
 * Save handler for the job-push form. If activity.helper rejects the form, a warning dialog is
 * shown. Otherwise the base model is built from the view, the age bounds of its job are taken from
 * activity.ageDialog, and activity.helper is told to check the address with activity.presenter.
 * Any exception in either branch is caught and only printed.
 */
package com.solrevik.activity;

import android.view.View;

import com.solrevik.R;
import com.solrevik.custom.view.CommWarnDialog;

class JobPushSaveListener implements View.OnClickListener {

	final MemJobpushActivity activity;
	
	JobPushSaveListener(MemJobpushActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		try {
			if (!activity.helper.isFormValid(activity.jobPushView)) {
				String errMsg = activity.getString(R.string.m_job_want_info_complete_warn);
				CommWarnDialog warnDialog = new CommWarnDialog(activity);
				MemJobpushActivity.WarnDismissListener warnOptionListener = activity.new  WarnDismissListener(
						warnDialog);
				warnDialog.getTitleText().setText(R.string.m_job_want_info_title_warning);
				warnDialog.getContentText().setText(errMsg);
				warnDialog.getAlbumButton().setText(R.string.me_userType_album);
				warnDialog.show();
				warnDialog.getAlbumButton().setOnClickListener(warnOptionListener);
			} else {
				activity.dataChanged = false;
				// The progress dialog is given a new ResultCallback of the activity.
				activity.progressDialog.show(R.string.saving, activity.new ResultCallback());
				activity.baseModel = activity.helper.buildMeBaseModel(activity.jobPushView, activity.job);
				// An age of 0 stands for no bound and is used when the dialog was never opened,
				// has no value or shows "不限"; e.g. min "20" with max "不限" stores 20 and 0.
				int minAge = (activity.ageDialog == null || activity.ageDialog.getCurrentMinAge() == null || activity.ageDialog.getCurrentMinAge().equals("不限")) ? 0 : Integer.parseInt(activity.ageDialog.getCurrentMinAge());
				int maxAge = (activity.ageDialog == null || activity.ageDialog.getCurrentMaxAge() == null || activity.ageDialog.getCurrentMaxAge().equals("不限")) ? 0 : Integer.parseInt(activity.ageDialog.getCurrentMaxAge());
				// The ages are written onto the job after buildMeBaseModel, so they replace
				// whatever it set.
				activity.baseModel.getJob().setMinAge(minAge);
				activity.baseModel.getJob().setMaxAge(maxAge);
				activity.helper.notifyAddressChanged(activity.jobPushView, activity.presenter);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
