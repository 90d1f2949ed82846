/*
 * Groups the widgets of a profile screen in three parts. Account rows hold the avatar, account
 * name and user type. A personal section holds real name, nickname, sex, birthday, education,
 * phone, province and address. A company section holds short and full name, contacts, address,
 * scale and description. Each item pairs a row container with a value widget, and personLayout and
 * compnyLayout wrap whole sections so a section can be shown or hidden at once.
 */
package com.solrevik.domain.view;

import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.solrevik.custom.view.CustomImageView;
import com.solrevik.custom.view.CustomerSpinner;

public class MeBaseinfoView {


	// 用户头像
	public TableRow userAvatarLayout;
	public CustomImageView headerPhoto;
	
	// 账号名称
	public TableRow userAccountLayout;
	public TextView userAccount;
	
	// 用户类型
	public TableRow userTypeLayout;
	public CustomerSpinner userType;
	
	//个人信息
	public LinearLayout personLayout;
	//真实姓名
	public TableRow realNameLayout;
	public TextView realName;
	//昵称
	public TableRow nikeNameLayout;
	public TextView nikeName;
	
	//性别
	public LinearLayout personSexLayout;
	public TableRow sexLayout;
	public CustomerSpinner sex;
	//出生
	public TableRow birthdayLayout;
	public TextView birthday;
	//教育
	public TableRow educationLayout;
	public CustomerSpinner education;
	
	//联系方式
	public TableRow phoneLayout;
	public TextView phone;
	
	public TableRow provinceLayout;
	public TextView province;
	
	public TextView address;
	
	//公司信息
	public LinearLayout compnyLayout;
	
	/**
	 * In the company section the row field takes the plain name and its value widget takes the
	 * Value suffix.
	 */
	public TableRow compnyName;
	public TextView compnyNameValue;
	
	public TableRow compnyFullName;
	public TextView compnyFullNameValue;
	
	public TableRow compnyContacts;
	public TextView compnyContactsValue;
	
	public TableRow compnyAddress;
	public TextView compnyAddressValue;
	
	public TableRow compnyScale;
	public CustomerSpinner compnyScaleValue;
	
	public LinearLayout compnyDescription;
	public TextView compnyDescriptionValue;
	
}
