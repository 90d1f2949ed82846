/*
 * Holds references to the widgets of one job entry. These cover a header with a photo and poster
 * name, time and distance texts, and salary, work-year, education, type, description and sex/age
 * texts. It also covers a photo grid, action buttons for chat, collect, phone, route and apply,
 * and counters for views, applications and collections. It has no behaviour, and every field is
 * public and starts as null. The code that inflates the layout must look up and assign each widget
 * before anything reads it. Keeping the lookups in one object lets them be reused when a row view
 * is bound again.
 */
package com.solrevik.domain.view;

import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.solrevik.custom.view.CustomImageView;

public class JobItemView {

	public TextView title;

	public FrameLayout headerLayout;

	public CustomImageView headerPhoto;

	public TextView userName;

	public TextView time;

	public TextView distanceTime;
	
	public ImageButton shareButton;
	public ImageButton deleteImageButton;
	public ImageButton lineImageButton;

//  招聘信息展示控件
	public TextView salary;

	public TextView workyear;

	public TextView education;

	public TextView jobType;

	public TextView description;
	public TextView sexAge;

	public GridView photoGrid;

	public LinearLayout contentLayout;

	//			分享 删除 修改
	public LinearLayout delModLayout;
	
	public LinearLayout linearTopLayout;

	// 提问 在线沟通
	public LinearLayout chatButton;
	public TextView chatText;

	// 收藏
	public LinearLayout collectButton;
	public ImageView collectImage;
	public TextView collectText;

	//电话
	public LinearLayout phoneButton;
	public TextView phoneText;
	
	// 线路
	public LinearLayout lineButton;
	public TextView lineText;

	// 邀请
	public LinearLayout applyButton;
	public ImageView applyImage;
	public TextView applyText;

	/**
	 * A row container for the apply message and apply time pairs that follow, so the row can be
	 * shown or hidden as one view.
	 */
	public TableRow applyTimeRow;
	public TextView applyMessageName;
	public TextView applyMessage;

	public TextView applyTimeName;
	public TextView applyTime;
	//			编辑
	public TextView modifyButton;
	
//			删除
	public TextView deletButton;

	public ImageView imageYan;
	
	public LinearLayout empDetailButtonLayout;
	//自己招聘、招聘中心里求职者查看详细时跳转按钮
	public LinearLayout jobDetailButtonLayout;
	public LinearLayout applyLayout;
	
	public LinearLayout  jobMemLayout;
	public LinearLayout  photoLinerLayout;
	public TextView invitedTime;
	
	/**
	 * Counter texts for how often the job was seen, applied to and collected.
	 */
	public TextView seeNum;
	public TextView applyNum;
	public TextView collectNum;
}
