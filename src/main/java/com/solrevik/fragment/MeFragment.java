/*
 * Builds the profile tab. It inflates a fixed layout, wires each menu row to MeMenuClickListener,
 * and sets up the identity-switch and login/logout buttons. It posts message 0 to a ProfileHandler
 * on setup and after some activity results, and message 1 on each notice broadcast. The public
 * getters expose the widgets that initViews looks up, so they return null until it has run. Login
 * state is judged only by whether CommonUtil.getSavedCredentials returns at least two entries.
 * Logging out sends userLogout on a background thread, then restarts MainTableActivity when the
 * progress dialog reports back.
 */
package com.solrevik.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrevik.R;
import com.solrevik.activity.MainLoginActivity;
import com.solrevik.activity.MainTableActivity;
import com.solrevik.custom.view.CommDialog;
import com.solrevik.custom.view.CustomImageView;
import com.solrevik.custom.view.CustomProgressDialog;
import com.solrevik.domain.model.BaseModel;
import com.solrevik.handler.BaseHandler;
import com.solrevik.handler.LogoutHandler;
import com.solrevik.handler.notify.ProfileHandler;
import com.solrevik.request2.RequestTask;
import com.solrevik.util.AppGlobals;
import com.solrevik.util.CommonUtil;
import com.c.a.b_2;

public class MeFragment extends Fragment {

