/*
 * Handles the reply to a see, collect or apply action on the single user shown in
 * UserDetailActivity. It first checks relogin, where an exception shows a login dialog and
 * restores the old status. It then checks respStatus, where an exception sets a failure status. On
 * success it changes the user's counters and status by the invited code. The changed user is saved
 * through YgzUserService and redrawn into the activity's item view through NearbyItemBinder. On
 * success it is also returned to the caller as the activity result.
 */
package com.solrevik.handler;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;

import com.solrevik.R;
import com.solrevik.activity.MainLoginActivity;
import com.solrevik.activity.UserDetailActivity;
import com.solrevik.custom.view.CommDialog;
import com.solrevik.domain.JobWanted;
import com.solrevik.domain.User;
import com.solrevik.domain.model.UserApplyCollModel;
import com.solrevik.greendao.YgzUserService;
import com.solrevik.ui.NearbyItemBinder;

import java.util.ArrayList;
import java.util.List;

public class UserDetailHandler extends BaseHandler {

	private UserDetailActivity activity;
	
	public UserDetailHandler(UserDetailActivity activity){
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
			if( relogin(message,context)){
				return ;
			}
		}catch(Exception e){
			this.showLoginDialog(context);
			this.restoreStatus();
			return ;
		}
		try{
			respStatus(message,context);
		}catch(Exception e){
			this.handleFailure();
			return ;
		}
		UserApplyCollModel model = activity.getApplyCollModel();
		NearbyItemBinder   binder= new NearbyItemBinder();
		User 			   user  = activity.getShownUser();
		int 			   code  = model.getInvitedCode();
		JobWanted          jobWanted=user.getJobWanted();
		// Code 0 only raises the see count and leaves the status alone. Code 1 sets the collected
		// status and raises the stow count, for example from 4 to 5. Code 2 sets the applied
		// status and raises the apply count. Other codes change nothing, but the user is still
		// saved and redrawn.
		switch(code){
		case 0:
			jobWanted.setSeeCount(jobWanted.getSeeCount()+1);
			break;
		case 1:
			user.setEmployerInvitedStatus(UserApplyCollModel.APPLY_STATUS_COLL);
			jobWanted.setStowCount(jobWanted.getStowCount()+1);
			break;
		case 2:
			user.setEmployerInvitedStatus(UserApplyCollModel.APPLY_STATUS_APPLY);
			jobWanted.setApplyCount(jobWanted.getApplyCount()+1);
			break;
		}
		try{
			// Saving errors are swallowed, so a storage failure never stops the redraw or the
			// result.
			YgzUserService service = new YgzUserService();
			List<User> userS       = new ArrayList<User>();
			userS.add(user);
			service.saveListUser(userS);
		}catch(Exception e){
			
		}
		try{
			this.notifyUpdate(model, binder, user);
		}catch(Exception e){
			e.printStackTrace();
		}
		
		try{
			Intent intent=new Intent();
			Bundle bundle=new Bundle();
			// The caller reads the updated user under "userdetail", with result code 2.
			bundle.putSerializable("userdetail",user);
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
		dialog.show();
		dialog.getAlbumButton().setOnClickListener(new DialogClickListener(dialog,context));
		dialog.getCancleButton().setOnClickListener(new DialogClickListener(dialog,context));
	}
	
	private void restoreStatus(){
		UserApplyCollModel model = activity.getApplyCollModel();
		NearbyItemBinder   binder= new NearbyItemBinder();
		User 			   user  = activity.getShownUser();
		// Restores the status the user held before the action. The counters are untouched, because
		// they only change on success.
		user.setEmployerInvitedStatus(user.getOldApplyStatus());
		try{
			this.notifyUpdate(model, binder, user);
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	private void handleFailure(){
		UserApplyCollModel model = activity.getApplyCollModel();
		NearbyItemBinder   binder= new NearbyItemBinder();
		User 			   user  = activity.getShownUser();
		int 			   code  = model.getInvitedCode();
		// Code 0 has no failure status, so that user is redrawn unchanged. On this path the redraw
		// comes before the save, the reverse of the success path.
		switch(code){
		case 1:
			user.setEmployerInvitedStatus(UserApplyCollModel.APPLY_STATUS_COLLFIAL);
			break;
		case 2:
			user.setEmployerInvitedStatus(UserApplyCollModel.APPLY_STATUS_APPLYFIAL);
			break;
		}
		try{
			this.notifyUpdate(model, binder, user);
		}catch(Exception e){
			e.printStackTrace();
		}
		try{
			YgzUserService service = new YgzUserService();
			List<User> userS       = new ArrayList<User>();
			userS.add(user);
			service.saveListUser(userS);
		}catch(Exception e){
			
		}
	}
	
	
	
	private void notifyUpdate(UserApplyCollModel model,NearbyItemBinder binder,User user) {
		// Rebinds the whole job-wanted section of the activity's user item view from the user.
		binder.bindJobWanted(activity.getUserItemView(), activity,user);
	}
	
	
	/**
	 * Cancel only dismisses. The album button opens MainLoginActivity, then dismisses. Other ids
	 * are ignored.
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
