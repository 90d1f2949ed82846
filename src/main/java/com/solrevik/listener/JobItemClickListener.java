/*
 * Handles clicks on a job row's title areas. Each click first marks the job as seen and recolors
 * the title if the row is visible, then opens JobDetailActivity through the fragment so the result
 * returns there. The content area also reports a "see" request for the job on a background thread.
 * Callers must set the list view and fragment before a click; exceptions are printed rather than
 * thrown.
 */
package com.solrevik.listener;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ListView;

import com.solrevik.R;
import com.solrevik.activity.JobDetailActivity;
import com.solrevik.domain.Job;
import com.solrevik.domain.model.JobApplyCollModel;
import com.solrevik.domain.view.JobItemView;
import com.solrevik.handler.BaseHandler;
import com.solrevik.request2.RequestTask;
import com.solrevik.ui.JobApplyItemBinder;

public class JobItemClickListener implements OnClickListener {
	private Job job;
	private BaseHandler handler;
	private Context context;
	private ListView listView;
	private int position;
	private JobItemView jobItemView;
	/**
	 * Passed to the detail screen as the "locationChanged" extra.
	 */
	private boolean locationChanged = false;
	private JobApplyCollModel applyModel;
	private Fragment fragment;

	public Fragment getFragment() {
		return fragment;
	}

	public void setFragment(Fragment fragment) {
		this.fragment = fragment;
	}

	public JobItemClickListener(Job job, BaseHandler handler, Context context,
			int position, JobApplyCollModel applyModel) {
		this.job = job;
		this.handler = handler;
		this.context = context;
		this.position = position;
		this.applyModel = applyModel;
	}

	@Override
	public void onClick(View view) {
		try {
			handleClick(view);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void handleClick(View view) {
		// Runs for every click, including ids that match no case below.
		this.updateItemView();
		switch (view.getId()) {
		// member_job_title opens with myjob false and nearby_job_title with myjob true, both with
		// request code 5.
		case R.id.member_job_title:
			openDetail(false);
			break;
		case R.id.nearby_job_title:
			openDetail(true);
			break;		
		// Falls through to default, which only breaks, so nothing else runs.
		case R.id.nearby_job_title_content:
			openDetailAndApply();
		default:
			break;
		}
	}

	private void openDetail(boolean isMyJob) {
		Intent intent = new Intent(context, JobDetailActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("job", job);
		bundle.putBoolean("locationChanged", locationChanged);
		bundle.putBoolean("myjob", isMyJob);
		intent.putExtras(bundle);
		this.getFragment().startActivityForResult(intent, 5);		
	}
	
	/**
	 * Uses request code 1 and sets no myjob flag. After starting the activity, it fills the shared
	 * model with this job's ids and position and the "see" code, then sends the request on a new
	 * thread.
	 */
	private void openDetailAndApply() {
		Intent intent = new Intent(context, JobDetailActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("job", job);
		bundle.putBoolean("locationChanged", locationChanged);
		intent.putExtras(bundle);
		this.getFragment().startActivityForResult(intent, 1);	
		applyModel.setJobId(job.getId());
		applyModel.setPosition(position);
		applyModel.setEmployerId(job.getUser().getEmployer().getUserId());
		applyModel.setApplyCode(JobApplyCollModel.APPLYCODE_SEE);
		new Thread(new RequestTask(applyModel, "seekerApply", handler)).start();
	}

	/**
	 * The job is marked seen even when its row is off screen. The visible-row mapping matches
	 * JobApplyClickListener: first visible 3 becomes 2, so position 5 recolors child 3.
	 */
	private void updateItemView() {
		this.job.setSeed(true);
		JobApplyItemBinder itemBinder = new JobApplyItemBinder();
		int visibleFirstPosition = listView.getFirstVisiblePosition() - 1;
		int visibleLastPosition = listView.getLastVisiblePosition() - 1;
		if (position >= visibleFirstPosition
				&& position <= visibleLastPosition) {
			View view = listView.getChildAt(position - visibleFirstPosition);
			if (view.getTag() instanceof JobItemView) {
				itemBinder.bindTitleColor((JobItemView) view.getTag(),
						this.job, this.context);
			}
		}
	}

	public void setListView(ListView listView) {
		this.listView = listView;
	}

	public void setJobItemView(JobItemView jobItemView) {
		this.jobItemView = jobItemView;
	}

	public void setLocationChanged(boolean locationChanged) {
		this.locationChanged = locationChanged;
	}
}
