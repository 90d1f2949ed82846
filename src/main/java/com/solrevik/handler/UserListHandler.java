/*
 * Handles the reply to a see, collect or apply action on a user shown in a list, using the
 * adapter's current model for the seeker id, the invited code and the list position. Each stage
 * walks the adapter's users and acts on every one whose id equals the seeker id. On success it
 * changes counters and status and saves the user. A relogin exception shows a login dialog and
 * restores the old status. A respStatus exception sets a failure status and saves. In every case
 * the row is redrawn only when its position is currently on screen.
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
import com.solrevik.domain.JobWanted;
import com.solrevik.domain.User;
import com.solrevik.domain.model.UserApplyCollModel;
import com.solrevik.domain.view.UserItemView;
import com.solrevik.greendao.YgzUserService;
import com.solrevik.ui.NearbyItemBinder;

import java.util.ArrayList;
import java.util.List;

public class UserListHandler extends BaseHandler {

	private BaseListAdapter adapter;
	private ListView        listView;
	
	public UserListHandler(BaseListAdapter adapter,ListView listView){
		this.adapter=adapter;
		this.listView=listView;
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
		// The adapter supplies the context for the relogin and status checks and for the dialog.
		Context 	 context   = adapter.getContext();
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
		UserApplyCollModel model = (UserApplyCollModel)adapter.getModel();
		String             userId= model.getSeekerId();
		int 			   code  = model.getInvitedCode();
		NearbyItemBinder   binder= new NearbyItemBinder();
		// Every user whose id matches is updated, so duplicates in the adapter are each changed
		// and saved. A null seeker id makes equals throw, which handleMessage catches.
		for(User user:adapter.getUsers()){
			if(userId.equals(user.getId())){
				JobWanted          jobWanted=user.getJobWanted();
				// Code 0 raises the see count only, code 1 sets the collected status and stow
				// count, and code 2 sets the applied status and apply count. Other codes only save
				// and redraw.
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
					YgzUserService service = new YgzUserService();
					List<User> userS       = new ArrayList<User>();
					userS.add(user);
					service.saveListUser(userS);
				}catch(Exception e){
					
				}
				// Unlike the restore and failure paths, this call is not wrapped, so an exception
				// here ends the loop and is caught by handleMessage.
				this.updateVisibleItem(model, binder, user);
			}
		}
	}
	
	private void restoreStatus(){
		UserApplyCollModel model = (UserApplyCollModel)adapter.getModel();
		String             userId= model.getSeekerId();
		NearbyItemBinder   binder= new NearbyItemBinder();
		for(User user:adapter.getUsers()){
			if(userId.equals(user.getId())){
				user.setEmployerInvitedStatus(user.getOldApplyStatus());
				try{
					this.updateVisibleItem(model, binder, user);
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * 更新已经显示的item
	 * @param model
	 * @param binder
	 * @param user
	 */
	private void updateVisibleItem(UserApplyCollModel model,NearbyItemBinder binder,User user){
		// Both visible positions are lowered by one before being compared with the model position.
		// For example, visible list positions 5 to 12 give the range 4 to 11. Model position 6
		// then picks child 2, the third row on screen.
		int firstIndex=this.listView.getFirstVisiblePosition()-1;
		int lastIndex=this.listView.getLastVisiblePosition()-1;
		int position=model.getPosition();
		if(position>=firstIndex&&position<=lastIndex){
			View view=listView.getChildAt(position-firstIndex);
			// Only rows tagged with a UserItemView are rebound. Other rows, and positions off
			// screen, are left to the adapter's next redraw.
			if(view.getTag() instanceof UserItemView){
				binder.bindJobWanted((UserItemView)view.getTag(), adapter.getContext(),user);
			}
		}
	}
	
	/**
	 * Code 1 sets the collect-failed status and code 2 the apply-failed status, while other codes
	 * keep the status. Each matching user is redrawn first and then saved, with save errors
	 * swallowed.
	 */
	private void handleFailure(){
		UserApplyCollModel model = (UserApplyCollModel)adapter.getModel();
		String             userId= model.getSeekerId();
		int 			   code  = model.getInvitedCode();
		NearbyItemBinder   binder= new NearbyItemBinder();
		for(User user:adapter.getUsers()){
			if(userId.equals(user.getId())){
				switch(code){
				case 1:
					user.setEmployerInvitedStatus(UserApplyCollModel.APPLY_STATUS_COLLFIAL);
					break;
				case 2:
					user.setEmployerInvitedStatus(UserApplyCollModel.APPLY_STATUS_APPLYFIAL);
					break;
				}
				try{
					this.updateVisibleItem(model, binder, user);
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
	
	/**
	 * Cancel only dismisses. The album button starts MainLoginActivity, then dismisses. Other ids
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
