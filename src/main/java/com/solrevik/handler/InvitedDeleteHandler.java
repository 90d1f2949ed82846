/*
 * Finishes deleting the selected job invitations for one of two screens, chosen by the
 * constructor. Each branch lets relogin consume login replies and checks the reply with
 * respStatus. On any failure it dismisses the adapter's progress dialog with faildelet. On success
 * the selected models are removed from the fragment's list, and the selection UI on
 * MemTableActivity may be reset.
 */
package com.solrevik.handler;

import android.content.Context;
import android.os.Message;
import android.view.View;

import com.solrevik.R;
import com.solrevik.activity.MemTableActivity;
import com.solrevik.adapter.EmployerInvitedAdapter;
import com.solrevik.adapter.EmployerInvitedAdapter2;
import com.solrevik.domain.model.EmployerInvitedModel;
import com.solrevik.fragment.EmployerInvitedFragment;
import com.solrevik.fragment.EmployerInvitedFragment2;

import java.util.List;

/*
 * 职邀被删除后获取结果
 */
public class InvitedDeleteHandler extends BaseHandler{
	private EmployerInvitedFragment2 tableFragment;
	private EmployerInvitedFragment employerFragment;
	
	private EmployerInvitedAdapter invitedAdapter;
	private EmployerInvitedAdapter2 employerAdapter;
	
	/**
	 * Taken from the fragment's activity at construction, so the fragment must already be
	 * attached.
	 */
	private Context context;

	public InvitedDeleteHandler(EmployerInvitedFragment2 tableFragment,EmployerInvitedAdapter invitedAdapter) {
		super();
		this.tableFragment = tableFragment;	
		this.invitedAdapter = invitedAdapter;	
		this.context = tableFragment.getActivity();
	}
	
	public InvitedDeleteHandler(EmployerInvitedFragment employerFragment,EmployerInvitedAdapter2 employerAdapter) {
		super();
		this.employerFragment = employerFragment;	
		this.employerAdapter = employerAdapter;	
		this.context = employerFragment.getActivity();
	}

	@Override
	public void handleMessage(Message msg) {
		try{
			handleDeleteResult(msg);		
		}catch(Exception e){
			e.printStackTrace();
		}		
	}
	
	private void handleDeleteResult(Message msg){
		if(invitedAdapter!=null  && tableFragment!=null){
			try{
				if(relogin(msg,context)){
					return;
				}
				respStatus(msg,context);
			}catch(Exception e){
				invitedAdapter.getProgressDialog().errDism(R.string.faildelet);
				return;				
			}
			
			// This branch shows success before updating the list, then always hides the selection
			// controls and resets the adapter state to 0.
			invitedAdapter.getProgressDialog().sucDism(R.string.sucdelet);			
			List<EmployerInvitedModel> list =invitedAdapter.getSelectedInvites();			
			// removeAll must run before clear, because it uses the selection list to find the
			// entries to drop.
			tableFragment.getInvitedList().removeAll(list);
			list.clear();
			((MemTableActivity)tableFragment.getActivity()).updateSelection(View.GONE);
			invitedAdapter.updateState(0);
		}
		else if(employerFragment!=null  && employerAdapter!=null){
			try{
				if(relogin(msg,context)){
					return;
				}
				respStatus(msg,context);
			}catch(Exception e){
				employerAdapter.getProgressDialog().errDism(R.string.faildelet);
				return;				
			}
			
			List<EmployerInvitedModel> list =employerAdapter.getSelected();			
			employerFragment.getInvitedList().removeAll(list);
			list.clear();
			// Here the selection controls are hidden only when the list is left empty, and the
			// success dismiss comes after the list update.
			if(employerFragment.getInvitedList()==null || employerFragment.getInvitedList().size()==0){
				((MemTableActivity)employerFragment.getActivity()).updateSelection(View.GONE);
				employerAdapter.updateState(0);
			}			
			employerAdapter.getProgressDialog().sucDism(R.string.sucdelet);		
		}
	}
}
