/*
 * Handles clicks on another user's profile, either in a list row (type 1) or on the detail screen
 * (type 2): collect, invite, share, phone and chat. Actions that need login first check the saved
 * credentials and otherwise offer the login screen. Collect and invite set the user's status and
 * redraw its buttons at once. They then send the shared UserApplyCollModel on a new thread through
 * RequestTask with command employerInvited. Inviting first requests jobBriefList and opens an
 * EmpInvitedDialog whose listeners call submitApply. The setters must run before clicks, and
 * exceptions from a click are only printed.
 */
package com.solrevik.listener;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ListView;

import com.solrevik.R;
import com.solrevik.activity.MainLoginActivity;
import com.solrevik.custom.view.CommDialog;
import com.solrevik.custom.view.CommWarnDialog;
import com.solrevik.custom.view.EmpInvitedDialog;
import com.solrevik.domain.Job;
import com.solrevik.domain.User;
import com.solrevik.domain.model.UserApplyCollModel;
import com.solrevik.domain.model.UserApplyTitleModel;
import com.solrevik.domain.view.JobTitlteView;
import com.solrevik.domain.view.UserItemView;
import com.solrevik.handler.BaseHandler;
import com.solrevik.handler.JobTitleHandler;
import com.solrevik.request2.RequestTask;
import com.solrevik.ui.NearbyItemBinder;
import com.solrevik.ui.ShareHelper;
import com.solrevik.util.AppGlobals;
import com.solrevik.util.CommonUtil;
import com.easemob.chatuidemo.DemoApplication;
import com.easemob.chatuidemo.activity.ChatActivity;

import java.util.List;

public class UserActionListener implements OnClickListener{
	   Context context ;
	   private User user;
	   private UserItemView userItemView;
	   private ListView listView ;
	   private Integer position;
	   private Integer type;//判断是在list上还是detail上调用的，1是list，2是detail
	   private BaseHandler callback;
	   private UserApplyCollModel collModel;
	   EmpInvitedDialog dialog;
	   /**
	    * Sent as the jobBriefList request model and reachable by JobTitleHandler through
	    * getJobBriefModel; submitApply later reads its job list.
	    */
	   private   UserApplyTitleModel jobBriefModel;
	   private JobTitlteView jobTitleView ;
		/**
		 * collModel and callback stay null with this constructor and no setter sets them, so
		 * clicks need the two-argument constructor.
		 */
		public UserActionListener() {
			
		}
		
		public UserActionListener(UserApplyCollModel model,BaseHandler handler) {
			
			this.collModel = model;
			this.callback = handler;
		}
		
