/*
 * Shows a pull-to-refresh list of jobs loaded page by page. initView builds the query model from
 * the arguments, creates a PushHistHandler for responses and attaches JobRefreshListener. That
 * listener sets the page on pushHistModel and runs a RequestTask on a new thread. The first load
 * starts by setting page 1 and calling setRefreshing(). pushHistModel and handler are
 * package-private so the listener can read them, the getters expose the views and the job list to
 * other classes, and onActivityResult swaps in an edited job returned with request and result code
 * 5.
 */
package com.solrevik.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.solrevik.R;
import com.solrevik.adapter.JobListAdapter;
import com.solrevik.domain.Job;
import com.solrevik.domain.model.EmpPushHistModel;
import com.solrevik.handler.BaseHandler;
import com.solrevik.handler.PushHistHandler;
import com.tracking.stats.PageTracker;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class NearbyJobListFragment extends BaseFragment {
	
	private LinearLayout rootLayout;
	
	private ListView listView;
	
	private TextView emptyTextView;
	
	private LinearLayout errorLayout;
	
	private TextView errorMsgView;

	private PullToRefreshListView refreshListView;
	
	/**
	 * Backing list for the job rows; kept across repeated initView calls and edited in place by
	 * onActivityResult.
	 */
	private List<Job> jobs;
	
	private String tag = this.getClass().getSimpleName();
	
	/**
	 * Query sent with every request; JobRefreshListener changes its page in place, so pages
	 * advance across pulls.
	 */
	EmpPushHistModel pushHistModel;
	
	/**
	 * Receives the request results; created in initView before the first refresh starts.
	 */
	BaseHandler handler;

	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootLayout = (LinearLayout) inflater.inflate(R.layout.comm_listview,
				container, false);
		return rootLayout;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		try{
			initView();
		}catch(Exception e){
			e.printStackTrace();
		}

	}

	
	private void initView(){
		
		// Objects already present are kept, so a recreated view reuses the earlier query and job
		// list.
		if(pushHistModel == null){
			pushHistModel = new EmpPushHistModel();
		}
		
		if(jobs == null){
			jobs = new ArrayList<Job>();
		}

		if (refreshListView == null) {
			refreshListView = (PullToRefreshListView) rootLayout.findViewById(R.id.pull_refresh_list);
		}
		errorLayout = (LinearLayout) rootLayout.findViewById(R.id.location_errLayout);
		errorLayout.setVisibility(View.GONE);
		errorMsgView = (TextView) errorLayout.findViewById(R.id.errMsg);
		// Inflated without a parent, so it is not shown here; other classes reach it only through
		// getEmptyTextView.
		emptyTextView = (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.empt_listview_textview, null).findViewById(R.id.nofund_text);
		
		// Must run before the first refresh so the model carries the command code and job status.
		configureQuery();
		
		handler = new PushHistHandler(this);

		// BOTH lets a pull from the top reload page 1 and a pull from the bottom fetch the next
		// page; the labels set next apply only to the bottom loading layout (first argument false,
		// second true).
		refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		refreshListView.getLoadingLayoutProxy(false, true).setPullLabel(getString(R.string.listview_loadmore));
		refreshListView.getLoadingLayoutProxy(false, true).setRefreshingLabel(getString(R.string.listview_loading));
		refreshListView.getLoadingLayoutProxy(false, true).setReleaseLabel(getString(R.string.listview_loadstar));
		listView = refreshListView.getRefreshableView();
		adapter = new JobListAdapter(this);
		listView.setAdapter(adapter);
		
		refreshListView.setOnRefreshListener(new JobRefreshListener(this));
		// Paging is reset before setRefreshing() starts the first request through the listener.
		pushHistModel.setPage(1);
		refreshListView.setRefreshing();
		
	}
	
	/**
	 * Maps the argument codes to request settings: cmdCode 3 selects the "jobList" command, and
	 * within it type 1 sets job status 1 and type 2 sets job status 8. Any other cmdCode or type
	 * leaves the model untouched here; for example, cmdCode 3 with type 5 sets only the command.
	 */
	private void configureQuery(){
		Bundle bundle = getArguments();
		// getInt returns 0 for a missing key, which matches no case.
		int queryDataId = bundle.getInt("cmdCode");
		int type = bundle.getInt("type");
		switch (queryDataId) {
		case 3:
			pushHistModel.setCmdCode("jobList");
			switch(type){
			case 1:
				pushHistModel.setJobStatus(1);
				break;
			case 2:
				pushHistModel.setJobStatus(8);
				break;
			}
			break;
		}
	}
	
	
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		try{
		// 用返回的职位替换列表中 id 相同的职位
		if (requestCode==5 && resultCode==5) {
			Bundle bundle = data.getExtras();
			Job job = (Job) bundle.getSerializable("job");
			for (int i = 0; i < jobs.size(); i++) {
				Job jb = jobs.get(i);
				if (job.getId().equals(jb.getId())) {
					jobs.set(i, job);
				}
			}
			adapter.notifyDataSetChanged();
		}
		}catch(Exception e){
			e.printStackTrace();
		}
		
	}
	
	
	@Override
	public void onPause() {
		super.onPause();
		PageTracker.onPageEnd(tag);
	}


	@Override
	public void onResume() {
		super.onResume();
		PageTracker.onPageStart(tag);
	}
	
	public PullToRefreshListView getRefreshListView() {
		return refreshListView;
	}

	public ListView getListView() {
		return listView;
	}

	public EmpPushHistModel getPushHistModel() {
		return pushHistModel;
	}

	public List<Job> getJobs() {
		return jobs;
	}
	
	public LinearLayout getErrorLayout() {
		return errorLayout;
	}

	public TextView getErrorMsgView() {
		return errorMsgView;
	}

	public TextView getEmptyTextView() {
		return emptyTextView;
	}

}
