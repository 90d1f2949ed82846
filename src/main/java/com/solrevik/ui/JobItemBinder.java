/*
 * Builds and fills the row view for a seeker's job entry. createJobItemView looks up every child
 * widget once and stores it in a JobItemView holder. bindJobApply then takes that holder plus a
 * SeekerApplyModel and writes the avatar, title, salary, distance, times and remark, choosing
 * which sections show from the list index and the apply status. setUserTypeIcon places a type icon
 * to the right of the name text. createJobItemView must run on the inflated view before
 * bindJobApply, since binding only touches the holder's fields.
 */
package com.solrevik.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.solrevik.R;
import com.solrevik.custom.view.CustomImageView;
import com.solrevik.domain.Job;
import com.solrevik.domain.User;
import com.solrevik.domain.model.JobApplyCollModel;
import com.solrevik.domain.model.SeekerApplyModel;
import com.solrevik.domain.view.JobItemView;
import com.solrevik.image.HttpRequest;
import com.solrevik.image.ThumbnailImageLoader;
import com.solrevik.util.format.JobFormat;

import java.text.SimpleDateFormat;

public class JobItemBinder {
	
	public JobItemView createJobItemView(View view,Context context) {
		JobItemView jobItemView = new JobItemView();
		
		jobItemView.linearTopLayout = (LinearLayout)view.findViewById(R.id.member_job_title_content);
		jobItemView.jobMemLayout = (LinearLayout)view.findViewById(R.id.member_job_title);
		// The delete button is searched inside member_job_title only, so that layout must contain
		// it.
		jobItemView.deleteImageButton  = (ImageButton)jobItemView.jobMemLayout.findViewById(R.id.delete_jobAppaly);
		
		LinearLayout headerLayout = (LinearLayout)view.findViewById(R.id.mem_applyjob_top);
		// The header widgets are looked up inside mem_applyjob_top, not the whole row, so their
		// ids must sit within that layout.
		CustomImageView headerPhoto = (CustomImageView)headerLayout.findViewById(R.id.n_header_Photo);
		
		jobItemView.headerLayout = (FrameLayout)headerLayout.findViewById(R.id.n_header_layout); 
		jobItemView.headerPhoto = headerPhoto;
		jobItemView.title = (TextView)headerLayout.findViewById(R.id.n_job_title);
		jobItemView.userName = (TextView)headerLayout.findViewById(R.id.n_job_username);
		// The fields go by their view ids: distanceTime holds n_job_salaryTime and later shows the
		// salary, while salary holds n_job_distance and shows the distance.
		jobItemView.distanceTime = (TextView)headerLayout.findViewById(R.id.n_job_salaryTime);
		jobItemView.salary = (TextView)headerLayout.findViewById(R.id.n_job_distance);
		jobItemView.imageYan = (ImageView)headerLayout.findViewById(R.id.userType_yan);
		// Hidden by default; bindJobApply shows it again only when the user's certified status is
		// 4.
		jobItemView.imageYan.setVisibility(View.GONE);

		jobItemView.applyTimeRow = (TableRow) view.findViewById(R.id.member_jobtime_tableRow);
		jobItemView.applyTimeName  = (TextView)view.findViewById(R.id.member_applyTime_name);
		jobItemView.applyTime = (TextView)view.findViewById(R.id.member_applyTime_value);
		
		jobItemView.contentLayout = (LinearLayout)view.findViewById(R.id.mem_applyjob_content);
		
		// These three widgets are looked up inside contentLayout, so hiding that layout hides the
		// message and interview time together.
		jobItemView.applyMessageName =  (TextView)jobItemView.contentLayout.findViewById(R.id.member_jobmsg_name);
		jobItemView.applyMessage = (TextView)jobItemView.contentLayout.findViewById(R.id.member_jobmsg_value);
		jobItemView.invitedTime = (TextView)jobItemView.contentLayout.findViewById(R.id.member_jobtime_value);
		
		return jobItemView;
	}
	
