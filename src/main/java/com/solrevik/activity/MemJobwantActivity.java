/*
 * Shows a job-wanted form that JobWantedHelper builds and fills, and lets the user edit each field
 * through one shared EditDialog. ItemClickListener sets the dialog up for the tapped row and tells
 * DialogClickListener which TextView to write back to and in which mode. A confirmed edit is
 * validated, written to the form and sets edited. Pressing back with edited set opens a warning
 * dialog that either discards the changes and finishes, or builds meModel and passes the address
 * check to the helper. SaveProfileHandler is the single callback shared by that save path and the
 * GeoCoder listener; the GeoCoder is created in initViews and destroyed in onDestroy.
 */
package com.solrevik.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.analytics.agent.PageTracker;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.solrevik.R;
import com.solrevik.custom.view.CommDialog;
import com.solrevik.custom.view.CommWarnDialog;
import com.solrevik.custom.view.EditDialog;
import com.solrevik.domain.User;
import com.solrevik.domain.model.MeBaseModel;
import com.solrevik.domain.view.JobWantedView;
import com.solrevik.geo.GeoCoderListener;
import com.solrevik.greendao.YgzUserService;
import com.solrevik.handler.BaseHandler;
import com.solrevik.handler.SaveProfileHandler;
import com.solrevik.ui.JobWantedHelper;
import com.solrevik.util.AccountUtils;
import com.solrevik.util.AppGlobals;
import com.solrevik.util.CommonUtil;

