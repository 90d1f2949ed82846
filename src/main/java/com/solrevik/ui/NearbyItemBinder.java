/*
 * Turns one nearby-user list row into a UserItemView holder and fills it from a User and that
 * user's job-wanted data. createItemView caches the child views of the top, content and bottom
 * blocks. bindUser writes the avatar, title, nickname, job type and education, distance, age, sex
 * and description, then calls bindJobWanted. bindJobWanted writes the view, apply and stow counts
 * and finishes with updateActionButtons, which maps the user's employer-invited status to the
 * collect and invite buttons. setTitleColor is separate and is not called by bindUser.
 */
package com.solrevik.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.solrevik.R;
import com.solrevik.custom.view.CustomImageView;
import com.solrevik.domain.User;
import com.solrevik.domain.view.UserItemView;
import com.solrevik.image.HttpRequest;
import com.solrevik.image.ThumbnailImageLoader;
import com.solrevik.util.format.JobWantedFormat;
import com.solrevik.util.format.UserFormat;

/**
 * 绑定数据
 */
public class NearbyItemBinder {

	/**
	 * Expects a row that contains n_user_top, n_user_content and a TableLayout with the id
	 * n_user_bottom. The top text views are read from n_user_top, not from the cached
	 * linearTopLayout.
	 */
	public UserItemView createItemView(View view) {
		UserItemView item = new UserItemView();
		item.linearTopLayout = (LinearLayout) view
				.findViewById(R.id.nearby_user_title_content);

		LinearLayout linearLayout = (LinearLayout) view
				.findViewById(R.id.n_user_top);
		CustomImageView ci = (CustomImageView) linearLayout
				.findViewById(R.id.n_user_header_Photo);
		FrameLayout fl = (FrameLayout) linearLayout
				.findViewById(R.id.n_user_header_layout);
		item.headerLayout = fl;
		item.headerPhoto = ci;
		item.title = (TextView) linearLayout.findViewById(R.id.n_user_title);
		item.jobTypeTime = (TextView) linearLayout
				.findViewById(R.id.n_user_jobTypeEducation);
		item.userName = (TextView) linearLayout
				.findViewById(R.id.n_user_username);
		item.sex = (TextView) linearLayout.findViewById(R.id.n_user_sex);
		item.age = (TextView) linearLayout.findViewById(R.id.n_user_age);
		item.distance = (TextView) linearLayout
				.findViewById(R.id.n_user_distanceTime);

		LinearLayout contentLayout = (LinearLayout) view
				.findViewById(R.id.n_user_content);
		item.description = (TextView) contentLayout
				.findViewById(R.id.n_user_description);

		item.applyNum = (TextView) contentLayout.findViewById(R.id.n_user_num);

		TableLayout buttomLayout = (TableLayout) view
				.findViewById(R.id.n_user_bottom);
		item.invitedButton = (LinearLayout) buttomLayout
				.findViewById(R.id.n_user_invited_button);
		item.invitedText = (TextView) item.invitedButton
				.findViewById(R.id.n_user_invited_text);
		item.collectButton = (LinearLayout) buttomLayout
				.findViewById(R.id.n_user_collect_button);
		item.collectText = (TextView) item.collectButton
				.findViewById(R.id.n_user_collect_text);
		return item;
	}

	/**
	 * user.getJobWanted() is wrapped with no null check. The sex and age colors change only for
	 * the values m or f.
	 */
	public void bindUser(UserItemView item, Context context, User user) {

		UserFormat fm = new UserFormat(user);
		JobWantedFormat jwf = new JobWantedFormat(user.getJobWanted());
		// 填充数据
		String avatar = user.getAvatar();
		Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.avatar);

		// Both branches show the header and reset it to the bundled placeholder. Only a non-empty
		// avatar name also stores the name as the tag and requests the _120.jpg variant from the
		// upload host; an empty or null name clears the tag to null.
		if (avatar != null && avatar.length() > 0) {
			item.headerLayout.setVisibility(View.VISIBLE);
			item.headerPhoto.setImageBitmap(bitmap);
			item.headerPhoto.setTag(avatar);
			// 设置listener回调图片
			ImageLoader.ImageListener listener = ThumbnailImageLoader.createListener(
					context, item.headerPhoto, 0, 0, user.getAvatar());
			HttpRequest request = new HttpRequest();

			request.setUrl("http://www.upload-host.example:80/upload/" + avatar
					+ "_120.jpg");
			request.setType(HttpRequest.TYPE_IMAGE);
			request.setListener(listener);
			// An exception from execute is dropped, so the placeholder remains.
			try {
				request.execute();
			} catch (Exception e) {

			}
		} else {
			item.headerLayout.setVisibility(View.VISIBLE);
			item.headerPhoto.setImageBitmap(bitmap);
			item.headerPhoto.setTag(null);
		}
		item.title.setText(jwf.getTitle());
		item.userName.setText(fm.getNickName());
		// Joins two formatted values with " | "; for example, job type A and education B give "A |
		// B". The distance line below joins with "|" and no spaces.
		item.jobTypeTime.setText(jwf.getJobTypeText() + " | "
				+ fm.getEducationText());
		item.distance.setText(fm.getFormatDistance() + "|"
				+ fm.getFormatUpdateDate());

