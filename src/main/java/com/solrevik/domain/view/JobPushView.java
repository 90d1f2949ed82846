/*
 * Groups the widgets of a form for publishing a job: the poster's basic info, then a row container
 * paired with the value widget for each job field, then company size fields. Choice fields such as
 * type, sex, unit, work life and education are CustomerSpinner, and free values are TextView. Most
 * rows are TableRow, while salary uses a LinearLayout. Fields are public and null until the owning
 * screen assigns them.
 */
package com.solrevik.domain.view;

import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.solrevik.custom.view.CustomImageView;
import com.solrevik.custom.view.CustomerSpinner;

public class JobPushView {

	// 基本信息
	public LinearLayout baseinfoLayout;
	public CustomImageView jobPushAvatar;
	public TextView nickName;
	public TextView baseinfo_sex;
	public TextView baseinfo_age;

	public TableRow jobNameLayout;
	public TextView jobName;

	public TableRow jobTypeLayout;
	public CustomerSpinner jobType;

	public TableRow jobSexLayout;
	public CustomerSpinner jobSex;
	
	public TableRow jobAgeLayout;
	public TextView jobage;
	
	public TableRow jobTitleLayout;
	public TextView jobTitle;

	public TableRow jobConstantLayout;
	public TextView jobConstant;

	public TableRow jobAddressLayout;
	public TextView jobAddress;

	public LinearLayout jobSalaryLayout;
	public TextView jobSalary;

	public TableRow jobPhoneLayout;
	public TextView jobPhone;

	public TableRow jobEmailLayout;
	public TextView jobEmail;

	public TableRow jobDescLayout;
	public TextView jobDescription;

	/**
	 * Unit spinner with no row container of its own.
	 */
	public CustomerSpinner jobUnit;
	
	public CustomerSpinner workLife;
	public CustomerSpinner jobEducation;
	public TableRow workLifeLayout;
	
	public TableRow educationLayout;
	
	// 公司信息
	public TableRow numOfpeopleLayout;
	public TextView numOfpeople;
	//公司信息
	public TextView scale;
	
}