public class MemJobwantActivity extends BaseActivity {
	/**
	 * Page name passed to PageTracker, so onResume and onPause report the same key.
	 */
	private String tag = this.getClass().getSimpleName();	
	private GeoCoder geoCoder;
	private TextView changeText;
	JobWantedView jobWantedView;	
	JobWantedHelper helper;
	BaseHandler dataCallback;
	MeBaseModel meModel;
	/**
	 * Set after every confirmed dialog edit and cleared when a save starts from the warning dialog
	 * or through setEdited; back navigation reads it to choose between warning and finishing.
	 */
	boolean edited = false;
	/**
	 * A single dialog serves every field; each open shows or hides its value, description and
	 * address rows to match the field.
	 */
	private EditDialog editDialog;	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.member_job_wanted);	
		// Any exception during setup is printed and swallowed, so the activity stays open even if
		// some listeners were never attached.
		try {
			initViews();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void initViews() {
		geoCoder = GeoCoder.newInstance();		
		// The same handler is given to the geocoder listener here and to checkAddressChanged when
		// saving, so both results reach one callback.
		this.dataCallback = new SaveProfileHandler(this);		
		geoCoder.setOnGetGeoCodeResultListener(new GeoCoderListener(this.dataCallback));			
		editDialog = new EditDialog(MemJobwantActivity.this);		
		RelativeLayout headerLayout = (RelativeLayout) this.findViewById(R.id.member_jobwanted_header);// 获取头部布局
		TextView jobFindText = (TextView) headerLayout.findViewById(R.id.jobfind_text);// 获取头部文本
		jobFindText.setText(R.string.m_job_want_header);// 设置头部文本	
		jobFindText.setOnClickListener(new BackClickListener(this,jobFindText));
		LinearLayout planLayout = (LinearLayout) headerLayout.findViewById(R.id.rouPlan_layout);
		planLayout.setVisibility(View.VISIBLE);
		this.changeText = (TextView)headerLayout.findViewById(R.id.rouPlan_change_text);
		this.changeText.setText(R.string.m_job_want_save);
		helper = new JobWantedHelper(this);
		LinearLayout mainLayout = (LinearLayout) this
				.findViewById(R.id.job_wanted_mainLayout);
		// The view holder must exist before the lines below, because they reach its layouts and
		// fields directly.
		jobWantedView = helper.createJobWantedView(mainLayout);		
		jobWantedView.jobWorklifeLayout.setOnClickListener(new JobWantBirthdayListener(this));
		jobWantedView.baseinfoLayout.setOnClickListener(new JobWantOpenBaseInfoListener(this));
		// Fields are filled before any item listener exists, so the first dialog open copies the
		// current values.
		helper.populateView(this.jobWantedView);
		// One dialog listener serves both dialog buttons and is handed to ItemClickListener, which
		// sets its target and mode before each show.
		DialogClickListener dialogListener = new DialogClickListener();		
		editDialog.getAlbumButton().setOnClickListener(dialogListener);
		editDialog.getCancleButton().setOnClickListener(dialogListener);		
		ItemClickListener itemListener = new ItemClickListener(dialogListener);		
		jobWantedView.jobTitileLayout.setOnClickListener(itemListener);
		jobWantedView.jobNameLayout.setOnClickListener(itemListener);		
		jobWantedView.jobSalaryLayout.setOnClickListener(itemListener);
		jobWantedView.descLayout.setOnClickListener(itemListener);		
		jobWantedView.phoneLayout.setOnClickListener(itemListener);
		jobWantedView.emailLayout.setOnClickListener(itemListener);
		jobWantedView.jobAddressLayout.setOnClickListener(itemListener);	
		planLayout.setOnClickListener(new JobWantSaveListener(this));
	}	
	
	/**
	 * Opened only when leaving with unsaved edits; both buttons share WarnDialogListener, which
	 * tells them apart by view id.
	 */
	private void showWarningDialog(Context context){
		CommDialog warnDialog = new CommDialog(context);
		warnDialog.getTitleText().setText(R.string.m_job_want_dailog_warningTitle);
		warnDialog.getContentText().setText(R.string.m_job_want_dailog_warningContent);		
		warnDialog.getAlbumButton().setText(R.string.m_job_want_dailog_warningAlbum);
		warnDialog.getCancleButton().setText(R.string.m_job_want_dailog_warningCancle);
		warnDialog.show();
		warnDialog.getAlbumButton().setOnClickListener(new WarnDialogListener(warnDialog,context));
		warnDialog.getCancleButton().setOnClickListener(new WarnDialogListener(warnDialog,context));
	}

	/*
	 * 校验编辑值合法性：电话、邮箱格式，职位标题、职位名称非空
	 */
	private boolean validateInput(TextView target, String value) {
		// Starts valid, so any field other than phone, email, title and name always passes. An
		// empty phone or email is accepted and only non-empty text is checked, while title and
		// name must not be empty. On failure the error row is made visible and stays visible until
		// ItemClickListener hides it on the next open.
		boolean isValid = true;
		if (target == jobWantedView.jobPhone) {
			if(value.length()>0){
				isValid = AccountUtils.isPhoneValid(value);
				if (!isValid) {
					editDialog.getErrMsgText().setVisibility(View.VISIBLE);
					editDialog.getErrMsgText().setText(
							R.string.m_job_want_info_phone_warn);
				} 
			}
		} else if (target == jobWantedView.jobEmail) {
			if(value.length()>0){
				isValid = AccountUtils.isEmailValid(value);
				if (!isValid) {
					editDialog.getErrMsgText().setVisibility(View.VISIBLE);
					editDialog.getErrMsgText().setText(
							R.string.m_job_want_info_email_warn);
				} 
			}
		}
		else if(target==jobWantedView.jobTitle||target==jobWantedView.jobName){
			if(value==null||value.length()<=0){
				isValid=false;
				editDialog.getErrMsgText().setVisibility(View.VISIBLE);
				editDialog.getErrMsgText().setText(
						R.string.m_job_want_info_empty_warn);
			}
		}
		return isValid;
	}	

	/**
	 * The constructor also draws the back arrow; setBounds is needed because setCompoundDrawables
	 * uses the drawable's current bounds.
	 */
	class BackClickListener implements OnClickListener{
		private Activity activity;
		private TextView view;
		
		public BackClickListener(Activity activity, TextView view) {
			this.activity = activity;
			this.view = view;
			Drawable drawable = activity.getResources().getDrawable(R.drawable.comm_back_image_select);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			view.setCompoundDrawables(drawable, null, null, null);
		}

		@Override
		public void onClick(View view) {				
			// Hides the keyboard first so it does not remain over the warning dialog or the
			// previous screen.
			CommonUtil.hideSoftKeyboard(activity,activity.getCurrentFocus());	
			if(edited){
				showWarningDialog(activity);
			}
			else if(activity!=null){					
				activity.finish();
			}
		}				
	}	
	
	/**
	 * Prepares the shared dialog for the tapped row and points the dialog listener at the matching
	 * form field.
	 */
	class ItemClickListener implements OnClickListener {
		private DialogClickListener dialogListener;

		public ItemClickListener(DialogClickListener dialogListener) {
			this.dialogListener = dialogListener;
		}

		@Override
		public void onClick(View view) {
			int id = view.getId();			
			// Resets the dialog to the single-line default: cleared text, hidden error, value row
			// shown, mode 0, plain text input; each case then changes only what differs.
			editDialog.getValueEdite().getText().clear();
			editDialog.getErrMsgText().setVisibility(View.GONE);
			editDialog.getDesc_tableRow().setVisibility(View.GONE);
			editDialog.getValue_tableRow().setVisibility(View.VISIBLE);
			this.dialogListener.setMode(0);
			editDialog.getValueEdite()
						.setInputType(InputType.TYPE_CLASS_TEXT);			
			// An id with no matching case leaves the dialog reset but not shown.
			switch (id) {
			case R.id.jw_jobtitleLayout://职位标题
				dialogListener.setTarget(jobWantedView.jobTitle);
				editDialog.getAdress_table().setVisibility(View.GONE);
				editDialog.getValue_tableRow().setVisibility(
						View.VISIBLE);
				editDialog.getDesc_tableRow()
						.setVisibility(View.GONE);
				editDialog.getTitleText()
						.setText(R.string.m_job_want_title);
				editDialog.getNameText()
						.setText(R.string.m_job_want_title);
				copyFieldValue(editDialog.getValueEdite(), jobWantedView.jobTitle, R.string.m_job_want_title_hint);
				editDialog.show();
				break;
			case R.id.jw_jobNameLayout://职位名称
				dialogListener.setTarget(jobWantedView.jobName);
				editDialog.getAdress_table().setVisibility(View.GONE);
				editDialog.getValue_tableRow().setVisibility(
						View.VISIBLE);
				editDialog.getDesc_tableRow()
						.setVisibility(View.GONE);
				editDialog.getTitleText()
						.setText(R.string.m_job_want_jobname);
				editDialog.getNameText()
						.setText(R.string.m_job_want_jobname);
				copyFieldValue(editDialog.getValueEdite(), jobWantedView.jobName, R.string.m_job_want_jobname_hint);
				editDialog.show();
				break;
			case R.id.jw_salaryLayout://期望薪资
				editDialog.getAdress_table().setVisibility(View.GONE);
				editDialog.getValue_tableRow().setVisibility(View.VISIBLE);
				editDialog.getDesc_tableRow().setVisibility(View.GONE);
				dialogListener.setTarget(jobWantedView.jobSalary);
				editDialog.getTitleText().setText(R.string.m_job_want_salary);
				editDialog.getNameText().setText(R.string.m_job_want_salary);
				//设置键盘为数字键盘
				editDialog.getValueEdite().setInputType(InputType.TYPE_CLASS_NUMBER);
				copyFieldValue(editDialog.getValueEdite(), jobWantedView.jobSalary, R.string.m_job_want_salary_hint);
				editDialog.show();
				break;
			case R.id.jw_descLayout://描述信息
				dialogListener.setTarget(jobWantedView.jobDescription);
				// Mode 1 makes confirm read the multi-line description box instead of the value
				// box.
				dialogListener.setMode(1);
				editDialog.getAdress_table().setVisibility(View.GONE);
				editDialog.getValue_tableRow().setVisibility(View.GONE);
				editDialog.getDesc_tableRow().setVisibility(View.VISIBLE);
				editDialog.getTitleText().setText(
						R.string.m_job_want_descrpition);
				editDialog.getDescNameText().setText(
						R.string.m_job_want_descrpition);
				// Hint id 0 makes copyFieldValue clear the hint rather than set one.
				copyFieldValue(editDialog.getDescEdite(), jobWantedView.jobDescription, 0);
				editDialog.show();
				break;
			case R.id.jw_phoneLayout://联系电话
				dialogListener.setTarget(jobWantedView.jobPhone);
				editDialog.getAdress_table().setVisibility(View.GONE);
				editDialog.getValue_tableRow().setVisibility(
						View.VISIBLE);
				editDialog.getDesc_tableRow()
						.setVisibility(View.GONE);
				editDialog.getTitleText().setText(
						R.string.m_job_want_jobPhone);
				editDialog.getNameText().setText(
						R.string.m_job_want_jobPhone);
				//设置键盘为电话键盘
				editDialog.getValueEdite().setInputType(
						InputType.TYPE_CLASS_PHONE);
				copyFieldValue(editDialog.getValueEdite(), jobWantedView.jobPhone, 0);
				
				editDialog.show();
				break;
			case R.id.jw_addressLayout:
				dialogListener.setTarget(jobWantedView.jobAddress);
				// Mode 2 makes confirm read the address box; the value and description rows are
				// hidden.
				dialogListener.setMode(2);
				editDialog.getValue_tableRow().setVisibility(
						View.GONE);
				editDialog.getDesc_tableRow()
						.setVisibility(View.GONE);
				editDialog.getAdress_table().setVisibility(View.VISIBLE);
				editDialog.getTitleText()
						.setText(R.string.m_job_want_address);
				editDialog.getAddressNameText().setText(R.string.m_job_want_address);	
				copyFieldValue(editDialog.getJobAddressEdite(), jobWantedView.jobAddress, 0);
				editDialog.show();
				break;
			case R.id.jw_emialLayout:
				dialogListener.setTarget(jobWantedView.jobEmail);
				editDialog.getAdress_table().setVisibility(View.GONE);
				editDialog.getValue_tableRow().setVisibility(
						View.VISIBLE);
				editDialog.getDesc_tableRow()
						.setVisibility(View.GONE);				
				editDialog.getTitleText()
						.setText(R.string.m_job_want_jobEmail);
				editDialog.getNameText()
						.setText(R.string.m_job_want_jobEmail);				
				//设置为电子邮件输入类型
				editDialog.getValueEdite()
						.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
				copyFieldValue(editDialog.getValueEdite(), jobWantedView.jobEmail, 0);
				
				editDialog.show();
				break;
			}
		}
	}
	
	/**拷贝职位相关非空信息*/
	private void copyFieldValue(TextView target,TextView source,int hintId){
		if(source.getText()!=null&&source.getText().length()>0){
			target.setText(source.getText().toString());
		}	
		//设置灰色提示
		if(hintId!=0){			
			target.setHint(hintId);
		}
		else{
			target.setHint("");
		}
		if(source==jobWantedView.jobSalary&&jobWantedView.jobSalary.getText().equals("面议")){
			target.setText("");
			target.setHint(hintId);
		}
	}

	/**
	 * Mode 0 reads the single-line value box, 1 the description box and 2 the address box; target
	 * is the form TextView that receives the text.
	 */
	class DialogClickListener implements OnClickListener {
		private int mode = 0;
		private TextView target;


		public void setMode(int mode) {
			this.mode = mode;

		}

		@Override
		public void onClick(View view) {
			switch (view.getId()) {
			case R.id.edit_dailog_cancle:// 编辑框取消
				editDialog.cancel();
				break;
			case R.id.edit_dailog_album:// 编辑框确认
				if (mode == 0) {// 单文本信息保存
					editDialog.getValueEdite().clearFocus();
					String value = editDialog.getValueEdite().getText().toString();
					// On a failed check the break skips setting edited and closing, so the dialog
					// stays open with its error message.
					if(validateInput(target, value)){
						// Compares ids so the salary rule applies only to the salary field;
						// entering 0 is stored as "面议", which copyFieldValue turns back into an
						// empty box.
						if(target.getId()==jobWantedView.jobSalary.getId()){
							if(value.equals("0"))
								value="面议";
						}
						target.setText(value);
					}
					else{
						break;
					}
				} else if (mode == 1) {//描述信息编辑状态保存
					String value = editDialog.getDescEdite().getText().toString();
					target.setText(value);
				}
				else if(mode==2){//工作地址编辑
					String value = editDialog.getJobAddressEdite().getText().toString();
					target.setText(value);
				}
				// Reached only after a successful write; the cancel button closes the dialog
				// without changing edited.
				edited=true;
				editDialog.cancel();
				break;
			}
		}

		public void setTarget(TextView target) {
			this.target = target;
		}
	}
	
	/**
	 * Returns the model built by the warning-dialog save, or null before any such save.
	 */
	public MeBaseModel restartApp(){
		return this.meModel;
	}	
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {		
		super.onActivityResult(requestCode, resultCode, data);	
		// Both request and result code must be 4; the base info section is then refilled from the
		// current user, loaded from the local store by the saved userId when no user is held in
		// memory.
		if(requestCode==4&&resultCode==4){
			try {		
				//重新填充信息
				User user = AppGlobals.currentUser;
				if(user==null){				
					YgzUserService userService = new YgzUserService();	
					user = userService.loadMyUser(AppGlobals.prefs.getString("userId"));
				}				
				helper.populateBaseInfo(user,jobWantedView);
			} catch (Exception e) {
				e.printStackTrace();
			}			
		}		
	}
	
	@Override
	public void onResume() {
		// Paired with onPageEnd in onPause under the same tag.
		PageTracker.onPageStart(tag);
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// Releases the geocoder created in initViews; the null check covers a setup that failed
		// before creating it.
		if (geoCoder != null)
			geoCoder.destroy();
		super.onDestroy();
	}

	@Override
	public void onPause() {
		PageTracker.onPageEnd(tag);
		super.onPause();
	}

	public GeoCoder getGeoCoder() {
		return geoCoder;
	}

	public JobWantedHelper getHelper() {
		return helper;
	}


	/**
	 * Lets code outside this class clear or set the unsaved-changes flag that back navigation
	 * checks.
	 */
	public void setEdited(boolean edited) {
		this.edited = edited;
	}		

	/**
	 * The cancel button discards edits and finishes the activity; the confirm button tries to
	 * save.
	 */
	class WarnDialogListener implements OnClickListener{
		private Dialog dialog;
		private Context context;

		public WarnDialogListener(Dialog dialog,Context context) {
			this.dialog = dialog;		
			this.context= context;
		}
		
		@Override
		public void onClick(View view) {
			switch(view.getId()){
			case R.id.dialog_cancle:
				dialog.dismiss();
				MemJobwantActivity.this.finish();
				break;
			case R.id.dialog_album:
				dialog.dismiss();
				try {
					// If the form is incomplete, a toast is shown and edited stays set. Otherwise
					// edited is cleared before the save starts, a progress dialog is shown, the
					// update model is built and the address check reports to dataCallback.
					if (helper.isFormFilled(jobWantedView)) {							
							edited=false;
							progressDialog.show(R.string.saving);
							meModel = helper.buildUpdateModel(jobWantedView);
							helper.checkAddressChanged(jobWantedView, MemJobwantActivity.this.dataCallback);			
						} else {						
							String message = context.getString(R.string.m_job_want_info_complete_warn);
							Toast.makeText(context,message, Toast.LENGTH_LONG).show();;
						}
				} catch (Exception e) {
				}
				break;
			}										
		}
	}
	
	/**
	 * Only dismisses the warning dialog passed in; it does not finish the activity or change
	 * edited.
	 */
	class WarnCancelListener implements OnClickListener{
		private CommWarnDialog warnDialog;
		
		public WarnCancelListener(CommWarnDialog warnDialog) {
			this.warnDialog = warnDialog;			
		}

		@Override
		public void onClick(View view) {
			warnDialog.dismiss();						
		}				
	}
	

}