	/**
	 * idx 0 marks the job as APPLY_STATUS_APPLY and reads applyStat. Any other idx marks it
	 * APPLY_STATUS_COLL and ignores applyStat. Either way the Job inside the model is changed, not
	 * just the view.
	 */
	public void bindJobApply(JobItemView jobItemView,Context context,SeekerApplyModel jobApplyItem,int applyStat,int idx) {
	    //logo default
        Bitmap	logoBitmap = BitmapFactory.decodeResource(context.getResources(),R.drawable.avatar);
        
		Job jb = jobApplyItem.getJob();
		User user  = jb.getUser();
		JobFormat jobFormat = new JobFormat(jb);
		// The default avatar is set first so a reused row shows it while the download runs. The
		// tag is set to the avatar key, and the same key and view go to the listener. Failures
		// from execute are swallowed, leaving the default image.
		if (user.getAvatar() != null && user.getAvatar().length() >0) {
			jobItemView.headerPhoto.setImageBitmap(logoBitmap);
			jobItemView.headerPhoto.setTag(user.getAvatar());
			ImageLoader.ImageListener listener = ThumbnailImageLoader.createListener(context, jobItemView.headerPhoto, 0 ,0, user.getAvatar());
			HttpRequest request = new HttpRequest();
	        request.setUrl("http://www.jobsite.example:80/upload/" + user.getAvatar() +"_120.jpg");
	        request.setType(HttpRequest.TYPE_IMAGE);
	        request.setListener(listener);
	        try {
	        	request.execute();
			} catch (Exception e) {
				//ignore
			}
		} else {
			jobItemView.headerPhoto.setImageBitmap(logoBitmap);
			// With no avatar key the tag is cleared, so the view no longer carries the previous
			// row's key.
			jobItemView.headerPhoto.setTag(null);
		}
		// The create date is shown on a 24-hour clock with seconds.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String applyTimeStr = sdf.format(jobApplyItem.getCreateDate());
		jobItemView.title.setText(jobFormat.getTitle());
		jobItemView.distanceTime.setText(jobFormat.getSalary());
		jobItemView.salary.setText(jobApplyItem.getFormatDistance());
		jobItemView.applyTime.setText(applyTimeStr);
		// A null remark or interview date becomes empty text, which also overwrites text left from
		// a reused row.
		jobItemView.applyMessage.setText(jobApplyItem.getRemark() == null ? "" : jobApplyItem.getRemark());
		jobItemView.invitedTime.setText(jobApplyItem.getInterviewDate()==null?"":jobApplyItem.getInterviewDate());
		
		//企业显示商家名称，用户显示昵称
		if(user.getUserType()==1){
			jobItemView.userName.setText(jb.getUser().getNickName());
		}else{
			// Other user types show the employer's name, falling back to the full name only when
			// the name is null; an empty name is shown as is.
			jobItemView.userName.setText(jb.getUser().getEmployer().getName()==null?jb.getUser().getEmployer().getFullName():jb.getUser().getEmployer().getName());
		}
		
		setUserTypeIcon( context,jobItemView.userName ,user.getUserType() );
		
		// The else branch hides the badge again, which matters when a row is reused.
		if (user.getCertifiedStatus() == 4){
			//设置公司认证信息
			jobItemView.imageYan.setVisibility(View.VISIBLE);
			jobItemView.imageYan.setImageResource(R.drawable.icons_type_yan);
		} else {
			jobItemView.imageYan.setVisibility(View.GONE);
		}
        
		// The row is made visible on every bind because the remark case below can hide it.
		jobItemView.applyTimeRow.setVisibility(View.VISIBLE);
		if (idx == 0) {
			jobItemView.applyTimeName.setText(R.string.m_detail_applyTime);
			jb.setSeekerApplyStatus(JobApplyCollModel.APPLY_STATUS_APPLY);
			// Status 2 shows the content block with both the message and the interview time.
			if (applyStat == 2) { //已邀请
				jobItemView.contentLayout.setVisibility(View.VISIBLE);
				jobItemView.invitedTime.setVisibility(View.VISIBLE);
				jobItemView.applyMessage.setVisibility(View.VISIBLE);
			} else if (applyStat == 1) { //申请
				// Status 1 with a non-empty remark relabels the message row and hides the
				// apply-time row. A null or empty remark hides the whole content block, as any
				// other status does.
				if (jobApplyItem.getRemark() !=null && jobApplyItem.getRemark().length() > 0 ) {
					jobItemView.applyMessageName.setText("备注：");
					jobItemView.contentLayout.setVisibility(View.VISIBLE);
					jobItemView.applyTimeRow.setVisibility(View.GONE);
				} else {
					jobItemView.contentLayout.setVisibility(View.GONE);
				}
			} else {
				jobItemView.contentLayout.setVisibility(View.GONE);
			}
		} else {
			// Entries not at index 0 use the other time label and never show the content block.
			jobItemView.applyTimeName.setText(R.string.m_detail_collTime);
			jb.setSeekerApplyStatus(JobApplyCollModel.APPLY_STATUS_COLL);
			jobItemView.contentLayout.setVisibility(View.GONE);
		}
	
	
	}
	/**
	 * User types other than 1, 2 and 3 pass a null drawable, which clears any icon left on the
	 * view. Bounds are set from the minimum size because setCompoundDrawables does not size the
	 * drawable itself.
	 */
	public void setUserTypeIcon( Context context, TextView nickName ,int userType){
		Drawable img = null;
		if( 1==userType ){
			img = context.getResources().getDrawable(R.drawable.icons_type_ge);
		}else if( 2==userType ){
			img = context.getResources().getDrawable(R.drawable.icons_type_ti);
		}else if( 3==userType ){
			img = context.getResources().getDrawable(R.drawable.icons_type_qi);
		}
		if (img != null) {
			img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());
		}
		nickName.setCompoundDrawables(null, null, img, null);
	}
}
