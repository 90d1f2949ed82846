/*
 * Builds the member job-center menu inside a given layout and routes taps on its five entries.
 * bindMenu sets each entry's icon and two captions, attaches a MenuItemClickListener, and hides
 * the badges on the apply and invited entries. Callers reach those badges later through the two
 * getters. On a tap the listener first checks the saved credentials and shows a login dialog if
 * they are missing. Otherwise it opens MemTableActivity with a cmdCode chosen by the tapped
 * entry's id, or MemJobpushActivity for the publish entry.
 */
package com.solrevik.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solrevik.R;
import com.solrevik.activity.MainLoginActivity;
import com.solrevik.activity.MemJobpushActivity;
import com.solrevik.activity.MemTableActivity;
import com.solrevik.custom.view.CommDialog;
import com.solrevik.fragment.MemberJobFragment;
import com.solrevik.util.CommonUtil;

public class JobCenterMenu {
	
	private TextView applyRedPoint;
	private TextView inviteRedPoint;
	/**
	 * The fragment is used only to start the apply and invited screens for a result; the other
	 * entries start from context6.
	 */
	private MemberJobFragment launcher;
	private Context context6;
	public JobCenterMenu(Context context, MemberJobFragment jobFragment){
		this.context6 = context;
		this.launcher = jobFragment;
	}
	/**
	 * Every entry follows one pattern: the outer layout carries the entry's id and the click
	 * listener, and the inner layout holds the icon, title, hint and, for two entries, a badge.
	 * The listener switches on the outer ids, so attaching it to an inner view would match no
	 * case.
	 */
	public void bindMenu(LinearLayout holder2){
		RelativeLayout headerBarLayout = (RelativeLayout)holder2.findViewById(R.id.header_member);
		TextView headerText = (TextView)headerBarLayout.findViewById(R.id.jobfind_text);
		headerText.setText(R.string.main_table_usercenter);
		// apply
		LinearLayout apply = (LinearLayout) holder2.findViewById(R.id.m_job_item_applyLayout);
		LinearLayout applyLayout = (LinearLayout) apply.findViewById(R.id.m_job_item_apply);
		ImageView imageIn = (ImageView) applyLayout.findViewById(R.id.imageView1);
		imageIn.setImageResource(R.drawable.icons_60_2);
		TextView textIn1 = (TextView) applyLayout.findViewById(R.id.m_job_item_text1);
		textIn1.setText(R.string.u_apply_his);
		TextView textIn2 = (TextView) applyLayout.findViewById(R.id.m_job_item_text2);
		textIn2.setText(R.string.u_apply_hint);
		apply.setOnClickListener(new MenuItemClickListener());
		applyRedPoint = (TextView)applyLayout.findViewById(R.id.mem_red_point);
		applyRedPoint.setVisibility(View.GONE);
		
		// invited
		LinearLayout invited = (LinearLayout) holder2.findViewById(R.id.m_job_item_invitedLayout);
		LinearLayout invitedLayout = (LinearLayout) invited.findViewById(R.id.m_job_item_invited);
		ImageView imageIn2 = (ImageView) invitedLayout.findViewById(R.id.imageView1);
		imageIn2.setImageResource(R.drawable.icons_60_1);
		TextView textView21 = (TextView) invitedLayout.findViewById(R.id.m_job_item_text1);
		textView21.setText(R.string.u_invited_his);
		TextView textView22 = (TextView) invitedLayout.findViewById(R.id.m_job_item_text2);
		textView22.setText(R.string.u_invited_hint);
		invited.setOnClickListener(new MenuItemClickListener());
		inviteRedPoint = (TextView)invitedLayout.findViewById(R.id.mem_red_point);
		inviteRedPoint.setVisibility(View.GONE);
		
		// collet
		LinearLayout collet = (LinearLayout) holder2.findViewById(R.id.m_job_item_collectLayout);
		LinearLayout collectLayout = (LinearLayout) collet.findViewById(R.id.m_job_item_collect);
		ImageView imageIn3 = (ImageView) collectLayout.findViewById(R.id.imageView1);
		imageIn3.setImageResource(R.drawable.icons_60_3);
		TextView textView31 = (TextView) collectLayout.findViewById(R.id.m_job_item_text1);
		textView31.setText(R.string.u_collet_his);
		TextView textView32 = (TextView) collectLayout.findViewById(R.id.m_job_item_text2);
		textView32.setText(R.string.u_collet_hint);
		collet.setOnClickListener(new MenuItemClickListener());

		// edit
		LinearLayout edit = (LinearLayout) holder2.findViewById(R.id.m_job_item_editLayout);
		LinearLayout editLayout = (LinearLayout) edit.findViewById(R.id.m_job_item_edit);
		ImageView imageView4 = (ImageView) editLayout.findViewById(R.id.imageView1);
		imageView4.setImageResource(R.drawable.icons_60_edit);
		edit.setOnClickListener(new MenuItemClickListener());
		TextView textView41 = (TextView) editLayout.findViewById(R.id.m_job_item_text1);
		textView41.setText(R.string.u_job_push);
		TextView textView42 = (TextView) editLayout.findViewById(R.id.m_job_item_text2);
		textView42.setText(R.string.u_job_push_hint);
		
		
		LinearLayout see = (LinearLayout) holder2.findViewById(R.id.m_job_item_seeLayout);
		LinearLayout seeLayout = (LinearLayout) see.findViewById(R.id.m_job_item_see);
		ImageView imageView5 = (ImageView) seeLayout.findViewById(R.id.imageView1);
		imageView5.setImageResource(R.drawable.icons_60_see);
		see.setOnClickListener(new MenuItemClickListener());;
		TextView textView51 = (TextView) seeLayout.findViewById(R.id.m_job_item_text1);
		textView51.setText(R.string.u_notic_his);
		TextView textView52 = (TextView) seeLayout.findViewById(R.id.m_job_item_text2);
		textView52.setText(R.string.u_notic_hint);
		see.setOnClickListener(new MenuItemClickListener());
	}
	
