/*
 * Handles the server reply to the collect, apply and view actions from JobDetailActivity. After
 * relogin and respStatus succeed, the apply code on the activity's JobApplyCollModel picks which
 * counter on the activity's Job to raise. The job is then saved to the local job store, its counts
 * are bound again onto the activity's item view, and result code 2 is set with the job attached.
 * If relogin throws, a login dialog is shown and the previous status is restored. If respStatus
 * throws, a failed status is stored instead.
 */
package com.solrevik.handler;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;

import com.solrevik.R;
import com.solrevik.activity.JobDetailActivity;
import com.solrevik.activity.MainLoginActivity;
import com.solrevik.custom.view.CommDialog;
import com.solrevik.domain.Job;
import com.solrevik.domain.model.JobApplyCollModel;
import com.solrevik.greendao.YgzJobService;
import com.solrevik.ui.JobApplyItemBinder;

import java.util.ArrayList;
import java.util.List;

/**   
 * 收藏 和 投简历
 * 
 */
public class JobApplyHandler extends BaseHandler {

	private JobDetailActivity activity;

	public JobApplyHandler(JobDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		try {
			handleApply(msg);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void handleApply(Message msg) {

		try {
			if (relogin(msg, activity))
				return;
		} catch (Exception e) {
			// The dialog offers a path to MainLoginActivity. Meanwhile the displayed status goes
			// back to what it was before the attempt.
			showLoginDialog(activity);
			restoreApplyStatus();
			return;
		}

		try {
			respStatus(msg, activity);
		} catch (Exception e) {
			saveFailedApplyStatus();
			return;
		}

		// The model is read from the activity, not from msg.obj. Apply code 0 counts a view, 1 a
		// collect and 2 an apply; any other code changes nothing. For example, code 2 with
		// applyCount 5 sets applyCount to 6 and the status to APPLY_STATUS_APPLY.
		JobApplyCollModel resulModel = activity.getApplyCollModel();
		JobApplyItemBinder binder = new JobApplyItemBinder();

		Job job = activity.getJob();
		switch (resulModel.getApplyCode()) {
		case 0:
			job.setSeeCount(job.getSeeCount() + 1);
			break;
		case 1:
			job.setSeekerApplyStatus(JobApplyCollModel.APPLY_STATUS_COLL);
			job.setStowCount(job.getStowCount() + 1);
			break;
		case 2:
			job.setSeekerApplyStatus(JobApplyCollModel.APPLY_STATUS_APPLY);
			job.setApplyCount(job.getApplyCount() + 1);
			break;

		default:
			break;
		}

		try {
			YgzJobService jobService = new YgzJobService();
			List<Job> jobs = new ArrayList<Job>();
			jobs.add(job);
			// Errors from the local save are dropped silently, so the UI update and the result
			// still happen.
			jobService.saveListJob(jobs);
		} catch (Exception e) {
		}

		try {
			notifyApplyResult(resulModel, binder, job);
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			// The caller receives the updated Job under the "jobdetail" extra, together with
			// result code 2.
			bundle.putSerializable("jobdetail", job);
			intent.putExtras(bundle);
			activity.setResult(2, intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reuses CommDialog: its album button is relabelled as the login action. One listener type
	 * serves both buttons and tells them apart by view id.
	 */
	private void showLoginDialog(Context context) {
		CommDialog dialog = new CommDialog(context);
		dialog.getContentText().setText(R.string.login_dialog_text);

		dialog.getAlbumButton().setText(R.string.login_dialog_album);
		dialog.getCancleButton().setText(R.string.login_dialog_cancle);

		dialog.show();

		dialog.getAlbumButton().setOnClickListener(
				new DialogClickListener(dialog, context));
		dialog.getCancleButton().setOnClickListener(
				new DialogClickListener(dialog, context));

	}

	class DialogClickListener implements View.OnClickListener {

		private Dialog dialog;
		private Context context;

		public DialogClickListener(Dialog dialog, Context context) {
			this.dialog = dialog;
			this.context = context;
		}

		@Override
		public void onClick(View v) {
			// dialog_cancle only closes the dialog. dialog_album opens MainLoginActivity and then
			// closes the dialog. Other ids are ignored.
			switch (v.getId()) {
			case R.id.dialog_cancle:
				dialog.dismiss();
				break;
			case R.id.dialog_album:
				Intent intent = new Intent(context, MainLoginActivity.class);
				context.startActivity(intent);
				dialog.dismiss();
				break;
			default:
				break;
			}
		}

	}

	private void restoreApplyStatus() {
		JobApplyCollModel resulModel = activity.getApplyCollModel();
		JobApplyItemBinder binder = new JobApplyItemBinder();

		Job job = activity.getJob();
		// Puts back the status saved in oldApplyStatus and redraws it. This is not written to the
		// local store.
		job.setSeekerApplyStatus(job.getOldApplyStatus());
		try {
			notifyApplyResult(resulModel, binder, job);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Collect code 1 becomes APPLY_STATUS_COLLFIAL and apply code 2 becomes
	 * APPLY_STATUS_APPLYFIAL. Code 0 keeps its status. The job is redrawn and then saved locally,
	 * with save errors dropped.
	 */
	private void saveFailedApplyStatus() {

		JobApplyCollModel resulModel = activity.getApplyCollModel();
		JobApplyItemBinder binder = new JobApplyItemBinder();

		Job job = activity.getJob();
		switch (resulModel.getApplyCode()) {
		case 1:
			job.setSeekerApplyStatus(JobApplyCollModel.APPLY_STATUS_COLLFIAL);

			break;
		case 2:
			job.setSeekerApplyStatus(JobApplyCollModel.APPLY_STATUS_APPLYFIAL);

			break;
		default:
			break;
		}

		try {
			notifyApplyResult(resulModel, binder, job);
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			YgzJobService jobService = new YgzJobService();
			List<Job> jobs = new ArrayList<Job>();
			jobs.add(job);
			jobService.saveListJob(jobs);
		} catch (Exception e) {
		}
	}

	private void notifyApplyResult(JobApplyCollModel resulModel,
			JobApplyItemBinder binder, Job job) {
		// Binds the job's counts and status onto the activity's item view.
		binder.bindApplyNum(job, activity.getItemView(), activity);
	}

}
