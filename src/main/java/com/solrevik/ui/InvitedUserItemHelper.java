/*
 * Prepares and fills a list row for a job seeker the employer invited. createViewHolder resolves
 * the row's child views into a UserItemView once. bindInvitedUser then writes the seeker's
 * profile, avatar thumbnail, the invited job, and the interview, remark and collection times into
 * them. The two methods share nothing but the holder, so bindInvitedUser needs one built by
 * createViewHolder from the same layout. There is no status-driven variant: the only branches are
 * on the avatar key, the seeker's sex and whether a job is attached.
 */
package com.solrevik.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.solrevik.R;
import com.solrevik.custom.view.CustomImageView;
import com.solrevik.domain.Job;
import com.solrevik.domain.User;
import com.solrevik.domain.model.EmployerInvitedModel;
import com.solrevik.domain.view.UserItemView;
import com.solrevik.image.HttpRequest;
import com.solrevik.image.ThumbnailImageLoader;
import com.solrevik.util.format.JobWantedFormat;
import com.solrevik.util.format.UserFormat;

import java.text.SimpleDateFormat;

public class InvitedUserItemHelper {

	/**
	 * Here the content block is looked up inside the bottom layout, not beside it. The
	 * collect-time views come from their own layout under the root view, so collectTime and
	 * applyTime are distinct views even though both use the member_applyTime_value id.
	 */
	public UserItemView createViewHolder(View view, Context context) {

		UserItemView viewHolder = new UserItemView();
		viewHolder.memAllLayout = (LinearLayout) view
				.findViewById(R.id.all_memLayout);

		// 水平滚动条
		viewHolder.memHoScrolllayout = (LinearLayout) view
				.findViewById(R.id.member_Scroll);
		viewHolder.deleteImageButton = (ImageButton) viewHolder.memHoScrolllayout
				.findViewById(R.id.delete_userAppaly);

		viewHolder.linearTopLayout = (LinearLayout) view
				.findViewById(R.id.mem_invited_collect_topLayout);
		// 用户信息
		LinearLayout userInfo = (LinearLayout) viewHolder.linearTopLayout
				.findViewById(R.id.mem_invited_collect_top);

		CustomImageView headerPhoto = (CustomImageView) userInfo
				.findViewById(R.id.n_user_header_Photo);
		viewHolder.headerLayout = (FrameLayout) userInfo
				.findViewById(R.id.n_user_header_layout);

		viewHolder.headerPhoto = headerPhoto;

		viewHolder.title = (TextView) userInfo.findViewById(R.id.n_user_title);

		viewHolder.jobTypeTime = (TextView) userInfo
				.findViewById(R.id.n_user_jobTypeEducation);
		viewHolder.userName = (TextView) userInfo
				.findViewById(R.id.n_user_username);
		viewHolder.sex = (TextView) userInfo.findViewById(R.id.n_user_sex);
		viewHolder.age = (TextView) userInfo.findViewById(R.id.n_user_age);
		viewHolder.distance = (TextView) userInfo
				.findViewById(R.id.n_user_distanceTime);

		viewHolder.buttomLayout = (LinearLayout) view
				.findViewById(R.id.mem_invited_collect_buttom);
		// 职位信息
		viewHolder.contentLayout = (LinearLayout) viewHolder.buttomLayout
				.findViewById(R.id.mem_invited_collect_content);
		LinearLayout jobContent = (LinearLayout) viewHolder.contentLayout
				.findViewById(R.id.mem_applyuser_content);

		viewHolder.applyJobName = (TextView) jobContent
				.findViewById(R.id.member_jobname_name);
		// The job label carries the invited caption, set once here and not changed by
		// bindInvitedUser.
		viewHolder.applyJobName.setText(R.string.u_invited_jobname);
		viewHolder.applyJobNameValue = (TextView) jobContent
				.findViewById(R.id.member_jobname_value);
		viewHolder.rightImage = (ImageView) jobContent
				.findViewById(R.id.job_image_apply_right);
		// 面试时间
		viewHolder.interviewTime = (TextView) jobContent
				.findViewById(R.id.member_jobtime_value);
		// 邀请职位的留言
		viewHolder.applyMessage = (TextView) jobContent
				.findViewById(R.id.member_jobmsg_value);
		// 收藏时间
		viewHolder.collectTimeLayout = (LinearLayout) view
				.findViewById(R.id.member_collectTime);
		viewHolder.collectTimeName = (TextView) viewHolder.collectTimeLayout
				.findViewById(R.id.member_applyTime_name);
		viewHolder.collectTime = (TextView) viewHolder.collectTimeLayout
				.findViewById(R.id.member_applyTime_value);
		viewHolder.applyTime = (TextView) jobContent
				.findViewById(R.id.member_applyTime_value);

		return viewHolder;
	}

