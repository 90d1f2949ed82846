/*
 * Shows read-only employer details for a job passed in the fragment arguments under "job".
 * bindDetails takes the job's user and employer and formats them through UserFormat and
 * EmployerFormat. It fills a set of label/value rows through bindRow, then the description text.
 * Any row whose value is null or empty is hidden along with its divider line, and the user-type
 * row is always hidden. Page start and end are reported to PageTracker on resume and pause.
 */
package com.solrevik.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.solrevik.R;
import com.solrevik.domain.Job;
import com.solrevik.domain.User;
import com.solrevik.util.format.EmployerFormat;
import com.solrevik.util.format.UserFormat;
import com.tracking.agent.PageTracker;

/**
 * 雇主信息显示
 *
 */
public class EmployerDetailFragment extends Fragment {

	private LinearLayout contentLayout;
	
	/**
	 * The simple class name serves as the PageTracker page key, so start and end events pair up.
	 */
	private String tag = getClass().getSimpleName();
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		contentLayout=(LinearLayout) inflater.inflate(R.layout.nearby_job_detail_employer, container, false);
				
		return contentLayout;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		try {
			// Any exception here is swallowed with no log, for example a missing arguments bundle;
			// the inflated layout then stays unfilled.
			bindDetails();
		} catch (Exception e) {
			
		}
	}
	/**
	 * 绑定详情数据
	 */
	public void bindDetails(){
		
		// The argument must be a Serializable Job whose user and employer are present; the chained
		// calls below do not check for null.
		Job job = (Job)getArguments().getSerializable("job");
		User user = job.getUser();
		UserFormat userFormat = new UserFormat(user);
		EmployerFormat employerFormat = new EmployerFormat(user.getEmployer());
		
		// Each row follows the same steps: find the row, label and value containers, bind them,
		// then hide the row and its divider if the value is missing.
		TableRow linearLayout_fullname = (TableRow) contentLayout.findViewById(R.id.fullName_tableRow);
		LinearLayout name_fullname = (LinearLayout) contentLayout.findViewById(R.id.e_detail_fullName);
		String str_fullname = getString(R.string.e_fullName);
		LinearLayout value_fullname = (LinearLayout) contentLayout.findViewById(R.id.e_detail_fullnameValue);
		String fullname = employerFormat.getFullName();
		bindRow(name_fullname, str_fullname, value_fullname, fullname);
		LinearLayout line_fullname = (LinearLayout) contentLayout.findViewById(R.id.fullName_line);
		// Both null and an empty string count as missing; the row and its divider are hidden
		// together so no stray line is left behind.
		if (fullname ==  null || fullname.length() <= 0) {
			linearLayout_fullname.setVisibility(View.GONE);
			line_fullname.setVisibility(View.GONE);
		}
		
		TableRow linearLayout_compName = (TableRow) contentLayout.findViewById(R.id.compName_tableRow);
		LinearLayout name_compName = (LinearLayout) contentLayout.findViewById(R.id.e_detail_compName);
		String str_compName = getString(R.string.e_compName);
		LinearLayout value_compName = (LinearLayout) contentLayout.findViewById(R.id.e_detail_compValue);
		String compName = employerFormat.getName();
		bindRow(name_compName, str_compName, value_compName, compName);
		LinearLayout line_compName = (LinearLayout) contentLayout.findViewById(R.id.compName_line);
		if(compName ==  null || compName.length() <= 0){
			linearLayout_compName.setVisibility(View.GONE);
			line_compName.setVisibility(View.GONE);
		}
		
		TableRow linearLayout_type = (TableRow) contentLayout.findViewById(R.id.type_tableRow);
		LinearLayout name_type = (LinearLayout) contentLayout.findViewById(R.id.e_detail_typeName);
		String str_type = getString(R.string.e_userType);
		LinearLayout value_type = (LinearLayout) contentLayout.findViewById(R.id.e_detail_typeValue);
		String type = userFormat.getUserTypeText();
		bindRow(name_type, str_type, value_type, type);
		LinearLayout line_type = (LinearLayout) contentLayout.findViewById(R.id.type_line);
		if (type ==  null || type.length() <= 0) {
			linearLayout_type.setVisibility(View.GONE);
			line_type.setVisibility(View.GONE);
		}
		// These two calls hide the user-type row and divider whatever the value is, so the check
		// above never changes the result.
		linearLayout_type.setVisibility(View.GONE);
		line_type.setVisibility(View.GONE);
		
		TableRow linearLayout_scale = (TableRow) contentLayout.findViewById(R.id.scale_tableRow);
		LinearLayout name_scale = (LinearLayout) contentLayout.findViewById(R.id.e_detail_scaleName);
		String str_scale = getString(R.string.e_scale);
		LinearLayout value_scale = (LinearLayout) contentLayout.findViewById(R.id.e_detail_scaleValue);
		String scale = employerFormat.getScale();
		bindRow(name_scale, str_scale, value_scale, scale);
		LinearLayout line_scale = (LinearLayout) contentLayout.findViewById(R.id.scale_line);
		if (scale ==  null || scale.length() <= 0) {
			linearLayout_scale.setVisibility(View.GONE);
			line_scale.setVisibility(View.GONE);
		}
		
		
		TableRow linearLayout_address = (TableRow) contentLayout.findViewById(R.id.address_tableRow);
		LinearLayout name_address = (LinearLayout) contentLayout.findViewById(R.id.e_detail_addressName);
		String str_address = getString(R.string.e_address);
		LinearLayout value_address = (LinearLayout) contentLayout.findViewById(R.id.e_detail_addressValue);
		String address = employerFormat.getAddress();
		bindRow(name_address, str_address, value_address, address);
		LinearLayout line_address = (LinearLayout) contentLayout.findViewById(R.id.address_line);
		if (address ==  null || address.length() <= 0) {
			linearLayout_address.setVisibility(View.GONE);
			line_address.setVisibility(View.GONE);
		}
		
		
		LinearLayout linearLayout_desc = (LinearLayout) contentLayout.findViewById(R.id.desc_tableRow);
		TextView desc = (TextView) linearLayout_desc.findViewById(R.id.e_detail_description);
	 	// The description goes straight into its TextView rather than through bindRow, because
	 	// this section is a single text view, not a label/value pair.
	 	desc.setText(employerFormat.getDescription());
	 	LinearLayout line_desc = (LinearLayout) contentLayout.findViewById(R.id.desc_line);
	 	// When the description is empty, its container, divider and text view are all set to GONE.
	 	if(employerFormat.getDescription() == null || employerFormat.getDescription().length() <= 0){
	 		linearLayout_desc.setVisibility(View.GONE);
	 		line_desc.setVisibility(View.GONE);
	 		desc.setVisibility(View.GONE);
	 	}
		
		
	}
	
	private void bindRow(LinearLayout tableRow_name,
			String name, LinearLayout tableRow_value,
			String value) {
		
		TextView name_text = (TextView) tableRow_name.findViewById(R.id.comm_edit_name);
		TextView value_text = (TextView) tableRow_value.findViewById(R.id.comm_angle_text_content);

		// The shared value layout is made non-clickable, since these rows only display data.
		tableRow_value.setClickable(false);
		name_text.setText(name);
		value_text.setText(value);
		
		// Only the address value may wrap across several lines; every other value keeps whatever
		// line setting the layout gives it.
		if (tableRow_value.getId() == R.id.e_detail_addressValue) {
			value_text.setSingleLine(false);
		}
		
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// Ends the page timing started in onResume under the same tag.
		PageTracker.onPageEnd(tag);
	}

	@Override
	public void onResume() {
		super.onResume();
		PageTracker.onPageStart(tag);
	}
}
