/*
 * Adapter for the job list in NearbyJobFragment. It reads the activity, list view and jobs from
 * the fragment, and registers the jobs and a new JobApplyCollModel with BaseListAdapter. Each row
 * is inflated once and keeps its JobItemView in the view tag; every getView then binds the job,
 * title color and buttons through a JobApplyItemBinder. A JobApplyClickListener is set on the
 * apply, collect and line buttons, and a JobItemClickListener on the top layout. Both listeners
 * share the model and the JobApplyCollHandler built with this adapter.
 */
package com.solrevik.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.solrevik.R;
import com.solrevik.domain.Job;
import com.solrevik.domain.model.JobApplyCollModel;
import com.solrevik.domain.view.JobItemView;
import com.solrevik.fragment.NearbyJobFragment;
import com.solrevik.handler.BaseHandler;
import com.solrevik.handler.JobApplyCollHandler;
import com.solrevik.listener.JobApplyClickListener;
import com.solrevik.listener.JobItemClickListener;
import com.solrevik.ui.JobApplyItemBinder;

import java.util.List;

public class JobListAdapter2 extends BaseListAdapter {
	private Context context;
	private ListView listView4;
	private BaseHandler presenter;
	private List<Job> jobs2;
	private JobApplyCollModel applyModel;
	private JobItemView itemView;
	private NearbyJobFragment controller;

	public JobListAdapter2(NearbyJobFragment controller) {
		super(controller.getActivity(), controller.getListView());
		this.context = controller.getActivity();
		// The list returned by getJobs is stored and read directly by getCount, getItem and
		// getView.
		this.jobs2 = controller.getJobs();
		this.listView4 = controller.getListView();
		// The handler is given this adapter and the fragment's list view.
		this.presenter = new JobApplyCollHandler(this, controller.getListView());
		this.applyModel = new JobApplyCollModel();
		this.controller = controller;
		this.setJobs(jobs2);
		this.setModel(applyModel);
	}

	/**
	 * Rows report as disabled, so the list's own item clicks do not fire and taps reach only the
	 * listeners set in getView.
	 */
	@Override
	public boolean areAllItemsEnabled() {
		return false;
	}

	@Override
	public boolean isEnabled(int position) {
		return false;
	}

	@Override
	public int getCount() {
		return this.jobs2.size();
	}

	@Override
	public Object getItem(int pos) {
		return this.jobs2.get(pos);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Job job = jobs2.get(position);
		JobApplyItemBinder ib = new JobApplyItemBinder();
		if (null == convertView) {
			convertView = LayoutInflater.from(context).inflate(R.layout.nearby_job_item, null);
			try {
				this.itemView = ib.createItemView(convertView);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// The itemView field is reassigned on each getView call, so it always refers to the
			// row currently being bound.
			convertView.setTag(this.itemView);
		} else {
			this.itemView = (JobItemView) convertView.getTag();
		}

		try {
			ib.bindItem(this.itemView, context, job);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// New listeners are built on every bind, so each carries this row's position, job and item
		// view, replacing those of a recycled row.
		JobApplyClickListener cl = new JobApplyClickListener(applyModel, presenter);
		cl.setPosition(position);
		cl.setJob(job);
		cl.setContext(context);
		cl.setJobItemView(this.itemView);
		cl.setListView(listView4);
		// Whether the fragment has a location applied is passed to both listeners.
		cl.setUseSearchLocation(this.controller.isLocationApplied());
		cl.setListType(1);
		JobItemClickListener il = new JobItemClickListener(job, presenter, context, position, applyModel);
		il.setJobItemView(this.itemView);
		il.setListView(listView4);
		il.setFragment(this.controller);
		il.setLocationChanged(this.controller.isLocationApplied());
		itemView.linearTopLayout.setOnClickListener(il);

		// 设置标题颜色
		try {
			// Each binder step has its own try, so a failure in one still lets the later steps run
			// and the row is returned.
			ib.bindTitleColor(itemView, job, context);
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		itemView.applyButton.setOnClickListener(cl);
		itemView.collectButton.setOnClickListener(cl);
		itemView.lineButton.setOnClickListener(cl);
		try {
			ib.bindButtons(itemView, job, context);
		} catch (Exception ed) {
			ed.printStackTrace();
		}
		return convertView;
	}
}
