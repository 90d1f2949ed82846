/*
 * Builds, fills, checks and reads back a job-posting form whose views are gathered into a
 * JobPushView. buildJobPushView must run first: it finds every view, sets the field labels and
 * spinner options, and fills the address from savedAddress or the "l_address" preference.
 * fillFromJob or fillDefaultInfo then loads either an existing Job or the current user's defaults
 * into the form. isFormValid and buildMeBaseModel check the form and turn it back into a Job
 * inside a MeBaseModel. notifyAddressChanged compares the typed address with savedAddress, and
 * several paths cast context to MemJobpushActivity, so the presenter expects to be created by that
 * activity.
 */
package com.solrevik.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.solrevik.R;
import com.solrevik.activity.MeBaseInfoActivity;
import com.solrevik.activity.MemJobpushActivity;
import com.solrevik.custom.view.CommDialog;
import com.solrevik.custom.view.CustomImageView;
import com.solrevik.custom.view.CustomerSpinner;
import com.solrevik.domain.Job;
import com.solrevik.domain.User;
import com.solrevik.domain.UserConfig;
import com.solrevik.domain.model.MeBaseModel;
import com.solrevik.domain.view.JobPushView;
import com.solrevik.greendao.YgzUserService;
import com.solrevik.handler.BaseHandler;
import com.solrevik.image.HttpRequest;
import com.solrevik.image.ThumbnailImageLoader;
import com.solrevik.util.AppGlobals;
import com.solrevik.util.CommonUtil;
import com.solrevik.util.format.EmployerFormat;
import com.solrevik.util.format.JobFormat;
import com.solrevik.util.format.UserFormat;

public class JobPushPresenter {
	/**
	 * Holds the address text read by notifyAddressChanged; getAddress returns it and stays empty
	 * until that method has run.
	 */
	private String address="";
	/**
	 * Address shown when the form is built; it is only assigned in buildJobPushView and is the
	 * baseline notifyAddressChanged compares against.
	 */
	private String savedAddress="";
	/**
	 * Used for resources, strings and dialogs, and cast to MemJobpushActivity in
	 * notifyAddressChanged and DialogClickListener.
	 */
	private Context context;
	
	/**
	 * The context must be a MemJobpushActivity for notifyAddressChanged and the dialog's profile
	 * button to work, because both cast it.
	 */
	public JobPushPresenter(Context context) {
		super();
		this.context = context;
	}
	
