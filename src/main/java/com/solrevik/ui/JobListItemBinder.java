/*
 * Fills a row for a job shown as the signed-in user's own. createItemView stores the row's child
 * views in a JobItemView, and bindItem writes the job into them. The owner shown is always the
 * current user, taken from AppGlobals or loaded from the local user store, and it is written into
 * the job before formatting. Rows show the update date instead of distance, along with the photo
 * strip and the counts line. No apply or collect buttons are looked up or bound.
 */
package com.solrevik.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.solrevik.R;
import com.solrevik.custom.view.CustomImageView;
import com.solrevik.domain.Job;
import com.solrevik.domain.PhotoAlbum;
import com.solrevik.domain.User;
import com.solrevik.domain.view.JobItemView;
import com.solrevik.greendao.YgzUserService;
import com.solrevik.image.HttpRequest;
import com.solrevik.image.ThumbnailImageLoader;
import com.solrevik.photo.PhotoAdapter;
import com.solrevik.util.AppGlobals;
import com.solrevik.util.CommonUtil;
import com.solrevik.util.format.JobFormat;

/**
 * Holds no fields, so one instance can serve every row.
 */
public class JobListItemBinder {
	

	/**
	 * Also finds the member scroll area, the content area, a delete button and an update-time
	 * label and value; the holder's bottom-button fields are left unset.
	 */
	public JobItemView createItemView(View convertView){
		
		JobItemView itemView = new JobItemView();
		
		itemView.jobMemLayout =(LinearLayout)convertView.findViewById(R.id.member_Scroll);
		
		itemView.contentLayout =(LinearLayout)convertView.findViewById(R.id.jobpush_content);
		
		itemView.deleteImageButton =(ImageButton)convertView.findViewById(R.id.delete_userAppaly);
		
		itemView.linearTopLayout = (LinearLayout)convertView.findViewById(R.id.nearby_job_title);
		
		LinearLayout top_layout = (LinearLayout) convertView.findViewById(R.id.n_job_top);
		CustomImageView headerPhoto = (CustomImageView)top_layout.findViewById(R.id.n_header_Photo);
		itemView.headerLayout = (FrameLayout)top_layout.findViewById(R.id.n_header_layout);
		itemView.headerPhoto = headerPhoto;
		itemView.title = (TextView) top_layout.findViewById(R.id.n_job_title);
		itemView.salary = (TextView) top_layout.findViewById(R.id.n_job_salaryTime);
		itemView.userName = (TextView) top_layout.findViewById(R.id.n_job_username);
		itemView.distanceTime = (TextView)top_layout.findViewById(R.id.n_job_distance);
		itemView.imageYan = (ImageView) top_layout.findViewById(R.id.userType_yan);
		itemView.imageYan.setVisibility(View.GONE);
		
		LinearLayout content_layout = (LinearLayout) convertView.findViewById(R.id.n_job_content);
		itemView.description = (TextView) content_layout.findViewById(R.id.n_description);
		itemView.photoLinerLayout = (LinearLayout) content_layout.findViewById(R.id.n_gridview);
		itemView.photoGrid = (GridView) content_layout.findViewById(R.id.n_photo_gridview);
		itemView.applyNum = (TextView) content_layout.findViewById(R.id.n_num);
		itemView.applyTimeName = (TextView) convertView.findViewById(R.id.job_updatetime_name);
		// The label text is fixed once here; bindItem sets only the value.
		itemView.applyTimeName.setText(R.string.m_job_push_updateTime);
		itemView.applyTime = (TextView) convertView.findViewById(R.id.job_updatetime_value);
		return itemView;
	}
	
	public void bindItem(JobItemView itemView,Context context,Job job){
		
		// Uses the in-memory current user when set, otherwise loads the user saved under the
		// "userId" preference; the result must be non-null, since getAvatar is called on it below.
		User user = null;
		if(AppGlobals.currentUser == null){
			YgzUserService userService = new YgzUserService();
			user = userService.loadMyUser(AppGlobals.prefs.getString("userId"));
		}else{
			user = AppGlobals.currentUser;
		}
		
		// Replaces the job's user before JobFormat is built, so the format and the name, icon,
		// badge and photo steps below all read the signed-in user.
		job.setUser(user);
		JobFormat format = new JobFormat(job);
		
		String userPhoto = user.getAvatar();
		
		// The default image is set in both branches, so a reused row does not keep an earlier
		// avatar.
		Bitmap defaultImage = BitmapFactory.decodeResource(context.getResources(), R.drawable.avatar);
		if(userPhoto != null && userPhoto.length() > 0){
			
			itemView.headerLayout.setVisibility(View.VISIBLE);
			itemView.headerPhoto.setImageBitmap(defaultImage);
			String key = userPhoto;
			itemView.headerPhoto.setTag(key);
			ImageLoader.ImageListener listener = ThumbnailImageLoader.createListener(context,itemView.headerPhoto,
					0,0,user.getAvatar());
			HttpRequest request = new HttpRequest();
			StringBuilder url = new StringBuilder();
			// Same thumbnail address as apply rows: the upload base, the avatar key, then
			// "_120.jpg"; any exception from execute is caught and dropped.
			url.append("http://www.service.example:80/upload/");
			url.append(key).append("_120.jpg");
			request.setUrl(url.toString());
			request.setType(HttpRequest.TYPE_IMAGE);
			request.setListener(listener);
			try{
				request.execute();
			}catch(Exception exception){
			}
		}else{
			// The no-avatar branch shows the default image and leaves the view's tag as it was.
			itemView.headerLayout.setVisibility(View.VISIBLE);
			itemView.headerPhoto.setImageBitmap(defaultImage);
		}
		itemView.title.setText(format.getTitle());
		itemView.salary.setText(format.getSalary());
		// Distance is hidden for these rows; the update date goes to applyTime instead.
		itemView.distanceTime.setVisibility(View.GONE);
        if(format.getDescription() != null && format.getDescription().length() > 0){
        	itemView.description.setVisibility(View.VISIBLE);
        	itemView.description.setText(format.getDescription());
        }else{
        	itemView.description.setVisibility(View.GONE);
        }
		
		// Type 1 shows the nickname; other types show the employer name, or the full name only
		// when the name is null.
		if(user.getUserType() == 1){
			itemView.userName.setText(job.getUser().getNickName());
		}else{
			itemView.userName.setText(job.getUser().getEmployer().getName() == null?
					job.getUser().getEmployer().getFullName() : job.getUser().getEmployer().getName());
		}
		setUserTypeIcon(context,itemView.userName,user.getUserType());
		// Only certified status 4 shows the badge; any other status hides it.
		if(user.getCertifiedStatus() == 4){
			itemView.imageYan.setVisibility(View.VISIBLE);
			itemView.imageYan.setImageResource(R.drawable.icons_type_yan);
		}else{
			itemView.imageYan.setVisibility(View.GONE);
		}
		itemView.applyTime.setText(job.getUpdateDate());
		
		bindPhotos(user,itemView,context);
		this.bindApplyNum(job, itemView, context);
	}

