/*
 * Applies the server's reply for an action on one job shown in a list, where action code 0, 1 or 2
 * raises the job's see, stow or apply count. The adapter supplies the context, the job list and a
 * JobApplyCollModel that holds the job id, the action code and the row position. On success each
 * job with that id is updated, stored through YgzJobService and re-bound if its row is on screen.
 * When relogin throws, a login dialog is shown and the job's old apply status is restored. When
 * respStatus throws, the job gets the failed status for its action.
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
import com.solrevik.domain.Job;
import com.solrevik.domain.model.JobApplyCollModel;
import com.solrevik.domain.view.JobItemView;
import com.solrevik.greendao.YgzJobService;
import com.solrevik.ui.JobApplyItemBinder;

import java.util.ArrayList;
import java.util.List;

public class JobApplyCollHandler extends BaseHandler {

    /**
     * Provides the context, the JobApplyCollModel for the pending action and the Job list, which
     * is changed in place.
     */
    private BaseListAdapter jobAdapter;
    /**
     * Used to find the on-screen row for the job, so that only that row is re-bound and not the
     * whole list.
     */
    private ListView listView;

    public JobApplyCollHandler(BaseListAdapter jobAdapter, ListView listView) {
        this.jobAdapter = jobAdapter;
        this.listView = listView;
    }

    @Override
    public void handleMessage(Message msg) {
        try {
            processResult(msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void processResult(Message msg) {
        Context context = jobAdapter.getContext();
        // relogin
        try {
            boolean flag = relogin(msg, context);
            if (flag) {
                return;
            }
        } catch (Exception e) {
            // The dialog is shown before the restore, so it stays up even if restoreJobStatus
            // throws; that exception reaches handleMessage and is printed.
            showLoginDialog(context);
            restoreJobStatus();
            return;
        }
        // respStatus
        try {
            respStatus(msg, context);
        } catch (Exception e) {
            markApplyFailed();
            return;
        }
        JobApplyCollModel jobApplyCollModel = (JobApplyCollModel) jobAdapter.getModel();
        String jobId = jobApplyCollModel.getJobId();
        int applyCode = jobApplyCollModel.getApplyCode();
        JobApplyItemBinder jobApplyItemBinder = new JobApplyItemBinder();
        // Every job whose id matches is updated, not just the first. Example: applyCode 2 sets
        // APPLY_STATUS_APPLY and turns an applyCount of 4 into 5.
        for (Job job : jobAdapter.getJobs()) {
            if (jobId.equals(job.getId())) {
                // An applyCode other than 0, 1 or 2 changes nothing on the job, but the job is
                // still saved and its row re-bound.
                switch (applyCode) {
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
                }
                // Saving is best effort: a storage failure is swallowed, and the in-memory job and
                // its row still show the new values.
                try {
                    YgzJobService ygzJobService = new YgzJobService();
                    List<Job> jobList = new ArrayList<Job>();
                    jobList.add(job);
                    ygzJobService.saveListJob(jobList);
                } catch (Exception e) {
                }
                updateJobItemView(jobApplyCollModel, jobApplyItemBinder, job);
            }
        }
    }

    // restore job status
    private void restoreJobStatus() {
        JobApplyCollModel jobApplyCollModel = (JobApplyCollModel) jobAdapter.getModel();
        String jobId = jobApplyCollModel.getJobId();
        JobApplyItemBinder jobApplyItemBinder = new JobApplyItemBinder();
        for (Job job : jobAdapter.getJobs()) {
            if (jobId.equals(job.getId())) {
                // Puts back the status returned by getOldApplyStatus. Counters are left as they
                // are and nothing is saved.
                job.setSeekerApplyStatus(job.getOldApplyStatus());
                try {
                    updateJobItemView(jobApplyCollModel, jobApplyItemBinder, job);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    // mark apply failed
    private void markApplyFailed() {
        JobApplyCollModel jobApplyCollModel = (JobApplyCollModel) jobAdapter.getModel();
        String jobId = jobApplyCollModel.getJobId();
        JobApplyItemBinder jobApplyItemBinder = new JobApplyItemBinder();
        int applyCode = jobApplyCollModel.getApplyCode();
        for (Job job : jobAdapter.getJobs()) {
            if (jobId.equals(job.getId())) {
                // Only codes 1 and 2 have failed statuses. For any other code the status is
                // unchanged, yet the row is still re-bound and the job saved.
                switch (applyCode) {
                    case 1:
                        job.setSeekerApplyStatus(JobApplyCollModel.APPLY_STATUS_COLLFIAL);
                        break;
                    case 2:
                        job.setSeekerApplyStatus(JobApplyCollModel.APPLY_STATUS_APPLYFIAL);
                        break;
                }
                try {
                    updateJobItemView(jobApplyCollModel, jobApplyItemBinder, job);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    YgzJobService ygzJobService = new YgzJobService();
                    List<Job> jobList = new ArrayList<Job>();
                    jobList.add(job);
                    ygzJobService.saveListJob(jobList);
                } catch (Exception e) {
                }
            }
        }
    }

    // update views
    private void updateJobItemView(JobApplyCollModel jobApplyCollModel,
                                   JobApplyItemBinder jobApplyItemBinder, Job job) {
        // Both visible positions are shifted down by one before the comparison. Example: first 3
        // and last 8 give the range 2..7, and a model position of 4 falls inside it and maps to
        // child index 4 - 2 = 2.
        int firstVisiblePosition = listView.getFirstVisiblePosition() - 1;
        int lastVisiblePosition = listView.getLastVisiblePosition() - 1;
        int position = jobApplyCollModel.getPosition();
        // Rows outside that range are not touched here.
        if (position >= firstVisiblePosition && position <= lastVisiblePosition) {
            View view = listView.getChildAt(position - firstVisiblePosition);
            Object tag = view.getTag();
            // Only a row whose tag is a JobItemView holder is re-bound; any other tag is left
            // alone.
            if (tag instanceof JobItemView) {
                jobApplyItemBinder.bindApplyNum(job, (JobItemView) tag, jobAdapter.getContext());
            }
        }
    }

    /**
     * Sets the title, the text and both button labels, shows the dialog, then attaches a separate
     * listener to each button.
     */
    private void showLoginDialog(Context context) {
        CommDialog dialog = new CommDialog(context);
        dialog.getTitleText().setText(R.string.login_dialog_title);
        dialog.getContentText().setText(R.string.login_dialog_text);
        dialog.getAlbumButton().setText(R.string.login_dialog_album);
        dialog.getCancleButton().setText(R.string.login_dialog_cancle);
        dialog.show();
        dialog.getAlbumButton().setOnClickListener(
                new JobApplyDialogListener(dialog, context));
        dialog.getCancleButton().setOnClickListener(
                new JobApplyDialogListener(dialog, context));
    }

    class JobApplyDialogListener implements View.OnClickListener {

        private Dialog dialog;
        private Context context;

        public JobApplyDialogListener(Dialog dialog, Context context) {
            this.dialog = dialog;
            this.context = context;
        }

        @Override
        public void onClick(View v) {
            Intent intent;
            // dialog_cancle closes the dialog; dialog_album starts MainLoginActivity and then
            // closes it; other ids do nothing.
            switch (v.getId()) {
                case R.id.dialog_cancle:
                    dialog.dismiss();
                    break;
                case R.id.dialog_album:
                    intent = new Intent(context, MainLoginActivity.class);
                    context.startActivity(intent);
                    dialog.dismiss();
                    break;
            }
        }
    }
}