	/**
	 * Takes the inflated form and returns a JobPushView whose fields point at its child views;
	 * every later method reads and writes through that object, so this has to be called before any
	 * of them.
	 */
	public JobPushView buildJobPushView(LinearLayout jobpush_form){		
		JobPushView jobPushView=new JobPushView();
		Resources res=context.getResources();
		
		//baseinfo part starts
		jobPushView.baseinfoLayout=(LinearLayout) jobpush_form.findViewById(R.id.jp_baseinfo_layout);		
		jobPushView.jobPushAvatar=(CustomImageView) jobPushView.baseinfoLayout.findViewById(R.id.jobpush_avatar);
		jobPushView.nickName=(TextView) jobPushView.baseinfoLayout.findViewById(R.id.jp_baseinfo_nickName);
		jobPushView.baseinfo_sex=(TextView) jobPushView.baseinfoLayout.findViewById(R.id.jw_baseinfo_sex);
		jobPushView.baseinfo_age=(TextView) jobPushView.baseinfoLayout.findViewById(R.id.jw_baseinfo_age);
		jobPushView.scale=(TextView) jobPushView.baseinfoLayout.findViewById(R.id.jp_baseinfo_scale);
		//baseinfo part end 
		
		//jobtitle start
		jobPushView.jobTitleLayout=(TableRow) jobpush_form.findViewById(R.id.jp_jobtitleLayout);		
		LinearLayout jobTitleName=(LinearLayout) jobPushView.jobTitleLayout.findViewById(R.id.jp_jobtitleName);
		LinearLayout jobTitleValue=(LinearLayout) jobPushView.jobTitleLayout.findViewById(R.id.jp_jobtitleValue);
		// setFieldLabel shows the required marker only for the title and job name labels, the same
		// two fields isFormValid insists on.
		setFieldLabel(jobTitleName, context.getString(R.string.m_job_push_title));
		jobPushView.jobTitle=(TextView) jobTitleValue.findViewById(R.id.comm_angle_text_content);
		//jobtitle part end
		
		//jobName start
		jobPushView.jobNameLayout=(TableRow) jobpush_form.findViewById(R.id.jp_jobNameLayout);		
		LinearLayout jobNameName=(LinearLayout) jobPushView.jobNameLayout.findViewById(R.id.jp_jobnameName);
		LinearLayout jobNameValue=(LinearLayout) jobPushView.jobNameLayout.findViewById(R.id.jp_jobnameValue);
		setFieldLabel(jobNameName, context.getString(R.string.m_job_push_name));
		jobPushView.jobName=(TextView) jobNameValue.findViewById(R.id.comm_angle_text_content);
		//jobName end
		
		//jobType start
		jobPushView.jobTypeLayout=(TableRow) jobpush_form.findViewById(R.id.jp_jobtypeLayout);
		LinearLayout jobTypeName=(LinearLayout) jobPushView.jobTypeLayout.findViewById(R.id.jp_jobtypeName);
		LinearLayout jobTypeValue=(LinearLayout) jobPushView.jobTypeLayout.findViewById(R.id.jp_jobtypeValue);		
		
		setFieldLabel(jobTypeName, context.getString(R.string.m_job_push_type));
		jobPushView.jobType=(CustomerSpinner) jobTypeValue.findViewById(R.id.jp_jobType);
		final String[] jobTypeOptions = res.getStringArray(R.array.job_wanted_tyeps);
		jobPushView.jobType.setList(jobTypeOptions);  
		jobPushView.jobType.setHeader(context.getString(R.string.job_wanted_type));
		// The spinner itself is made non-clickable and the whole row gets a SpinnerClickListener,
		// so a tap anywhere on the row opens the picker.
		jobPushView.jobType.setClickable(false);
		
		jobPushView.jobTypeLayout.setOnClickListener(new SpinnerClickListener(jobPushView.jobType));
		//jobType part end
		
		//salary start
		jobPushView.jobSalaryLayout=(LinearLayout) jobpush_form.findViewById(R.id.jp_salaryLayout);
		LinearLayout salaryNameLayout=(LinearLayout) jobpush_form.findViewById(R.id.jp_salaryName);
		setFieldLabel(salaryNameLayout, context.getString(R.string.m_job_push_salary));
		// The salary name and value are found directly on the form rather than inside
		// jobSalaryLayout.
		jobPushView.jobSalary=(TextView) jobpush_form.findViewById(R.id.jp_salaryValue);
		
		LinearLayout unitLayout=(LinearLayout) jobpush_form.findViewById(R.id.jp_unitLayout);
		
		LinearLayout unitName=(LinearLayout) unitLayout.findViewById(R.id.jp_unitName);
		LinearLayout unitSpinnerLayout=(LinearLayout) unitLayout.findViewById(R.id.jp_unitSpinner_layout);		
		setFieldLabel(unitName, context.getString(R.string.m_job_want_salaryUnit));
		jobPushView.jobUnit=(CustomerSpinner) unitSpinnerLayout.findViewById(R.id.jp_unitValue);
		final String[] units = res.getStringArray(R.array.salary_num);
		jobPushView.jobUnit.setList(units);
		jobPushView.jobUnit.setClickable(false);
		jobPushView.jobUnit.setHeader(context.getString(R.string.salary_type));
		// For the unit the listener goes on the spinner's own wrapper layout, not on the salary
		// row, so only that area opens the unit picker.
		unitSpinnerLayout.setOnClickListener(new SpinnerClickListener(jobPushView.jobUnit));
		//salary end
		
		//number of people start
		jobPushView.numOfpeopleLayout=(TableRow) jobpush_form.findViewById(R.id.jp_peopleNum_Layout);
		LinearLayout jobPeopleName=(LinearLayout) jobPushView.numOfpeopleLayout.findViewById(R.id.jp_peopleName);		
		LinearLayout jobPeopleValue=(LinearLayout) jobPushView.numOfpeopleLayout.findViewById(R.id.jp_peopleValue);		
		setFieldLabel(jobPeopleName, context.getString(R.string.m_job_push_numofpeople));
		jobPushView.numOfpeople=(TextView) jobPeopleValue.findViewById(R.id.comm_angle_text_content);
		//number of people end
		
		//worklife start		
		jobPushView.workLifeLayout=(TableRow) jobpush_form.findViewById(R.id.jp_worklifeLayout);			
		LinearLayout workLifeNameLayout=(LinearLayout) jobPushView.workLifeLayout.findViewById(R.id.jp_worklifeName);			
		setFieldLabel(workLifeNameLayout, context.getString(R.string.m_job_push_workLife));
		jobPushView.workLife=(CustomerSpinner) jobPushView.workLifeLayout.findViewById(R.id.jp_worklifeValue);
		final String[] workLifes = res.getStringArray(R.array.work_lifes);
		jobPushView.workLife.setList(workLifes); 
		jobPushView.workLife.setClickable(false);
		jobPushView.workLife.setHeader(context.getString(R.string.work_life));
		
		jobPushView.workLifeLayout.setOnClickListener(new SpinnerClickListener(jobPushView.workLife));
		//worklife end
		
		//jobphone start
		jobPushView.jobPhoneLayout=(TableRow) jobpush_form.findViewById(R.id.jp_jobPhoneLayout);
		LinearLayout jobPhoneNameLayout=(LinearLayout) jobPushView.jobPhoneLayout.findViewById(R.id.jp_jobphoneName);
		LinearLayout jobPhoneValueLayout=(LinearLayout) jobPushView.jobPhoneLayout.findViewById(R.id.jp_jobphoneValue);
		setFieldLabel(jobPhoneNameLayout, context.getString(R.string.m_job_push_phone));		
		jobPushView.jobPhone=(TextView) jobPhoneValueLayout.findViewById(R.id.comm_angle_text_content);
		//jobPhone end
		
		//job email start 
		jobPushView.jobEmailLayout=(TableRow) jobpush_form.findViewById(R.id.jp_jobemail_layout);
		LinearLayout jobEmailNameLayout=(LinearLayout) jobPushView.jobEmailLayout.findViewById(R.id.jp_jobemailName);
		LinearLayout jobEmailValueLayout=(LinearLayout) jobPushView.jobEmailLayout.findViewById(R.id.jp_jobemailVaue);
		setFieldLabel(jobEmailNameLayout, context.getString(R.string.m_job_push_email));		
		jobPushView.jobEmail=(TextView) jobEmailValueLayout.findViewById(R.id.comm_angle_text_content);
		//job email end

		//job constant start 
		jobPushView.jobConstantLayout=(TableRow) jobpush_form.findViewById(R.id.jp_jobconstant_layout);
		LinearLayout jobConstantNameLayout=(LinearLayout) jobPushView.jobConstantLayout.findViewById(R.id.jp_jobconstantName);
		LinearLayout jobConstantValueLayout=(LinearLayout) jobPushView.jobConstantLayout.findViewById(R.id.jp_jobconstantVaule);
		setFieldLabel(jobConstantNameLayout, context.getString(R.string.m_job_push_constant));		
		jobPushView.jobConstant=(TextView) jobConstantValueLayout.findViewById(R.id.comm_angle_text_content);
		//job constant end
		
		//education start
		jobPushView.educationLayout=(TableRow) jobpush_form.findViewById(R.id.jw_education_layout);
		LinearLayout eduNameLayout=(LinearLayout) jobPushView.educationLayout.findViewById(R.id.jp_educationName);
		setFieldLabel(eduNameLayout, context.getString(R.string.m_job_push_education));
		jobPushView.jobEducation=(CustomerSpinner) jobPushView.educationLayout.findViewById(R.id.jp_educationValue);
		final String[] educations = res.getStringArray(R.array.educations);
		jobPushView.jobEducation.setList(educations);  
		jobPushView.jobEducation.setClickable(false);
		jobPushView.jobEducation.setHeader(context.getString(R.string.education));
		jobPushView.educationLayout.setOnClickListener(new SpinnerClickListener(jobPushView.jobEducation));
		//education end  
		
		//job age start
		jobPushView.jobAgeLayout=(TableRow) jobpush_form.findViewById(R.id.jp_age_layout);
		LinearLayout jobAgeNameLayout=(LinearLayout) jobPushView.jobAgeLayout.findViewById(R.id.jp_ageName);
		LinearLayout jobAgeValueLayout=(LinearLayout) jobPushView.jobAgeLayout.findViewById(R.id.jp_ageValue);
		setFieldLabel(jobAgeNameLayout, context.getString(R.string.m_job_push_age));		
		jobPushView.jobage=(TextView) jobAgeValueLayout.findViewById(R.id.comm_angle_text_content);
		// The age field starts with a preset resource text; fillFromJob replaces it with the job's
		// age.
		jobPushView.jobage.setText(R.string.m_job_push_ageValue);
		//job age end 
		
		//job sex start
		jobPushView.jobSexLayout=(TableRow) jobpush_form.findViewById(R.id.jp_sex_layout);
		LinearLayout sexNameLayout=(LinearLayout) jobPushView.jobSexLayout.findViewById(R.id.jp_sexName);
		setFieldLabel(sexNameLayout, context.getString(R.string.m_job_push_sex));
		jobPushView.jobSex=(CustomerSpinner) jobPushView.jobSexLayout.findViewById(R.id.jp_sexValue);
		final String[] sexes = res.getStringArray(R.array.sex_types);
		jobPushView.jobSex.setList(sexes);  
		jobPushView.jobSex.setClickable(false);
		jobPushView.jobSex.setHeader(context.getString(R.string.sex_type));
		jobPushView.jobSexLayout.setOnClickListener(new SpinnerClickListener(jobPushView.jobSex));
		//job sex end
		
		//job address start
		jobPushView.jobAddressLayout=(TableRow) jobpush_form.findViewById(R.id.jp_addressLayout);				
		LinearLayout addressNameLayout=(LinearLayout) jobPushView.jobAddressLayout.findViewById(R.id.jp_addressName);
		LinearLayout addressValueLayout=(LinearLayout) jobPushView.jobAddressLayout.findViewById(R.id.jp_addressValue);
		setFieldLabel(addressNameLayout, context.getString(R.string.m_job_push_address));
		jobPushView.jobAddress=(TextView) addressValueLayout.findViewById(R.id.comm_angle_text_content);
		jobPushView.jobAddress.setSingleLine(false);	
		
		// The preference is read only while savedAddress is null or empty, so a second build of
		// the form keeps the address loaded the first time.
		if(null!=savedAddress&&savedAddress.length()>0){
			//do nothing here
		}else{
			savedAddress=AppGlobals.prefs.getString("l_address");
		}
		// The preference lookup may give null, which is shown as an empty field.
		jobPushView.jobAddress.setText(null==savedAddress?"":savedAddress);
		//job address end
		
		//job description start
		jobPushView.jobDescLayout=(TableRow) jobpush_form.findViewById(R.id.jp_descLayout);  
		((TextView)jobPushView.jobDescLayout.findViewById(R.id.jp_descName)).setText(R.string.m_job_push_descrpition);
		// The description label is set straight on its TextView rather than through setFieldLabel,
		// so it has no required marker to hide.
		jobPushView.jobDescription=(TextView) jobPushView.jobDescLayout.findViewById(R.id.jp_descValue);
		//job description end
		
		return jobPushView;
	}	
	
