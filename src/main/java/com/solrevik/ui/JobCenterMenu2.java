/*
 * Builds the five entries of the job center menu inside a given container and routes their taps.
 * initMenu sets each entry's icon, title and hint and gives each entry's outer layout its own
 * MenuClickListener. It also captures the two red-point badges in fields, hides them, and exposes
 * them through getters. On each tap the listener checks for saved credentials: without at least
 * two values it shows a login dialog whose confirm button opens the login screen for a result;
 * otherwise it opens the matching screen or posts a message to the fragment's handler. initMenu
 * must run before the getters return non-null badges.
 */
package com.solrevik.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solrevik.R;
import com.solrevik.activity.MainLoginActivity;
import com.solrevik.activity.MemJobwantActivity;
import com.solrevik.activity.MemTableActivity;
import com.solrevik.custom.view.CommDialog;
import com.solrevik.fragment.MemberJobFragment2;
import com.solrevik.util.CommonUtil;

/**
 * 会员中心菜单
 * 
 */
public class JobCenterMenu2 {
	private Context context;
	/**
	 * Used to start activities for a result and to reach its handler, so results come back to this
	 * fragment rather than to the hosting activity.
	 */
	private MemberJobFragment2 fragment;
	/**
	 * Badge views assigned by initMenu; they stay null until it runs and start hidden.
	 */
	private TextView applyRedPoint;

	private TextView invitedRedPoint;

	public TextView getInvitedRedPoint() {
		return invitedRedPoint;
	}

	public JobCenterMenu2(Context context, MemberJobFragment2 fragment) {
		this.context = context;
		this.fragment = fragment;
	}

	/**
	 * 初始化会员中心菜单项
	 * 
	 * @param container
	 */
	public void initMenu(LinearLayout container) {
		// Each entry is found twice. The outer ...Layout is the click target whose id
		// MenuClickListener switches on, and the inner layout holds the icon and the two texts.
		RelativeLayout headerMember = (RelativeLayout) container
				.findViewById(R.id.header_member);

		TextView jobfindText = (TextView) headerMember
				.findViewById(R.id.jobfind_text);
		jobfindText.setText(R.string.main_table_jobcenter);
		// 申请处理
		LinearLayout layout = (LinearLayout) container
				.findViewById(R.id.m_job_item_applyLayout);
		LinearLayout apply = (LinearLayout) layout.findViewById(R.id.m_job_item_apply);
		ImageView imageView = (ImageView) apply.findViewById(R.id.imageView1);
		imageView.setImageResource(R.drawable.icons_60_2);
		TextView text = (TextView) apply.findViewById(R.id.m_job_item_text1);
		text.setText(R.string.m_apply_his);

		// The text variable is reused for the hint line. The same child ids repeat in every entry,
		// so each lookup must stay scoped to that entry's inner layout.
		text = (TextView) apply.findViewById(R.id.m_job_item_text2);
		text.setText(R.string.m_apply_hint);
		layout.setOnClickListener(new MenuClickListener());
		applyRedPoint = (TextView) apply.findViewById(R.id.mem_red_point);
		applyRedPoint.setVisibility(View.GONE);

		// 邀请处理
		layout = (LinearLayout) container
				.findViewById(R.id.m_job_item_invitedLayout);
		LinearLayout invited = (LinearLayout) layout.findViewById(R.id.m_job_item_invited);
		imageView = (ImageView) invited.findViewById(R.id.imageView1);
		imageView.setImageResource(R.drawable.icons_60_1);
		text = (TextView) invited.findViewById(R.id.m_job_item_text1);
		text.setText(R.string.m_invited_his);
		text = (TextView) invited.findViewById(R.id.m_job_item_text2);
		text.setText(R.string.m_invited_hint);
		layout.setOnClickListener(new MenuClickListener());
		
		invitedRedPoint = (TextView) invited.findViewById(R.id.mem_red_point);
		invitedRedPoint.setVisibility(View.GONE);
		//收藏处理
		layout = (LinearLayout) container
				.findViewById(R.id.m_job_item_collectLayout);
		LinearLayout collect = (LinearLayout) layout
				.findViewById(R.id.m_job_item_collect);
		imageView = (ImageView) collect.findViewById(R.id.imageView1);
		imageView.setImageResource(R.drawable.icons_60_3);
		text = (TextView) collect.findViewById(R.id.m_job_item_text1);
		text.setText(R.string.m_collet_his);
		text = (TextView) collect.findViewById(R.id.m_job_item_text2);
		text.setText(R.string.m_collet_hint);
		layout.setOnClickListener(new MenuClickListener());
		
		//编辑处理
		layout = (LinearLayout) container
				.findViewById(R.id.m_job_item_editLayout);
		LinearLayout edit = (LinearLayout) layout
				.findViewById(R.id.m_job_item_edit);
		imageView = (ImageView) edit.findViewById(R.id.imageView1);
		imageView.setImageResource(R.drawable.icons_60_edit);
		text = (TextView) edit.findViewById(R.id.m_job_item_text1);
		text.setText(R.string.m_job_want);
		text = (TextView) edit.findViewById(R.id.m_job_item_text2);
		text.setText(R.string.m_jobwant_hint);
		layout.setOnClickListener(new MenuClickListener());
		
		//查看处理
				layout = (LinearLayout) container
						.findViewById(R.id.m_job_item_seeLayout);
				LinearLayout see = (LinearLayout) layout
						.findViewById(R.id.m_job_item_see);
				imageView = (ImageView) see.findViewById(R.id.imageView1);
				imageView.setImageResource(R.drawable.icons_60_see);
				text = (TextView) see.findViewById(R.id.m_job_item_text1);
				text.setText(R.string.m_jobwant_see);
				text = (TextView) see.findViewById(R.id.m_job_item_text2);
				text.setText(R.string.m_jobwant_see_hint);
				layout.setOnClickListener(new MenuClickListener());
	}

