/*
 * Loads pages of invited entries into EmployerInvitedFragment2's list, which the fragment owns
 * along with its adapter, empty text, error layout and pull-refresh view. Each reply first marks
 * the invited notification as read. It then checks relogin and respStatus. On failure it picks an
 * empty or error text from the error code, the requested page, the fragment's command code and its
 * type. On success page 1 replaces the list and later pages append to it. Every path that reaches
 * the list ends by setting the empty view, notifying the adapter and completing the refresh.
 */
package com.solrevik.handler;

import android.os.Message;
import android.view.View;

import com.solrevik.R;
import com.solrevik.activity.MemTableActivity;
import com.solrevik.exception.ResponseException;
import com.solrevik.domain.Notify;
import com.solrevik.domain.model.EmpHistModel;
import com.solrevik.domain.model.EmployerInvitedModel;
import com.solrevik.fragment.EmployerInvitedFragment2;
import com.solrevik.greendao.YgzNotifyService;
import com.solrevik.util.AppGlobals;

import java.util.List;

public class InvitedListHandler2 extends BaseHandler {

	
	EmployerInvitedFragment2 fragment;
	
	public InvitedListHandler2(EmployerInvitedFragment2 fragment){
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
			// Runs before the relogin and status checks, so the notification is saved even when
			// the request then fails. Its errors are only printed.
			this.saveNotifyStatus();
		}catch(Exception e){
			e.printStackTrace();
		}
		try{
			if( relogin(message,this.fragment.getActivity())){
				return ;
			}
		}catch(Exception e){
			// When relogin throws, the list is left as it is. Only the empty view, the adapter and
			// the refresh state are reset.
			this.fragment.getListView().setEmptyView(this.fragment.getEmptyText());
			this.fragment.getAdapter().notifyDataSetChanged();
			this.fragment.getPullRefreshView().onRefreshComplete();
			return ;
		}
		EmpHistModel model = this.fragment.getRequestModel();
		try{
			respStatus(message,this.fragment.getActivity());
		}catch(Exception e){
			// Default empty text. The 103 branch below overwrites it only on page 1, and non-103
			// errors replace it with err_serch.
			this.fragment.getEmptyText().setText(R.string.err_listInvitedempt_mor);
			if( e instanceof ResponseException ){
				ResponseException exception=(ResponseException)e;
				int code = exception.getErrorCode();
				
				// The error layout is hidden and given the server message first. Only the 103
				// branch on a later page makes it visible, and then with a fixed text.
				this.fragment.getErrorLayout().setVisibility(View.GONE);
				this.fragment.getErrorMessage().setText(exception.getErrorMessage());
				if(  103 == code ){
					// On page 1 a 103 clears the list and explains the emptiness through the empty
					// text. On later pages the rows already loaded stay, and the error layout says
					// there is no more. For example, page 2 with command code 0 and type 1 shows
					// err_listEmpInvitedempt in the error layout.
					if( model.getPage().intValue()== 1 ){
						this.fragment.getErrorLayout().setVisibility(View.GONE);
						this.fragment.getInvitedList().clear();
						if( this.fragment.getCmdCode() == 0 ){
							if( this.fragment.getType() == 1 ){
								this.fragment.getEmptyText().setText(R.string.err_listEmpInvitedempt);
							}else{
								this.fragment.getEmptyText().setText(R.string.err_listInvitedempt_mor);
							}
						}else{
							this.fragment.getEmptyText().setText(R.string.err_listCollectempt);
						}
					}else{
						this.fragment.getErrorLayout().setVisibility(View.VISIBLE);
						if( this.fragment.getCmdCode() == 0 ){
							if( this.fragment.getType() == 1 ){
								this.fragment.getErrorMessage().setText(R.string.err_listEmpInvitedempt);
							}else{
								this.fragment.getErrorMessage().setText(R.string.err_listInvitedempt_mor);
							}
						}else{
							this.fragment.getErrorMessage().setText(R.string.err_listCollectempt);
						}
					}
				}else{
					this.fragment.getEmptyText().setText(R.string.err_serch);
				}
			}else{
				this.fragment.getEmptyText().setText(R.string.err_serch);
			}
			this.fragment.getListView().setEmptyView(this.fragment.getEmptyText());
			this.fragment.getAdapter().notifyDataSetChanged();
			this.fragment.getPullRefreshView().onRefreshComplete();
			return ;
		}
		this.fragment.getErrorLayout().setVisibility(View.GONE);
		EmpHistModel resp  = (EmpHistModel)message.obj;
		List<EmployerInvitedModel> invitedList = resp.getPager().getRows();
		// Page 1 replaces the list, and any later page appends its rows after those already shown.
		if( model.getPage().intValue() == 1 ){
			this.fragment.getInvitedList().clear();
		}
		this.fragment.getInvitedList().addAll(invitedList);
		this.fragment.getAdapter().notifyDataSetChanged();
		this.fragment.getPullRefreshView().onRefreshComplete();
		this.fragment.getListView().setEmptyView(this.fragment.getEmptyText());
	}
	/**
	 * Acts only for command code 0. Type 2 gives status 2, type 3 gives status 3, and any other
	 * type leaves the status unset. After saving, it casts the host activity to MemTableActivity
	 * to call restartApp, and a cast failure is caught by the caller.
	 */
	private void saveNotifyStatus(){
		if( this.fragment.getCmdCode() == 0 ){
			YgzNotifyService service = new YgzNotifyService();
			Notify notify = new Notify();
			notify.setNotifyType("invitedNotify");
			notify.setUserMode(AppGlobals.defaultUserType);
			if( this.fragment.getType() == 2 ){
				notify.setStatus(2);
			}else if (this.fragment.getType() == 3){
				notify.setStatus(3);
			}
			notify.setReadType(Notify.NOTIFY_READED);
			service.saveNotify(notify);
			((MemTableActivity)this.fragment.getActivity()).restartApp();
		}
	}
	
	
	
}