	/**
	 * Created in initViews and shown during logout. onPause dismisses it if it is still showing.
	 */
	public CustomProgressDialog progressDialog;
	/**
	 * Simple class name, passed to b_2 on every resume and pause.
	 */
	private String tag = getClass().getSimpleName();
	private LinearLayout rootLayout;
	private TextView redPointText;//消息提示
	private CustomImageView avatarView;
	private TextView userTypeText;
	private TextView userNameText;
	private TextView userModelText;
	private UserNoticeReceiver noticeReceiver;//消息推送接收器
	private ProfileHandler messageHandler;//消息处理
	/**
	 * Receives the reply to the userLogout request started from DialogClickListener.
	 */
	private BaseHandler logoutHandler;
	private LinearLayout switchLayout;
	private TextView photoStatusText;
	private TextView infoStatusText;
	private LinearLayout passwordLayout;
	private TextView passwordStatusText;
	private Button logOutButton;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		rootLayout = (LinearLayout) inflater.inflate(R.layout.me_activity,
				container, false);
		return rootLayout;

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Any failure during setup is printed and swallowed, so fields assigned after the failing
		// step stay unset.
		try {
			initViews();
		} catch (Exception e1) {
			e1.printStackTrace();
		}

	}

	/**
	 * 初始化视图
	 */
	@SuppressLint("NewApi")
	private void initViews() {

		// 消息处理
		messageHandler = new ProfileHandler(this);

		// 广播接收器注册
		IntentFilter noticeFilter = new IntentFilter();
		// Unregisters a receiver left by an earlier run on this instance before creating a new
		// one, so only one is ever registered at a time.
		if (noticeReceiver != null) {
			getActivity().unregisterReceiver(noticeReceiver);
		}
		noticeReceiver = new UserNoticeReceiver();
		// MemberJobFragment2 listens for the same action, so one broadcast reaches both tabs.
		noticeFilter.addAction("com.solrevik.notice.mem");
		// 是使用系统提供的getActivity()来进行回调注册，而不是使用V4下的使用 LocalBroadcastManager
		getActivity().registerReceiver(noticeReceiver, noticeFilter);

		logoutHandler = new LogoutHandler(this);

		progressDialog = new CustomProgressDialog(getActivity());

		LinearLayout userInfoLayout = (LinearLayout) rootLayout
				.findViewById(R.id.me_baseInfo_layout);

		userNameText = (TextView) userInfoLayout
				.findViewById(R.id.auto_base_userName);
		userTypeText = (TextView) userInfoLayout
				.findViewById(R.id.auto_base_userType);
		userModelText = (TextView) userInfoLayout
				.findViewById(R.id.auto_base_userModel);
		avatarView = (CustomImageView) userInfoLayout
				.findViewById(R.id.auto_base_anvatar);

		userInfoLayout.setOnClickListener(new MeBaseInfoClickListener(this));

		LinearLayout photoLayout = (LinearLayout) rootLayout
				.findViewById(R.id.me_photo_layout);
		String photoTitle = getString(R.string.me_job_photo);
		int photoLogo = R.drawable.uc_40_photo;
		setupMenuItem(photoLayout, photoTitle, "", photoLogo);

		photoStatusText = (TextView) photoLayout
				.findViewById(R.id.auto_job_item_text2);
		photoStatusText.setVisibility(View.VISIBLE);

		LinearLayout privateLayout = (LinearLayout) rootLayout
				.findViewById(R.id.me_private_layout);
		String privateTitle = getString(R.string.me_job_private);
		int privateLogo = R.drawable.uc_40_ys;
		setupMenuItem(privateLayout, privateTitle, "", privateLogo);

		LinearLayout infoLayout = (LinearLayout) rootLayout
				.findViewById(R.id.me_information);
		// The clickable row is the inner me_infomation_layout, so that id, not me_information, is
		// what MeMenuClickListener matches.
		LinearLayout merchantlay = (LinearLayout)infoLayout.findViewById(R.id.me_infomation_layout);

		String infoTitle = getString(R.string.me_job_information);
		int infoLogo = R.drawable.uc_40_mobil;

		infoStatusText = (TextView) merchantlay
				.findViewById(R.id.auto_job_item_text2);
		infoStatusText.setVisibility(View.VISIBLE);

		setupMenuItem(merchantlay, infoTitle, "", infoLogo);

		redPointText = (TextView) merchantlay.findViewById(R.id.me_red_point);
		redPointText.setVisibility(View.GONE);

		// User type 1 hides the whole information block; every other value, including 2, shows it.
		if (AppGlobals.defaultUserType == 1) {
			infoLayout.setVisibility(View.GONE);
		} else {
			infoLayout.setVisibility(View.VISIBLE);
		}

		passwordLayout = (LinearLayout) rootLayout
				.findViewById(R.id.me_password_layout);
		String passwordTitle = getString(R.string.me_job_password);
		int passwordLogo = R.drawable.uc_40_pwd;

		passwordStatusText = (TextView) passwordLayout
				.findViewById(R.id.auto_job_item_text2);
		passwordStatusText.setVisibility(View.GONE);
		setupMenuItem(passwordLayout, passwordTitle, "", passwordLogo);

		LinearLayout versionLayout = (LinearLayout) rootLayout
				.findViewById(R.id.me_about_layout);
		String versionText = getString(R.string.me_job_about);
		int versionLogo = R.drawable.uc_40_about;
		setupMenuItem(versionLayout, versionText, "", versionLogo);

		switchLayout = (LinearLayout) rootLayout.findViewById(R.id.me_switch);
		Button switchButton = (Button) switchLayout
				.findViewById(R.id.comm_button);
		// Any type other than 1 or 2 leaves the button with its layout text, though the switch
		// listener is still attached.
		if (AppGlobals.defaultUserType == 1) {
			switchButton.setText(getString(R.string.me_job_swithButton));
		} else if (AppGlobals.defaultUserType == 2) {
			switchButton.setText(getString(R.string.me_user_swithButton));
		}
		switchButton.setOnClickListener(new SwitchIdentityClickListener(this));

		// Message 0 asks the ProfileHandler to fill in the profile; onActivityResult posts the
		// same message after request codes 2 and 4.
		Message msg = new Message();
		msg.what = 0;
		messageHandler.sendMessage(msg);

		LinearLayout logOut = (LinearLayout) rootLayout
				.findViewById(R.id.me_logOut);
		logOutButton = (Button) logOut.findViewById(R.id.comm_button);
		// If this throws, the button keeps its layout text and may have no listener.
		try {
			refreshLogOutButton();
		} catch (Exception ex) {

		}
	}

	/**
	 * Null credentials or fewer than two entries count as logged out and give the login action
	 * (1); otherwise it gives the logout action (2). Each call replaces the button's listener.
	 */
	public void refreshLogOutButton() {
		String[] credentials = CommonUtil.getSavedCredentials();
		if (credentials != null && credentials.length >= 2) {
			logOutButton.setText(getString(R.string.me_job_logOutButton));
			logOutButton
					.setOnClickListener(new LoginLogoutClickListener(2, this));
		} else {
			logOutButton.setText(getString(R.string.login_button));
			logOutButton
					.setOnClickListener(new LoginLogoutClickListener(1, this));
		}
	}

	/**
	 * Action 1 opens MainLoginActivity with request code 1, and a result of 8 then makes
	 * onActivityResult finish the host. Action 2 asks for confirmation first. Any other action
	 * value does nothing.
	 */
	class LoginLogoutClickListener implements View.OnClickListener {

		private MeFragment fragment;
		private int action = 0;

		public LoginLogoutClickListener(int action, MeFragment fragment) {
			this.action = action;
			this.fragment = fragment;
		}

		@Override
		public void onClick(View v) {

			if (action == 1) {
				Intent loginIntent = new Intent(fragment.getActivity(),
						MainLoginActivity.class);
				fragment.startActivityForResult(loginIntent, 1);
			} else if (action == 2) {
				showLogoutDialog();
			}

		}

	}

	/**
	 * One class serves both dialog buttons and tells them apart by the clicked view's id; other
	 * ids are ignored.
	 */
	class DialogClickListener implements View.OnClickListener {

		private Dialog dialog;

		public DialogClickListener(Dialog dialog) {
			this.dialog = dialog;
		}

		@Override
		public void onClick(View v) {

			switch (v.getId()) {
			case R.id.dialog_cancle:
				dialog.dismiss();
				break;

			// The progress dialog is shown with StartMainResultCallback before the request starts,
			// so the callback is in place when the dialog reports a result. The request itself
			// runs off the UI thread and replies to logoutHandler.
			case R.id.dialog_album:
				progressDialog.show(R.string.logoutIng,
						new StartMainResultCallback());

				BaseModel model = new BaseModel();
				model.setCmdCode("userLogout");
				new Thread(new RequestTask(model, "userLogout",
						logoutHandler)).start();
				dialog.dismiss();
				break;
			}

		}

	}

	/**
	 * The result code is ignored. finish runs even if starting MainTableActivity threw, so the
	 * host closes in either case.
	 */
	class StartMainResultCallback implements
			CustomProgressDialog.ResultInterface {

		@Override
		public void onResult(int resultCode) {
			try {
				Intent intentMain = new Intent(getActivity(),
						MainTableActivity.class);
				getActivity().startActivity(intentMain);
			} catch (Exception exc) {
				exc.printStackTrace();
			}
			getActivity().finish();
		}

	}

	/**
	 * Returns false and starts the login screen with request code 1 when credentials are null or
	 * have fewer than two entries. Callers go on only when it returns true.
	 */
	final boolean checkLoggedIn() {
		boolean result = true;

		String[] credentials = CommonUtil.getSavedCredentials();
		if (credentials == null || credentials.length < 2) {

			result = false;

			Intent intent = new Intent(getActivity(), MainLoginActivity.class);
			startActivityForResult(intent, 1);
		}

		return result;
	}

	@Override
	public void onPause() {
		super.onPause();

		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		b_2.b(tag);
	}

	@Override
	public void onResume() {
		super.onResume();
		b_2.a(tag);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request 1 with result 8 finishes the host. Request 2 (information screen) and request 4
		// (base info or photo screen) re-post message 0 to reload the profile. Any other code is
		// ignored.
		if (requestCode == 1
				&& resultCode == 8) {
			getActivity().finish();
		} else if (requestCode == 2) {
			Message msg = new Message();
			msg.what = 0;
			messageHandler.sendMessage(msg);
		} else if(requestCode == 4){
			Message msg = new Message();
			msg.what = 0;
			messageHandler.sendMessage(msg);
		}
	}

	/**
	 * Fills the shared row layout's first text and image, then makes the whole row clickable. The
	 * listener dispatches on the row's own id, so the row id must match a case in
	 * MeMenuClickListener.
	 */
	@SuppressLint("NewApi")
	private void setupMenuItem(LinearLayout layout, String text,
			String textDesc, int logo) {
		TextView textView = (TextView) layout.findViewById(R.id.auto_job_item_text1);
		ImageView imageView = (ImageView) layout.findViewById(R.id.auto_item_image);
		textView.setText(text);
		imageView.setImageResource(logo);
		layout.setOnClickListener(new MeMenuClickListener(this));
	}

	/**
	 * Listeners are attached after show. Both buttons get their own DialogClickListener bound to
	 * the same dialog, so either one can dismiss it.
	 */
	private void showLogoutDialog() {
		final CommDialog dialog = new CommDialog(getActivity());
		dialog.getTitleText().setText(R.string.logout_dialog_title);
		dialog.getContentText().setText(R.string.logout_dialog_text);
		dialog.getAlbumButton().setText(R.string.logout_dialog_album);
		dialog.getCancleButton().setText(R.string.logout_dialog_cancle);
		dialog.show();
		dialog.getAlbumButton()
				.setOnClickListener(new DialogClickListener(dialog));

		dialog.getCancleButton()
				.setOnClickListener(new DialogClickListener(dialog));

	}

	/**
	 * 获取对话框的progressDialog对象
	 */
	public CustomProgressDialog getProgressDialog() {
		return progressDialog;
	}

	/**
	 * Turns every com.solrevik.notice.mem broadcast into message 1 for the ProfileHandler. It runs
	 * only while registered, between initViews and onDestroy.
	 */
	class UserNoticeReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {

			Message msg = new Message();
			msg.what = 1;
			messageHandler.sendMessage(msg);

		}
	}

	@Override
	public void onDestroy() {
		// Pairs with the registerReceiver call in initViews and uses the same activity.
		getActivity().unregisterReceiver(noticeReceiver);
		super.onDestroy();
	}

	public LinearLayout getSwitchLayout() {
		return switchLayout;
	}

	public CustomImageView getAvatarView() {
		return avatarView;
	}

	public TextView getRedPointText() {
		return redPointText;
	}

	public TextView getPhotoStatusText() {
		return photoStatusText;
	}

	public TextView getInfoStatusText() {
		return infoStatusText;
	}

	public TextView getUserTypeText() {
		return userTypeText;
	}

	public TextView getUserNameText() {
		return userNameText;
	}

	public TextView getPasswordStatusText() {
		return passwordStatusText;
	}

	public LinearLayout getPasswordLayout() {
		return passwordLayout;
	}

	public TextView getUserModelText() {
		return userModelText;
	}
}
