/*
 * Shows the details of one job passed in the fragment arguments under the key "job". After the
 * view is inflated, onActivityCreated fills each labelled row from a JobFormat built around that
 * job. The work life, number and job type rows always stay visible. The education, age, sex,
 * address, email, phone, contact and description rows are hidden together with their separator
 * lines when their value is null or empty. bindRow fills the shared name/value sub-layouts used by
 * the middle rows, and onResume and onPause report page start and end to PageTracker under the
 * class's simple name.
 */
package com.solrevik.fragment;

import android.content.Context;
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
import com.solrevik.util.format.JobFormat;
import com.tracking.stats.PageTracker;

/**
 * 职位详情页面
 */
public class JobDetailFragment extends Fragment {

	/**
	 * Root of the inflated layout; bindJobDetails finds every row inside it, so onCreateView must
	 * have set it before binding runs.
	 */
	private LinearLayout rootLayout;
	
	/**
	 * Page name sent to PageTracker; onResume and onPause use the same value so each page start is
	 * matched by an end.
	 */
	private String tag = this.getClass().getSimpleName();

	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with attachToRoot false because the fragment manager adds the returned view to
		// the container itself.
		rootLayout = (LinearLayout) inflater.inflate(R.layout.nearby_job_detail_msg,
				container, false);
		return rootLayout;
	}
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Binding runs here because it needs getActivity() to resolve label strings; an exception
		// thrown part way stops the loop of rows, leaving the later rows with whatever the layout
		// holds.
		try{
			bindJobDetails();
		}catch(Exception e){}

	}
	
	
	/**
	 * Reads the job from the arguments and writes each field into its row in two patterns. The
	 * first three rows set a label resource and a value directly on their TextViews. The later
	 * rows go through bindRow and are hidden together with their separator when the value is null
	 * or empty; for example, a job with no email gets both email_tableRow and email_line set to
	 * GONE.
	 */
	private void bindJobDetails(){
		Bundle bundle = getArguments();
		// Requires the arguments to hold a Serializable Job under "job", put there before the
		// fragment is attached.
		Job job = (Job) bundle.getSerializable("job");
		
		// Every displayed value comes from this formatter rather than the raw Job, so text
		// conversion for the details lives there.
		JobFormat format = new JobFormat(job);
		
		// Used only to resolve label strings for bindRow, which takes plain strings rather than
		// resource ids.
		Context context = getActivity();
		// ===========================================================================================
		LinearLayout workLifeTableRow = (LinearLayout) rootLayout.findViewById(R.id.worklife_tableRow);
		// These three rows look up their views inside their own row layout and are never hidden,
		// even when the value is empty.
		TextView workLifeNameView = (TextView) workLifeTableRow.findViewById(R.id.j_detail_worklifeName);
		workLifeNameView.setText(R.string.j_worklife);
		TextView workLifeValueView = (TextView) workLifeTableRow.findViewById(R.id.j_detail_worklifeValue);
		workLifeValueView.setText(format.getWorkLife());
		
		// ===========================================================================================
		LinearLayout employerTableRow = 
				(LinearLayout) rootLayout.findViewById(R.id.emply_num_tableRow);
		TextView employerNameView = (TextView) employerTableRow.findViewById(R.id.j_detail_emploerNumName);
		employerNameView.setText(R.string.j_number);
		TextView employerValueView = (TextView) employerTableRow.findViewById(R.id.j_detail_emploerNumValue);
		employerValueView.setText(format.getNumber());
		
		// ===========================================================================================
		LinearLayout jobTypeTableRow = 
				(LinearLayout) rootLayout.findViewById(R.id.jobType_tableRow);
		TextView jobTypeNameView = (TextView) jobTypeTableRow.findViewById(R.id.j_detail_jobTypeName);
		jobTypeNameView.setText(R.string.j_jobType);
		TextView jobTypeValueView = (TextView) jobTypeTableRow.findViewById(R.id.j_detail_jobTypeValue);
		jobTypeValueView.setText(format.getJobType());
		
		// ===========================================================================================
		
		TableRow educationTableRow = (TableRow) rootLayout.findViewById(R.id.education_tableRow);
		// Name and value layouts are found from rootLayout, not from the row, so their ids must be
		// unique in the whole layout.
		LinearLayout educationNameLayout = (LinearLayout) rootLayout.findViewById(R.id.j_detail_educationName);
		String educationName = context.getString(R.string.j_education);
		LinearLayout educationValueLayout = (LinearLayout) rootLayout.findViewById(R.id.j_detail_educationValue);
		String educationValue = format.getEducation();
		// bindRow runs before the emptiness check, so an empty value is still written to the view
		// before the row is hidden.
		bindRow(educationNameLayout, educationName, educationValueLayout, educationValue);
		
		LinearLayout educationLine = (LinearLayout) rootLayout.findViewById(R.id.education_line);
		
		// Row and separator are set to GONE together so no lone divider is left; nothing here sets
		// them back to VISIBLE.
		if(educationValue == null || educationValue.length()<=0){
			educationTableRow.setVisibility(View.GONE);
			educationLine.setVisibility(View.GONE);
		}
		// ===========================================================================================

		TableRow ageTableRow = (TableRow) rootLayout.findViewById(R.id.age_tableRow);
		LinearLayout ageNameLayout = (LinearLayout) rootLayout.findViewById(R.id.j_detail_ageName);
		String ageName = context.getString(R.string.j_age);
		LinearLayout ageValueLayout = (LinearLayout) rootLayout.findViewById(R.id.j_detail_ageValue);
		String ageValue = format.getAge();
		bindRow(ageNameLayout, ageName, ageValueLayout, ageValue);
		
		LinearLayout ageLine = (LinearLayout) rootLayout.findViewById(R.id.age_line);
		if(ageValue == null || ageValue.length()<=0){
			ageTableRow.setVisibility(View.GONE);
			ageLine.setVisibility(View.GONE);
		}
		// ===========================================================================================
			  
		TableRow sexTableRow = (TableRow) rootLayout.findViewById(R.id.sex_tableRow);
		LinearLayout sexNameLayout = (LinearLayout) rootLayout.findViewById(R.id.j_detail_sexName);
		String sexName = context.getString(R.string.j_sex);
		LinearLayout sexValueLayout = (LinearLayout) rootLayout.findViewById(R.id.j_detail_sexValue);
		String sexValue = format.getSex();
		bindRow(sexNameLayout, sexName, sexValueLayout, sexValue);
		
		LinearLayout sexLine = (LinearLayout) rootLayout.findViewById(R.id.sex_line);
		if(sexValue == null || sexValue.length()<=0){
			sexTableRow.setVisibility(View.GONE);
			sexLine.setVisibility(View.GONE);
		}
		// ===========================================================================================

		TableRow addressTableRow = (TableRow) rootLayout.findViewById(R.id.address_tableRow);
		LinearLayout addressNameLayout = (LinearLayout) rootLayout.findViewById(R.id.j_detail_addressName);
		String addressName = context.getString(R.string.j_address);
		LinearLayout addressValueLayout = (LinearLayout) rootLayout.findViewById(R.id.j_detail_addressValue);
		String addressValue = format.getAddress();
		bindRow(addressNameLayout, addressName, addressValueLayout, addressValue);
		
		LinearLayout addressLine = (LinearLayout) rootLayout.findViewById(R.id.address_line);
		if(addressValue == null || addressValue.length()<=0){
			addressTableRow.setVisibility(View.GONE);
			addressLine.setVisibility(View.GONE);
		}
		// ===========================================================================================
		TableRow emailTableRow = (TableRow) rootLayout.findViewById(R.id.email_tableRow);
		LinearLayout emailNameLayout = (LinearLayout) rootLayout.findViewById(R.id.j_detail_emailName);
		String emailName = context.getString(R.string.e_email);
		LinearLayout emailValueLayout = (LinearLayout) rootLayout.findViewById(R.id.j_detail_emailValue);
		String emailValue = format.getEmail();
		bindRow(emailNameLayout, emailName, emailValueLayout, emailValue);
		
		LinearLayout emailLine = (LinearLayout) rootLayout.findViewById(R.id.email_line);
		if(emailValue == null || emailValue.length()<=0){
			emailTableRow.setVisibility(View.GONE);
			emailLine.setVisibility(View.GONE);
		}
		// ===========================================================================================

		TableRow phoneTableRow = (TableRow) rootLayout.findViewById(R.id.phone_tableRow);
		LinearLayout phoneNameLayout = (LinearLayout) rootLayout.findViewById(R.id.j_detail_phoneName);
		String phoneName = context.getString(R.string.j_phone);
		LinearLayout phoneValueLayout = (LinearLayout) rootLayout.findViewById(R.id.j_detail_phoneValue);
		String phoneValue = format.getPhone();
		bindRow(phoneNameLayout, phoneName, phoneValueLayout, phoneValue);
		
		LinearLayout phoneLine = (LinearLayout) rootLayout.findViewById(R.id.phone_line);
		if(phoneValue == null || phoneValue.length()<=0){
			phoneTableRow.setVisibility(View.GONE);
			phoneLine.setVisibility(View.GONE);
		}
		// ===========================================================================================

		TableRow constantTableRow = (TableRow) rootLayout.findViewById(R.id.constant_tableRow);
		LinearLayout constantNameLayout = (LinearLayout) rootLayout.findViewById(R.id.j_detail_constantName);
		String constantName = context.getString(R.string.j_constant);
		LinearLayout constantValueLayout = (LinearLayout) rootLayout.findViewById(R.id.j_detail_constantValue);
		// The constant row shows the formatter's contacts value.
		String constantValue = format.getContacts();
		bindRow(constantNameLayout, constantName, constantValueLayout, constantValue);
		
		LinearLayout constantLine = (LinearLayout) rootLayout.findViewById(R.id.constant_line);
		if(constantValue == null || constantValue.length()<=0){
			constantTableRow.setVisibility(View.GONE);
			constantLine.setVisibility(View.GONE);
		}
		// =============================================================================================
		// 工作描述
		LinearLayout descTableRow = 
				(LinearLayout) rootLayout.findViewById(R.id.desc_tableRow);
		// The description does not go through bindRow; it is written straight into its own
		// TextView and hidden through desc_tableRow and desc_line.
		TextView descriptionView = (TextView) rootLayout.findViewById(R.id.j_detail_description);
		descriptionView.setText(format.getDescription());
		
		LinearLayout descLine = (LinearLayout) rootLayout.findViewById(R.id.desc_line);
		// getDescription() is called again for the check, so the formatter must return the same
		// value on each call for the text and the visibility to agree.
		if(format.getDescription() == null || format.getDescription().length()<=0){
			descTableRow.setVisibility(View.GONE);
			descLine.setVisibility(View.GONE);
		}
	}
	
	
	/**
	 * 绑定工作详情项值
	 * @param nameLayout 显示项名称布局
	 * @param name 显示项名称
	 * @param valueLayout 显示项值布局
	 * @param value 显示项值
	 */
	private void bindRow(LinearLayout nameLayout,String name,LinearLayout valueLayout,String value){
		
		// Each name and value layout must contain children with the shared ids comm_edit_name and
		// comm_angle_text_content, which is why the lookup is done inside the given layouts rather
		// than on rootLayout.
		TextView nameView = (TextView) nameLayout.findViewById(R.id.comm_edit_name);
		TextView valueView = (TextView) valueLayout.findViewById(R.id.comm_angle_text_content);
		
		// Clears clickability on the value layout so it does not act as a clickable view.
		valueLayout.setClickable(false);
		nameView.setText(name);
		valueView.setText(value);
		// Only the address value is allowed to wrap onto several lines; the other values keep
		// whatever line setting the layout gives them.
		if(valueLayout.getId() == R.id.j_detail_addressValue){
			valueView.setSingleLine(false);
		}
	}

	
	@Override
	public void onPause() {
		super.onPause();
		// Ends the page started in onResume, under the same tag.
		PageTracker.onPageEnd(tag);
	}


	@Override
	public void onResume() {
		super.onResume();
		// Starts page tracking each time the fragment becomes visible; onPause ends it.
		PageTracker.onPageStart(tag);
	}
}
