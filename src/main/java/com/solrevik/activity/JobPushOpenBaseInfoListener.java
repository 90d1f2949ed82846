/*
 * Opens MeBaseInfoActivity from the job-push screen for a result, so the reply reaches the
 * activity's onActivityResult under request code 4.
 */
package com.solrevik.activity;

import android.content.Intent;
import android.view.View;

class JobPushOpenBaseInfoListener implements View.OnClickListener {

	final MemJobpushActivity activity;
	
	JobPushOpenBaseInfoListener(MemJobpushActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity,
				MeBaseInfoActivity.class);
		activity.startActivityForResult(intent,
				4);
	}
}