		@Override
		public void onClick(View view) {
			try {
				// Any exception, including one from a setter field left null, is printed and the
				// click is dropped.
				handleClick(view);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		private void handleClick(View view){
			// Position and seeker id are written on every click, even for share, phone and chat,
			// which do not send the model.
			collModel.setPosition(position);
			collModel.setSeekerId(user.getId());
			if(type==1){
				switch (view.getId()) {
				case R.id.n_user_invited_button:
					if(checkLogin()){
						showApplyDialog();
					}
					break;
				case R.id.n_user_collect_button:
					if(checkLogin()){
						// Collect sets APPLY_STATUS_COLLING locally before sending, so the row
						// shows it without waiting for the reply.
						collModel.setInvitedCode(UserApplyCollModel.APPLYCODE_COLL);
						updateStatus(UserApplyCollModel.APPLY_STATUS_COLLING);
						Thread thread2 = new Thread(new RequestTask(collModel,"employerInvited",callback));
						thread2.start();
					}
					break;
				default:
					break;
				}
			}else if(type==2){
				switch (view.getId()) {
				case R.id.n_user_item_shareButton://分享
					new ShareHelper().shareUser(context,user);
					break;
				case R.id.n_detail_user_phone_button://电话
					callPhone();
					break;
				case R.id.n_detail_user_chat_button://聊天
					if(checkLogin()){
						// checkNotSelf returns true when the profile belongs to someone else;
						// chatting with oneself shows a warning instead.
						if(checkNotSelf()){
							String username = user.getId();
							// 进入聊天页面

							Intent intent = new Intent(context, ChatActivity.class);
							// A null nickname or avatar becomes an empty string, so the chat
							// screen gets both extras.
							intent.putExtra("TO_USERNAME", user.getNickName()==null?"":user.getNickName());
							intent.putExtra("TO_USERAVATAR", user.getAvatar()==null?"":user.getAvatar());
							intent.putExtra("userId", username);
							context.startActivity(intent);
						}
					}
					
					break;
				case R.id.n_detail_user_collect_button://收藏
					if(checkLogin()){
						collModel.setInvitedCode(UserApplyCollModel.APPLYCODE_COLL);
						updateStatus(UserApplyCollModel.APPLY_STATUS_COLLING);
						Thread thread2 = new Thread(new RequestTask(collModel,"employerInvited",callback));
						thread2.start();
					}
					break;
				case R.id.n_detail_user_invited_button://应聘
					if(checkLogin()){
						showApplyDialog();
					}
					break;
				default:
					break;
				}
			}
			
			
		}
		
		/**
		 * Saves the current invited status as the old one, sets the new one, then redraws either
		 * the matching visible list row or the detail view. Visible positions are shifted down by
		 * one: with first 5 and last 10 the range is 4 to 9, and position 6 is child 6 - 4 = 2.
		 */
		private void updateStatus(int status){
			NearbyItemBinder helper = new NearbyItemBinder();
			user.setOldApplyStatus(user.getEmployerInvitedStatus());
			user.setEmployerInvitedStatus(status);
			if(type==1){//List上
				int fistVisialeIndex = listView.getFirstVisiblePosition()-1;
		        int lastVisialeIndex = listView.getLastVisiblePosition()-1;
		        if (position>=fistVisialeIndex&&position<=lastVisialeIndex) {
					View child = listView.getChildAt(position-fistVisialeIndex);
					if(child.getTag() instanceof UserItemView){
						UserItemView userItemView = (UserItemView) child.getTag();
						helper.updateActionButtons(userItemView, user,context);
					}
				}
			}else{//detail
				helper.updateActionButtons(userItemView, user,context);
			}
		
		}
		
		/**
		 * Compares the profile's id with the chat user name from DemoApplication; on a match it
		 * shows a warning and returns false, otherwise it returns true.
		 */
		private boolean checkNotSelf(){
			boolean isSelf = true;
			String text = user.getId();
			
			if(text.equals(DemoApplication.getInstance().getUserName())){
				CommWarnDialog dialog = new CommWarnDialog(context);
				WarnDismissListener listener = new WarnDismissListener(dialog);
				
				dialog.getTitleText().setText(R.string.warn_chat_title);
				dialog.getContentText().setText(R.string.warn_chat_self);
				dialog.getAlbumButton().setText(R.string.warn_album);
				dialog.show();
				dialog.getAlbumButton().setOnClickListener(listener);
				isSelf = false;
			}
			return isSelf;
		}

		/**
		 * Shows a call confirmation only when the profile has a phone number and is not the
		 * current user's own; otherwise it shows a warning about an empty or own number.
		 */
		private void callPhone() {
			String text = user.getJobWanted().getPhone();
			
			CommWarnDialog warnDialog = new CommWarnDialog(context);
			CommDialog dialog = new CommDialog(context);
			String userId = "";
			// The current user's id comes from AppGlobals or, failing that, from saved prefs; if
			// the prefs read throws, the id stays empty.
			if(AppGlobals.currentUser!=null){
				userId = AppGlobals.currentUser.getId();
			}else{
				try {
					userId = AppGlobals.prefs.getString("userId");;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			if(text!=null&&text.length()>0&&!userId.equals(user.getId())){
					String m = String.format(context.getString(R.string.call_phone), text);
					dialog.getContentText().setText(m);
					dialog.getTitleText().setText(R.string.warn_phone_title);
					dialog.getAlbumButton().setText(R.string.call_phone_album);
					dialog.getCancleButton().setText(R.string.call_phone_cancle);
					CallPhoneListener listener = new CallPhoneListener(dialog,context);
					dialog.getAlbumButton().setOnClickListener(listener);
					dialog.getCancleButton().setOnClickListener(listener);
					dialog.show();
			}else{
				WarnDismissListener listener = new WarnDismissListener(warnDialog);
				warnDialog.getTitleText().setText(R.string.warn_phone_title);
				warnDialog.getContentText().setText(R.string.warn_phone_empt);
				warnDialog.getAlbumButton().setText(R.string.warn_album);
				// The own-number text replaces the empty-number text, so a self profile gets that
				// message even when its phone is empty.
				if(userId.equals(user.getId())){
					warnDialog.getContentText().setText(R.string.warn_phone_selfe);
				}
				warnDialog.show();
				warnDialog.getAlbumButton().setOnClickListener(listener);
			}
		}
		
		class WarnDismissListener implements OnClickListener{
			private CommWarnDialog dialog;
			
			public WarnDismissListener(CommWarnDialog dialog){
				this.dialog = dialog;
			}

			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
			}
			
		}
		
		/**
		 * One instance serves both buttons and tells them apart by view id.
		 */
		class CallPhoneListener implements OnClickListener{
			private Dialog dialog;
			private Context context;
			public CallPhoneListener(Dialog dialog,Context context){
				this.dialog = dialog;
				this.context = context;
			}

			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.dialog_cancle://取消
					dialog.dismiss();
					break;
				case R.id.dialog_album://确定
					Intent intent = new Intent(Intent.ACTION_CALL); 
					// The number is read again from the profile at click time; ACTION_CALL starts
					// the call directly and needs the CALL_PHONE permission.
					Uri data = Uri.parse("tel:" + user.getJobWanted().getPhone()); 
					intent.setData(data); 
					context.startActivity(intent);
					
					dialog.dismiss();
					break;
				default:
					break;
				}
			}
				
		}
			
		
		/**
		 * Called by UserConfirmListener. Spinner entry 0 means no job and gives an empty job id,
		 * while entry i maps to getJobList().get(i - 1), so entry 2 picks the second job. Remark
		 * and date are read from the dialog, the model is marked APPLYCODE_APPLY, the row shows
		 * APPLY_STATUS_APPLYING, and the request is sent on a new thread.
		 */
		final void submitApply(){
			String jobId="";
			List<Job> list =  jobBriefModel.getJobList();
			int indexList = jobTitleView.jobTitleSpin.getSelectedItemPosition();
			if(indexList==0){
				jobId = "";
			}else{
				Job job =  list.get(indexList-1);
				 jobId = job.getId();
			}
			collModel.setJobId(jobId);
			collModel.setRemark(jobTitleView.remark.getText().toString());
			String interviewDate = jobTitleView.timeInvited.getText().toString();
			collModel.setInterviewDate(interviewDate);
			collModel.setInvitedCode(UserApplyCollModel.APPLYCODE_APPLY);
			updateStatus(UserApplyCollModel.APPLY_STATUS_APPLYING);
			Thread thread = new Thread(new RequestTask(collModel,"employerInvited",callback));
			thread.start();
		}
		
		/**
		 * Starts the jobBriefList request first, with a JobTitleHandler holding this listener. It
		 * then wires the dialog's date, confirm and cancel listeners and shows the dialog without
		 * waiting for the reply.
		 */
		private void showApplyDialog() {
			jobBriefModel = new UserApplyTitleModel();
			dialog = new EmpInvitedDialog(context);
			//先请求title
			JobTitleHandler handler = new JobTitleHandler(this);
			Thread thread2 = new Thread(new RequestTask(jobBriefModel,"jobBriefList",handler));
			thread2.start();
			
			jobTitleView = dialog.getJobTitlteView();
			
			
			jobTitleView.timeInvited.setOnClickListener(new UserDatePickListener(this));
			jobTitleView.applyButton.setOnClickListener(new UserConfirmListener(this));
			jobTitleView.applyCancle.setOnClickListener(new UserCancelListener(this));
			
			dialog.show();
		}
		
		
		//操作前先判断登录状态
		private boolean checkLogin(){
			// Saved credentials must be a non-null array of at least two entries; otherwise the
			// login dialog is shown and false is returned.
			boolean isLogin = false;
			String[] credentials = CommonUtil.getSavedCredentials();
			if(credentials==null||credentials.length<2){
				//显示对话框
				showLoginDialog(context);
			}else{
				isLogin = true;
			}
			return isLogin;
		}
		
		private void showLoginDialog(Context context){
			CommDialog dialog2 = new CommDialog(context);
			
			dialog2.getTitleText().setText(R.string.login_dialog_title);
			dialog2.getContentText().setText(R.string.login_dialog_text);
			dialog2.getAlbumButton().setText(R.string.login_dialog_album);
			dialog2.getCancleButton().setText(R.string.login_dialog_cancle);
			dialog2.show();
			dialog2.getAlbumButton().setOnClickListener(new LoginPromptListener(dialog2,context));
			dialog2.getCancleButton().setOnClickListener(new LoginPromptListener(dialog2,context));
		}
		
		class LoginPromptListener implements OnClickListener{
			private Dialog dialog;
			private Context context;
			public LoginPromptListener(Dialog dialog,Context context){
				this.dialog = dialog;
				this.context = context;
			}

			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.dialog_cancle://取消
					dialog.dismiss();
					break;
				case R.id.dialog_album://确定
					Intent intent = new Intent(context,MainLoginActivity.class);
					context.startActivity(intent);
					dialog.dismiss();
					break;
				default:
					break;
				}
			}
		}

		public Context getContext() {
			return context;
		}

		public void setContext(Context context) {
			this.context = context;
		}

		public void setPosition(Integer position) {
			this.position = position;
			
		}

		public void setListView(ListView listView) {
			this.listView = listView;
			
		}

		public void setType(Integer type) {
			this.type = type;
			
		}

		public void setUserItemView(UserItemView userItemView) {
			this.userItemView = userItemView;
			
		}

		public void setUser(User user) {
			this.user = user;
			
		}

		public JobTitlteView getJobTitleView() {
			return jobTitleView;
		}

		public UserApplyTitleModel getJobBriefModel() {
			return jobBriefModel;
		}

		

}
