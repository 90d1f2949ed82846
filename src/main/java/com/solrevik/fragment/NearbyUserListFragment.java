/*
 * Shows nearby users in a pull-to-refresh list, starting from users cached by YgzUserService and
 * then fetching from the server. initData creates the search model, a UserSearchHandler for
 * results and a GeoCoder. initView then wires the header search button and the list, and
 * loadLocalUsers either posts cached users to the handler or starts a refresh. Refreshes go
 * through UserRefreshListener, which reads the package-private fields fromSearch, localLoaded,
 * searchModel, errorLayout, refreshListView and handler to choose the request. The search button
 * and dialog talk through SearchDialogHandler messages: what 0 opens the dialog, and what 8
 * applies its result and refreshes.
 */
package com.solrevik.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mapapi.search.geocode.GeoCoder;
import com.solrevik.R;
import com.solrevik.adapter.NearbyUserAdapter;
import com.solrevik.custom.view.SerchDialog;
import com.solrevik.custom.view.UserSerchDialogHelp;
import com.solrevik.domain.User;
import com.solrevik.domain.model.UserSerchModel;
import com.solrevik.greendao.YgzUserService;
import com.solrevik.handler.BaseHandler;
import com.solrevik.handler.UserSearchHandler;
import com.tracking.stats.PageTracker;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class NearbyUserListFragment extends Fragment {
	
	private LinearLayout rootLayout;
	
	LinearLayout errorLayout;
	
	private TextView errorMsgView;
	
	private TextView emptyTextView;
	
	/**
	 * Current query for the "seeker" request; UserRefreshListener may replace it with a fresh
	 * model or advance its page, and a search result replaces it through setSearchModel.
	 */
	UserSerchModel searchModel;
	
	private String tag = this.getClass().getSimpleName();
	
	PullToRefreshListView refreshListView;
	
	private ListView listView;
	
	private List<User> users;
	
	private NearbyUserAdapter adapter;
	
	BaseHandler handler;
	
	private YgzUserService userService;
	
	private SearchDialogHandler dialogHandler;
	
	// 分析是否以搜索条件搜索使用
	boolean fromSearch = false;
	
	/**
	 * Set after cached users are posted, so the next refresh keeps the current model once;
	 * UserRefreshListener clears it again.
	 */
	boolean localLoaded = false;
	
	/**
	 * Created in initData and passed to the search dialog helper; onDestroyView releases it and
	 * sets it to null.
	 */
	private GeoCoder geoCoder;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootLayout = (LinearLayout) inflater.inflate(R.layout.nearby_job_activity,
				container, false);
		return rootLayout;
	}
	
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// initData must run here, after onCreateView, because initView looks up views in
		// rootLayout.
		initData();
	}
	
	
	private void initData(){
		if(users == null){
			users = new ArrayList<User>();
		}
		if(searchModel == null){
			searchModel = new UserSerchModel();
		}
		// The handler is created before loadLocalUsers, which may post a message to it straight
		// away.
		handler = new UserSearchHandler(this);
		geoCoder = GeoCoder.newInstance();
		
		try{
			initView();
			loadLocalUsers();
		}catch(Exception e){
			e.printStackTrace();
		}
		
	}
	
	/**
	 *  初始化 view
	 */
	private void initView (){
		// Created before the search button gets its listener, since each click posts to this
		// handler.
		dialogHandler = new SearchDialogHandler(this);
		
		RelativeLayout nearydjob_head = (RelativeLayout) this.rootLayout.findViewById(R.id.header_nearbyJob);
		TextView jobFindTextView = (TextView) nearydjob_head.findViewById(R.id.jobfind_text);
		jobFindTextView.setText(R.string.main_table_usernearby);
		
		ImageButton searchBtn = (ImageButton) nearydjob_head.findViewById(R.id.search_imageButton);
		searchBtn.setVisibility(View.VISIBLE);
		searchBtn.setOnClickListener(new SearchClickListener(this));
		
		
		errorLayout = (LinearLayout) rootLayout.findViewById(R.id.location_errLayout);
		errorLayout.setVisibility(View.GONE);
		errorMsgView = (TextView) errorLayout.findViewById(R.id.errMsg);
		
		LinearLayout listViewLayout = (LinearLayout) rootLayout.findViewById(R.id.listview_layout);
		if (refreshListView == null) {
			refreshListView = (PullToRefreshListView) listViewLayout
					.findViewById(R.id.pull_refresh_list);
		}
		emptyTextView = (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.empt_listview_textview, null).findViewById(R.id.nofund_text);
		refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		refreshListView.getLoadingLayoutProxy(false, true).setPullLabel(getString(R.string.listview_loadmore));
		refreshListView.getLoadingLayoutProxy(false, true).setRefreshingLabel(getString(R.string.listview_loading));
		refreshListView.getLoadingLayoutProxy(false, true).setReleaseLabel(getString(R.string.listview_loadstar));
		listView = refreshListView.getRefreshableView();

		adapter = new NearbyUserAdapter(this);
		listView.setAdapter(adapter);
		
		refreshListView.setOnRefreshListener(new UserRefreshListener(this));
		//	在请求数据要有参数值
		searchModel.setPage(1);
	}
	
	/**
	 * 
	 * 加载本地用户数据
	 */
	private void loadLocalUsers(){
		// Any exception from the cache load is treated as no cached users, so the list falls back
		// to a network refresh.
		userService = new YgzUserService();
		List<User> list = null;
		try {
			list = userService.loadAllUsers();
		} catch (Exception e) {
		}
		// With no cached users the list goes straight to setRefreshing(). With cached users, they are posted
		// to the handler and no request is started here.
		if (list == null || list.size() <= 0) {
			refreshListView.setRefreshing();
		}else {
			// A separate UserSerchModel only carries the cached list to the handler; the field
			// searchModel stays as initView left it, at page 1, for the next request.
			Message msg = new Message();
			UserSerchModel searchModel = new UserSerchModel();
			searchModel.setList(list);
			msg.arg1=1;
			msg.obj = searchModel;
			handler.sendMessage(msg);
			localLoaded = true;
		}
	}

	//==================================================================
	/**
	 * 搜索按钮点击事件
	 */
	class SearchClickListener implements View.OnClickListener{
		
		private NearbyUserListFragment fragment;
		
		public SearchClickListener(NearbyUserListFragment fragment) {
			super();
			this.fragment = fragment;
		}

		@Override
		public void onClick(View v) {
			// The click only posts what 0; SearchDialogHandler builds and shows the dialog.
			Message msg = new Message();
			msg.what = 0;
			dialogHandler.sendMessage(msg);
		}
		
	}
	
	/**
	 * 搜索对话框数据结果集监听事件
	 */
	class SearchResultListener implements SerchDialog.SerchDialogListener{

		@Override
		public void onResult(Object obj) {
			// Passes the dialog's result to SearchDialogHandler as what 8; the handler casts it to
			// UserSerchModel, so the dialog must return that type.
			Message msg = new Message();
			msg.what = 8;
			msg.obj = obj;
			dialogHandler.sendMessage(msg);
		}
		
	}

	/**
	 * Handles the search dialog. what 0 builds the dialog and its helper on first use and only
	 * shows it afterwards. what 8 stores the returned criteria, sets fromSearch so
	 * UserRefreshListener sends them unchanged, starts a refresh and closes the dialog. Other
	 * values are ignored.
	 */
	class SearchDialogHandler extends BaseHandler{
		
		private NearbyUserListFragment fragment;
		
		private SerchDialog dialog;
		
		private UserSerchDialogHelp dialogHelper;

		public SearchDialogHandler(NearbyUserListFragment fragment) {
			super();
			this.fragment = fragment;
		}

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			
			case 0:
				if(dialog==null){
					// 设置放回监听事件
					SearchResultListener listener = new SearchResultListener();
					dialog = new SerchDialog(fragment.getActivity(),R.layout.user_serch_activity,listener);
					dialogHelper = new UserSerchDialogHelp(fragment.getActivity(),dialog,geoCoder);
					dialogHelper.setViewDialog();
					dialog.show();
				}else{
					dialog.show();
				}
				break;
			case 8:
				searchModel = (UserSerchModel) msg.obj;
				fromSearch = true;
				
				fragment.setSearchModel(searchModel);
				getRefreshListView().setRefreshing();
				// dialog is set by now because what 8 comes from SearchResultListener, which is
				// created only together with the dialog in case 0.
				if(dialog.isShowing()){
					dialog.cancel();
				}
				break;
			default :
				
				break;
			}
		}
	}
	//==================================================================
	/**
	 * 
	 *	返回代码 2 时修改用户被邀请的状态
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result code 2 with data carries the updated user under "userdetail"; only its invited
		// status is copied into each list entry with the same id, and the adapter is notified on
		// each match.
		if(resultCode==2 && data != null){
			Bundle bundle = data.getExtras();
			User user = (User) bundle.get("userdetail");
			for (User usr : getUsers()) {
				if(usr.getId().equals(user.getId())){
					usr.setEmployerInvitedStatus(user.getEmployerInvitedStatus());
					getAdapter().notifyDataSetChanged();
				}
			}
		}
	}
	//==================================================================
	@Override
	public void onPause() {
		super.onPause();
		PageTracker.onPageEnd(tag);
	}
	
	@Override
	public void onDestroyView() {
		// The GeoCoder is released with the view; a later onActivityCreated creates a new one
		// through initData.
		super.onDestroyView();
		if (geoCoder != null) {
			geoCoder.destroy();
			geoCoder = null;
		}
	}
	
	
	public LinearLayout getErrorLayout() {
		return errorLayout;
	}


	@Override
	public void onResume() {
		super.onResume();
		PageTracker.onPageStart(tag);
	}
	public UserSerchModel getSearchModel() {
		return searchModel;
	}

	public void setSearchModel(UserSerchModel searchModel) {
		this.searchModel = searchModel;
	}

	public PullToRefreshListView getRefreshListView() {
		return refreshListView;
	}

	public ListView getListView() {
		return listView;
	}

	public List<User> getUsers() {
		return users;
	}

	public NearbyUserAdapter getAdapter() {
		return adapter;
	}

	public YgzUserService getUserService() {
		return userService;
	}


	public TextView getErrorMsgView() {
		return errorMsgView;
	}


	public TextView getEmptyTextView() {
		return emptyTextView;
	}
	
	
}
