/*
 * Builds and drives the job-wanted editing screen. createJobWantedView finds each row inside a
 * member layout, sets its label and required marker, and wires the spinner rows into a
 * JobWantedView holder. populateView then fills that holder from the in-memory current user, or
 * from the local database when that user or its job-wanted record is missing. Before saving,
 * isFormFilled checks the profile and the two required fields, buildUpdateModel turns the holder's
 * contents into a modify request, and checkAddressChanged compares the edited address with the
 * loaded one. populateView must run first, because it creates the formatter that buildUpdateModel
 * reads and sets the address that checkAddressChanged compares against.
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
import com.solrevik.activity.MemJobwantActivity;
import com.solrevik.custom.view.CommDialog;
import com.solrevik.custom.view.CustomImageView;
import com.solrevik.custom.view.CustomerSpinner;
import com.solrevik.domain.JobWanted;
import com.solrevik.domain.User;
import com.solrevik.domain.UserConfig;
import com.solrevik.domain.model.JobWantedUpdateModel;
import com.solrevik.domain.model.MeBaseModel;
import com.solrevik.domain.view.JobWantedView;
import com.solrevik.greendao.YgzUserService;
import com.solrevik.handler.BaseHandler;
import com.solrevik.image.HttpRequest;
import com.solrevik.image.ThumbnailImageLoader;
import com.solrevik.util.AppGlobals;
import com.solrevik.util.CommonUtil;
import com.solrevik.util.format.JobWantedFormat;
import com.solrevik.util.format.UserFormat;

public class JobWantedHelper {

	private Context context;
	/**
	 * Address text captured by the last checkAddressChanged call and returned by getAddress; empty
	 * until that method runs.
	 */
	private String address = "";
	/**
	 * Address shown when the view was populated: the job-wanted address, or the saved location
	 * address when that one is null or empty.
	 */
	private String originalAddress = ""; 
	/**
	 * Created in populateView only when a job-wanted record exists; buildUpdateModel uses it
	 * without a null check, so populateView must have found a record first.
	 */
	private JobWantedFormat formatter = null;

	public JobWantedHelper(Context context) {
		this.context = context;
	}

	/**
	 * Most rows follow one pattern: find the row, label it through setLabel, then take its value
	 * widget, usually the comm_angle_text_content view inside the row's value layout.
	 */
	public JobWantedView createJobWantedView(LinearLayout memberlayout) {

		JobWantedView v = new JobWantedView();
		Resources res = context.getResources();

		v.warningText = (TextView) memberlayout.findViewById(R.id.jobwanted_warning_text);

		v.baseinfoLayout = (LinearLayout) memberlayout.findViewById(R.id.jw_baseinfo_layout);
		v.baseinfo_avatar = (CustomImageView) v.baseinfoLayout.findViewById(R.id.jobwanted_avatar);
		v.baseinfo_nickName = (TextView) v.baseinfoLayout.findViewById(R.id.jw_baseinfo_nickName);
		v.baseinfo_sex= (TextView) v.baseinfoLayout.findViewById(R.id.jw_baseinfo_sex);
		v.baseinfo_age= (TextView) v.baseinfoLayout.findViewById(R.id.jw_baseinfo_age);
		v.baseinfo_educationWorklife = (TextView) v.baseinfoLayout.findViewById(R.id.jw_baseinfo_ageWorklife);
		
		// Reused as each row's label container in turn.
		LinearLayout linearlayout;

		//职位标题
		v.jobTitileLayout = (TableRow) memberlayout.findViewById(R.id.jw_jobtitleLayout);
		linearlayout = (LinearLayout) v.jobTitileLayout.findViewById(R.id.jw_jobtitleName);
		String jobTitle = context.getString(R.string.m_job_want_title);
		LinearLayout valueLayout = (LinearLayout) v.jobTitileLayout.findViewById(R.id.jw_jobtitleValue);
		this.setLabel(linearlayout, jobTitle);
		v.jobTitle = (TextView) valueLayout.findViewById(R.id.comm_angle_text_content);

		//意向职位
		v.jobNameLayout = (TableRow) memberlayout.findViewById(R.id.jw_jobNameLayout);
		linearlayout = (LinearLayout) v.jobNameLayout.findViewById(R.id.jw_jobnameName);
		String JobWantName = context.getString(R.string.m_job_want_jobname);
		valueLayout = (LinearLayout) v.jobNameLayout.findViewById(R.id.jw_jobnameValue);
		setLabel(linearlayout, JobWantName);
		v.jobName = (TextView) valueLayout.findViewById(R.id.comm_angle_text_content);

		//工作类型
		v.jobTypeLayout = (TableRow) memberlayout.findViewById(R.id.jw_jobtypeLayout);
		linearlayout = (LinearLayout) v.jobTypeLayout.findViewById(R.id.jw_jobtypeName);
		String typeName = context.getString(R.string.m_job_want_jobType);
		valueLayout = (LinearLayout) v.jobTypeLayout.findViewById(R.id.jw_jobtypeValue);
		this.setLabel(linearlayout, typeName);
		
		// The spinner itself is made unclickable; the whole row's listener opens it instead and
		// marks the activity as edited first.
		v.jobType = (CustomerSpinner) valueLayout.findViewById(R.id.jw_jobType);
		String[] jobWantedTypes = res.getStringArray(R.array.job_wanted_tyeps);
		v.jobType.setList(jobWantedTypes);
		v.jobType.setHeader(context.getString(R.string.job_wanted_type));
		v.jobType.setClickable(false);
		v.jobTypeLayout.setOnClickListener(new SpinnerClickListener(v.jobType));

		//意向薪水
		v.jobSalaryLayout = (LinearLayout) memberlayout.findViewById(R.id.jw_salaryLayout);
		String jobWantSalary = context.getString(R.string.m_job_want_salary);
		linearlayout = (LinearLayout) memberlayout.findViewById(R.id.jw_salaryName);
		setLabel(linearlayout, jobWantSalary);
		v.jobSalary = (TextView) memberlayout.findViewById(R.id.jw_salaryValue);

		//意向单位
		LinearLayout spinnerLayout = (LinearLayout) memberlayout.findViewById(R.id.jw_unitLayout);
		linearlayout = (LinearLayout) spinnerLayout.findViewById(R.id.jw_unitName);
		LinearLayout valueSpinnerLayout = (LinearLayout) spinnerLayout.findViewById(R.id.jw_unitSpinner_layout);
		String unitName = context.getString(R.string.m_job_want_salaryUnit);
		setLabel(linearlayout, unitName);
		v.jobUnit = (CustomerSpinner) valueSpinnerLayout.findViewById(R.id.jw_unitValue);
		// buildUpdateModel maps spinner positions to unit codes (0 M, 1 D, 2 H, 3 Y), so the order
		// of this array must match that switch.
		String[] jobWantedUnits = res.getStringArray(R.array.salary_num);
		v.jobUnit.setList(jobWantedUnits);
		v.jobUnit.setClickable(false);
		v.jobUnit.setHeader(context.getString(R.string.salary_type));
		// Here the listener sits on the spinner's container layout rather than on a table row.
		valueSpinnerLayout.setOnClickListener(new SpinnerClickListener(v.jobUnit));

		//意向工时
		v.jobWorklifeLayout = (TableRow) memberlayout.findViewById(R.id.jw_worklifeLayout);
		linearlayout = (LinearLayout) v.jobWorklifeLayout.findViewById(R.id.jw_worklifeName);
		String worklirfeName = context.getString(R.string.m_job_want_worktime);
		valueLayout = (LinearLayout) v.jobWorklifeLayout.findViewById(R.id.jw_worklifeValue);
		setLabel(linearlayout, worklirfeName);
		v.worklife = (TextView) valueLayout.findViewById(R.id.comm_angle_text_content);

		//工作说明
		v.descLayout = (TableRow) memberlayout.findViewById(R.id.jw_descLayout);
		linearlayout = (LinearLayout) v.descLayout.findViewById(R.id.jw_descName);
		((TextView) linearlayout.findViewById(R.id.comm_edit_name)).setText(R.string.m_job_want_descrpition);
		v.jobDescription = (TextView) v.descLayout.findViewById(R.id.jw_descValue);

		//联系电话		
		v.phoneLayout = (TableRow) memberlayout.findViewById(R.id.jw_phoneLayout);
		linearlayout = (LinearLayout) v.phoneLayout.findViewById(R.id.jw_phoneName);
		String phoneName = context.getString(R.string.m_job_want_jobPhone);
		valueLayout = (LinearLayout) v.phoneLayout.findViewById(R.id.jw_phoneValue);
		setLabel(linearlayout, phoneName);
		v.jobPhone = (TextView) valueLayout.findViewById(R.id.comm_angle_text_content);
		
		//联系邮件
		v.emailLayout = (TableRow) memberlayout.findViewById(R.id.jw_emialLayout);
		linearlayout = (LinearLayout) v.emailLayout.findViewById(R.id.jw_emialName);
		String emailName = context.getString(R.string.m_job_want_jobEmail);
		valueLayout = (LinearLayout) v.emailLayout.findViewById(R.id.jw_emialValue);
		this.setLabel(linearlayout, emailName);
		v.jobEmail = (TextView) valueLayout.findViewById(R.id.comm_angle_text_content);

		// 意向工作地点
		v.jobAddressLayout = (TableRow) memberlayout.findViewById(R.id.jw_addressLayout);
		linearlayout = (LinearLayout) v.jobAddressLayout.findViewById(R.id.jw_addressName);
		String addressName = context.getString(R.string.m_job_want_address);
		valueLayout = (LinearLayout) v.jobAddressLayout.findViewById(R.id.jw_addressValue);
		this.setLabel(linearlayout, addressName);
		v.jobAddress = (TextView) valueLayout.findViewById(R.id.comm_angle_text_content);
		// Lets long addresses wrap over several lines.
		v.jobAddress.setSingleLine(false);
		
		return v;
	}

	/**
	 * 初始化意向求职数据
	 * @param v
	 */
	public void populateView(JobWantedView v) {
		
		// The global user is preferred; the database is consulted only when that user or its
		// job-wanted record is missing.
		User currentUser = null;
		JobWanted jobWanted = null;
		UserConfig userConfig = null;

		if (AppGlobals.currentUser != null) {
			currentUser = AppGlobals.currentUser;
			jobWanted = currentUser.getJobWanted();
			userConfig = currentUser.getUserConfig();
		}

		//从数据库中读取求职信息
		if (jobWanted == null || currentUser == null) {
			// Reloads the user by the stored id; the method returns without touching the view when
			// no user is found, or when loading fails before a user is obtained.
			try {
				YgzUserService userService = new YgzUserService();
				currentUser = userService.loadMyUser(AppGlobals.prefs.getString("userId"));
				
				if (currentUser != null) {
					jobWanted = currentUser.getJobWanted();
				} else{
					return;
				}
			} catch (Exception e) {
				e.printStackTrace();
				if (currentUser == null) {
					return;
				}
			}
		} 
		
		// The config is re-read from whichever user was chosen; if it is null it is loaded from
		// the database, and a failed load leaves it null, which skips the privacy handling below.
		userConfig = currentUser.getUserConfig();
		if (userConfig == null) {
			YgzUserService userService = null;
			try {
				userService = new YgzUserService();
				userConfig = userService.loadMyConfig();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		// Base info is filled even when there is no job-wanted record.
		populateBaseInfo(currentUser, v);
		
		if (jobWanted != null) {
			formatter = new JobWantedFormat(jobWanted);
			
			originalAddress = formatter.getAddress();
			if(originalAddress == null || originalAddress.length() <= 0){
				originalAddress = AppGlobals.prefs.getString("l_address");
			}
			
			v.jobTitle.setText(formatter.getTitle());
			v.jobName.setText(formatter.getJobName());
			v.jobSalary.setText(formatter.formatAmount(jobWanted.getSalary()));
			
			// Job type is stored 1-based and spinner positions are 0-based: stored type 1 selects
			// position 0, and buildUpdateModel adds the 1 back.
			int jobWantedTypeIndex = jobWanted.getJobType().intValue() - 1;
			v.jobType.setSelection(jobWantedTypeIndex);
			// The formatter converts the stored unit into the spinner position.
			int jobWantedrUintIndex = formatter.toUnitCode(jobWanted.getUnit());
			v.jobUnit.setSelection(jobWantedrUintIndex);

			v.worklife.setText(formatter.getJoinJobDate());
			v.jobDescription.setText(formatter.getDescription());
			v.jobAddress.setText(originalAddress);
			
			// Without a config, the email and phone fields are not filled and the warning keeps
			// its current visibility.
			if(userConfig != null){					
				// An email authority of 4 blanks the field and shows a hint; buildUpdateModel
				// reads the field text, so a hidden email is sent as an empty string.
				if(userConfig.getUserEmailAuthority().intValue() == 4){
					v.jobEmail.setText("");
					v.jobEmail.setHint("已隐藏, 隐私设置中进行更改");
				} else{
					v.jobEmail.setText(formatter.getEmail());					
				}			
				
				if(userConfig.getUserPhoneAuthority().intValue() == 4){
					v.jobPhone.setText("");
					v.jobPhone.setHint("已隐藏, 隐私设置中进行更改");
				} else{
					v.jobPhone.setText(formatter.getPhone());
				}
				
				// The warning is shown only when the job-wanted authority value is 4.
				if(userConfig.getUserJobWanted().intValue() == 4 ){
					v.warningText.setVisibility(View.VISIBLE);
					v.warningText.setText(R.string.m_job_want_warning);
				} else{
					v.warningText.setVisibility(View.GONE);
				}
			}			
			
			// Hints for the two required fields are set only when a record exists.
			v.jobTitle.setHint(R.string.m_job_want_title_hint);
			v.jobName.setHint(R.string.m_job_want_jobname_hint);
		}
	}
	
	/**
	 * 初始化个人信息
	 * @param user
	 */
	public void populateBaseInfo(User user, JobWantedView v){
		// Either argument null leaves the view untouched.
		if(user == null || v == null){
			return;
		}
		UserFormat userFormat = new UserFormat(user);
		
		String avatarId = user.getAvatar();
		// Shows the bundled default avatar at once and tags the view with the avatar id, then
		// requests the "_120" thumbnail; the listener built with that id updates the image. A
		// failed request is ignored so the remaining info still fills.
		if (avatarId != null && avatarId.length() > 0) {
			Bitmap bmImg = BitmapFactory.decodeResource(context.getResources(), R.drawable.avatar);
			v.baseinfo_avatar.setVisibility(View.VISIBLE);
			v.baseinfo_avatar.setImageBitmap(bmImg);
			v.baseinfo_avatar.setTag(avatarId);
			
			ImageLoader.ImageListener listener = ThumbnailImageLoader.createListener(context, v.baseinfo_avatar, 0, 0, user.getAvatar());
			HttpRequest request = new HttpRequest();
			request.setUrl("http://www.recruit.example:80/upload/" + avatarId + "_120.jpg");
			request.setType(HttpRequest.TYPE_IMAGE);
			request.setListener(listener);
			try {
				request.execute();
			} catch (Exception ex) {
			}

		}

		v.baseinfo_nickName.setText(userFormat.getNickName());
		v.baseinfo_sex.setText(userFormat.getSexText());
		
		// A null age is shown as "0".
		v.baseinfo_age.setText(user.getAge() == null ? "0":(user.getAge()+""));
		
		// Sex "m" or "f", in any case, replaces the formatter's text with a symbol and colors both
		// sex and age; any other value keeps the formatter text and the default colors.
		if("m".equalsIgnoreCase(user.getSex())){
			v.baseinfo_sex.setText("\u2642");
			v.baseinfo_sex.setTextColor(Color.parseColor("#0099cc"));
			v.baseinfo_age.setTextColor(Color.parseColor("#0099cc"));
		} else if("f".equalsIgnoreCase(user.getSex())){
			v.baseinfo_sex.setText("\u2640");
			v.baseinfo_sex.setTextColor(context.getResources().getColor(R.color.red_point));
			v.baseinfo_age.setTextColor(context.getResources().getColor(R.color.red_point));
		}
		
		// Joins education and province, each followed by "|", then drops the last separator: "BSc"
		// and "Ohio" give "BSc|Ohio|", shown as "BSc|Ohio"; both empty gives "".
		StringBuffer str = new StringBuffer();
		if (userFormat.getEducationText() != null && userFormat.getEducationText().length() > 0) {
			str.append(userFormat.getEducationText());
			str.append("|");
		} 
		if (userFormat.getProvinceText() != null && userFormat.getProvinceText().length() > 0) {
			str.append(userFormat.getProvinceText());
			str.append("|");
		}

		// 去掉末尾的分隔符
		v.baseinfo_educationWorklife.setText(str.length() > 0 ? str.substring(0, str.length() - 1).toString() : "");
	}

	/**
	 * 检查表单中是否需要填充的内容是否填充完整
	 * @return
	 */
	public boolean isFormFilled(JobWantedView v) {
		// The profile is checked first; if it fails, a dialog is already showing and the title and
		// job name are not checked. Both must be non-empty for true.
		boolean ret = false;

		if (isUserInfoComplete()) {
			ret = true;
			if (v.jobTitle.getText() == null || v.jobTitle.getText().length() <= 0) {
				ret = false;
			}
			if (v.jobName.getText() == null || v.jobName.getText().length() <= 0) {
				ret = false;
			}
		}

		return ret;
	}

	/**
	 * 判断用户基本信息是否填充完整
	 * @return
	 */
	private boolean isUserInfoComplete() {
		// Falls back to the database when there is no global user. Type 1 users need only a nick
		// name; any other type needs an employer with a non-empty name, full name and contacts.
		// Each failing path shows the prompt dialog itself before returning false.
		User currentUser = AppGlobals.currentUser;
		if (currentUser == null) {
			YgzUserService userService;
			try {
				userService = new YgzUserService();
				currentUser = userService.loadMyUser(AppGlobals.prefs.getString("userId"));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		if (currentUser == null) {
			showCompleteInfoDialog(context);
			return false;
		}

		if (currentUser.getUserType().intValue() == 1) {
			if (currentUser.getNickName() == null || currentUser.getNickName().length() <= 0) {
				showCompleteInfoDialog(context);
				return false;
			}
		} else {
			if (currentUser.getEmployer() == null || currentUser.getEmployer().getName() == null
					|| currentUser.getEmployer().getName().length() <= 0 || currentUser.getEmployer().getFullName() == null
					|| currentUser.getEmployer().getFullName().length() <= 0 || currentUser.getEmployer().getContacts() == null
					|| currentUser.getEmployer().getContacts().length() <= 0) {
				showCompleteInfoDialog(context);
				return false;
			}
		}
		return true;
	}

	/**
	 * 显示提示完善个人信息的对话框
	 * @param context
	 */
	private void showCompleteInfoDialog(Context context) {
		// Both buttons share DialogButtonListener, which tells them apart by view id: confirm
		// opens base-info editing, cancel only closes the dialog.
		final CommDialog dialog = new CommDialog(context);
		dialog.getTitleText().setText(R.string.m_job_push_baseInfotitle);
		dialog.getContentText().setText(R.string.m_job_push_baseInfoContent);
		dialog.getAlbumButton().setText(R.string.m_job_push_baseInfoAlbum);
		dialog.getCancleButton().setText(R.string.m_job_push_baseInfoCancle);
		dialog.show();
		dialog.getAlbumButton().setOnClickListener(new DialogButtonListener(dialog, context));
		dialog.getCancleButton().setOnClickListener(new DialogButtonListener(dialog, context));
	}

	/**
	 * 创建意向求职更新数据模型
	 * @return
	 */
	public MeBaseModel buildUpdateModel(JobWantedView v) {
		JobWantedUpdateModel jobWanted = new JobWantedUpdateModel();
		MeBaseModel meBase = new MeBaseModel();
		// Default unit, kept when the selected id is not 0 to 3.
		String unit = "M";

		// The spinner's selected item id is used as its position.
		int selectUnit = (int) v.jobUnit.getSelectedItemId();
		switch (selectUnit) {
		case 0: // 月
			unit = "M";
			break;
		case 1: // 日
			unit = "D";
			break;
		case 2: // 时
			unit = "H";
			break;
		case 3: // 年
			unit = "Y";
			break;
		}

		jobWanted.setTitle(v.jobTitle.getText().toString());
		jobWanted.setJobName(v.jobName.getText().toString());
		// Adds 1 to turn the 0-based position back into the stored job type.
		jobWanted.setJobType((int) v.jobType.getSelectedItemId() + 1);
		// Needs the formatter created by populateView.
		jobWanted.setSalary(formatter.parseAmount(v.jobSalary.getText().toString()));
		jobWanted.setUnit(unit);
		jobWanted.setJoinJobDate(v.worklife.getText().toString());
		jobWanted.setDescription(v.jobDescription.getText().toString());
		jobWanted.setPhone(v.jobPhone.getText().toString());
		jobWanted.setEmail(v.jobEmail.getText().toString());
		// formatter.getSalaryHigh and getSalaryLow supply the latitude and longitude; if either is
		// null, both come from the saved location preferences. Any parse failure skips setting
		// both coordinates, so the model then carries none.
		Double latitudeDouble = formatter.getSalaryHigh();
		Double longitudeDouble = formatter.getSalaryLow();
		
		try{
			if(latitudeDouble == null || longitudeDouble == null){
				String longtude = AppGlobals.prefs.getString("l_longItude"); 
				latitudeDouble = Double.parseDouble(AppGlobals.prefs.getString("l_latItude"));
				
				longitudeDouble = Double.parseDouble(longtude);
			}
			jobWanted.setLatitude(latitudeDouble);
			jobWanted.setLongitude(longitudeDouble);
		}catch(Exception e){
			
		}

		jobWanted.setAddress(v.jobAddress.getText().toString());
		// Command code sent with the request so the modify operation can be identified.
		meBase.setCmdCode("jobWantedModify");
		meBase.setJobWanted(jobWanted);

		return meBase;
	}
	
	/**
	 * 判断地址是否有变化
	 */
	public void checkAddressChanged(JobWantedView v, BaseHandler handler) {
		
		// The context must be a MemJobwantActivity, or this cast throws.
		CommonUtil.hideSoftKeyboard(context, ((MemJobwantActivity) context).getCurrentFocus());
		Message msg = new Message();
		// Stores the text so getAddress returns it afterwards. what is 3 only when the text is
		// non-empty and differs from the loaded address, otherwise 2: loaded "A", edited "B" gives
		// 3; edited "" or "A" gives 2.
		address = v.jobAddress.getText().toString();
		if (!address.equals(originalAddress) && (address != null && address.length() != 0)) {
			msg.what = 3;
		} else {
			msg.what = 2;
		}
		
		handler.sendMessage(msg);
	}
	

	/**
	 * 获取地址
	 * @return
	 */
	public String getAddress() {
		// Value captured by the last checkAddressChanged call, or "" before any call.
		return address;
	}

	/**
	 * Handles both buttons of the profile prompt; the clicked view's id picks the action.
	 */
	class DialogButtonListener implements View.OnClickListener {
		private Dialog dialog;
		private Context context;

		public DialogButtonListener(Dialog dialog, Context context) {
			this.dialog = dialog;
			this.context = context;
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.dialog_album:
				
				dialog.dismiss();
				
				try {
					// Starts base-info editing for a result with request code 4 from the hosting
					// MemJobwantActivity; a failed cast or launch is ignored.
					Intent intent = new Intent(context, MeBaseInfoActivity.class);
					((MemJobwantActivity) context).startActivityForResult(intent, 4);					
				} catch (Exception ex) {
				}
				
				break;
			case R.id.dialog_cancle:
				dialog.dismiss();
				break;
			}
		}
	}

	/**
	 * Forwards a row click to its spinner, marking the hosting activity as edited first, so
	 * opening a spinner counts as an edit even if no value is chosen.
	 */
	class SpinnerClickListener implements View.OnClickListener {

		private CustomerSpinner spinner;

		public SpinnerClickListener(CustomerSpinner spinner) {
			this.spinner = spinner;
		}

		@Override
		public void onClick(View v) {
			((MemJobwantActivity) context).setEdited(true);
			spinner.performClick();
		}

	}

	/**
	 * 设置名称标签及必填项
	 * @param linearlayout
	 * @param labelStr
	 */
	private void setLabel(LinearLayout linearlayout, String labelStr) {

		TextView labelTextView = (TextView) linearlayout.findViewById(R.id.comm_edit_name);
		labelTextView.setText(labelStr);

		TextView mustTextView = (TextView) linearlayout.findViewById(R.id.edit_must);
		// The marker is hidden by default and shown only for the title and job-name rows, the two
		// fields isFormFilled requires.
		mustTextView.setVisibility(View.INVISIBLE);
		switch (linearlayout.getId()) {
		case R.id.jw_jobtitleName:
			mustTextView.setVisibility(View.VISIBLE);
			break;
		case R.id.jw_jobnameName:
			mustTextView.setVisibility(View.VISIBLE);
			break;
		}

	}
}
