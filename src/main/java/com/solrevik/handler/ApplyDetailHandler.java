/*
 * Handles the reply to an agree or reject action taken in ApplyUserDetailActivity, and keeps all
 * its state on that activity: the apply model, the agree/reject model and the item view.
 * handleResult runs three stages in a fixed order. If relogin throws, it shows a login dialog and
 * restores the previous status. If respStatus throws, it applies a failure status. Otherwise it
 * maps the process code to a success status. Each path redraws the agree buttons through
 * ApplyUserItemHelper. Only the success path also sets the activity result so the caller receives
 * the updated model.
 */
package com.solrevik.handler;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;

import com.solrevik.R;
import com.solrevik.activity.ApplyUserDetailActivity;
import com.solrevik.activity.MainLoginActivity;
import com.solrevik.custom.view.CommDialog;
import com.solrevik.domain.model.SeekerApplyModel;
import com.solrevik.domain.model.SkAgreeRejectModel;
import com.solrevik.ui.ApplyUserItemHelper;

public class ApplyDetailHandler extends BaseHandler {

	private ApplyUserDetailActivity activity;
	
	public ApplyDetailHandler(ApplyUserDetailActivity activity){
		this.activity=activity;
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
		Context 	 context   = activity;
		try{
			// A true result from relogin ends handling with no status change. Only an exception
			// from it leads to the login dialog and the rollback.
			if( relogin(message,context)){
				return ;
			}
		}catch(Exception e){
			this.showLoginDialog(context);
			this.restoreStatus();
			return ;
		}
		try{
			// Any exception here, of whatever type, counts as a failed request and is handled by
			// handleFailure.
			respStatus(message,context);
		}catch(Exception e){
			this.handleFailure();
			return ;
		}
		SeekerApplyModel model = activity.getApplyModel();
		SkAgreeRejectModel agreeRejectModel = activity.getAgreeRejectModel();
		ApplyUserItemHelper itemHelper= new ApplyUserItemHelper();
		// Process code 0 sets status 6 and code 1 sets status 2. Any other code leaves the status
		// as it was, but the view is still redrawn and the result is still set.
		int 			   code  = agreeRejectModel.getProcessCode();
		switch(code){
		case 0:
			model.setAgreeRejectStatus(6);
			break;
		case 1:
			model.setAgreeRejectStatus(2);
			break;
		}
		try{
			this.notifyUpdate(agreeRejectModel, itemHelper, model);
		}catch(Exception e){
			e.printStackTrace();
		}
		
		try{
			Intent intent=new Intent();
			Bundle bundle=new Bundle();
			// The caller reads the updated model under the key "empApplyModel", with result code
			// 2, when this activity finishes.
			bundle.putSerializable("empApplyModel",model);
			intent.putExtras(bundle);
			activity.setResult(2,intent);
		}catch(Exception e){
			e.printStackTrace();
		}
		
	}
	
	private void showLoginDialog(Context context){
		CommDialog dialog=new CommDialog(context);
		dialog.getContentText().setText(R.string.login_dialog_text);
		dialog.getAlbumButton().setText(R.string.login_dialog_album);
		dialog.getCancleButton().setText(R.string.login_dialog_cancle);
		// The buttons get their listeners after show. Both buttons share one listener class, which
		// tells them apart by view id.
		dialog.show();
		dialog.getAlbumButton().setOnClickListener(new DialogClickListener(dialog,context));
		dialog.getCancleButton().setOnClickListener(new DialogClickListener(dialog,context));
	}
	
	/**
	 * Rolls the status back to the value the model saved as its old status, then redraws, so the
	 * item view no longer shows the pending action.
	 */
	private void restoreStatus(){
		SkAgreeRejectModel agreeRejectModel = activity.getAgreeRejectModel();
		ApplyUserItemHelper itemHelper= new ApplyUserItemHelper();
		SeekerApplyModel model = activity.getApplyModel();
		model.setAgreeRejectStatus(model.getOldAgreRejectstatus());
		try{
			this.notifyUpdate(agreeRejectModel, itemHelper, model);
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Failure uses other values than success: code 0 gives status 7 and code 1 gives status 3.
	 * Other codes leave the status unchanged.
	 */
	private void handleFailure(){
		SkAgreeRejectModel agreeRejectModel = activity.getAgreeRejectModel();
		ApplyUserItemHelper itemHelper= new ApplyUserItemHelper();
		SeekerApplyModel model = activity.getApplyModel();
		int 			   code  = agreeRejectModel.getProcessCode();
		switch(code){
		case 0:
			model.setAgreeRejectStatus(7);
			break;
		case 1:
			model.setAgreeRejectStatus(3);
			break;
		}
		try{
			this.notifyUpdate(agreeRejectModel, itemHelper, model);
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Rebinds the agree buttons on the activity's item view from the current model status.
	 */
	private void notifyUpdate(SkAgreeRejectModel agreeRejectModel,ApplyUserItemHelper itemHelper,SeekerApplyModel model){
		itemHelper.updateAgreeButtons(this.activity.getItemView(), model, activity);
	}
	
	/**
	 * Cancel only dismisses the dialog. The album button opens MainLoginActivity and then
	 * dismisses. Views with any other id are ignored.
	 */
	class DialogClickListener implements View.OnClickListener{
		private Dialog dialog;
		private Context context;
		public DialogClickListener(Dialog dialog,Context context){
			this.dialog=dialog;
			this.context=context;
		}
		@Override
		public void onClick(View view) {
			switch(view.getId()){
			case R.id.dialog_cancle:
				dialog.dismiss();
				break;
			case R.id.dialog_album:
				Intent intent = new Intent(context, MainLoginActivity.class);
				context.startActivity(intent);
				dialog.dismiss();
				break;
			}
		}
	}
	
	
}
