/*
 * Android screen for publishing a new job or changing one passed in the intent under "job"; its
 * edits go through one shared EditDialog into the TextViews of a form built by JobPushPresenter.
 * init builds and fills the form, then wires each row to EditItemClickListener, which points the
 * shared EditDialogClickListener at that row's TextView and picks a mode before showing the
 * dialog. A confirmed edit writes the text back to the row and sets dataChanged, which makes the
 * back button show a warning dialog instead of finishing. Confirming that warning checks the form,
 * builds a MeBaseModel with age limits and passes it on through notifyAddressChanged with the
 * JobPushHandler. The GeoCoder's listener reports to that same handler, and onDestroy releases the
 * GeoCoder.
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.search.geocode.GeoCoder;
import com.solrevik.R;
import com.solrevik.custom.view.AgeJobPushDialog;
import com.solrevik.custom.view.CommDialog;
import com.solrevik.custom.view.CommWarnDialog;
import com.solrevik.custom.view.CustomProgressDialog;
import com.solrevik.custom.view.EditDialog;
import com.solrevik.domain.Job;
import com.solrevik.domain.User;
import com.solrevik.domain.model.MeBaseModel;
import com.solrevik.domain.view.JobPushView;
import com.solrevik.greendao.YgzUserService;
import com.solrevik.geo.GeoCoderListener;
import com.solrevik.handler.BaseHandler;
import com.solrevik.handler.JobPushHandler;
import com.solrevik.ui.JobPushPresenter;
import com.solrevik.util.AccountUtils;
import com.solrevik.util.AppGlobals;
import com.solrevik.util.CommonUtil;

public class MemJobpushActivity extends BaseActivity {
	/**
	 * Simple class name, passed to the com.c.a.b_2 calls in onResume and onPause.
	 */
	private String tag = getClass().getSimpleName();
	private EditDialog editDialog;
	JobPushView jobPushView;
	JobPushPresenter helper;
	Job job;
	BaseHandler presenter;
	MeBaseModel baseModel;
	private GeoCoder geoCoder;
	AgeJobPushDialog ageDialog;
	/**
	 * Set true by each confirmed edit in EditDialogClickListener and read by BackClickListener;
	 * cleared on the save path and through setDataChanged.
	 */
	boolean dataChanged = false;
	private TextView saveText;
	/**
	 * "jobPublish" when the intent carried no job, otherwise "jobModify"; read through getMode.
	 */
	private String mode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.member_job_push);
		// Any exception from init is only printed, so the screen stays open with whatever wiring
		// finished before the failure.
		try {
			init();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private void init() {
		geoCoder = GeoCoder.newInstance();
		baseModel = new MeBaseModel();
		presenter = new JobPushHandler(this);
		// Geocode results are sent to the same handler that the save path later hands to
		// notifyAddressChanged.
		geoCoder.setOnGetGeoCodeResultListener(new GeoCoderListener(presenter));
		editDialog = new EditDialog(this);
		helper = new JobPushPresenter(this);

		// A missing extra gives null; a failed cast is caught and also leaves job null, so both
		// cases end in publish mode.
		try {
			job = (Job) this.getIntent().getSerializableExtra("job");
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (job == null){
			this.mode = "jobPublish";
		}else{
			this.mode = "jobModify";
		}
		
		RelativeLayout header = (RelativeLayout) findViewById(R.id.jobpush_header);
		TextView save = (TextView) header.findViewById(R.id.jobfind_text);
		save.setText(R.string.m_job_push_header);
		save.setOnClickListener(new BackClickListener(this, save));

		LinearLayout saveSp = (LinearLayout) header.findViewById(R.id.rouPlan_layout);
		saveSp.setVisibility(View.VISIBLE);
		saveText = (TextView) header.findViewById(R.id.rouPlan_change_text);
		saveText.setText(R.string.m_job_want_save);

		LinearLayout mainLayout = (LinearLayout) findViewById(R.id.job_push_mainLayout);
		try {
			jobPushView = helper.buildJobPushView(mainLayout);
			if (job == null){
				helper.fillDefaultInfo(jobPushView);
			}else{
				helper.fillFromJob(jobPushView, job);
			}
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		jobPushView.baseinfoLayout.setOnClickListener(new JobPushOpenBaseInfoListener(this));
		jobPushView.jobAgeLayout.setOnClickListener(new AgeRangeDialogListener(this));

		// One instance serves both dialog buttons and every row; each row tap changes its target
		// and mode, so a confirm always applies to the last row tapped.
		EditDialogClickListener editDialogClickListener = new EditDialogClickListener();
		editDialog.getAlbumButton().setOnClickListener(editDialogClickListener);
		editDialog.getCancleButton().setOnClickListener(editDialogClickListener);

		EditItemClickListener eitItemClickListener = new EditItemClickListener(editDialogClickListener);
		jobPushView.jobTitleLayout.setOnClickListener(eitItemClickListener);
		jobPushView.jobNameLayout.setOnClickListener(eitItemClickListener);
		jobPushView.numOfpeopleLayout.setOnClickListener(eitItemClickListener);
		jobPushView.jobSalaryLayout.setOnClickListener(eitItemClickListener);
		jobPushView.jobAddressLayout.setOnClickListener(eitItemClickListener);
		jobPushView.jobDescLayout.setOnClickListener(eitItemClickListener);
		jobPushView.jobPhoneLayout.setOnClickListener(eitItemClickListener);
		jobPushView.jobEmailLayout.setOnClickListener(eitItemClickListener);
		jobPushView.jobConstantLayout.setOnClickListener(eitItemClickListener);
		saveSp.setOnClickListener(new JobPushSaveListener(this));

	}

	/**
	 * Back arrow on the header text that either finishes the screen or, when there are unsaved
	 * edits, asks first.
	 */
	class BackClickListener implements View.OnClickListener {
		private TextView headerText;

		public BackClickListener(Activity activity, TextView headerText) {
			this.activity = activity;
			this.headerText = headerText;
			final Drawable imgBack = activity.getResources().getDrawable(R.drawable.comm_back_image_select);
			// setCompoundDrawables draws using the drawable's own bounds, so they must be set here
			// or the icon does not appear.
			imgBack.setBounds(0, 0, imgBack.getMinimumWidth(), imgBack.getMinimumHeight());
			headerText.setCompoundDrawables(imgBack, null, null, null);
		}

		@Override
		public void onClick(View v) {
			// Keyboard is hidden before deciding, so it does not stay up over the warning dialog
			// or the previous screen.
			CommonUtil.hideSoftKeyboard(activity, activity.getCurrentFocus());
			if (dataChanged) {
				showWarningDialog(activity);
			} else {
				if (activity != null) {
					activity.finish();
				}
			}

		}

		private Activity activity;
	}

	/**
	 * Both buttons get the same listener class, which tells them apart by view id.
	 */
	private void showWarningDialog(Context context) {
		final CommDialog warningDialog = new CommDialog(context);
		warningDialog.getTitleText().setText(R.string.m_job_want_dailog_warningTitle);
		warningDialog.getContentText().setText(R.string.m_job_want_dailog_warningContent);
		warningDialog.getAlbumButton().setText(R.string.m_job_want_dailog_warningAlbum);
		warningDialog.getCancleButton().setText(R.string.m_job_want_dailog_warningCancle);
		warningDialog.show();

		warningDialog.getAlbumButton().setOnClickListener(new WarningDialogClickListener(warningDialog, context));
		warningDialog.getCancleButton().setOnClickListener(new WarningDialogClickListener(warningDialog, context));
	}

	/**
	 * Cancel drops the edits and finishes the screen; the other button tries to save.
	 */
	class WarningDialogClickListener implements View.OnClickListener {
		public WarningDialogClickListener(Dialog dialog, Context context) {
			this.dialog = dialog;
			this.context = context;
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.dialog_cancle:
				dialog.dismiss();
				MemJobpushActivity.this.finish();
				break;
			case R.id.dialog_album:
				dialog.dismiss();
				try {
					// The dialog is already dismissed, so an invalid form leaves the user on the
					// form with only a toast.
					if (helper.isFormValid(jobPushView)) {
						// Cleared before saving so a later back press finishes without warning
						// again.
						dataChanged = false;
						progressDialog.show(R.string.saving);
						baseModel = helper.buildMeBaseModel(jobPushView, job);

						// The literal 不限 or a missing age dialog both give 0; for example "18" and
						// 不限 store minAge 18 and maxAge 0. A value that does not parse throws and
						// lands in the catch below, which reports failSave.
						int minAge = (ageDialog != null && ageDialog.getCurrentMinAge() != null && !ageDialog.getCurrentMinAge().equals("不限")) ? Integer
								.parseInt(ageDialog.getCurrentMinAge()) : 0;
						int maxAge = (ageDialog != null && ageDialog.getCurrentMaxAge() != null && !ageDialog.getCurrentMaxAge().equals("不限")) ? Integer
								.parseInt(ageDialog.getCurrentMaxAge()) : 0;
						baseModel.getJob().setMinAge(minAge);
						baseModel.getJob().setMaxAge(maxAge);
						// Passes the handler that also receives the GeoCoder's results.
						helper.notifyAddressChanged(jobPushView, presenter);
					} else {
						String tip = context.getString(R.string.m_job_want_info_complete_warn);
						Toast toast = Toast.makeText(context, tip, Toast.LENGTH_LONG);
						toast.show();
					}

				} catch (Exception e) {
					// progressDialog comes from BaseActivity; this call runs for any failure after
					// the form check, including one from parseInt.
					progressDialog.errDism(R.string.failSave);
					e.printStackTrace();
				}
				break;
			}

		}

		private Dialog dialog;
		private Context context;

	}

	/**
	 * Prepares the shared dialog for the tapped row: the single-value layout, mode 0 and plain
	 * text input are set first, then each case changes what its field needs.
	 */
	class EditItemClickListener implements View.OnClickListener {

		private MemJobpushActivity.EditDialogClickListener listener;

		public EditItemClickListener(MemJobpushActivity.EditDialogClickListener listener) {
			this.listener = listener;
		}

		@Override
		public void onClick(View v) {
			int layoutId = v.getId();
			editDialog.getDesc_tableRow().setVisibility(View.GONE);
			editDialog.getValue_tableRow().setVisibility(View.VISIBLE);
			// Needed because copyFieldValue only writes when the source row has text, so an empty
			// row would otherwise show the last row's value.
			editDialog.getValueEdite().getText().clear();
			editDialog.getErrMsgText().setVisibility(View.GONE);
			// Mode 0 is the default; only the address (2) and description (1) cases change it.
			listener.setMode(0);

			// Reset on each tap because the salary, people count, phone and email cases change the
			// input type and it would carry over.
			editDialog.getValueEdite().setInputType(InputType.TYPE_CLASS_TEXT);
			switch (layoutId) {
			case R.id.jp_jobtitleLayout:
				listener.setTarget(jobPushView.jobTitle);
				editDialog.getValue_tableRow().setVisibility(View.VISIBLE);
				editDialog.getDesc_tableRow().setVisibility(View.GONE);
				editDialog.getAdress_table().setVisibility(View.GONE);

				editDialog.getTitleText().setText(R.string.m_job_push_title);
				editDialog.getNameText().setText(R.string.m_job_push_title);
				copyFieldValue(editDialog.getValueEdite(), jobPushView.jobTitle, R.string.m_job_push_title_hint);
				editDialog.show();
				break;

			case R.id.jp_jobNameLayout:
				listener.setTarget(jobPushView.jobName);

				editDialog.getValue_tableRow().setVisibility(View.VISIBLE);
				editDialog.getDesc_tableRow().setVisibility(View.GONE);
				editDialog.getAdress_table().setVisibility(View.GONE);

				editDialog.getTitleText().setText(R.string.m_job_push_name);
				editDialog.getNameText().setText(R.string.m_job_push_name);
				copyFieldValue(editDialog.getValueEdite(), jobPushView.jobName, R.string.m_job_push_name_hint);
				editDialog.show();
				break;

			case R.id.jp_salaryLayout:
				listener.setTarget(jobPushView.jobSalary);

				editDialog.getValue_tableRow().setVisibility(View.VISIBLE);
				editDialog.getDesc_tableRow().setVisibility(View.GONE);
				editDialog.getAdress_table().setVisibility(View.GONE);

				editDialog.getTitleText().setText(R.string.m_job_push_salary);
				editDialog.getNameText().setText(R.string.m_job_push_salary);
				// Digits only; a confirmed empty or "0" salary is shown as the literal 面议.
				editDialog.getValueEdite().setInputType(InputType.TYPE_CLASS_NUMBER);
				copyFieldValue(editDialog.getValueEdite(), jobPushView.jobSalary, R.string.m_job_push_salary_hint);
				editDialog.show();
				break;

			case R.id.jp_peopleNum_Layout:
				listener.setTarget(jobPushView.numOfpeople);

				editDialog.getValue_tableRow().setVisibility(View.VISIBLE);
				editDialog.getDesc_tableRow().setVisibility(View.GONE);
				editDialog.getAdress_table().setVisibility(View.GONE);

				editDialog.getTitleText().setText(R.string.m_job_push_numofpeople);
				editDialog.getNameText().setText(R.string.m_job_push_numofpeople);
				editDialog.getValueEdite().setInputType(InputType.TYPE_CLASS_NUMBER);
				copyFieldValue(editDialog.getValueEdite(), jobPushView.numOfpeople, R.string.m_job_push_numofpeople_hint);
				editDialog.show();
				break;

			case R.id.jp_jobPhoneLayout:
				listener.setTarget(jobPushView.jobPhone);

				editDialog.getValue_tableRow().setVisibility(View.VISIBLE);
				editDialog.getDesc_tableRow().setVisibility(View.GONE);
				editDialog.getAdress_table().setVisibility(View.GONE);

				editDialog.getTitleText().setText(R.string.m_job_push_phone);
				editDialog.getNameText().setText(R.string.m_job_push_phone);
				editDialog.getValueEdite().setInputType(InputType.TYPE_CLASS_PHONE);
				// A hint of 0 makes copyFieldValue clear any hint left from the last row.
				copyFieldValue(editDialog.getValueEdite(), jobPushView.jobPhone, 0);
				editDialog.show();
				break;

			case R.id.jp_jobemail_layout:
				listener.setTarget(jobPushView.jobEmail);

				editDialog.getValue_tableRow().setVisibility(View.VISIBLE);
				editDialog.getDesc_tableRow().setVisibility(View.GONE);
				editDialog.getAdress_table().setVisibility(View.GONE);

				editDialog.getTitleText().setText(R.string.m_job_push_email);
				editDialog.getNameText().setText(R.string.m_job_push_email);
				editDialog.getValueEdite().setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
				copyFieldValue(editDialog.getValueEdite(), jobPushView.jobEmail, 0);
				editDialog.show();
				break;

			case R.id.jp_jobconstant_layout:
				listener.setTarget(jobPushView.jobConstant);

				editDialog.getValue_tableRow().setVisibility(View.VISIBLE);
				editDialog.getDesc_tableRow().setVisibility(View.GONE);
				editDialog.getAdress_table().setVisibility(View.GONE);

				editDialog.getTitleText().setText(R.string.m_job_push_constant);
				editDialog.getNameText().setText(R.string.m_job_push_constant);
				copyFieldValue(editDialog.getValueEdite(), jobPushView.jobConstant, 0);
				editDialog.show();
				break;

			case R.id.jp_addressLayout:
				// Mode 2 makes the confirm read getJobAddressEdite, the field shown in the address
				// table, instead of the value field.
				listener.setTarget(jobPushView.jobAddress);
				listener.setMode(2);

				editDialog.getValue_tableRow().setVisibility(View.GONE);
				editDialog.getDesc_tableRow().setVisibility(View.GONE);
				editDialog.getAdress_table().setVisibility(View.VISIBLE);

				editDialog.getTitleText().setText(R.string.m_job_push_address);
				editDialog.getAddressNameText().setText(R.string.m_job_push_address);
				copyFieldValue(editDialog.getJobAddressEdite(), jobPushView.jobAddress, 0);
				editDialog.show();
				break;

			case R.id.jp_descLayout:
				listener.setTarget(jobPushView.jobDescription);
				// Mode 1 makes the confirm read getDescEdite, shown in the description row.
				listener.setMode(1);

				editDialog.getValue_tableRow().setVisibility(View.GONE);
				editDialog.getDesc_tableRow().setVisibility(View.VISIBLE);
				editDialog.getAdress_table().setVisibility(View.GONE);

				editDialog.getTitleText().setText(R.string.m_job_push_descrpition);
				editDialog.getDescNameText().setText(R.string.m_job_push_descrpition);
				copyFieldValue(editDialog.getDescEdite(), jobPushView.jobDescription, 0);
				editDialog.show();
				break;
			}
		}

	}

	/**
	 * Phone and email may be left empty but must pass the AccountUtils check when filled; title
	 * and name must not be empty. Other fields always pass. On failure the dialog's error text is
	 * shown and false is returned.
	 */
	private boolean validateInput(TextView focusField, String value) {

		boolean itemValidate = true;

		if (focusField == jobPushView.jobPhone) {
			if (value.length() > 0) {
				itemValidate = AccountUtils.isPhoneNumber(value);
				if (!itemValidate) {
					editDialog.getErrMsgText().setVisibility(View.VISIBLE);
					editDialog.getErrMsgText().setText(R.string.m_job_want_info_phone_warn);
				}
			}

		} else if (focusField == jobPushView.jobEmail) {
			if (value.length() > 0) {
				itemValidate = AccountUtils.isEmail(value);
				if (!itemValidate) {
					editDialog.getErrMsgText().setVisibility(View.VISIBLE);
					editDialog.getErrMsgText().setText(R.string.m_job_want_info_email_warn);
				}
			}

		} else if ((focusField == jobPushView.jobTitle) || (focusField == jobPushView.jobName)) {
			if (value == null || value.length() <= 0) {
				editDialog.getErrMsgText().setVisibility(View.VISIBLE);
				editDialog.getErrMsgText().setText(R.string.m_job_want_info_empty_warn);
				return false;
			}
		}

		return itemValidate;
	}

	/**
	 * Confirm and cancel for the shared EditDialog; target and mode are set by
	 * EditItemClickListener before the dialog opens.
	 */
	class EditDialogClickListener implements View.OnClickListener {
		private TextView target;
		private int mode = 0;

		// 0 ~ value; 1 ~ desc; 2 ～ address.
		public void setMode(int mode) {
			this.mode = mode;
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.edit_dailog_album:
				// Only mode 0 is checked; a failed check returns early, leaving the dialog open
				// with its error text and dataChanged unchanged.
				if (mode == 0) {
					editDialog.getValueEdite().clearFocus();
					String targetText = editDialog.getValueEdite().getText().toString();
					boolean valid = validateInput(target, targetText);
					if (valid) {
						// For example a confirmed salary of "0" or "" is stored as 面议, which
						// copyFieldValue turns back into an empty field when the row is opened
						// again.
						if (target.getId() == jobPushView.jobSalary.getId()
								&& (targetText.equals("0") || targetText == null || targetText.length() <= 0)) {
							targetText = "面议";
						}
						target.setText(targetText);
					} else {
						return;
					}

				} else if (mode == 1) {
					// Description and address text are copied without any check.
					target.setText(editDialog.getDescEdite().getText().toString());

				} else if (mode == 2) {
					target.setText(editDialog.getJobAddressEdite().getText().toString());
				}
				// Set on every confirm, even when the text is unchanged, so back then always
				// warns.
				dataChanged = true;
				editDialog.cancel();

				break;

			case R.id.edit_dailog_cancle:
				editDialog.cancel();
				break;

			}

		}

		public void setTarget(TextView target) {
			this.target = target;
		}
	}

	/**
	 * Puts a row's current text into a dialog field and sets its hint, with hint 0 meaning no
	 * hint.
	 */
	private void copyFieldValue(TextView target, TextView source, int hint) {
		if (source.getText() != null && source.getText().length() > 0) {
			target.setText(source.getText().toString());
		}

		if (hint != 0) {
			target.setHint(hint);
		} else {
			target.setHint("");
		}
		// A salary row showing 面议 opens with an empty field and the salary hint, so the user types
		// a number rather than editing the placeholder.
		if (source == jobPushView.jobSalary && jobPushView.jobSalary.getText().equals("面议")) {
			target.setText("");
			target.setHint(hint);
		}

	}

	/**
	 * Clears dataChanged through setDataChanged, then closes the warning dialog.
	 */
	class WarnDismissListener implements View.OnClickListener {
		public WarnDismissListener(CommWarnDialog dialog) {
			this.dialog = dialog;
		}

		@Override
		public void onClick(View v) {
			setDataChanged(false);
			dialog.dismiss();
		}

		private CommWarnDialog dialog;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only request code 4 answered with result code 4 is handled; the user comes from
		// AppGlobals, or else is loaded through YgzUserService by the stored userId.
		if (requestCode == 4 && resultCode == 4) {
			try {
				User user = AppGlobals.currentUser;
				if (user == null) {
					YgzUserService ygzUserService = new YgzUserService();
					user = ygzUserService.loadMyUser(AppGlobals.prefs.getString("userId"));
				}
				helper.fillBaseInfo(jobPushView, user);

				// When an existing job is edited, result 5 returns it with locationChanged false
				// and myjob true to whoever opened this screen.
				if (job != null) {
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					bundle.putSerializable("job", job);
					bundle.putBoolean("locationChanged", false);
					bundle.putBoolean("myjob", true);
					intent.putExtras(bundle);
					setResult(5, intent);
				}

			} catch (Exception e) {
				// A failure while loading or filling is only printed; the form keeps its old base
				// info.
				e.printStackTrace();
			}
		}
	}

	/**
	 * Closes the screen when the progress dialog reports result 1; any other result leaves it
	 * open.
	 */
	class ResultCallback implements CustomProgressDialog.ResultInterface {

		@Override
		public void onResult(int result) {
			if (result == 1) {
				MemJobpushActivity.this.finish();
			}
		}
	}

	public void setDataChanged(boolean dataChanged) {
		this.dataChanged = dataChanged;

	}

	/**
	 * Returns the GeoCoder made in init, which is null if init has not reached that line.
	 */
	public GeoCoder restartApp() {
		return geoCoder;
	}

	@Override
	public void onResume() {
		// Paired with the call in onPause, both using the same tag.
		com.c.a.b_2.a(tag);
		super.onResume();

	}

	@Override
	protected void onDestroy() {
		// Released only if init created it, before the superclass tears down.
		if (geoCoder != null)
			geoCoder.destroy();
		super.onDestroy();
	}

	@Override
	public void onPause() {
		com.c.a.b_2.b(tag);
		super.onPause();
	}

	public JobPushPresenter getHelper() {
		return helper;
	}

	public MeBaseModel getBaseModel() {
		return baseModel;
	}

	/**
	 * Null in publish mode, when no job came with the intent.
	 */
	public Job getJob() {
		return job;
	}

	public String getMode() {
		return mode;
	}

}