	/**
	 * The album button is relabeled as the login action. Both buttons share LoginDialogListener
	 * classes, which tell them apart by view id.
	 */
	private void showLoginDialog(Context context){
		CommDialog dialog = new CommDialog(context);
		dialog.getContentText().setText(R.string.login_dialog_text);
		dialog.getAlbumButton().setText(R.string.login_dialog_album);
		dialog.getCancleButton().setText(R.string.login_dialog_cancle);
		dialog.show();
		
		dialog.getAlbumButton().setOnClickListener(new LoginDialogListener(dialog, context));
		dialog.getCancleButton().setOnClickListener(new LoginDialogListener(dialog, context));
	}
	
	/**
	 * One instance is created per entry, but they behave alike because the outcome depends only on
	 * the clicked view's id.
	 */
	class MenuItemClickListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			   // 未登录时先弹出登录提示
			   String[] credentials = CommonUtil.getSavedCredentials();
			   // No saved credentials, or fewer than two strings, counts as logged out: the dialog
			   // is shown and nothing is launched.
			   if(credentials == null || credentials.length<2){
				   showLoginDialog(context6);
					return;
			   }
			   
				Intent memMenuIntent = new Intent(context6, MemTableActivity.class);
				Bundle bundle = new Bundle();
				
				// cmdCode is 0 for apply, 1 for collect, 2 for invited and 3 for see, and only
				// this extra differs on the shared MemTableActivity intent. Apply and invited
				// start through the fragment with request code 1, so the fragment's
				// onActivityResult gets their result; collect and see start from the context with
				// no result.
				switch (v.getId()) {
				case R.id.m_job_item_invitedLayout: // 已被邀请
					bundle.putInt("cmdCode", 2);
					memMenuIntent.putExtras(bundle);
					launcher.startActivityForResult(memMenuIntent, 1);
					break;

				case R.id.m_job_item_applyLayout: // 申请职位记录
					bundle.putInt("cmdCode", 0);
					memMenuIntent.putExtras(bundle);
					launcher.startActivityForResult(memMenuIntent, 1);
					break;

				case R.id.m_job_item_collectLayout: // 收藏的职位
					bundle.putInt("cmdCode", 1);
					memMenuIntent.putExtras(bundle);
					context6.startActivity(memMenuIntent);
					break;
				// The publish entry leaves the bundle unused and opens its own activity.
				case R.id.m_job_item_editLayout: // 发布职位
					Intent editIntent = new Intent(context6, MemJobpushActivity.class);
					context6.startActivity(editIntent);
					break;
				case R.id.m_job_item_seeLayout:
					bundle.putInt("cmdCode", 3);
					memMenuIntent.putExtras(bundle);
					context6.startActivity(memMenuIntent);
					break;
				}
		}
	}
	
	/**
	 * Cancel only dismisses the dialog. The album id, relabeled as login, opens MainLoginActivity
	 * and then dismisses. Any other id does nothing.
	 */
	class LoginDialogListener implements View.OnClickListener{
		private Dialog dialog;
		private Context context;
		public LoginDialogListener(Dialog dialog, Context context){
			this.dialog = dialog;
			this.context = context;
		}
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.dialog_cancle:
				dialog.dismiss();
				break;
				
			case R.id.dialog_album:
				Intent loginIntent = new Intent(context, MainLoginActivity.class);
				context.startActivity(loginIntent);
				dialog.dismiss();			
				break;

			default:
				break;
			}
		}		
	}

	/**
	 * Both badge getters return null until bindMenu has run, since that is where the badges are
	 * looked up.
	 */
	public TextView getInviteRedPoint(){
		return inviteRedPoint;
	}

	public TextView getApplyRedPoint(){
		return applyRedPoint;
	}
}