	/**
	 * 设置用户类型图标
	 * @param context
	 * @param userName
	 * @param userType
	 */
	public void setUserTypeIcon(Context context,TextView userName,int userType){
		Drawable userTypeIcon = null;
		if(1 == userType){
			userTypeIcon = context.getResources().getDrawable(R.drawable.icons_type_ge);
		}else if(2 == userType){
			userTypeIcon = context.getResources().getDrawable(R.drawable.icons_type_ti);
		}else if(3 == userType){
			userTypeIcon = context.getResources().getDrawable(R.drawable.icons_type_qi);
		}
        
		if(userTypeIcon != null){
			userTypeIcon.setBounds(0, 0, userTypeIcon.getMinimumWidth(),
					userTypeIcon.getMinimumHeight());
		}
		userName.setCompoundDrawables(null, null, userTypeIcon, null);
	}
	
	/**
	 * Same "A | B | C" counts line as apply rows, but with no button refresh.
	 */
	public void bindApplyNum(Job job,JobItemView itemView,Context context){
		JobFormat format = new JobFormat(job);
		SpannableStringBuilder style=new SpannableStringBuilder();   
		style.append(format.getSeeCountText());
		style.append(" | ");
		style.append(format.getApplyCountText());
		style.append(" | ");
		style.append(format.getStowCountText());
		
		itemView.applyNum.setText(style);
	}
	
	
	private void bindPhotos(User user,JobItemView itemView,Context context) {
		// Shows at most 4 photos; a missing album or a null or empty list hides the strip and the
		// grid.
		int maxSize = 4;
		 PhotoAlbum photoAlbum = user.getPhotoAlbum();
		 String[] tmpPhotoList = null;
		 if(photoAlbum == null){
			 tmpPhotoList = null;
		 }else{
			 tmpPhotoList = photoAlbum.getPhotoList();
		 }
		 if (tmpPhotoList != null && tmpPhotoList.length > 0) {
			 
			int length = tmpPhotoList.length > maxSize ? maxSize : tmpPhotoList.length;
			String[] photoList = new String[length];
			for (int i = 0; i < length; i++) {
				photoList[i] = tmpPhotoList[i];
			}
			PhotoAdapter photoAdapter = new PhotoAdapter(context,photoList);
			
			//setLayoutParams
			LinearLayout gridLayout = itemView.photoLinerLayout;
			int num = photoList.length;
			// Width in dp is 60 per photo plus 5 per gap, so 3 photos give 3*60 + 2*5 = 190.
			float gridWidth = (num * 60) + ((num -1)*5);
			LinearLayout.LayoutParams linearParent = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			linearParent.gravity = Gravity.CENTER_VERTICAL;
			linearParent.height = CommonUtil.dpToPx(context,60);
			linearParent.width = CommonUtil.dpToPx(context,gridWidth);
			linearParent.bottomMargin = CommonUtil.dpToPx(context, 5); 
			gridLayout.setLayoutParams(linearParent);
			gridLayout.setVisibility(View.VISIBLE);
			itemView.photoGrid.setVisibility(View.VISIBLE);
			itemView.photoGrid.setNumColumns(photoList.length);
			itemView.photoGrid.setAdapter(photoAdapter);
		} else {
			 
			itemView.photoGrid.setVisibility(View.GONE);
			itemView.photoLinerLayout.setVisibility(View.GONE);
		}

	}
	
	/**
	 * 设置标题颜色
	 * @param itemView
	 * @param job
	 * @param context
	 */
	public void bindTitleColor(JobItemView itemView,Job job,Context context){
		// Seed jobs use comm_font_color and all others use font_color, so a reused title always
		// gets a fresh colour.
		if(job.isSeed()){
			itemView.title.setTextColor(context.getResources().getColor(
					R.color.comm_font_color));
		}else{
			itemView.title.setTextColor(context.getResources().getColor(
					R.color.font_color));
		}
	}
}
