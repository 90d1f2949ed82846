/*
 * Applies the server reply to an agree or reject action on one application row held by a
 * BaseListAdapter. handleApplyResult first lets relogin consume a login reply, then checks the
 * reply with respStatus. The adapter's current SkAgreeRejectModel supplies the application id,
 * process code and row position that every step uses. On success, matching entries get a new
 * status, their visible row is redrawn and they are removed from the list. A failed check marks
 * them failed, and a failed re-login shows a login prompt and restores each entry's previous
 * status.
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
import com.solrevik.domain.model.SeekerApplyModel;
import com.solrevik.domain.model.SkAgreeRejectModel;
import com.solrevik.domain.view.UserItemView;
import com.solrevik.ui.ApplyUserItemHelper;

import java.util.ArrayList;
import java.util.List;

public class ApplyResultHandler extends BaseHandler {
	/**
	 * Used only to find the on-screen row of the acted-on item; the entries themselves live in the
	 * adapter.
	 */
	private ListView listView;
	private BaseListAdapter adapter;
	
	public ApplyResultHandler(BaseListAdapter adapter,ListView listView) {
		super();
		this.adapter = adapter;
		this.listView = listView;			
	}

	@Override
	public void handleMessage(Message msg) {
		// An exception thrown while handling the result is logged instead of propagating out of
		// the Handler.
		try{
			handleApplyResult(msg);
		}catch(Exception e){
			e.printStackTrace();
		}	
	}	
	
	private void handleApplyResult(Message msg){
		Context context = adapter.getContext();
		try{
			// True means relogin already handled a login reply. A thrown exception means re-login
			// failed, so the user is prompted and the entry's previous status is put back.
			if(relogin(msg,context)){
				return;
			}			
		}catch(Exception e){
			showLoginDialog(context);
			restoreApplyStatus();
			return;
		}		
		
		try{			
			respStatus(msg,context);
		}catch(Exception e){
			// Failure statuses depend on the action: processCode 0 becomes status 7 and 1 becomes
			// status 3.
			markApplyFailed();
			return;
		}	
		
		SkAgreeRejectModel m = (SkAgreeRejectModel)adapter.getModel();
		String applyResultId = m.getId();	
			
		ApplyUserItemHelper helper = new ApplyUserItemHelper();
		int code = m.getProcessCode();
		// Matches are collected and removed after the loop, because removing from getApplyList()
		// inside the for-each would throw ConcurrentModificationException.
		List<SeekerApplyModel> ls = new ArrayList<SeekerApplyModel>();
		for (SeekerApplyModel d : adapter.getApplyList()){
			if (applyResultId.equals(d.getId())){
				// processCode 0 sets status 6 and 1 sets status 2. Any other code leaves the
				// status unchanged, but the row is still refreshed and removed.
				switch(code){
				case 0:
					d.setAgreeRejectStatus(6);
					break;
				case 1:
					d.setAgreeRejectStatus(2);
					break;				
				}				
				try{	
					refreshItemView(m,helper,d);	
					// Only entries whose row refresh did not throw are queued for removal.
					ls.add(d);
				}catch(Exception e){
					e.printStackTrace();
				}
			}			
		}
			
		try{
			// Every collected entry sharing the id is dropped before the adapter is told to
			// redraw.
			if(ls!=null && ls.size()>0){
				adapter.getApplyList().removeAll(ls);
				adapter.notifyDataSetChanged();
			}			
		}catch(Exception e){
			e.printStackTrace();
		}			
					
	}
	
	private void restoreApplyStatus(){
		SkAgreeRejectModel m = (SkAgreeRejectModel)adapter.getModel();		
		ApplyUserItemHelper helper = new ApplyUserItemHelper();
		String applyResultId = m.getId();
		for (SeekerApplyModel d : adapter.getApplyList()){
			if (applyResultId.equals(d.getId())){				
				// Rolls back to the status saved before the request, as returned by
				// getOldAgreRejectstatus.
				d.setAgreeRejectStatus(d.getOldAgreRejectstatus());
				try{
					refreshItemView(m,helper,d);	
				}catch(Exception e){
					e.printStackTrace();
				}
			}			
		}
	}
	
	private void refreshItemView(SkAgreeRejectModel m,ApplyUserItemHelper helper,SeekerApplyModel d){	
		// Both visible bounds are shifted down by one, so adapter position p maps to child index p
		// - first. For example, first visible 4 gives first 3, and position 5 resolves to child 2.
		int first = listView.getFirstVisiblePosition() - 1;
		int last = listView.getLastVisiblePosition() - 1;
		int position = m.getPosition();
		
		// Rows outside the visible window are skipped, since ListView has no child view for them.
		if (position >= first && position <= last) {		
			
			View view = listView.getChildAt(position - first);
			// Only a row tagged with a UserItemView holder is updated in place; rows with other
			// tags are ignored.
			if (view.getTag() instanceof UserItemView) {	
				UserItemView itemView = (UserItemView)view.getTag(); 
				helper.updateAgreeButtons(itemView, d, adapter.getContext());	
			}
		}
	}
	
	private void markApplyFailed(){
		SkAgreeRejectModel m = (SkAgreeRejectModel)adapter.getModel();		
		String applyResultId = m.getId();		
		ApplyUserItemHelper helper = new ApplyUserItemHelper();
		int code = m.getProcessCode();	
		for (SeekerApplyModel d : adapter.getApplyList()){
			if (applyResultId.equals(d.getId())){
				switch(code){
				case 0:
					d.setAgreeRejectStatus(7);
					break;
				case 1:
					d.setAgreeRejectStatus(3);
					break;				
				}
			try{				
				refreshItemView(m,helper,d);	
			}catch(Exception e){
				e.printStackTrace();
			}
			}			
		}		
	}
	
	private void showLoginDialog(Context context){
		CommDialog dialog = new CommDialog(context);		
		dialog.getContentText().setText(R.string.login_dialog_text);
		dialog.getAlbumButton().setText(R.string.login_dialog_album);
		dialog.getCancleButton().setText(R.string.login_dialog_cancle);
		dialog.show();
		// One listener type serves both buttons and branches on the clicked view's id.
		dialog.getAlbumButton().setOnClickListener(new DialogClickListener(dialog,context));
		dialog.getCancleButton().setOnClickListener(new DialogClickListener(dialog,context));
	}
	

	class DialogClickListener implements View.OnClickListener{
		private Context context;
		private Dialog dialog;
		

		public DialogClickListener(Dialog dialog,Context context) {
			super();
			this.dialog = dialog;
			this.context = context;
		}

		@Override
		public void onClick(View v) {
			// dialog_album opens MainLoginActivity and then closes the dialog; dialog_cancle only
			// closes it.
			switch(v.getId()) {
			case R.id.dialog_cancle:
				dialog.dismiss();
				break;
			case R.id.dialog_album:	
				Intent intent = new Intent(context,MainLoginActivity.class);
				context.startActivity(intent);
				dialog.dismiss();
				break;		
			}
		}
		
	}
}
