/*
 * Handles agree, reject and route clicks for an employer invitation or a seeker's application,
 * either in a list row (type 1) or on a detail screen (type 2). Each agree or reject fills the
 * shared SkAgreeRejectModel, sets the record's new status and redraws its buttons at once. It then
 * sends the model on a new thread through RequestTask, whose reply goes to the BaseHandler.
 * Agreeing to an application first opens an EmpInvitedDialog whose listeners call back into
 * submitInterview. The setters must run before any click, and an invitation takes precedence when
 * both records are set.
 */
package com.solrevik.listener;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ListView;

import com.solrevik.R;
import com.solrevik.activity.RoutePlanActivity;
import com.solrevik.custom.view.EmpInvitedDialog;
import com.solrevik.domain.model.EmployerInvitedModel;
import com.solrevik.domain.model.SeekerApplyModel;
import com.solrevik.domain.model.SkAgreeRejectModel;
import com.solrevik.domain.view.JobTitlteView;
import com.solrevik.domain.view.UserItemView;
import com.solrevik.handler.BaseHandler;
import com.solrevik.request2.RequestTask;
import com.solrevik.ui.ApplyUserItemHelper;
import com.solrevik.ui.InvitedItemBinder;

import java.util.ArrayList;
import java.util.List;

public class InviteActionListener implements OnClickListener{
	
	   /**
	    * Package-private so that ApplyDatePickListener can reach it and cast it to Activity.
	    */
	   Context context ;
	   /**
	    * Set only by showInviteDialog; the confirm and cancel listeners dismiss it, and
	    * submitInterview reads its form.
	    */
	   EmpInvitedDialog dialog;
	   private BaseHandler callback;
	   private ListView listView ;
	   private Integer position;
	   /**
	    * Boxed, so it must be set before a click, because comparing a null type with 1 throws.
	    */
	   private Integer type;//判断是在list上还是detail上调用的，1是list，2是detail
	   /**
	    * One model is reused for every click, so values set by earlier clicks, such as interview
	    * date and remark, stay in it unless they are overwritten.
	    */
	   private SkAgreeRejectModel agreeRejectModel;
	   private UserItemView userItemView;
	   private EmployerInvitedModel employerInvited;//邀约model
	   private SeekerApplyModel seekerApply;//应聘model
	
		public InviteActionListener(SkAgreeRejectModel model,BaseHandler handler ) {
			
			this.agreeRejectModel = model;
			this.callback = handler;
		}
		
		
		@Override
		public void onClick(View view) {
			// The position is copied before the branch, so every request sent below carries the
			// row it came from.
			agreeRejectModel.setPosition(position);
			if(this.employerInvited!=null){//邀请
				agreeRejectModel.setId(employerInvited.getId());
				agreeRejectModel.setCmdCode("employerInvitedProcess");
				agreeRejectModel.setEmployerId(employerInvited.getUserId());
				// Agree and reject mark the invitation as status 1 or 5 locally before the request
				// is sent, so the buttons change without waiting for the reply.
				if(type==1){
					switch (view.getId()) {
					case R.id.sk_invited_agreelayout:
						agreeRejectModel.setProcessCode(1);//1同意，0拒绝
						// Setting 0 first means employerStatusChange records 0 as the old status,
						// whatever the status was before.
						employerInvited.setAgreeRejectStatus(0);
						employerStatusChange(1);//变状态
						Thread thread = new Thread(new RequestTask(agreeRejectModel,"employerInvitedProcess",callback));
						thread.start();
						break;
					case R.id.sk_invited_rejectLayout:
						agreeRejectModel.setProcessCode(0);//1同意，0拒绝
						employerInvited.setAgreeRejectStatus(0);
						employerStatusChange(5);//变状态
						Thread thread2 = new Thread(new RequestTask(agreeRejectModel,"employerInvitedProcess",callback));
						thread2.start();
						break;
					// Opens the route planner for the invitation's job; no request is sent, and
					// the model fields set above stay unsent.
					case R.id.n_line_button://点路线
						Intent intent = new Intent(context,RoutePlanActivity.class);
						intent.putExtra("job", employerInvited.getJob());
						context.startActivity(intent);
						break;
					default:
						break;
					}
				}else if(type==2){
					switch (view.getId()) {
					case R.id.n_detail_collect_button:
						agreeRejectModel.setProcessCode(1);//1同意，0拒绝
						employerInvited.setAgreeRejectStatus(0);
						employerStatusChange(1);//变状态
						Thread thread = new Thread(new RequestTask(agreeRejectModel,"employerInvitedProcess",callback));
						thread.start();
						break;
					case R.id.n_detail_apply_button:
						agreeRejectModel.setProcessCode(0);//1同意，0拒绝
						employerInvited.setAgreeRejectStatus(0);
						employerStatusChange(5);//变状态
						Thread thread2 = new Thread(new RequestTask(agreeRejectModel,"employerInvitedProcess",callback));
						thread2.start();
						break;
					default:
						break;
					}

				}
			} else if(this.seekerApply !=null){//应聘
				agreeRejectModel.setId(seekerApply.getId());
				agreeRejectModel.setCmdCode("seekerApplyProcess");
				agreeRejectModel.setSeekerId(seekerApply.getUserId());
				// Agreeing to an application needs an interview date, so this only opens the
				// dialog; the request is sent later by submitInterview.
				if(type==1){//列表上的同意，弹出框
					switch (view.getId()) {
					case R.id.sk_invited_agreelayout:
							showInviteDialog();
						break;
					case R.id.sk_invited_rejectLayout:
						agreeRejectModel.setProcessCode(0);//1同意，0拒绝
						seekerApply.setAgreeRejectStatus(0);
						applyStatusChange(5);//变状态
						Thread thread2= new Thread(new RequestTask(agreeRejectModel,"seekerApplyProcess",callback));
						thread2.start();
						break;
					case R.id.n_line_button://点路线
						Intent intent = new Intent(context,RoutePlanActivity.class);
						intent.putExtra("job", seekerApply.getJob());
						context.startActivity(intent);
						break;
					default:
						break;
					}
					
				} else if(type==2){
					switch (view.getId()) {
					case R.id.n_detail_user_collect_text://拒绝
						agreeRejectModel.setProcessCode(0);//1同意，0拒绝
						seekerApply.setAgreeRejectStatus(0);
						applyStatusChange(5);//变状态
						Thread thread= new Thread(new RequestTask(agreeRejectModel,"seekerApplyProcess",callback));
						thread.start();
						break;
					case R.id.n_detail_user_invited_text://同意
							showInviteDialog();
						break;
					default:
						break;
					}
				}
				
			}
		}
		
