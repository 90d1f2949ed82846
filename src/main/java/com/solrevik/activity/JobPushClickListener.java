/*
 * On click, starts the job-push screen for a result with request code 1, passing the detail
 * activity's current job as the "job" extra.
 */
package com.solrevik.activity;

import android.content.Intent;
import android.view.View;

class JobPushClickListener implements View.OnClickListener {
	final JobDetailActivity activity;
	
	JobPushClickListener(JobDetailActivity activity){
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		Intent intent = new Intent(activity, MemJobpushActivity.class);
		intent.putExtra("job", activity.job);
		activity.startActivityForResult(intent, 1);
	}
}
