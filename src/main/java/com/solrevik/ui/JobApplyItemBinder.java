/*
 * Fills one job row in a list. createItemView looks up each child view of an inflated row once and
 * stores it in a JobItemView holder, and bindItem later writes one Job into that holder. bindItem
 * sets the avatar (default bitmap first, then a thumbnail request), the texts, the user-type icon
 * and badge, and the photo strip. It ends with bindApplyNum, which calls bindButtons to set the
 * apply and collect state. createItemView must have filled the holder before bindItem uses it, and
 * the same holder is bound again for other jobs.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.solrevik.R;
import com.solrevik.custom.view.CustomImageView;
import com.solrevik.domain.Job;
import com.solrevik.domain.PhotoAlbum;
import com.solrevik.domain.User;
import com.solrevik.domain.view.JobItemView;
import com.solrevik.image.HttpRequest;
import com.solrevik.image.ThumbnailImageLoader;
import com.solrevik.photo.PhotoAdapter;
import com.solrevik.util.CommonUtil;
import com.solrevik.util.format.JobFormat;

/**
 * Holds no fields, so one instance can bind any number of rows.
 */
public class JobApplyItemBinder {
	
    
	/**
	 * Searches each view inside its own section container (top, content or bottom) rather than the
	 * whole row, so a view moved to another section is not found and its holder field stays null.
	 */
	public JobItemView createItemView(View convertView){
		
		
		JobItemView itemView = new JobItemView();
		
		itemView.linearTopLayout = (LinearLayout)convertView.findViewById(R.id.nearby_job_title_content);
		
		LinearLayout top_layout = (LinearLayout) convertView.findViewById(R.id.n_job_top);
		CustomImageView headerPhoto = (CustomImageView)top_layout.findViewById(R.id.n_header_Photo);
		itemView.headerLayout = (FrameLayout)top_layout.findViewById(R.id.n_header_layout);
		itemView.headerPhoto = headerPhoto;
		itemView.title = (TextView) top_layout.findViewById(R.id.n_job_title);
		itemView.salary = (TextView) top_layout.findViewById(R.id.n_job_salaryTime);
		itemView.userName = (TextView) top_layout.findViewById(R.id.n_job_username);
		itemView.distanceTime = (TextView)top_layout.findViewById(R.id.n_job_distance);
		itemView.imageYan = (ImageView) top_layout.findViewById(R.id.userType_yan);
		// The badge starts hidden; bindItem shows it only when the certified status is 4.
		itemView.imageYan.setVisibility(View.GONE);
		
		LinearLayout content_layout = (LinearLayout) convertView.findViewById(R.id.n_job_content);
		itemView.description = (TextView) content_layout.findViewById(R.id.n_description);
		itemView.photoLinerLayout = (LinearLayout) content_layout.findViewById(R.id.n_gridview);
		itemView.photoGrid = (GridView) content_layout.findViewById(R.id.n_photo_gridview);
		itemView.applyNum = (TextView) content_layout.findViewById(R.id.n_num);
		
		TableLayout bottom_layout = (TableLayout) convertView.findViewById(R.id.n_job_bottom);
		itemView.applyButton = (LinearLayout) bottom_layout.findViewById(R.id.n_apply_button);
		// The apply and collect labels are searched inside their own button layouts, while
		// lineText is searched in the whole bottom table.
		itemView.applyText = (TextView) itemView.applyButton.findViewById(R.id.n_apply_text);
		itemView.collectButton = (LinearLayout) bottom_layout.findViewById(R.id.n_collect_button);
		itemView.collectText = (TextView) itemView.collectButton.findViewById(R.id.n_collect_text);
		itemView.lineButton = (LinearLayout) bottom_layout.findViewById(R.id.n_line_button);
		itemView.lineText = (TextView) bottom_layout.findViewById(R.id.n_line_text);
		
		
		return itemView;
	}
	