	/**
	 * Builds a two-button CommDialog and relabels its album button as the login action. Each
	 * button gets its own listener instance, and both share this dialog and fragment and decide
	 * what to do by the clicked view's id.
	 */
	private void showLoginDialog(MemberJobFragment2 fragment2) {
		CommDialog dialog = new CommDialog(context);
		dialog.getContentText().setText(R.string.login_dialog_text);
		dialog.getAlbumButton().setText(R.string.login_dialog_album);
		dialog.getCancleButton().setText(R.string.login_dialog_cancle);
		dialog.show();

		dialog.getAlbumButton().setOnClickListener(
				new LoginDialogListener(dialog, fragment2));
		dialog.getCancleButton().setOnClickListener(
				new LoginDialogListener(dialog, fragment2));
	}

	public TextView getApplyRedPoint() {
		return applyRedPoint;
	}

	/**
	 * 登陆对话框事件
	 * 
	 */
	class LoginDialogListener implements View.OnClickListener {
		private Dialog dialog;
		private MemberJobFragment2 fragment;

		public LoginDialogListener(Dialog dialog, MemberJobFragment2 fragment2) {
			this.dialog = dialog;
			this.fragment = fragment2;
		}

		/**
		 * Cancel only dismisses the dialog. The album id starts the login activity through the
		 * fragment with request code 1 and then dismisses. Any other id does nothing, so the ids
		 * must match those in CommDialog's layout.
		 */
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.dialog_cancle:
				dialog.dismiss();
				break;
			case R.id.dialog_album:
				Intent intent = new Intent(context, MainLoginActivity.class);
				fragment.startActivityForResult(intent, 1);
				dialog.dismiss();
				break;
			default:
				break;
			}
		}
	}

	/**
	 * 内部点击事件
	 * 
	 */
	class MenuClickListener implements View.OnClickListener {

		/**
		 * Reads the saved credentials on every tap rather than caching them, so a login completed
		 * in between is seen on the next tap. A null result or fewer than two entries counts as
		 * logged out.
		 */
		public void onClick(View v) {
			String[] userInfo = CommonUtil.getSavedCredentials();
			if (userInfo == null || userInfo.length < 2) {
				showLoginDialog(fragment);
			} else {
				// One intent serves three entries, and cmdCode tells MemTableActivity which one
				// was chosen: 2 for invited, 0 for apply, 1 for collect.
				Intent intent = new Intent(context, MemTableActivity.class);
				Bundle data = new Bundle();
				switch (v.getId()) {
				case R.id.m_job_item_invitedLayout:// 邀请
					data.putInt("cmdCode", 2);
					intent.putExtras(data);
					fragment.startActivityForResult(intent, 1);
					break;
				case R.id.m_job_item_applyLayout:// 申请
					data.putInt("cmdCode", 0);
					intent.putExtras(data);
					fragment.startActivityForResult(intent, 1);
					break;
				case R.id.m_job_item_collectLayout:
					data.putInt("cmdCode", 1);
					intent.putExtras(data);
					// Collect starts through the context rather than the fragment, so unlike the
					// invited and apply cases no result returns to the fragment.
					context.startActivity(intent);
					break;
				case R.id.m_job_item_editLayout:
					// The edit entry opens its own activity and ignores the prepared intent and
					// bundle.
					Intent edit = new Intent(context, MemJobwantActivity.class);
					context.startActivity(edit);
					break;
				case R.id.m_job_item_seeLayout:
					// The see entry starts no activity; it sends what=1 to the fragment's handler,
					// which must therefore be non-null.
					Message message=new Message();
					message.what=1;
					fragment.getHandler().sendMessage(message);
					break;
				default:
					break;
				}
			}
		}
	}
}