	/**
	 * The avatar is handled as in ApplyUserItemHelper. The default image is shown first. For a
	 * non-empty key, a tagged thumbnail request is started, and any exception it throws is
	 * dropped.
	 */
	public void bindInvitedUser(UserItemView holder, Context context,
			EmployerInvitedModel eim) {
		User invitedUser = eim.getSeeker();
		UserFormat userFormat = new UserFormat(invitedUser);
		JobWantedFormat jobWantedFormat = new JobWantedFormat(
				invitedUser.getJobWanted());

		Bitmap defaultBitmap = BitmapFactory.decodeResource(
				context.getResources(), R.drawable.avatar);
		if (invitedUser.getAvatar() == null
				|| invitedUser.getAvatar().length() <= 0) {
			holder.headerPhoto.setImageBitmap(defaultBitmap);
			holder.headerPhoto.setTag(null);
		} else {
			holder.headerPhoto.setImageBitmap(defaultBitmap);

			holder.headerPhoto.setTag(invitedUser.getAvatar());

			ImageLoader.ImageListener listener = ThumbnailImageLoader
					.createListener(context, holder.headerPhoto, 0, 0,
							invitedUser.getAvatar());
			// 启动写http
			String thumbnailUrl = "http://www.app.example:80/upload/"
					+ invitedUser.getAvatar() + "_120.jpg";
			HttpRequest request = new HttpRequest();
			request.setUrl(thumbnailUrl);
			request.setType(HttpRequest.TYPE_IMAGE);
			request.setListener(listener);
			try {
				request.execute();
			} catch (Exception ex) {
			}
		}

		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// formatDate goes to the collect-time view, while the apply-time view gets the model's own
		// preformatted create date.
		String formatDate = sdf.format(eim.getCreateDate());

		holder.title.setText(jobWantedFormat.getTitle());
		holder.jobTypeTime.setText(jobWantedFormat.getJobTypeText() + " | "
				+ userFormat.getEducationText());
		holder.userName.setText(userFormat.getNickName());
		holder.distance.setText(eim.getFormatDistance());
		// A null age shows 0. The sex symbol and the colors follow the same case-insensitive m/f
		// match as the apply row, and other values set neither view's text or color.
		holder.age.setText(invitedUser.getAge() == null ? "0" : invitedUser
				.getAge() + "");
		if ("m".equalsIgnoreCase(invitedUser.getSex())) {
			holder.sex.setText("♂");
			holder.sex.setTextColor(Color.parseColor("#0099cc"));
			holder.age.setTextColor(Color.parseColor("#0099cc"));
		} else if ("f".equalsIgnoreCase(invitedUser.getSex())) {
			holder.sex.setText("♀");
			holder.sex.setTextColor(context.getResources().getColor(
					R.color.red_point));
			holder.age.setTextColor(context.getResources().getColor(
					R.color.red_point));
		}

		// With no job the row shows the placeholder text and hides the arrow image. Otherwise it
		// shows the job's title and makes the arrow visible again.
		if (eim.getJob() == null) {
			holder.rightImage.setVisibility(View.GONE);
			holder.applyJobNameValue.setText("无");
		} else {
			Job j = eim.getJob();
			holder.rightImage.setVisibility(View.VISIBLE);
			holder.applyJobNameValue.setText(j.getTitle());
		}
		// 面试时间
		holder.interviewTime.setText(eim.getInterviewDate());

		// A null remark is shown as empty text.
		holder.applyMessage
				.setText(eim.getRemark() == null ? "" : eim.getRemark());

		holder.applyTime.setText(eim.getFormatCreateDate());
		holder.collectTime.setText(formatDate);
	}

}