		/**
		 * Called by ApplyConfirmListener after showInviteDialog. Reads the remark and date typed
		 * into the dialog, with null text read as empty, then sets process code 1, marks the
		 * application status 1 and sends seekerApplyProcess on a new thread.
		 */
		final void submitInterview(){
			JobTitlteView jobTitlteView = dialog.getJobTitlteView();
			
			agreeRejectModel.setProcessCode(1);//同意了
			seekerApply.setAgreeRejectStatus(0);
			
			String remark = jobTitlteView.remark.getText()==null?"":jobTitlteView.remark.getText().toString();
			String interviewDate = jobTitlteView.timeInvited.getText()==null?"":jobTitlteView.timeInvited.getText().toString();
	
			
			agreeRejectModel.setInterviewDate(interviewDate);
			agreeRejectModel.setRemark(remark);
			
			applyStatusChange(1);//变状态
			Thread thread= new Thread(new RequestTask(agreeRejectModel,"seekerApplyProcess",callback));
			thread.start();
			
		}
		
		/**
		 * The job spinner holds only the application's own job title and is made not clickable, so
		 * the interview stays tied to that job.
		 */
		private void showInviteDialog() {
			dialog = new EmpInvitedDialog(context);
			
			JobTitlteView jobTitlteView = dialog.getJobTitlteView();
			 
			
			List<String> list = new ArrayList<String>();
			list.add(seekerApply.getJob().getTitle());
			jobTitlteView.jobTitleSpin.setList(list);
			jobTitlteView.jobTitleSpin.setClickable(false);
			
			jobTitlteView.timeInvited.setOnClickListener(new ApplyDatePickListener(this));
			jobTitlteView.applyButton.setOnClickListener(new ApplyConfirmListener(this));
			jobTitlteView.applyCancle.setOnClickListener(new ApplyCancelListener(this));
			
			dialog.show();
		}

		//更新状态，列表上按位置找到条目刷新，详情上直接刷新
		private void applyStatusChange(int status){
			ApplyUserItemHelper helper = new ApplyUserItemHelper();
			// The current status is saved as the old one before the new status is set; callers set
			// it to 0 just before this, so 0 is what gets saved.
			seekerApply.setOldAgreRejectstatus(seekerApply.getAgreeRejectStatus());
			seekerApply.setAgreeRejectStatus(status);
			if(type==1){//List上
				// Visible positions are shifted down by one before being compared with position,
				// so position p maps to child index p - (first - 1). For example, with first 3 and
				// last 8 the range is 2 to 7, and position 4 lands on child 2.
				int fistVisialeIndex = listView.getFirstVisiblePosition()-1;
		        int lastVisialeIndex = listView.getLastVisiblePosition()-1;
		        if (position>=fistVisialeIndex&&position<=lastVisialeIndex) {
					View child = listView.getChildAt(position-fistVisialeIndex);
					if(child.getTag() instanceof UserItemView){
						UserItemView userItemView = (UserItemView) child.getTag();
						helper.updateAgreeButtons(userItemView, seekerApply,context);
					}
				}
			}else{//detail
				// This branch runs for any type other than 1 and redraws the view given through
				// setUserItemView, which must then be set.
				helper.updateAgreeButtons(userItemView, seekerApply,context);
			}
			
		}
		
		/**
		 * Same steps as applyStatusChange, but for an invitation, using
		 * InvitedItemBinder.updateButtons on the matching visible row or on the detail view.
		 */
		private void employerStatusChange(int status) {
			InvitedItemBinder helper = new InvitedItemBinder();
			employerInvited.setOldAgreRejectstatus(employerInvited.getAgreeRejectStatus());
			employerInvited.setAgreeRejectStatus(status);
			if (type == 1) {// List上
				int fistVisialeIndex = listView.getFirstVisiblePosition() - 1;
				int lastVisialeIndex = listView.getLastVisiblePosition() - 1;
				if (position >= fistVisialeIndex
						&& position <= lastVisialeIndex) {
					View child = listView
							.getChildAt(position - fistVisialeIndex);
					if (child.getTag() instanceof UserItemView) {
						UserItemView userItemView = (UserItemView) child
								.getTag();
						helper.updateButtons(userItemView, employerInvited,
								context);
					}
				}
			} else {// detail
				helper.updateButtons(userItemView, employerInvited, context);
			}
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

		public void setEmployerInvited(EmployerInvitedModel employerInvited) {
			this.employerInvited = employerInvited;
			
		}

		public void setSeekerApply(SeekerApplyModel seekerApply) {
			this.seekerApply = seekerApply;
			
		}

}
