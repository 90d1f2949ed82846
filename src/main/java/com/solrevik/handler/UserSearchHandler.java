/*
 * Fills NearbyUserListFragment's user list from search replies and mirrors the results into local
 * storage through the fragment's user service. Each message first resets the pull mode and empty
 * view. Several cases are then checked in order: a what of 101 shows the error layout, and an arg1
 * of 1 only appends. The relogin and respStatus checks run next. Only after all of them does a
 * normal page get applied. On success, page 1 deletes the previously stored users and clears the
 * list before appending. Later pages just append, and the new users are saved afterwards.
 */
package com.solrevik.handler;

import android.os.Message;
import android.util.Log;
import android.view.View;

import com.solrevik.exception.ResponseException;
import com.solrevik.domain.User;
import com.solrevik.domain.model.UserSerchModel;
import com.solrevik.fragment.NearbyUserListFragment;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.List;

public class UserSearchHandler extends BaseHandler {

	NearbyUserListFragment fragment;
	
	public UserSearchHandler(NearbyUserListFragment fragment){
		this.fragment=fragment;
	}
	
	@Override
	public void handleMessage(Message message) {
		// If handling throws, the error is logged and the list is still redrawn and its refresh
		// completed, so the view does not stay in the refreshing state.
		try {
			handleResult(message);
		} catch (Exception e) {
			Log.e("UserSearchHandler", "Failed to handle search result", e);
			try {
				this.fragment.getAdapter().notifyDataSetChanged();
				this.fragment.getRefreshListView().onRefreshComplete();
			} catch (Exception ignored) {
			}
		} 
		
	}
	
	private void handleResult(Message message){
		// Reset on every message, which undoes the PULL_FROM_START set after an empty first page.
		this.fragment.getRefreshListView().setMode(PullToRefreshBase.Mode.BOTH);
		this.fragment.getRefreshListView().setEmptyView(this.fragment.getEmptyTextView());
		// Checked before relogin and respStatus, so those never see a message with what 101.
		if( isRefreshMessage(message) ){
			this.fragment.getErrorLayout().setVisibility(View.VISIBLE);
			this.fragment.getAdapter().notifyDataSetChanged();
			this.fragment.getRefreshListView().onRefreshComplete();
			return ;
		}
		if( this.handleAppendResult(message) ){
			return ;
		}
		
		try{
			if( relogin(message,this.fragment.getActivity())){
				return ;
			}
		}catch(Exception e){
			// When relogin throws, only the refresh is completed, and the list and adapter are
			// left untouched.
			this.fragment.getRefreshListView().onRefreshComplete();
			return ;
		}
		UserSerchModel model = this.fragment.getSearchModel();
		try{
			respStatus(message,this.fragment.getActivity());
		}catch(Exception e){
			// Any exception type other than ResponseException makes this cast throw. handleMessage
			// logs that, redraws the list and completes the refresh.
			ResponseException exception=(ResponseException)e;
			int code = exception.getErrorCode();
			String errorText=exception.getErrorMessage();
			if(  103 == code ){
				// A 103 on page 1 means no users: the list is emptied and loading more is turned
				// off by allowing pulls from the start only. A 103 on a later page falls through
				// to the error layout below.
				if( model.getPage().intValue() == 1 ){
					this.fragment.getUsers().clear();
					this.fragment.getAdapter().notifyDataSetChanged();
					this.fragment.getRefreshListView().setMode(PullToRefreshBase.Mode.PULL_FROM_START);
					this.fragment.getRefreshListView().onRefreshComplete();
					return ;
					
				}
			}
			this.fragment.getErrorLayout().setVisibility(View.VISIBLE);
			this.fragment.getErrorMsgView().setText(errorText);
			this.fragment.getRefreshListView().onRefreshComplete();
			return ;
		}
		UserSerchModel resp  = (UserSerchModel)message.obj;
		List<User> users = resp.getList();
		if( model.getPage().intValue() == 1 ){
			try{
				// Users from the previous search are removed from storage before the list is
				// cleared. Errors here are ignored, so the list still refreshes.
				fragment.getUserService().deletUsers(fragment.getUsers());
			}catch(Exception e){
			}
			this.fragment.getUsers().clear();
		}
		this.fragment.getUsers().addAll(users);
		this.fragment.getAdapter().notifyDataSetChanged();
		this.fragment.getRefreshListView().onRefreshComplete();
		try{
			// Saved after the view update. Storage errors are ignored.
			fragment.getUserService().saveListUser(users);
		}catch(Exception e){
		}
	}
	
	
	// message.what 101 marks a request that ended with an error
	private boolean isRefreshMessage(Message message){
		return 101 == message.what;
	}
	
	
	
	// arg1 == 1 marks a result that is only appended to the list
	private boolean handleAppendResult(Message message){
		// This path skips the relogin and status checks and never clears the list. After
		// completing the refresh it puts the view straight back into its refreshing state.
		if( message.arg1 == 1 ){
			List<User> users = ((UserSerchModel)message.obj).getList();
			fragment.getUsers().addAll(users);
			fragment.getAdapter().notifyDataSetChanged();
			fragment.getRefreshListView().onRefreshComplete();
			fragment.getRefreshListView().setRefreshing();
			return true;
		}
		return false;
	}
	
	
}
