/*
 * Turns one invitation list row into a UserItemView holder and fills it from an
 * EmployerInvitedModel. createItemView looks up each child view once, walking from the root into
 * the top, content and bottom sub-layouts, and hides the verified badge and the right-hand image
 * up front. bindInvited then writes the employer's name, the job title, the dates, the remark and
 * the avatar into those cached views. updateButtons maps the model's agree/reject status to the
 * text, clickability and selected state of the two action buttons. createItemView must run before
 * the other two methods, because they dereference the fields it sets.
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
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.solrevik.R;
import com.solrevik.custom.view.CustomImageView;
import com.solrevik.domain.Employer;
import com.solrevik.domain.Job;
import com.solrevik.domain.User;
import com.solrevik.domain.model.EmployerInvitedModel;
import com.solrevik.domain.view.UserItemView;
import com.solrevik.image.HttpRequest;
import com.solrevik.image.ThumbnailImageLoader;
import com.solrevik.util.format.EmployerFormat;
import com.solrevik.util.format.JobFormat;

public class InvitedItemBinder {

	/**
	 * Builds the holder by resolving each view relative to its container, so a row layout must
	 * contain every listed id, or a chained lookup dereferences null. The delete button is looked
	 * up inside the scroll layout, not directly from the root.
	 */
	public UserItemView createItemView(View rootView, Context context) {
		UserItemView item = new UserItemView();
		item.memAllLayout = (LinearLayout) rootView
				.findViewById(R.id.mem_sk_all_memLayout);
		item.memHoScrolllayout=(LinearLayout)rootView.findViewById(R.id.member_Scroll);
		item.deleteImageButton=(ImageButton)item.memHoScrolllayout.findViewById(R.id.delete_userAppaly);
		// top
		item.linearTopLayout = (LinearLayout) rootView
				.findViewById(R.id.mem_sk_invited_top);
		CustomImageView headerPhoto = (CustomImageView) item.linearTopLayout
				.findViewById(R.id.n_user_header_Photo);
		item.headerLayout = (FrameLayout) item.linearTopLayout
				.findViewById(R.id.n_user_header_layout);
		item.headerPhoto = headerPhoto;
		item.title = (TextView) item.linearTopLayout
				.findViewById(R.id.n_user_title);
		item.userName = (TextView) item.linearTopLayout
				.findViewById(R.id.n_user_username);
		item.imageYan = (ImageView) item.linearTopLayout
				.findViewById(R.id.userType_yan);
		// Hidden by default; bindInvited shows it again only when the certified status equals 4.
		item.imageYan.setVisibility(View.GONE);
		item.distance = (TextView) item.linearTopLayout
				.findViewById(R.id.n_user_distanceTime);

		// content
		item.contentLayout = (LinearLayout) rootView
				.findViewById(R.id.mem_sk_invited_contentlayout);
		LinearLayout contentLayout = (LinearLayout) item.contentLayout
				.findViewById(R.id.mem_sk_invited_content);
		item.applyJobName = (TextView) contentLayout
				.findViewById(R.id.member_jobname_name);
		// The label is fixed once per holder; only the value next to it changes on each bind.
		item.applyJobName.setText(R.string.u_invited_jobname);
		item.applyJobNameValue = (TextView) contentLayout
				.findViewById(R.id.member_jobname_value);
		item.interviewTime = (TextView) contentLayout
				.findViewById(R.id.member_jobtime_value);
		item.applyMessage = (TextView) contentLayout
				.findViewById(R.id.member_jobmsg_value);
		item.rightImage = (ImageView) contentLayout
				.findViewById(R.id.job_image_apply_right);
		// Nothing in this class makes the right image visible again.
		item.rightImage.setVisibility(View.GONE);

		// buttom
		item.buttomLayout = (LinearLayout) rootView
				.findViewById(R.id.mem_sk_invited_buttom);
		// Although it is grouped with the bottom section, this view is looked up from the content
		// layout, so its id must live under mem_sk_invited_content.
		item.applyTime = (TextView) contentLayout
				.findViewById(R.id.member_applyTime_value);
		item.agreeButtonLayout = (LinearLayout) item.buttomLayout
				.findViewById(R.id.sk_invited_agreelayout);
		item.agreeButton = (TextView) item.buttomLayout
				.findViewById(R.id.sk_invited_agree);
		item.rejectButtonLayout = (LinearLayout) item.buttomLayout
				.findViewById(R.id.sk_invited_rejectLayout);
		item.rejectButton = (TextView) item.buttomLayout
				.findViewById(R.id.sk_invited_reject);

		return item;
	}

	/**
	 * Fills a holder from one invitation. The model's user and that user's employer are
	 * dereferenced without checks, so both must be non-null. A missing job is allowed and falls
	 * back to the literal placeholder title.
	 */
	public void bindInvited(UserItemView item, Context context, EmployerInvitedModel invitedModel) {
		User user = invitedModel.getUser();
		Employer employer = user.getEmployer();
		
		EmployerFormat format = new EmployerFormat(employer);
		
		// Default shown in the job name field when the invitation carries no job.
		String jobTitle="无";
		if(invitedModel.getJob()!=null){
			Job job = invitedModel.getJob();
			JobFormat jobFormat = new JobFormat(job);
			jobTitle = jobFormat.getTitle();
		}
		// The bundled avatar is decoded on every bind and shown immediately, so the row has a
		// picture before any remote image arrives.
		Bitmap bitmap=BitmapFactory.decodeResource(context.getResources(), R.drawable.avatar);
		item.headerPhoto.setVisibility(View.VISIBLE);
		item.headerPhoto.setImageBitmap(bitmap);
		// The tag holds the avatar name, and it is set even when the name is null or empty.
		item.headerPhoto.setTag(user.getAvatar());
		// A download starts only for a non-empty avatar name. It requests the upload host prefix
		// plus the name plus the _120.jpg suffix; for example, the name abc requests abc_120.jpg.
		if(user.getAvatar()!=null&&user.getAvatar().length()!=0){
			String src=user.getAvatar();
			ImageLoader.ImageListener listener=ThumbnailImageLoader.createListener(context, item.headerPhoto, 0, 0, user.getAvatar());
	 		HttpRequest request=new HttpRequest();
	 		request.setUrl("http://www.upload-host.example:80/upload/"+src+"_120.jpg");
	 		request.setType(HttpRequest.TYPE_IMAGE);
	 		request.setListener(listener);
			// If execute throws, the exception is dropped and the placeholder stays.
			try{
				request.execute();
			}catch(Exception e){
				
			}
		}else{
			item.headerPhoto.setImageBitmap(bitmap);
		}
		String title=null;
		// The title prefers the short name and uses the full name only when the short name is null
		// or empty; for example, a short name of "" with a full name of X gives X.
		if(format.getName()!=null && format.getName().length()>0){
			title= format.getName();
		}
		else title=format.getFullName();
		item.title.setText(title);
		
		// Shows the short name as it is, so this field can be empty while the title shows the full
		// name.
		item.userName.setText(format.getName());
		item.distance.setText(invitedModel.getFormatDistance());
		item.applyJobNameValue.setText(jobTitle);
		item.interviewTime.setText(invitedModel.getInterviewDate());
		item.applyMessage.setText(invitedModel.getRemark()==null?"":invitedModel.getRemark());
		item.applyTime.setText(invitedModel.getFormatCreateDate());		
		// Attaches an icon chosen by the raw user type to the right of the user name.
		setUserTypeIcon(context, item.userName, user.getUserType());
		// Both branches set the badge's visibility, so the result never depends on an earlier bind
		// of the same holder.
		if(user.getCertifiedStatus()==4){
			item.imageYan.setVisibility(View.VISIBLE);
			item.imageYan.setImageResource(R.drawable.icons_type_yan);
		}else{
			item.imageYan.setVisibility(View.GONE);
		}
	}

	 /**
	  * Picks a drawable for type 1, 2 or 3 and puts it at the end of the text. Any other type
	  * leaves icon null, which clears a right drawable set before. The bounds are set by hand
	  * because setCompoundDrawables, unlike the WithIntrinsicBounds variant, draws each drawable
	  * with its current bounds.
	  */
	 public void setUserTypeIcon(Context context,TextView tv,int type){
		Drawable icon=null;
		if(1==type){
			icon=context.getResources().getDrawable(R.drawable.icons_type_ge);
		}else
			if(2==type){
				icon=context.getResources().getDrawable(R.drawable.icons_type_ti);
			}else
				if(3==type){
					icon=context.getResources().getDrawable(R.drawable.icons_type_qi);
			}
		if(icon!=null){
			icon.setBounds(0, 0,icon.getMinimumWidth(),icon.getMinimumHeight());
		}
		tv.setCompoundDrawables(null, null, icon, null);
	   }
	   
	
	/**
	 * Drives both action buttons from one status code, and a null status counts as 0. For example,
	 * status 1 relabels agree and blocks it while reject stays tappable, and statuses 2 and 6 lock
	 * both buttons. Statuses 3 and 7 enable both buttons as status 0 does but keep the failure
	 * text. A status not listed in the switch, such as 4, leaves the previous text and flags
	 * untouched.
	 */
	public void updateButtons(UserItemView item, EmployerInvitedModel invitedModel, Context context) {
		int status = (invitedModel.getAgreeRejectStatus() == null ? 0 : invitedModel.getAgreeRejectStatus());
		switch (status) {
		case 0: // 未处理
			item.agreeButton.setText(R.string.job_agree);
			item.agreeButtonLayout.setClickable(true);
			item.agreeButtonLayout.setSelected(false);
			item.rejectButtonLayout.setClickable(true);
			item.rejectButtonLayout.setSelected(false);
			item.rejectButton.setText(R.string.job_reject);
			break;
		case 1:// 同意处理中
			item.agreeButton.setText(R.string.job_agreeIng);
			item.rejectButton.setText(R.string.job_reject);
			item.agreeButtonLayout.setClickable(false);
			item.agreeButtonLayout.setSelected(false);
			item.rejectButtonLayout.setClickable(true);
			item.rejectButtonLayout.setSelected(false);
			break;
		case 2:// 同意处理成功
			item.agreeButton.setText(R.string.job_agreeSucess);
			item.rejectButton.setText(R.string.job_reject);
			item.agreeButtonLayout.setClickable(false);
			item.agreeButtonLayout.setSelected(true);
			item.rejectButtonLayout.setClickable(false);
			item.rejectButtonLayout.setSelected(true);
			break;
		case 3:// 同意处理失败
			item.agreeButton.setText(R.string.job_agreeFial);
			item.rejectButton.setText(R.string.job_reject);
			item.agreeButtonLayout.setClickable(true);
			item.agreeButtonLayout.setSelected(false);
			item.rejectButtonLayout.setClickable(true);
			item.rejectButtonLayout.setSelected(false);
			break;
		case 5:// 拒绝处理中
			item.rejectButton.setText(R.string.job_rejectIng);
			item.agreeButton.setText(R.string.job_agree);
			item.agreeButtonLayout.setClickable(false);
			item.agreeButtonLayout.setSelected(true);
			item.rejectButtonLayout.setClickable(false);
			item.rejectButtonLayout.setSelected(false);
			break;
		case 6:// 拒绝处理成功
			item.rejectButton.setText(R.string.job_rejectSucess);
			item.agreeButton.setText(R.string.job_agree);
			item.agreeButtonLayout.setClickable(false);
			item.agreeButtonLayout.setSelected(true);
			item.rejectButtonLayout.setClickable(false);
			item.rejectButtonLayout.setSelected(true);
			break;
		case 7:// 拒绝处理失败
			item.rejectButton.setText(R.string.job_rejectFail);
			item.agreeButton.setText(R.string.job_agree);
			item.agreeButtonLayout.setClickable(true);
			item.agreeButtonLayout.setSelected(false);
			item.rejectButtonLayout.setClickable(true);
			item.rejectButtonLayout.setSelected(false);
			break;
		default:
			break;
		}
	}
}