		// A null age shows as "0"; any other value is turned into text by string concatenation.
		item.age.setText(user.getAge() == null ? "0" : "" + user.getAge());
		// Sex is compared case-insensitively, so M and m both match. Any other value, including
		// null, leaves the sex text and both colors as an earlier bind set them.
		if ("m".equalsIgnoreCase(user.getSex())) {
			item.sex.setText("♂");
			item.sex.setTextColor(Color.parseColor("#0099cc"));
			item.age.setTextColor(Color.parseColor("#0099cc"));
		} else if ("f".equalsIgnoreCase(user.getSex())) {
			item.sex.setText("♀");
			item.sex.setTextColor(context.getResources().getColor(R.color.red_point));
			
			item.age.setTextColor(context.getResources().getColor(R.color.red_point));
		}
		// 放置个人描述若为空隐藏单元
				if (jwf.getDescription() != null && jwf.getDescription().length() > 0) {
					item.description.setVisibility(View.VISIBLE);
					item.description.setText(jwf.getDescription());
				}
				else {
					item.description.setVisibility(View.GONE);
				}
		bindJobWanted(item, context, user);
	}

	/**
	 * 动态绑定job表数据
	 * 
	 * @param item
	 * @param context
	 * @param user
	 */
	public void bindJobWanted(UserItemView item, Context context, User user) {
		// Builds the counter line from the view, apply and stow texts joined by " | "; for
		// example, X, Y and Z give "X | Y | Z". SpannableStringBuilder keeps any spans those texts
		// carry.
		SpannableStringBuilder sb = new SpannableStringBuilder();
		JobWantedFormat fm = new JobWantedFormat(user.getJobWanted());
		sb.append(fm.getSeeCountText());
		sb.append(" | ");
		sb.append(fm.getApplyCountText());
		sb.append(" | ");
		sb.append(fm.getStowCountText());
		item.applyNum.setText(sb);
		updateActionButtons(item, user, context);
	}

	/**
	 * 设置各种状态下标题
	 * 
	 * @param item
	 * @param user
	 */
	public void setTitleColor(UserItemView item, User user, Context context) {
		// Seed users get comm_font_color and all others get font_color.
		if (user.isSeed()) {
			item.title.setTextColor(context.getResources().getColor(
					R.color.comm_font_color));
		} else {
			item.title.setTextColor(context.getResources().getColor(
					R.color.font_color));
		}
	}

	/**
	 * States 0 to 2 set every flag and both texts. States 3 to 6 change only the button being
	 * acted on plus some selection flags, so the other values stay as an earlier state left them.
	 * Values outside 0 to 6 change nothing.
	 */
	public void updateActionButtons(UserItemView item, User user,
			Context context) {
		switch (user.getEmployerInvitedStatus()) {
		// Both buttons are tappable and unselected, with their default labels.
		case 0:
			item.collectButton.setClickable(true);
			item.invitedButton.setClickable(true);
			item.collectText.setSelected(false);
			item.invitedText.setSelected(false);
			item.collectButton.setSelected(false);
			item.invitedButton.setSelected(false);
			item.collectText.setText(context.getString(R.string.user_collent));
			item.invitedText.setText(context.getString(R.string.user_apply));
			break;
		case 1:// 收藏
			item.collectButton.setClickable(false);
			item.invitedButton.setClickable(true);
			item.collectText.setSelected(true);
			item.invitedText.setSelected(false);
			item.collectButton.setSelected(true);
			item.invitedButton.setSelected(false);
			item.collectText.setText(context.getString(R.string.user_collented));
			item.invitedText.setText(context.getString(R.string.user_apply));
			break;
		case 2:// 邀请
			item.collectButton.setClickable(false);
			item.invitedButton.setClickable(false);
			item.collectText.setSelected(true);
			item.invitedText.setSelected(true);
			item.collectButton.setSelected(true);
			item.invitedButton.setSelected(true);
			item.collectText.setText(context.getString(R.string.user_collent));
			item.invitedText.setText(context.getString(R.string.user_applyed));
			break;
		case 3:// 收藏提交中
			// Collect is locked and selected with its in-progress label; invite is deselected but
			// keeps its clickability and text.
			item.collectButton.setClickable(false);
			item.invitedButton.setSelected(false);
			item.collectButton.setSelected(true);
			item.collectText.setText(context.getString(R.string.user_collenting));
			break;
		case 4:// 邀请
			// Both buttons are locked and selected, and only the invite label changes.
			item.invitedButton.setClickable(false);
			item.collectButton.setClickable(false);
			item.invitedButton.setSelected(true);
			item.collectButton.setSelected(true);
			item.invitedText.setText(context.getString(R.string.user_applying));
			break;
		case 5:// 邀请失败
			// Invite becomes tappable again with the failure label; collect is deselected but
			// keeps its clickability and text.
			item.invitedButton.setClickable(true);
			item.invitedText.setSelected(false);
			item.collectButton.setSelected(false);
			item.invitedButton.setSelected(false);
			item.invitedText.setText(R.string.user_applyfail);
			break;
		case 6:// 收藏失败
			// Collect becomes tappable again with its failure label; invite is deselected but
			// keeps its clickability and text.
			item.collectButton.setClickable(true);
			item.collectText.setSelected(false);
			item.collectButton.setSelected(false);
			item.invitedButton.setSelected(false);
			item.collectText.setText(R.string.user_collentfail);
			break;

		default:
			break;
		}
	}
}
