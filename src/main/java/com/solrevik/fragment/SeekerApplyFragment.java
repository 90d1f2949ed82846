/*
 * Shows a filtered, paged list of the seeker's job applications in a pull-to-refresh list. The
 * cmdCode and type arguments choose the request filter on the shared SeekerHistModel.
 * ApplyListRefreshListener moves the page and sends the request, and SeekerHistHandler receives
 * the reply through handler. The adapter, handler and listener share applyList, the model and the
 * views through the getters and package-private fields. A result that carries a job detail removes
 * the matching applications locally when cmdCode is 1.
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
import com.solrevik.adapter.SeekerApplyAdapter2;
import com.solrevik.domain.Job;
import com.solrevik.domain.model.SeekerApplyModel;
import com.solrevik.domain.model.SeekerHistModel;
import com.solrevik.handler.BaseHandler;
import com.solrevik.handler.SeekerHistHandler;
import com.c.a.b_2;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 雇员申请历史列表
 * 
 */
public class SeekerApplyFragment extends BaseFragment {

	private ListView listView;
	/**
	 * Package-private so ApplyListRefreshListener can hand it to each RequestTask.
	 */
	BaseHandler handler;
	private LinearLayout rootLayout;
	private LinearLayout errLayout;
	private TextView errMsgText;
	private PullToRefreshListView refreshListView;
	/**
	 * Holds the command, filter and current page; the refresh listener changes the page on the
	 * same object before each request.
	 */
	SeekerHistModel seekerHistModel;
	private List<SeekerApplyModel> applyList;
	private TextView emptyText;
	private String tag = getClass().getSimpleName();
	/**
	 * List kind from the arguments; onActivityResult only removes entries when it is 1.
	 */
	private int cmdCode;
	private int type;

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
		try {

			initViews();
		} catch (Exception e1) {
			e1.printStackTrace();
		}

	}

	/**
	 * 初始化视图
	 */
	private void initViews() {

		// Each of these is created only when absent, so a second setup run on this instance keeps
		// the model, list and list view.
		if (seekerHistModel == null) {
			seekerHistModel = new SeekerHistModel();
		}

		if (applyList == null) {
			applyList = new ArrayList<SeekerApplyModel>();
		}
		if (refreshListView == null) {
			refreshListView = (PullToRefreshListView) rootLayout
					.findViewById(R.id.pull_refresh_list);
		}
		Bundle bundle = getArguments();
		// Requires arguments to be set; a missing bundle throws here, and onActivityCreated
		// catches it.
		cmdCode = bundle.getInt("cmdCode");
		type = bundle.getInt("type");
		handler = new SeekerHistHandler(this);

		errLayout = (LinearLayout) rootLayout
				.findViewById(R.id.location_errLayout);
		errLayout.setVisibility(View.GONE);

		errMsgText = (TextView) errLayout.findViewById(R.id.errMsg);

		// Inflated without a parent only to obtain the empty-list text view, which this class
		// exposes through getEmptyText without attaching it.
		emptyText = (TextView) LayoutInflater.from(getActivity()).inflate(
				R.layout.empt_listview_textview, null)
				.findViewById(R.id.nofund_text);

		// The filter must be set before the first refresh so that the request carries the right
		// command and status.
		applyFilter(cmdCode, type);
		// BOTH allows a pull from the start, which resets to page 1, and from the end, which loads
		// the next page.
		refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		// getLoadingLayoutProxy(false, true) targets only the end (pull-up) layout, so these
		// labels apply to loading more.
		refreshListView.getLoadingLayoutProxy(false, true).setPullLabel(
				getString(R.string.listview_loadmore));
		refreshListView.getLoadingLayoutProxy(false, true).setRefreshingLabel(
				getString(R.string.listview_loading));
		refreshListView.getLoadingLayoutProxy(false, true).setReleaseLabel(
				getString(R.string.listview_loadstar));

		listView = refreshListView.getRefreshableView();
		adapter = new SeekerApplyAdapter2(this);

		listView.setAdapter(adapter);

		refreshListView.setOnRefreshListener(new ApplyListRefreshListener(this));

		// setRefreshing starts a refresh from the top through ApplyListRefreshListener, which
		// loads page 1 on first display.
		seekerHistModel.setPage(1);
		refreshListView.setRefreshing();

	}

	/**
	 * 根据菜单过滤信息
	 */
	private void applyFilter(int cmdCode, int type) {
		// cmdCode 0 asks for seekerApplyHis with status 2, 3 or 4 for type 1, 2 or 3. cmdCode 1
		// uses status 1 and stow list type 1 or -1 for type 1 or 2. Any other code or type leaves
		// those model values as they were.
		switch (cmdCode) {

		case 0:

			seekerHistModel.setCmdCode("seekerApplyHis");

			switch (type) {
			case 1:
				seekerHistModel.setApplyStatus(2);
				break;
			case 2:
				seekerHistModel.setApplyStatus(3);
				break;
			case 3:
				seekerHistModel.setApplyStatus(4);
				break;
			}

			break;

		case 1:

			seekerHistModel.setCmdCode("seekerApplyHis");
			seekerHistModel.setApplyStatus(1);

			switch (type) {
			case 1:
				seekerHistModel.setStowListType(1);
				break;
			case 2:
				seekerHistModel.setStowListType(-1);
				break;
			}

			break;

		}

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Handles only result code 2 with data on the cmdCode 1 list. Every entry whose job id
		// equals the returned jobdetail's id is removed; for example, two applications for job 7
		// would both disappear. Matches go into a separate list first, so removing them does not
		// shift indices during the loop.
		if (resultCode == 2
				&& data != null && cmdCode == 1) {

			List<SeekerApplyModel> cancels = new ArrayList<SeekerApplyModel>();
			Bundle bundle = data.getExtras();
			Job inputJob = (Job) bundle.get("jobdetail");

			for (int i = 0; i < applyList.size(); i++) {
				if (applyList.get(i).getJob().getId().equals(inputJob.getId())) {
					cancels.add(applyList.get(i));
				}
			}
			// need remove from list
			if (cancels != null && cancels.size() > 0) {
				applyList.removeAll(cancels);
			}

			// The adapter reads applyList, so it must be told that the list changed.
			adapter.notifyDataSetChanged();

		}
	}

	@Override
	public void onPause() {
		super.onPause();
		b_2.b(tag);
	}

	@Override
	public void onResume() {
		super.onResume();
		b_2.a(tag);
	}

	public SeekerHistModel getSeekerHistModel() {
		return seekerHistModel;
	}

	public PullToRefreshListView getRefreshListView() {
		return refreshListView;
	}

	public List<SeekerApplyModel> getApplyList() {
		return applyList;
	}

	public ListView getListView() {
		return listView;
	}

	public int getCmdCode() {
		return cmdCode;
	}

	public int getType() {
		return type;
	}

	public LinearLayout getErrLayout() {
		return errLayout;
	}

	public TextView getErrMsgText() {
		return errMsgText;
	}

	public TextView getEmptyText() {
		return emptyText;
	}

}
