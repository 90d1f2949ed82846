/*
 * Holds references to the widgets of one person entry. These cover header photo and name, sex,
 * age, work years, education, distance, salary, type and scale texts, a description, a photo grid,
 * and a row of chat, phone and collect buttons. Further groups cover other states of the same row:
 * collect time, edit and delete controls, applied-job details, invite and reject buttons, and an
 * interview time. Fields are public, start as null and carry no logic, so the code that binds the
 * row decides which groups are visible.
 */
package com.solrevik.domain.view;

import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.solrevik.custom.view.CustomImageView;

public class UserItemView {

	
	public TextView title;
	public ImageView rightImage;
	public ImageView imageYan;
	public FrameLayout headerLayout;
	public CustomImageView headerPhoto;
	public TextView userName;
	public TextView sex;
	public TextView age;
	public TextView workyear;
	public TextView education;
	public TextView distance;	
	public TextView salary;
	public TextView jobType;
	public TextView scale;
	public TextView description;
	public TableRow msgTableRow;
	public TextView applyMessage;
	public LinearLayout contentLayout;
	public GridView photoGrid;
	public LinearLayout photoLinerLayout;
	public ImageButton shareButton;
	public ImageButton deleteImageButton;


	//聊天，电话，来信
	public LinearLayout buttomLayout;
	public LinearLayout chatButton;
	public LinearLayout phoneButton;
	public LinearLayout collectButton;
	public TextView chatText;
	public TextView phoneText;
	public TextView collectText;
	
	public TextView disTime;
	public TextView time;
	
	//收藏
	public TextView collectTimeName;
	public LinearLayout collectTimeLayout;
	public TextView collectTime;
	
	//我的简历
	public RelativeLayout delModLayout;
	public LinearLayout linearTopLayout;
	public TextView lineButton;
	public Button deletButton;
	public Button modifyButton;
	
	//发出的简历  招聘详情控件
	public TextView jobSee;
	public TextView jobTypeTime;
	public TextView applyJobName;
	public TextView applyJobNameValue;
	public TextView applyTimeName;
	public TextView applyTime;
	
	//招聘中心 邀请面试 拒绝
	public LinearLayout invitedButton;
	public TextView invitedText;
	public TextView rejectButton;
	public LinearLayout memAllLayout;
	public LinearLayout memHoScrolllayout;
	
	public LinearLayout agreeButtonLayout;
	public LinearLayout rejectButtonLayout;
	//招聘中心 邀请成功
	public TextView interviewTimeName;
	public TextView interviewTime;
	public TextView agreeButton;
	//自己招聘、招聘中心里求职者查看详细时跳转按钮
	public RelativeLayout jobDetailButtonLayout;
	public RelativeLayout empDetailButtonLayout;
	
	public TextView seeNum;
	public TextView applyNum;
	public TextView collectNum;
}
