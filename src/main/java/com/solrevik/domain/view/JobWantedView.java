/*
 * Groups the widgets of a job-seeking post. It starts with basic info: avatar, nickname, sex, age
 * and one text for education and work life. Then come row containers paired with value widgets for
 * job name, title, type, work life and education, salary, address, phone, email and description.
 * Type and unit are spinners, and all fields are public and null until assigned.
 */
package com.solrevik.domain.view;

import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.solrevik.custom.view.CustomImageView;
import com.solrevik.custom.view.CustomerSpinner;

public class JobWantedView {

	// 基本信息
	public LinearLayout baseinfoLayout;
	public CustomImageView baseinfo_avatar;
	public TextView baseinfo_nickName;
	public TextView baseinfo_sex;
	public TextView baseinfo_age;
	public TextView baseinfo_educationWorklife;
	
	// 个人信息
	public TableRow jobNameLayout;
	public TextView jobName;
	public TableRow jobTitileLayout;
	public TextView jobTitle;
	
	public TableRow jobTypeLayout;
	public CustomerSpinner jobType;
	
	public TableRow jobWorklifeLayout;
	public TextView  worklife;
	public TextView  jobeducation;
	
	public LinearLayout jobSalaryLayout;
	public TextView jobSalary;
	
	public TableRow jobAddressLayout;
	public TextView jobAddress;
	
	public TableRow phoneLayout;
	public TextView jobPhone;
	
	public TableRow emailLayout;
	public TextView jobEmail;
	
	public TableRow descLayout;
	public TextView  jobDescription;
	
	public CustomerSpinner jobUnit;
	
	
	/**
	 * Text for a warning message, separate from any row container.
	 */
	public TextView  warningText;
}