	/**
	 * Expects job.getUser() to be non-null; users whose type is not 1 must also have an employer.
	 */
	public void bindItem(JobItemView itemView,Context context,Job job){
		
		User user = job.getUser();

		JobFormat format = new JobFormat(job);
		String userPhoto = user.getAvatar();
		
		// The default avatar is decoded on every bind and set in both branches, so a reused row
		// never shows the previous job's photo while the thumbnail loads or when there is no
		// avatar.
		Bitmap defaultImage = BitmapFactory.decodeResource(context.getResources(), R.drawable.avatar);
		if(userPhoto != null && userPhoto.length() > 0){
			itemView.headerLayout.setVisibility(View.VISIBLE);
			itemView.headerPhoto.setImageBitmap(defaultImage);
			String key = userPhoto;
			// The tag records the avatar key used for this bind; the no-avatar branch sets it to
			// null.
			itemView.headerPhoto.setTag(key);
			ImageLoader.ImageListener listener = ThumbnailImageLoader.createListener(context,itemView.headerPhoto,
					0,0,user.getAvatar());
			HttpRequest request = new HttpRequest();
			// The thumbnail address is the fixed upload base, then the avatar key, then
			// "_120.jpg"; for example, key abc ends in /upload/abc_120.jpg.
			StringBuilder url = new StringBuilder();
			url.append("http://www.service.example:80/upload/");
			url.append(key).append("_120.jpg");
			request.setUrl(url.toString());
			request.setType(HttpRequest.TYPE_IMAGE);
			request.setListener(listener);
			// Any exception from execute is caught and dropped, so if the request fails the
			// default avatar stays in place.
			try{
				request.execute();
			}catch(Exception exception){
			}
		}else{
			itemView.headerLayout.setVisibility(View.VISIBLE);
			itemView.headerPhoto.setImageBitmap(defaultImage);
			itemView.headerPhoto.setTag(null);
		}
		itemView.title.setText(format.getTitle());
		itemView.salary.setText(format.getSalary());
		// Distance and update date share one TextView, joined by a vertical bar.
		itemView.distanceTime.setText(format.getFormatDistance()+ "|" + format.getFormatUpdateDate());
        // Description is hidden for null or empty text and shown otherwise; both states are set
        // because the view may still hold an earlier job's text.
        if(format.getDescription() != null && format.getDescription().length() > 0){
        	itemView.description.setVisibility(View.VISIBLE);
        	itemView.description.setText(format.getDescription());
        }else{
        	itemView.description.setVisibility(View.GONE);
        }
		
		// Type 1 shows the user's nickname. Any other type shows the employer's name, falling back
		// to the full name only when the name is null, so an empty name is still shown as empty.
		if(user.getUserType() == 1){
			itemView.userName.setText(job.getUser().getNickName());
		}else{
			itemView.userName.setText(job.getUser().getEmployer().getName() == null?
					job.getUser().getEmployer().getFullName() : job.getUser().getEmployer().getName());
		}
		
		setUserTypeIcon(context,itemView.userName,user.getUserType());
		// Only status 4 shows the badge; every other status hides it again.
		if(user.getCertifiedStatus() == 4){
			itemView.imageYan.setVisibility(View.VISIBLE);
			itemView.imageYan.setImageResource(R.drawable.icons_type_yan);
		}else{
			itemView.imageYan.setVisibility(View.GONE);
		}
		
		// bindApplyNum also refreshes the buttons, so button state is part of every bind.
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
		// Types 1, 2 and 3 each map to a drawable. Any other type leaves the icon null, which
		// removes an icon set by an earlier bind.
		Drawable userTypeIcon = null;
		if(1 == userType){
			userTypeIcon = context.getResources().getDrawable(R.drawable.icons_type_ge);
		}else if(2 == userType){
			userTypeIcon = context.getResources().getDrawable(R.drawable.icons_type_ti);
		}else if(3 == userType){
			userTypeIcon = context.getResources().getDrawable(R.drawable.icons_type_qi);
		}
        
		// setCompoundDrawables draws with the drawable's own bounds, so they are set to its
		// minimum size; a drawable whose bounds were never set would take no space.
		if(userTypeIcon != null){
			userTypeIcon.setBounds(0, 0, userTypeIcon.getMinimumWidth(),
					userTypeIcon.getMinimumHeight());
		}
		userName.setCompoundDrawables(null, null, userTypeIcon, null);
	}
	
