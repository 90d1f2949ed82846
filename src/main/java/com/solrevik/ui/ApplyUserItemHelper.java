/*
 * Fills one list row that shows a job seeker who applied for a job, in steps a caller runs in
 * order. createViewHolder looks up the row's child views once and stores them in a UserItemView.
 * bindApplyUser writes the seeker's profile, avatar and applied job into that holder and shapes
 * the row by cmdCode. updateAgreeButtons then sets the agree and reject controls from the model's
 * status. The holder is the only state the steps share, so both bind methods need a holder that
 * createViewHolder filled from the same row layout.
 */
package com.solrevik.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.solrevik.R;
import com.solrevik.custom.view.CustomImageView;
import com.solrevik.domain.Job;
import com.solrevik.domain.User;
import com.solrevik.domain.model.SeekerApplyModel;
import com.solrevik.domain.view.UserItemView;
import com.solrevik.image.HttpRequest;
import com.solrevik.image.ThumbnailImageLoader;
import com.solrevik.util.format.JobFormat;
import com.solrevik.util.format.JobWantedFormat;
import com.solrevik.util.format.UserFormat;

import java.text.SimpleDateFormat;

public class ApplyUserItemHelper {

	/**
	 * Lookups are nested: the delete button is found inside the scroll layout, the profile fields
	 * inside the top layout's info block, and the job rows inside the content block, so each id
	 * only has to resolve within its parent.
	 */
	public UserItemView createViewHolder(final View view, Context context) {

		final UserItemView viewHolder = new UserItemView();
		viewHolder.memAllLayout = (LinearLayout) view
				.findViewById(R.id.all_memLayout);

		// 水平滚动条
		viewHolder.memHoScrolllayout = (LinearLayout) view
				.findViewById(R.id.member_Scroll);
		viewHolder.deleteImageButton = (ImageButton) viewHolder.memHoScrolllayout
				.findViewById(R.id.delete_userAppaly);

		viewHolder.linearTopLayout = (LinearLayout) view
				.findViewById(R.id.mem_apply_user_topLayout);
		// 用户信息
		LinearLayout userInfo = (LinearLayout) viewHolder.linearTopLayout
				.findViewById(R.id.mem_apply_user_top);

		CustomImageView headerPhoto = (CustomImageView) userInfo
				.findViewById(R.id.n_user_header_Photo);
		viewHolder.headerLayout = (FrameLayout) userInfo
				.findViewById(R.id.n_user_header_layout);
		viewHolder.headerPhoto = headerPhoto;

		viewHolder.title = (TextView) userInfo.findViewById(R.id.n_user_title);

		viewHolder.education = (TextView) userInfo
				.findViewById(R.id.n_user_jobTypeEducation);
		viewHolder.userName = (TextView) userInfo
				.findViewById(R.id.n_user_username);
		viewHolder.sex = (TextView) userInfo.findViewById(R.id.n_user_sex);
		viewHolder.age = (TextView) userInfo.findViewById(R.id.n_user_age);
		viewHolder.distance = (TextView) userInfo
				.findViewById(R.id.n_user_distanceTime);

		// 用户申请职位
		viewHolder.contentLayout = (LinearLayout) view
				.findViewById(R.id.mem_apply_user_content);
		viewHolder.buttomLayout = (LinearLayout) view
				.findViewById(R.id.member_apply_user_buttom);

		LinearLayout jobContent = (LinearLayout) viewHolder.contentLayout
				.findViewById(R.id.mem_applyuser_content);
		// 申请的职位
		viewHolder.applyJobName = (TextView) jobContent
				.findViewById(R.id.member_jobname_name);
		// The job label gets the apply caption here at creation, and bindApplyUser sets it again
		// in each handled cmdCode branch.
		viewHolder.applyJobName.setText(R.string.u_apply_jobname);
		viewHolder.applyJobNameValue = (TextView) jobContent
				.findViewById(R.id.member_jobname_value);
		// 面试时间
		viewHolder.interviewTimeName = (TextView) jobContent
				.findViewById(R.id.member_jobtime_name);
		viewHolder.interviewTime = (TextView) jobContent
				.findViewById(R.id.member_jobtime_value);

		// 申请留言
		viewHolder.msgTableRow = (TableRow) jobContent
				.findViewById(R.id.member_msg_tableRow);
		viewHolder.applyMessage = (TextView) jobContent
				.findViewById(R.id.member_jobmsg_value);

		// 最下面两行按钮
		viewHolder.agreeButtonLayout = (LinearLayout) viewHolder.buttomLayout
				.findViewById(R.id.sk_invited_agreelayout);
		viewHolder.agreeButton = (TextView) viewHolder.buttomLayout
				.findViewById(R.id.sk_invited_agree);
		viewHolder.rejectButtonLayout = (LinearLayout) viewHolder.buttomLayout
				.findViewById(R.id.sk_invited_rejectLayout);
		viewHolder.rejectButton = (TextView) viewHolder.buttomLayout
				.findViewById(R.id.sk_invited_reject);

		// This apply-time view is searched for inside the job content block, and bindApplyUser
		// writes it only for cmdCode 3 and 4.
		viewHolder.applyTime = (TextView) jobContent
				.findViewById(R.id.member_applyTime_value);

		return viewHolder;
	}

