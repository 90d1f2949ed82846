/*
 * Saves the privacy settings. It shows a progress dialog and lets the activity apply its settings
 * on the UI thread. It then sends activity.baseModel as a "userConfigModify" request on a new
 * thread that replies to activity.requestHandler.
 */
package com.solrevik.activity;

import android.view.View;

import com.solrevik.R;
import com.solrevik.request2.RequestTask;

class PrivateSaveListener implements View.OnClickListener {

	final MePrivateActivity activity;
	
	PrivateSaveListener(MePrivateActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.progressDialog.show(R.string.saving);
		activity.saveSettings();
		new Thread(new RequestTask(activity.baseModel, "userConfigModify",
				activity.requestHandler)).start();
	}

}