	/**
	 * Joins the three count texts from JobFormat as "A | B | C", then refreshes the buttons, so
	 * calling this alone updates both after the job's status changes.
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
		
		this.bindButtons(itemView, job,context);
	}
	
	private void bindPhotos(User user,JobItemView itemView,Context context) {
			// Shows at most 4 photos. A missing album, a null list or an empty list hides both the
			// strip and the grid.
			int maxSize = 4;
			 PhotoAlbum photoAlbum = user.getPhotoAlbum();
			 String[] tmpPhotoList = null;
			 if(photoAlbum == null){
				 tmpPhotoList = null;
			 }else{
				 tmpPhotoList = photoAlbum.getPhotoList();
			 }
			 if (tmpPhotoList != null && tmpPhotoList.length > 0) {
				 
				// Copies the first min(length, 4) entries; for example, 7 photos give a 4-entry
				// array.
				int length = tmpPhotoList.length > maxSize ? maxSize : tmpPhotoList.length;
				String[] photoList = new String[length];
				for (int i = 0; i < length; i++) {
					photoList[i] = tmpPhotoList[i];
				}
				PhotoAdapter photoAdapter = new PhotoAdapter(context,photoList);
				
				//setLayoutParams
				LinearLayout gridLayout = itemView.photoLinerLayout;
				int num = photoList.length;
				// Width in dp is 60 per photo plus 5 per gap: 4 photos give 4*60 + 3*5 = 255 and 1
				// photo gives 60. num is at least 1 here, so the gap term is never negative.
				float gridWidth = (num * 60) + ((num -1)*5);
				// New params replace the strip's own on every bind: 60 dp high, 5 dp bottom
				// margin, converted to pixels through CommonUtil.
				LinearLayout.LayoutParams linearParent = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				linearParent.gravity = Gravity.CENTER_VERTICAL;
				linearParent.height = CommonUtil.dpToPx(context,60);
				linearParent.width = CommonUtil.dpToPx(context,gridWidth);
				linearParent.bottomMargin = CommonUtil.dpToPx(context, 5); 
				gridLayout.setLayoutParams(linearParent);
				itemView.photoGrid.setVisibility(View.VISIBLE);
				itemView.photoLinerLayout.setVisibility(View.VISIBLE);
				// Column count equals photo count, so all photos sit in one row that matches the
				// computed width.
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
		// Seed jobs use comm_font_color and all other jobs use font_color; both branches set a
		// colour, so a reused title never keeps the previous one.
		if(job.isSeed()){
			itemView.title.setTextColor(context.getResources().getColor(
					R.color.comm_font_color));
		}else{
			itemView.title.setTextColor(context.getResources().getColor(
					R.color.font_color));
		}
	}
	
	
	/**
	 * 绑定按钮状态
	 */
	public void bindButtons(JobItemView jobItemView,Job job,Context context){
		 // Status codes 0 to 6 each select a button state; any other value matches no case and
		 // leaves the buttons as the previous bind left them.
		 switch (job.getSeekerApplyStatus()) {
         
          // Both buttons are clickable and unselected, and both labels get their default texts.
          case 0:
        	  	//未收藏 未申请
        	  jobItemView.collectButton.setClickable(true);
  			  jobItemView .applyButton.setClickable(true);
  			  jobItemView .collectButton.setSelected(false);
  			  jobItemView .applyButton.setSelected(false);
  			  jobItemView .collectText.setSelected(false);
  			  jobItemView .applyText.setSelected(false);
  			  jobItemView .collectText.setText(R.string.job_collent);
  			  jobItemView .applyText.setText(R.string.job_apply);
  			  break;
          // Collect is locked and selected, while apply stays open and unselected.
          case 1:
          	//已收藏 未申请
  			 jobItemView .collectButton.setClickable(false);
  			 jobItemView .applyButton.setClickable(true);
  			 jobItemView .collectText.setSelected(true);
  			 jobItemView .applyText.setSelected(false);
  			 jobItemView .collectButton.setSelected(true);
  			 jobItemView .applyButton.setSelected(false);
  			 jobItemView.collectText.setText(R.string.job_collented);
  			 jobItemView .applyText.setText(R.string.job_apply);
  			 break;
       // Both buttons and both labels are locked and selected.
       case 2:
        	//已申请
			 jobItemView .collectButton.setClickable(false);
			 jobItemView .applyButton.setClickable(false);
			 jobItemView .collectText.setSelected(true);
			 jobItemView .applyText.setSelected(true);
			 jobItemView .collectButton.setSelected(true);
			 jobItemView .applyButton.setSelected(true);
			 jobItemView .collectText.setText(R.string.job_collent);

			 jobItemView .applyText.setText(R.string.job_applyed);
			 break;

          // Cases 3 to 6 set only some properties; here applyButton's clickable state and both
          // labels' selected state keep the values from the previous bind.
          case 3:
          	//收藏中
        	  jobItemView .collectButton.setClickable(false);
			  jobItemView .collectButton.setSelected(true);
			  jobItemView .applyButton.setSelected(false);

			  jobItemView .collectText.setText(R.string.job_collenting);
			  break;

   		 // Locks and selects both buttons; only the apply label's text changes, and the collect
   		 // label keeps its earlier text and selected state.
   		 case 4:
        	  //申请中
        	  jobItemView .applyButton.setClickable(false);
     		  jobItemView.collectButton.setClickable(false);


     		  jobItemView.collectButton.setSelected(true);
     		  jobItemView.applyButton.setSelected(true);

				 	jobItemView.applyText.setText(context.getString(R.string.job_applying));
     		  	break;

          // Makes apply clickable again and unselects it; collect's clickable state and text stay
          // as they were.
          case 5:
        	  //申请失败
        	  jobItemView .applyButton.setClickable(true);
              jobItemView .applyText.setSelected(false);
			  jobItemView .collectButton.setSelected(false);
			  jobItemView .applyButton.setSelected(false);

			  jobItemView.applyText.setText(R.string.job_applyfail);
          	break;
			  
      	 // Makes collect clickable again and unselects it; apply's clickable state and text stay
      	 // as they were.
      	 case 6:
    		  //收藏失败
        	  jobItemView .collectButton.setClickable(true);
    		  jobItemView .collectText.setSelected(false);
    		  jobItemView .collectButton.setSelected(false);
   			  jobItemView .applyButton.setSelected(false);

   			  jobItemView.collectText.setText(R.string.job_collentfial);
          	break;
 
      }
		
	}
}
