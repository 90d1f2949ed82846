/*
 * Change-password screen with three masked fields: old password, new password and confirmation.
 * Each field has a clear button that shows only while the field has focus. Tapping the header save
 * area runs SubmitClickListener, which checks the input against locally saved credentials. Those
 * checks stop at the first failure with a toast. On success it sends MD5 hashes of the old and new
 * passwords on a background thread, with ResetPwdHandler taking the outcome. ResetPwdFields groups
 * the three inputs, and restartApp exposes that holder.
 */
package com.solrevik.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.analytics.tracking.PageTracker;
import com.solrevik.R;
import com.solrevik.domain.model.MePwdModifyModel;
import com.solrevik.handler.BaseHandler;
import com.solrevik.handler.ResetPwdHandler;
import com.solrevik.listener.BackClickListener;
import com.solrevik.request2.RequestTask;
import com.solrevik.util.CommonUtil;
import com.solrevik.util.Md5Util;

public class MeResetPwdActivity extends BaseActivity {

	/**
	 * Key passed to PageTracker on resume and pause.
	 */
	private String pageName = this.getClass().getSimpleName();

	private ResetPwdFields pwdFields;

	/**
	 * Handed to each RequestTask so the request's outcome reaches this activity's handler.
	 */
	private BaseHandler requestHandler;
	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.me_reset_pwd);

		// An exception partway through initViews is printed, leaving later fields unwired rather
		// than crashing.
		try {
			initViews();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private void initViews() {
		requestHandler = new ResetPwdHandler(this);
		
		pwdFields = new ResetPwdFields();
		RelativeLayout headerLayout = (RelativeLayout) this.findViewById(R.id.resetPwd_header);

		TextView backButton = (TextView) headerLayout.findViewById(R.id.jobfind_text);
		backButton.setOnClickListener(new BackClickListener(this, backButton));
		backButton.setText(R.string.resetPwd_back);

		LinearLayout rouPlanLayout = (LinearLayout) headerLayout.findViewById(R.id.rouPlan_layout);
		rouPlanLayout.setVisibility(View.VISIBLE);
		TextView rouPlanButton = (TextView) headerLayout.findViewById(R.id.rouPlan_change_text);
		rouPlanButton.setText(R.string.resetPwd_save);
		// The listener sits on the whole action layout rather than just the text, so a tap
		// anywhere in that area submits.
		rouPlanLayout.setOnClickListener(new SubmitClickListener());

		LinearLayout oldPwdNameLinear = (LinearLayout) this.findViewById(R.id.pd_oldPwd_Name);
		// Each row reuses the same inner ids, so every lookup is scoped to its own row container.
		TextView oldPwdName = (TextView) oldPwdNameLinear.findViewById(R.id.comm_edit_name);
		oldPwdName.setText(R.string.resetPwd_oldPwd);
		LinearLayout oldPwdLinear = (LinearLayout) this.findViewById(R.id.pd_oldPwd_Value);
		pwdFields.oldPwdEdit = (EditText) oldPwdLinear.findViewById(R.id.comm_login_edit_content);
		pwdFields.oldPwdEdit.setHint(R.string.resetPwd_oldPwdHint);
		// Text class with the password variation masks the typed characters.
		pwdFields.oldPwdEdit.setInputType(EditorInfo.TYPE_TEXT_VARIATION_PASSWORD | EditorInfo.TYPE_CLASS_TEXT);
		ImageButton oldPwdClearImage = (ImageButton) oldPwdLinear.findViewById(R.id.clear_image);
		oldPwdClearImage.setOnClickListener(new ClearTextListener(pwdFields.oldPwdEdit));
		// The clear button appears only while this field is focused.
		pwdFields.oldPwdEdit.setOnFocusChangeListener(new FocusClearListener(oldPwdClearImage));

		LinearLayout newPwdNameLinear = (LinearLayout) this.findViewById(R.id.pd_newPwd_Name);
		TextView newPwdName = (TextView) newPwdNameLinear.findViewById(R.id.comm_edit_name);
		newPwdName.setText(R.string.resetPwd_newPwd);
		LinearLayout newPwdLinear = (LinearLayout) this.findViewById(R.id.pd_newPwd_Value);
		pwdFields.newPwdEdit = (EditText) newPwdLinear.findViewById(R.id.comm_login_edit_content);
		pwdFields.newPwdEdit.setHint(R.string.resetPwd_newPwdHint);
		pwdFields.newPwdEdit.setInputType(EditorInfo.TYPE_TEXT_VARIATION_PASSWORD | EditorInfo.TYPE_CLASS_TEXT);
		ImageButton newPwdClearImage = (ImageButton) newPwdLinear.findViewById(R.id.clear_image);
		newPwdClearImage.setOnClickListener(new ClearTextListener(pwdFields.newPwdEdit));
		pwdFields.newPwdEdit.setOnFocusChangeListener(new FocusClearListener(newPwdClearImage));

		LinearLayout verifyPwdNameLinear = (LinearLayout) this.findViewById(R.id.pd_verifyPwd_Name);
		TextView verifyPwdName = (TextView) verifyPwdNameLinear.findViewById(R.id.comm_edit_name);
		verifyPwdName.setText(R.string.resetPwd_newPwdAgain);
		LinearLayout verifyPwdLinear = (LinearLayout) this.findViewById(R.id.pd_verifyPwd_Value);
		pwdFields.verifyPwdEdit = (EditText) verifyPwdLinear.findViewById(R.id.comm_login_edit_content);
		pwdFields.verifyPwdEdit.setHint(R.string.resetPwd_newPwdAgainHint);
		pwdFields.verifyPwdEdit.setInputType(EditorInfo.TYPE_TEXT_VARIATION_PASSWORD | EditorInfo.TYPE_CLASS_TEXT);
		ImageButton verifyPwdClearImage = (ImageButton) verifyPwdLinear.findViewById(R.id.clear_image);
		verifyPwdClearImage.setOnClickListener(new ClearTextListener(pwdFields.verifyPwdEdit));
		pwdFields.verifyPwdEdit.setOnFocusChangeListener(new FocusClearListener(verifyPwdClearImage));
	
	}

	
	/**
	 * Only newPwdEdit has a public getter on the returned holder.
	 */
	public ResetPwdFields restartApp() {
		return pwdFields;
	}
	
	
	
	


	@SuppressLint("NewApi")
	class SubmitClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			
			String oldPwd =pwdFields.oldPwdEdit.getText().toString();
			String newPwd =pwdFields.newPwdEdit.getText().toString();
			String newPwd2 =pwdFields.verifyPwdEdit.getText().toString();
			
			// Index 0 is used as the account and index 1 is compared with an MD5 hash of the old
			// password.
			String[] savedCredentials =CommonUtil.getSavedCredentials();
			
			
			// The checks run in this order: all filled, new passwords match, logged in, old
			// password correct. Entering old "a", new "b" and confirm "c" stops at the mismatch
			// toast before credentials are ever read.
			if(oldPwd.isEmpty()||newPwd.isEmpty()||newPwd2.isEmpty()){
				Toast.makeText(MeResetPwdActivity.this, "请填写完整", Toast.LENGTH_SHORT).show();
				return;
			}
			
			if(!newPwd.equals(newPwd2)){
				Toast.makeText(MeResetPwdActivity.this, "两次新密码不同！", Toast.LENGTH_SHORT).show();
				return;
			}
			
			// At least two elements are required because both index 0 and index 1 are read below.
			if(savedCredentials ==null || savedCredentials.length < 2){
				Toast.makeText(MeResetPwdActivity.this, "对不起，您还未登录!", Toast.LENGTH_SHORT).show();
				return  ;
			}
			
			String oldPwdmd5 =Md5Util.md5(oldPwd);
			
			// Compares hashes, so the stored second element must hold the same MD5 form that
			// Md5Util produces.
			if(!oldPwdmd5.equals(savedCredentials[1])){
				Toast.makeText(MeResetPwdActivity.this, "原密码不正确!", Toast.LENGTH_SHORT).show();
				return  ;
			}
			
			String newPwdmd5 =Md5Util.md5(newPwd);
			
			MePwdModifyModel pwdModel = new MePwdModifyModel();
			pwdModel.setOldPwd(oldPwdmd5);
			pwdModel.setNewPwd(newPwdmd5);
			pwdModel.setAccount(savedCredentials[0]);
			// The same command string is used for the model and for the task name below.
			pwdModel.setCmdCode("userPwdModify");
			
			//显示进度对话框
			progressDialog.show(R.string.saving);
			
			RequestTask requestTask = new RequestTask(pwdModel, "userPwdModify", requestHandler);
			
			// The request runs on a plain new thread, keeping network work off the UI thread. The
			// progress dialog shown above is not dismissed here.
			new Thread(requestTask).start();
			
			
		}
	}

	class ClearTextListener implements View.OnClickListener {

		private EditText view;

		public ClearTextListener(EditText go) {
			this.view = go;
		}

		@Override
		public void onClick(View v) {
			// Empties the bound field. Focus and the clear button's visibility are unchanged.
			view.setText("");
		}

	}

	class FocusClearListener implements View.OnFocusChangeListener {

		private ImageButton clearButton;

		public FocusClearListener(ImageButton go) {
			this.clearButton = go;
		}

		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			// INVISIBLE rather than GONE keeps the button's space, so the row's layout does not
			// shift when focus moves.
			if (hasFocus) {
				clearButton.setVisibility(View.VISIBLE);
			} else {
				clearButton.setVisibility(View.INVISIBLE);
			}
		}

	}


	/**
	 * Groups the three password inputs. The outer activity reads the private fields directly
	 * because the class is nested.
	 */
	public class ResetPwdFields {

		private EditText oldPwdEdit;
		private EditText newPwdEdit;
		private EditText verifyPwdEdit;
		
		public EditText getNewPwdEdit() {
			return newPwdEdit;
		}

	}
	
	
	@Override
	public void onResume() {
		// Paired with onPageEnd in onPause using the same pageName.
		PageTracker.onPageStart(pageName);
		super.onResume();
	}

	@Override
	public void onPause() {
		PageTracker.onPageEnd(pageName);
		super.onPause();
	}

}
