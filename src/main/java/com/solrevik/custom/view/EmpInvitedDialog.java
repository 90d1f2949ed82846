/*
 * Builds an invitation dialog from the user_invited_dailog layout. Its input widgets are stored in
 * a JobTitlteView that callers fetch with getJobTitlteView, to fill the title spinner, attach the
 * apply and cancel actions and read the chosen values. The title spinner starts with one
 * placeholder entry and the time field is prefilled with tomorrow at the current clock time.
 * Dismissing the dialog hides the soft keyboard first.
 */
package com.solrevik.custom.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrevik.R;
import com.solrevik.domain.view.JobTitlteView;
import com.solrevik.util.CommonUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class EmpInvitedDialog extends Dialog {
	
	private JobTitlteView jobTitlteView;

	private Context context;

	/**
	 * The context must be a FragmentActivity, because init casts it for setOwnerActivity.
	 */
	public EmpInvitedDialog(Context context) {
		super(context,R.style.dialog);
		this.context = context;
		jobTitlteView = new JobTitlteView();
		init();
	}
	/**
	 * The date format is created with the default locale, which is what the lint warning
	 * suppressed here concerns.
	 */
	@SuppressLint("SimpleDateFormat")
	private void init(){
		View view = LayoutInflater.from(context).inflate(R.layout.user_invited_dailog, null);
		setContentView(view);
		// findViewById on the dialog works only because setContentView ran just before. The label
		// lookups are scoped because every label layout uses the same comm_edit_name id.
		LinearLayout titNameLay = (LinearLayout) findViewById(R.id.seeker_publish_title_name);
		TextView titNameT = (TextView) titNameLay.findViewById(R.id.comm_edit_name);
		titNameT.setText(R.string.d_apply_titleName);
		jobTitlteView.jobTitleSpin = (CustomerSpinner) findViewById(R.id.seeker_publish_jobtitles);
		jobTitlteView.jobTitleSpin.setHeader(context.getString(R.string.d_apply_titleName));
		// Until a caller gives the spinner another list, it holds only this single d_apply_no
		// entry.
		List<String> jobTitleList = new ArrayList<String>();
		jobTitleList.add(context.getString(R.string.d_apply_no));
		jobTitlteView.jobTitleSpin.setList(jobTitleList);
		LinearLayout timeNameLay = (LinearLayout) findViewById(R.id.seeker_publish_timeName);
		TextView timeNameT = (TextView) timeNameLay.findViewById(R.id.comm_edit_name);
		timeNameT.setText(R.string.d_apply_invitedTime);

		jobTitlteView.timeInvited = (TextView) findViewById(R.id.seeker_publish_timeValue);
		jobTitlteView.timeInvited.setHint(R.string.d_apply_invitedTimeValue);
		Calendar today = Calendar.getInstance();
		// One day is added to the current instant, keeping the clock time; Calendar rolls the
		// month and year over as needed. The result is formatted as yyyy-MM-dd HH:mm:ss.
		today.add(Calendar.DATE, 1);
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String day = dateFormat.format(today.getTime());
		jobTitlteView.timeInvited.setText(day);
		
		LinearLayout remarkNameLay = (LinearLayout) findViewById(R.id.seeker_apply_remarkName);
		TextView remarkNameT = (TextView) remarkNameLay.findViewById(R.id.comm_edit_name);
		remarkNameT.setText(R.string.d_apply_remark);
		
		jobTitlteView.remark = (EditText) findViewById(R.id.seeker_apply_remark);
		jobTitlteView.remark.setHint(R.string.d_apply_remarkHint);
		jobTitlteView.applyCancle = (Button) findViewById(R.id.seeker_apply_cancle_button);
		jobTitlteView.applyButton = (Button) findViewById(R.id.seeker_apply_button);
		this.setOwnerActivity((FragmentActivity) context);
		this.setCanceledOnTouchOutside(true);
	}
	
	/**
	 * The keyboard is hidden before super.dismiss(), while the focused view is still attached to
	 * the dialog window.
	 */
	@Override
    public void dismiss() {
		
		CommonUtil.hideSoftKeyboard(context, getCurrentFocus());
       super.dismiss();
    }
	public JobTitlteView getJobTitlteView() {
		return jobTitlteView;
	}
	public void setJobTitlteView(JobTitlteView jobTitlteView) {
		this.jobTitlteView = jobTitlteView;
	}
	
}