	/**
	 * Shared fields (avatar, title line, age, sex, name, distance, job title, remark) are written
	 * for every row, and then cmdCode picks the variant. Views that a branch does not touch keep
	 * the values they already held.
	 */
	public void bindApplyUser(UserItemView viewHolder, Context context,
			SeekerApplyModel sam, int cmdCode) {
		User user = sam.getUser();
		UserFormat userFormat = new UserFormat(user);

		JobWantedFormat jobWantedFormat = null;
		boolean hasJobWanted = false;
		// hasJobWanted records whether a JobWantedFormat was built, so the title line below only
		// reads jobWantedFormat when it is non-null.
		if (user.getJobWanted() == null) {
			hasJobWanted = false;
		} else {
			jobWantedFormat = new JobWantedFormat(user.getJobWanted());
			hasJobWanted = true;
		}

		// The bundled avatar is decoded on each call and set in both branches, so the default is
		// what the row shows unless the thumbnail request later replaces it.
		Bitmap defaultBitmap = BitmapFactory.decodeResource(
				context.getResources(), R.drawable.avatar);
		if (user.getAvatar() != null && user.getAvatar().length() > 0) {
			viewHolder.headerPhoto.setImageBitmap(defaultBitmap);
			// The tag holds the avatar key this view was bound for; the other branch resets it to
			// null.
			viewHolder.headerPhoto.setTag(user.getAvatar());
			ImageLoader.ImageListener listener = ThumbnailImageLoader
					.createListener(context, viewHolder.headerPhoto, 0, 0,
							user.getAvatar());
			// 启动写http
			String thumbnailUrl = "http://www.app.example:80/upload/"
					+ user.getAvatar() + "_120.jpg";
			// The thumbnail address is the upload path, then the avatar key, then a fixed _120.jpg
			// suffix, so key abc asks for abc_120.jpg, and the listener built above receives the
			// loaded image.
			HttpRequest request = new HttpRequest();
			request.setUrl(thumbnailUrl);
			request.setType(HttpRequest.TYPE_IMAGE);
			request.setListener(listener);
			// Any exception from execute is caught and dropped, so the rest of the row still binds
			// with the default avatar in place.
			try {
				request.execute();
			} catch (Exception ex) {
			}
		} else {
			viewHolder.headerPhoto.setImageBitmap(defaultBitmap);
			viewHolder.headerPhoto.setTag(null);
		}

		// With a wanted job the second line reads job type, a bar, then education. Without one the
		// title gets the literal placeholder and the line holds education alone.
		if (hasJobWanted == true) {
			viewHolder.title.setText(jobWantedFormat.getTitle());
			viewHolder.education.setText(jobWantedFormat.getJobTypeText()
					+ " | " + userFormat.getEducationText());
		} else {
			viewHolder.title.setText("无");
			viewHolder.education.setText(userFormat.getEducationText());
		}
		// A null age is shown as 0; otherwise the number is turned into text, e.g. 27 becomes
		// "27".
		viewHolder.age.setText(user.getAge() == null ? "0" : user.getAge() + "");
		// Sex is matched case-insensitively against m and f, and the match colors both the symbol
		// and the age. Any other value, null included, sets neither view's text or color here.
		if ("m".equalsIgnoreCase(user.getSex())) {
			viewHolder.sex.setText("♂");
			viewHolder.sex.setTextColor(Color.parseColor("#0099cc"));
			viewHolder.age.setTextColor(Color.parseColor("#0099cc"));
		} else if ("f".equalsIgnoreCase(user.getSex())) {
			viewHolder.sex.setText("♀");
			viewHolder.sex.setTextColor(context.getResources().getColor(
					R.color.red_point));
			viewHolder.age.setTextColor(context.getResources().getColor(
					R.color.red_point));
		}

		// formatDate uses a 24-hour pattern and is displayed only by the cmdCode 2 and 4 branches.
		SimpleDateFormat dateFormat = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");
		String formatDate = dateFormat.format(sam.getCreateDate());

		viewHolder.userName.setText(userFormat.getNickName());
		viewHolder.distance.setText(sam.getFormatDistance());

		Job job = sam.getJob();
		JobFormat jobFormat = new JobFormat(job);
		viewHolder.applyJobNameValue.setText(jobFormat.getTitle());
		// A null remark is shown as empty text.
		viewHolder.applyMessage.setText(sam.getRemark() == null ? "" : sam
				.getRemark());

		// The message row is hidden, and the time row is relabeled to carry the application date
		// instead of an interview time.
		if (cmdCode == 2) { // 已经邀请
			viewHolder.applyJobName.setText(R.string.u_apply_jobname);
			viewHolder.msgTableRow.setVisibility(View.GONE);

			viewHolder.interviewTimeName.setText(R.string.m_detail_applyTime);
			viewHolder.interviewTime.setText(formatDate);
		} else if (cmdCode == 3) {
			viewHolder.applyJobName.setText(R.string.u_apply_jobname);
			viewHolder.interviewTimeName.setText(R.string.u_apply_jobtime);
			viewHolder.interviewTime.setText(sam.getInterviewDate());

			// 隐藏同意和拒绝按钮
			viewHolder.agreeButton.setVisibility(View.GONE);
			viewHolder.rejectButton.setVisibility(View.GONE);

			viewHolder.applyTime.setText(sam.getFormatCreateDate());

			viewHolder.buttomLayout.setVisibility(View.GONE);
		} else if (cmdCode == 4) {
			// cmdCode 4 puts the application date in the time row and hides the message row, the
			// apply time and the bottom bar. Any cmdCode other than 2, 3 or 4 changes only the
			// shared fields set above.
			viewHolder.applyJobName.setText(R.string.u_apply_jobname);
			viewHolder.msgTableRow.setVisibility(View.GONE);
			viewHolder.interviewTimeName.setText(R.string.m_detail_applyTime);
			viewHolder.interviewTime.setText(formatDate);
			viewHolder.applyTime.setText(sam.getFormatCreateDate());
			viewHolder.applyTime.setVisibility(View.GONE);

			viewHolder.agreeButton.setVisibility(View.GONE);
			viewHolder.rejectButton.setVisibility(View.GONE);
			viewHolder.buttomLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Maps the model's agree/reject status to the two captions and to the clickable and selected
	 * flags of the two button layouts, with a null status treated as 0. Pending and success states
	 * lock controls, while failure states unlock both so either can be pressed again. A status
	 * with no case, such as 4 or 8, leaves all four views as they were.
	 */
	public void updateAgreeButtons(UserItemView viewHolder, SeekerApplyModel sam,
			Context context) {

		int status = sam.getAgreeRejectStatus() == null ? 0 : sam
				.getAgreeRejectStatus();

		switch (status) {
		case 0: // 初始化
			viewHolder.agreeButton.setText(R.string.job_agree);
			viewHolder.rejectButton.setText(R.string.job_reject);

			viewHolder.agreeButtonLayout.setClickable(true);
			viewHolder.agreeButtonLayout.setSelected(false);

			viewHolder.rejectButtonLayout.setClickable(true);
			viewHolder.rejectButtonLayout.setSelected(false);
			break;

		// While agreeing, only the agree layout is locked; reject stays clickable.
		case 1: // 同意中
			viewHolder.agreeButton.setText(R.string.job_agreeIng);
			viewHolder.rejectButton.setText(R.string.job_reject);

			viewHolder.agreeButtonLayout.setClickable(false);
			viewHolder.agreeButtonLayout.setSelected(false);

			viewHolder.rejectButtonLayout.setClickable(true);
			viewHolder.rejectButtonLayout.setSelected(false);
			break;

		// After a successful agree both layouts are locked and marked selected.
		case 2: // 同意成功
			viewHolder.agreeButton.setText(R.string.job_agreeSucess);
			viewHolder.rejectButton.setText(R.string.job_reject);

			viewHolder.agreeButtonLayout.setClickable(false);
			viewHolder.agreeButtonLayout.setSelected(true);

			viewHolder.rejectButtonLayout.setClickable(false);
			viewHolder.rejectButtonLayout.setSelected(true);

			break;
		case 3: // 同意失败
			viewHolder.agreeButton.setText(R.string.job_agreeFial);
			viewHolder.rejectButton.setText(R.string.job_reject);

			viewHolder.agreeButtonLayout.setClickable(true);
			viewHolder.agreeButtonLayout.setSelected(false);

			viewHolder.rejectButtonLayout.setClickable(true);
			viewHolder.rejectButtonLayout.setSelected(false);
			break;

		// While rejecting, both layouts are locked, but only the agree layout is marked selected.
		case 5: // 拒绝中
			viewHolder.rejectButton.setText(R.string.job_rejectIng);
			viewHolder.agreeButton.setText(R.string.job_agree);

			viewHolder.agreeButtonLayout.setClickable(false);
			viewHolder.agreeButtonLayout.setSelected(true);

			viewHolder.rejectButtonLayout.setClickable(false);
			viewHolder.rejectButtonLayout.setSelected(false);
			break;

		// A successful reject locks and selects both layouts, the same as a successful agree.
		case 6: // 拒绝成功
			viewHolder.rejectButton.setText(R.string.job_rejectSucess);
			viewHolder.agreeButton.setText(R.string.job_agree);

			viewHolder.agreeButtonLayout.setClickable(false);
			viewHolder.agreeButtonLayout.setSelected(true);

			viewHolder.rejectButtonLayout.setClickable(false);
			viewHolder.rejectButtonLayout.setSelected(true);
			break;

		case 7: // 拒绝失败
			viewHolder.rejectButton.setText(R.string.job_rejectFail);
			viewHolder.agreeButton.setText(R.string.job_agree);

			viewHolder.agreeButtonLayout.setClickable(true);
			viewHolder.agreeButtonLayout.setSelected(false);

			viewHolder.rejectButtonLayout.setClickable(true);
			viewHolder.rejectButtonLayout.setSelected(false);
			break;
		}
	}
}