	/**
	 * Loads an existing job into a form made by buildJobPushView; a null job leaves the form
	 * untouched.
	 */
	public void fillFromJob(JobPushView jobPushView,Job job){
		if(job!=null){			
			User user=null;
			// The user comes from the job if it has one, otherwise from AppGlobals.currentUser,
			// and as a last step from YgzUserService using the stored "userId".
			if(null==job.getUser()){
				user=AppGlobals.currentUser;
			}else{
				user=job.getUser();
			}
			JobFormat jobFormat=new JobFormat(job);
			
			if(null==user){
				try{
					user=new YgzUserService().loadMyUser(AppGlobals.prefs.getString("userId"));
				}catch(Exception e){}
			}
			// The privacy settings come from the user or, failing that, from YgzUserService; if
			// both give null, the email and phone fields are left as they are.
			UserConfig uc=user.getUserConfig();
			if(null==uc){
				try{
					uc=new YgzUserService().loadMyConfig();
				}catch(Exception e){
					e.printStackTrace();
				}
			}
			
			fillBaseInfo(jobPushView,user);
			
			jobPushView.jobTitle.setHint(R.string.m_job_push_title_hint);
			jobPushView.jobName.setHint(R.string.m_job_push_name_hint);
			jobPushView.jobTitle.setText(jobFormat.getTitle());
			jobPushView.jobName.setText(jobFormat.getJobName());
			
			// Job types are stored starting at 1 and spinner positions start at 0, so a job type
			// of 3 selects position 2; buildMeBaseModel adds the 1 back.
			jobPushView.jobType.setSelection((job.getJobType().intValue()-1));
		
			jobPushView.jobSalary.setText(jobFormat.formatAmount(job.getSalary()));	
			// The unit and sex strings are turned into spinner positions by JobFormat, while
			// buildMeBaseModel maps positions back to "M","D","H","Y" and "U","M","F".
			jobPushView.jobUnit.setSelection(jobFormat.toUnitCode(job.getUnit()));
			
			jobPushView.numOfpeople.setText(jobFormat.getNumber());
			
			// Work life and education are stored as the plain spinner position, matching what
			// buildMeBaseModel saves.
			jobPushView.workLife.setSelection(job.getWorkLife());
			jobPushView.jobEducation.setSelection(job.getEducation());
			
			jobPushView.jobage.setText(jobFormat.getAge());
			jobPushView.jobSex.setSelection(jobFormat.toSexCode(job.getSex()));
			jobPushView.jobAddress.setText(jobFormat.getAddress());
			jobPushView.jobDescription.setText(jobFormat.getDescription());
			
			jobPushView.jobConstant.setText(jobFormat.getContacts());
			
			if(uc!=null){
				//user's email info
				if(uc.getUserEmailAuthority()==4){
					// An authority value of 4 empties the field and shows the hidden-by-privacy
					// hint in its place; any other value shows the job's address, with null shown
					// as empty.
					jobPushView.jobEmail.setText("");
					jobPushView.jobEmail.setHint("已隐藏, 隐私设置中进行更改");
				}else{
					jobPushView.jobEmail.setText(null==jobFormat.getEmail()?"":jobFormat.getEmail());
				}
				//user's phone info
				if(uc.getUserPhoneAuthority()==4){
					jobPushView.jobPhone.setText("");
					jobPushView.jobPhone.setHint("已隐藏, 隐私设置中进行更改");
				}else{
					jobPushView.jobPhone.setText(null==jobFormat.getPhone()?"":jobFormat.getPhone());
				}
			}
			
		}	
	}
	
