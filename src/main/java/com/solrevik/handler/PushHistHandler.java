/*
 * Loads pages of pushed jobs into NearbyJobListFragment's job list and refreshes its adapter and
 * pull-refresh view. After the relogin and respStatus checks, a failure picks the empty text or
 * error layout from error code 103 and the requested page. Success replaces the list on page 1 and
 * appends on later pages. Every path that reaches the list ends by completing the refresh and
 * setting the empty view.
 */
package com.solrevik.handler;

import android.os.Message;
import android.view.View;

import com.solrevik.R;
import com.solrevik.exception.ResponseException;
import com.solrevik.domain.Job;
import com.solrevik.domain.model.EmpPushHistModel;
import com.solrevik.fragment.NearbyJobListFragment;

import java.util.List;

public class PushHistHandler extends BaseHandler {

	NearbyJobListFragment fragment;
	
	public PushHistHandler(NearbyJobListFragment fragment){
		this.fragment=fragment;
	}
	
	@Override
	public void handleMessage(Message message) {
		try {
			handleResult(message);
		} catch (Exception e) {
			e.printStackTrace();
		} 
		
	}
	
	private void handleResult(Message message){
		try{
			if( relogin(message,this.fragment.getActivity())){
				return ;
			}
		}catch(Exception e){
			// When relogin throws, the jobs stay as they are. Only the view state is reset.
			this.fragment.getRefreshListView().setEmptyView(this.fragment.getEmptyTextView());
			this.fragment.getAdapter().notifyDataSetChanged();
			this.fragment.getRefreshListView().onRefreshComplete();
			return ;
		}
		EmpPushHistModel model = this.fragment.getPushHistModel();
		try{
			respStatus(message,this.fragment.getActivity());
		}catch(Exception e){
			// Default empty text. It stays for a 103 on any page, while other errors replace it
			// with err_serch.
			this.fragment.getEmptyTextView().setText(R.string.err_listInvitedempt_mor);
			if( e instanceof ResponseException ){
				ResponseException exception=(ResponseException)e;
				int code = exception.getErrorCode();
				this.fragment.getErrorLayout().setVisibility(View.GONE);
				this.fragment.getErrorMsgView().setText(exception.getErrorMessage());
				// On page 1 a 103 clears the jobs and leaves the error layout hidden. On a later
				// page the loaded jobs stay, and the error layout shows err_listInvitedempt_mor in
				// place of the server message set above.
				if(  103 == code ){
					this.fragment.getErrorLayout().setVisibility(View.GONE);
					if( model.getPage().intValue() == 1 ){
						this.fragment.getJobs().clear();
					}else{
						this.fragment.getErrorLayout().setVisibility(View.VISIBLE);
						this.fragment.getErrorMsgView().setText(R.string.err_listInvitedempt_mor);
					}
				}else{
					this.fragment.getEmptyTextView().setText(R.string.err_serch);
				}
			}else{
				this.fragment.getEmptyTextView().setText(R.string.err_serch);
			}
			this.fragment.getRefreshListView().setEmptyView(this.fragment.getEmptyTextView());
			this.fragment.getAdapter().notifyDataSetChanged();
			this.fragment.getRefreshListView().onRefreshComplete();
			return ;
		}
		this.fragment.getErrorLayout().setVisibility(View.GONE);
		EmpPushHistModel resp  = (EmpPushHistModel)message.obj;
		List<Job> jobList = resp.getPager().getRows();
		// Page 1 replaces the jobs, and later pages append after them.
		if( model.getPage().intValue() == 1 ){
			this.fragment.getJobs().clear();
		}
		this.fragment.getJobs().addAll(jobList);
		this.fragment.getAdapter().notifyDataSetChanged();
		this.fragment.getRefreshListView().onRefreshComplete();
		this.fragment.getRefreshListView().setEmptyView(this.fragment.getEmptyTextView());
	}
	
	
	
}