	/**
	 * Fills a blank form for a new posting from the current user, falling back to YgzUserService
	 * as fillFromJob does.
	 */
	public void fillDefaultInfo(JobPushView jobPushView){
		User user=AppGlobals.currentUser;
		if(null==user){
			try{
				user=new YgzUserService().loadMyUser(AppGlobals.prefs.getString("userId"));
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		UserConfig uc=user.getUserConfig();
		if(null==uc){
			try{
				uc=new YgzUserService().loadMyConfig();
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		fillBaseInfo(jobPushView,user);
		
		// A new posting starts with the salary text "面议", which buildMeBaseModel saves as 0, and a
		// headcount of 1.
		jobPushView.jobSalary.setText("面议");	
		jobPushView.numOfpeople.setText("1");
		// Phone and email are set here first so that they stay filled when no privacy settings can
		// be loaded; the block below overwrites them when settings exist.
		jobPushView.jobPhone.setText(null==user.getPhone()?"":user.getPhone());
		jobPushView.jobEmail.setText(null==user.getEmail()?"":user.getEmail());
		
		if(uc!=null){
			//user's email info
			if(uc.getUserEmailAuthority()==4){
				jobPushView.jobEmail.setText("");
				jobPushView.jobEmail.setHint("已隐藏, 隐私设置中进行更改");
			}else{
				jobPushView.jobEmail.setText(null==user.getEmail()?"":user.getEmail());
			}
			//user's phone info
			if(uc.getUserPhoneAuthority()==4){
				jobPushView.jobPhone.setText("");
				jobPushView.jobPhone.setHint("已隐藏, 隐私设置中进行更改");
			}else{
				jobPushView.jobPhone.setText(null==user.getPhone()?"":user.getPhone());
			}
		}
		
		// Contacts come from the employer record; with no employer, or with null contacts, the
		// field is empty.
		String constant=(null==user.getEmployer())?"":user.getEmployer().getContacts();
		jobPushView.jobConstant.setText(null==constant?"":constant);
		jobPushView.jobTitle.setHint(R.string.m_job_push_title_hint);
		jobPushView.jobName.setHint(R.string.m_job_push_name_hint);	
	}
	
	/**
	 * Fills the header with the avatar and either personal details (user type 1) or employer name
	 * and scale (any other type).
	 */
	public void fillBaseInfo(JobPushView jobPushView,User user){
		UserFormat uf=new UserFormat(user);
		EmployerFormat ef=new EmployerFormat(user.getEmployer());	
		//user avatar info
		String avatarName=user.getAvatar();
		if(avatarName!=null&&avatarName.length()>0){
			// The bundled avatar image is shown at once as a placeholder while the thumbnail is
			// fetched; with no avatar name nothing is fetched and the view keeps whatever it had.
			Bitmap bitmap=BitmapFactory.decodeResource(context.getResources(), R.drawable.avatar);
			jobPushView.jobPushAvatar.setImageBitmap(bitmap);
			jobPushView.jobPushAvatar.setTag(avatarName);
			// The view's tag holds the avatar name, and the same name is passed to the listener
			// that receives the image.
			ImageLoader.ImageListener listener = ThumbnailImageLoader.createListener(context,jobPushView.jobPushAvatar, 0, 0,user.getAvatar());			
			HttpRequest httpRequest=new HttpRequest();
			String url="http://www.jobs.example:80/upload/"+avatarName+"_120.jpg";
			httpRequest.setUrl(url);
			httpRequest.setType(HttpRequest.TYPE_IMAGE);
			httpRequest.setListener(listener);		
			// A request that fails to start is ignored, leaving the placeholder in place.
			try{
				httpRequest.execute();
			}catch(Exception e){	
			}
		}
		//user's nickName info
		if(user.getUserType()==1){
			// Type 1 users show nickname, sex and age and hide the scale line.
			jobPushView.nickName.setText(null==uf.getNickName()?"":uf.getNickName());
			jobPushView.baseinfo_sex.setText(uf.getSexText());
			// A null age is shown as "0".
			jobPushView.baseinfo_age.setText(null==user.getAge()?"0":(""+user.getAge()));
			if("m".equalsIgnoreCase(user.getSex())){
				// Sex "m" or "f", in either case, swaps the text for a symbol and colours both sex
				// and age; any other value keeps the text from UserFormat and the default colours.
				jobPushView.baseinfo_sex.setText("♂");
				jobPushView.baseinfo_sex.setTextColor(Color.parseColor("#0099cc"));
				jobPushView.baseinfo_age.setTextColor(Color.parseColor("#0099cc"));
			}else if("f".equalsIgnoreCase(user.getSex())){
				jobPushView.baseinfo_sex.setText("♀");
				jobPushView.baseinfo_sex.setTextColor(context.getResources().getColor(R.color.red_point));
				jobPushView.baseinfo_age.setTextColor(context.getResources().getColor(R.color.red_point));
			}
			jobPushView.scale.setVisibility(View.GONE);
		}else{
			// Employer accounts show the employer name and scale and hide sex and age.
			jobPushView.nickName.setText(ef.getName());
			jobPushView.baseinfo_sex.setVisibility(View.GONE);
			jobPushView.baseinfo_age.setVisibility(View.GONE);
			jobPushView.scale.setText(ef.getScale());
		}
	}
	
	/**
	 * Reads the form into a Job and wraps it in a new MeBaseModel; with a null job a new one is
	 * made, otherwise the caller's object is changed in place.
	 */
	public MeBaseModel buildMeBaseModel(JobPushView jobPushView,Job job){
		MeBaseModel meCvView=new MeBaseModel();
		if(job==null){
			job=new Job();			
		}else{
			// The passed job's user is cleared before it is returned.
			job.setUser(null);
		}
		// Spinner positions 0 to 3 map to "M", "D", "H", "Y"; for example position 1 gives "D".
		// Any other position keeps the default "M".
		long unitId=jobPushView.jobUnit.getSelectedItemId();
		String unit="M";
		switch((int)unitId){
			case 0:unit="M";break;
			case 1:unit="D";break;
			case 2:unit="H";break;
			case 3:unit="Y";break;		
		}
		// Positions 0 to 2 map to "U", "M", "F"; any other position keeps the starting text "不限".
		String sex="不限";		
		switch((int)jobPushView.jobSex.getSelectedItemId()){
			case 0:sex="U";break;
			case 1:sex="M";break;
			case 2:sex="F";break;
		}
		
		job.setTitle(null==jobPushView.jobTitle.getText()?"":jobPushView.jobTitle.getText().toString());
		job.setJobName(null==jobPushView.jobName.getText()?"":jobPushView.jobName.getText().toString());		
		// Position 0 is saved as job type 1, position 2 as 3, mirroring the minus one in
		// fillFromJob.
		job.setJobType((int)jobPushView.jobType.getSelectedItemId()+1);		
		// Salary stays 0 for null text, the trimmed text "面议" or empty text; text that is not an
		// integer also gives 0. The emptiness test is made before trimming, so "  " reaches
		// parseInt, fails and gives 0.
		int salary=0;		
		if(null==jobPushView.jobSalary.getText()||jobPushView.jobSalary.getText().toString().trim().equals("面议")||jobPushView.jobSalary.getText().toString().length()<=0){
			//do nothing
		}else{
			try{
				salary=Integer.parseInt(jobPushView.jobSalary.getText().toString().trim());
			}catch(Exception e){
				e.printStackTrace();
			}						
		}
		job.setSalary(salary);
		job.setUnit(unit);
		// An empty headcount is saved as 0; "3" becomes 3.
		Integer numberOfPeople=0;
		if(null==jobPushView.numOfpeople.getText()||jobPushView.numOfpeople.getText().length()==0){			
			//do nothing
		}else{
			try{
				numberOfPeople=Integer.parseInt(jobPushView.numOfpeople.getText().toString().trim());
			}catch(Exception e){
				// Text that is not a number, such as the "不限" shown for a job without a
				// headcount, keeps the job's own number (null stays unset).
				numberOfPeople=job.getNumber();
				e.printStackTrace();
			}
		}	
		job.setNumber(numberOfPeople);
		// These spinner positions are saved as they are, the form fillFromJob reads them back in.
		job.setWorkLife((int)jobPushView.workLife.getSelectedItemId());		
		job.setPhone(null==jobPushView.jobPhone.getText()?"":jobPushView.jobPhone.getText().toString());
		job.setEmail(null==jobPushView.jobEmail.getText()?"":jobPushView.jobEmail.getText().toString());
		job.setEducation((int)jobPushView.jobEducation.getSelectedItemId());		
		job.setSex(sex);		
		job.setAddress(null==jobPushView.jobAddress.getText()?"":jobPushView.jobAddress.getText().toString());
		job.setDescription(null==jobPushView.jobDescription.getText()?"":jobPushView.jobDescription.getText().toString());
		
		try{
			// Both coordinates come from preferences as strings; any failure leaves the rest
			// unchanged. Latitude is set first, so if only the longitude cannot be parsed, the job
			// gets the new latitude and keeps its old longitude.
			String longItude= AppGlobals.prefs.getString("l_longItude");
			String latItude=AppGlobals.prefs.getString("l_latItude");
			job.setLatitude(Double.parseDouble(latItude));
			job.setLongitude(Double.parseDouble(longItude));
		}catch(Exception e){}
		
		meCvView.setJob(job);		
		return meCvView;
	}
	
	/**
	 * Hides the keyboard, stores the typed address in address and sends the handler 3 when it is
	 * non-empty and differs from savedAddress, or 2 otherwise.
	 */
	public void notifyAddressChanged(JobPushView jobPushView,BaseHandler handler){
		// The cast requires context to be a MemJobpushActivity.
		CommonUtil.hideSoftKeyboard(context,((MemJobpushActivity)context).getCurrentFocus());

		Message msg=new Message();
		address=jobPushView.jobAddress.getText().toString();
		// For example, saved "A" and typed "B" send 3; typed "A" or an empty field sends 2.
		if(!address.equals(savedAddress)&&(null!=address&&address.length()!=0)){
			msg.what=3;
		}else{
			msg.what=2;
		}		
		handler.sendMessage(msg);	
	}

	/**
	 * Sets the label text inside a name layout and decides whether its required marker shows.
	 */
	private void setFieldLabel(LinearLayout ll,String name){
		TextView labelName=(TextView) ll.findViewById(R.id.comm_edit_name);
		labelName.setText(name);
		TextView labelMust=(TextView) ll.findViewById(R.id.edit_must);
		// INVISIBLE keeps the marker's space, so labels line up whether or not they are required;
		// only the title and job name layouts turn it back on.
		labelMust.setVisibility(View.INVISIBLE);
		switch(ll.getId()){
			case R.id.jp_jobtitleName:labelMust.setVisibility(View.VISIBLE);break;
			case R.id.jp_jobnameName:labelMust.setVisibility(View.VISIBLE);break;
						
		}
	}
	
	/**
	 * Returns true only when the profile check passes and both title and job name are non-empty.
	 */
	public boolean isFormValid(JobPushView jobPushView){	
		boolean isValid=true;
		//1.should perfect necessary info
		isValid=isValid&&isUserProfileComplete();
		//2.job title shouldn't be null
		if(null==jobPushView.jobTitle.getText()||!(jobPushView.jobTitle.getText().length()>0)){
			// The title and name are checked even when the profile check has already failed; only
			// the profile check shows a dialog.
			isValid=false;
		}	
		//3.jobName shouldn't be null
		if(null==jobPushView.jobName.getText()||!(jobPushView.jobName.getText().length()>0)){
			isValid=false;
		}
		return isValid;
	}
	
	/**
	 * Checks that the poster's profile has the required details and shows the dialog asking the
	 * user to complete it whenever the answer is false.
	 */
	private boolean isUserProfileComplete(){
		User user=AppGlobals.currentUser;
		if(null==user){
			try{
				user=new YgzUserService().loadMyUser(AppGlobals.prefs.getString("userId"));
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		// No user from memory or storage counts as incomplete.
		if(null==user){
			showProfileIncompleteDialog(context);
			return false;
		}
		//on user
		if(user.getUserType()==1){
			// A type 1 user needs a non-empty nickname.
			if(null==user.getNickName()||!(user.getNickName().length()>0)){
				showProfileIncompleteDialog(context);
				return false;
			}			
		}else{//on company
			// Other users need an employer with non-empty name, full name and contacts; any one
			// null or empty fails the check.
			if (null == user.getEmployer()
					|| null == user.getEmployer().getName()
					|| !(user.getEmployer().getName().length() > 0)
					|| null == user.getEmployer().getFullName()
					|| !(user.getEmployer().getFullName().length() > 0)
					|| null == user.getEmployer().getContacts()
					|| !(user.getEmployer().getContacts().length() > 0)) {
				showProfileIncompleteDialog(context);
				return false;
			}
		}	
		
		return true;
	}
	
	/**
	 * Both buttons share one DialogClickListener class, which chooses its action from the clicked
	 * view's id.
	 */
	private void showProfileIncompleteDialog(Context context){
		CommDialog cmnDialog=new CommDialog(context);
		cmnDialog.getTitleText().setText(R.string.m_job_push_baseInfotitle);
		cmnDialog.getContentText().setText(R.string.m_job_push_baseInfoContent);
		cmnDialog.getAlbumButton().setText(R.string.m_job_push_baseInfoAlbum);
		cmnDialog.getCancleButton().setText(R.string.m_job_push_baseInfoCancle);
		
		cmnDialog.show();
		// The listeners are attached after show, on the same button objects the texts were set on.
		cmnDialog.getAlbumButton().setOnClickListener(new DialogClickListener(cmnDialog, context));
		cmnDialog.getCancleButton().setOnClickListener(new DialogClickListener(cmnDialog, context));
	}
	
	/**
	 * Gives the address stored by the last notifyAddressChanged, or an empty string before it has
	 * run.
	 */
	public String getAddress() {
		return address;
	}
	/**
	 * Opens the given spinner when the row or layout it is attached to is tapped, since the
	 * spinners themselves were made non-clickable.
	 */
	class SpinnerClickListener implements View.OnClickListener{
		private CustomerSpinner sp;
		public SpinnerClickListener(CustomerSpinner sp){
			this.sp=sp;
		}
		@Override
		public void onClick(View v) {
			// performClick makes the spinner act as if it had been tapped, showing its option
			// list.
			sp.performClick();
		}	
	}
	
	/**
	 * Handles the two buttons of the incomplete-profile dialog.
	 */
	class DialogClickListener implements View.OnClickListener{
		private Dialog dialog;
		private Context context;
		public DialogClickListener(Dialog dialog,Context context) {
			super();
			this.dialog = dialog;
			this.context=context;
		}

		@Override
		public void onClick(View v) {
			// The cancel id only closes the dialog; the album id closes it and opens the profile
			// screen; other ids do nothing.
			switch(v.getId()){
				case R.id.dialog_cancle:dialog.dismiss();break;
				case R.id.dialog_album:{
					dialog.dismiss();
					try{
						// The profile screen is started for a result with request code 4 from the
						// MemJobpushActivity; if the cast or start fails the error is ignored, and
						// the dialog is already closed.
						Intent goBaseInfo = new Intent(context, MeBaseInfoActivity.class);
						((MemJobpushActivity)context).startActivityForResult(goBaseInfo,4);	
					}catch(Exception e){}
					// The break ends this case, so no other id case runs.
					break;
			    }
				
			}
		}
	}
}
