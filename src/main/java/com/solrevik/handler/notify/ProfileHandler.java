/*
 * Fills the profile fragment from the current user and the saved credentials, and keeps its
 * certification red point in step with unread certification notifications. Action 1 only refreshes
 * that red point and the certification text, then restarts the app through the main activity.
 * Action 0 refreshes the whole profile and ends with the same steps as action 1. Several steps
 * overwrite the same text views, so their order decides what the user finally sees.
 */
package com.solrevik.handler.notify;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Message;
import android.view.View;

import com.android.volley.toolbox.ImageLoader;
import com.solrevik.R;
import com.solrevik.activity.MainTableActivity;
import com.solrevik.domain.Notify;
import com.solrevik.domain.User;
import com.solrevik.fragment.MeFragment;
import com.solrevik.greendao.YgzUserService;
import com.solrevik.handler.BaseHandler;
import com.solrevik.image.HttpRequest;
import com.solrevik.image.ThumbnailImageLoader;
import com.solrevik.ui.NotifyHelper;
import com.solrevik.util.AppGlobals;
import com.solrevik.util.CommonUtil;

import java.util.List;

public class ProfileHandler extends BaseHandler {

	private MeFragment		view;
	
	public ProfileHandler(MeFragment view) {
		this.view = view;
	}
	
	@Override
	public void handleMessage(Message msg) {
		try {
			dispatchMsg(msg);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void dispatchMsg(Message msg) {
		int action = msg.what;
		NotifyHelper notifyHelper = new NotifyHelper();
		if (1 == action) {
			updateCertifyNotify(notifyHelper, AppGlobals.defaultUserType);
			// hide the red point when no credentials are saved
			try {
				String[] savedCredentials = CommonUtil.getSavedCredentials();
				if (savedCredentials == null || savedCredentials.length < 2) {
					view.getRedPointText().setVisibility(View.GONE);
					view.getInfoStatusText().setText("未认证");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			((MainTableActivity)view.getActivity()).restartApp();
		} else if (0 == action) {
			// read the user from memory, falling back to the local database
			User loadMyUser = null;
			if (AppGlobals.currentUser != null) {
				loadMyUser = AppGlobals.currentUser;
			} else {
				try {
					// A failed database load is swallowed, leaving the user null so the
					// default-avatar branch below runs.
					loadMyUser = new YgzUserService().loadMyUser(AppGlobals.prefs.getString("userId"));
				} catch (Exception e) {
				}
			}
			
			Bitmap bitmap;
			if (loadMyUser != null) {
				String avatar = loadMyUser.getAvatar();
				
				String[] savedCredentials = CommonUtil.getSavedCredentials();
				// The default image is shown in both branches so the view is not empty while the
				// remote thumbnail loads; the remote load starts only with a non-empty avatar and
				// at least two saved credential entries.
				if (avatar == null || avatar.length() <= 0 || savedCredentials == null || savedCredentials.length < 2) {
					bitmap = BitmapFactory.decodeResource(view.getResources(), R.drawable.avatar);
					view.getAvatarView().setVisibility(View.VISIBLE);
					view.getAvatarView().setImageBitmap(bitmap);
				} else {
					bitmap = BitmapFactory.decodeResource(view.getResources(), R.drawable.avatar);
					view.getAvatarView().setVisibility(View.VISIBLE);
					view.getAvatarView().setImageBitmap(bitmap);
					// The view is tagged with the avatar value before the listener for it is
					// created and the request is sent.
					view.getAvatarView().setTag(avatar);
					ImageLoader.ImageListener createListener = ThumbnailImageLoader.createListener(view.getActivity(), view.getAvatarView(), 0,
							0, loadMyUser.getAvatar());
					HttpRequest httpRequest = new HttpRequest();
					httpRequest.setUrl("http://www.app-server.example:80/upload/" + avatar + "_120.jpg");
					httpRequest.setType(HttpRequest.TYPE_IMAGE);
					httpRequest.setListener(createListener);
					// A failure to start the request is ignored, leaving the default image in
					// place.
					try {
						httpRequest.execute();
					} catch (Exception e) {
					}
				}
				
				if (savedCredentials != null && savedCredentials.length >= 2) {
					// Photo count is the length of the album's photo list, followed by the unit
					// text; a list of 3 gives "3 张".
					int size = loadMyUser.getPhotoAlbum().getPhotoList().length;
					view.getPhotoStatusText().setText(new StringBuilder(String.valueOf(size)).append(" 张").toString());
					// Status 0 shows not certified, 4 success, 3 failed, and 1 or 2 in progress;
					// any other value leaves the earlier text.
					switch (loadMyUser.getCertifiedStatus()) {
					case 0:
						view.getInfoStatusText().setText("未认证");
						break;
					case 4:
						view.getInfoStatusText().setText("认证成功");
						break;
					case 3:
						view.getInfoStatusText().setText("认证失败");
						break;
					case 1:
					case 2:
						view.getInfoStatusText().setText("认证中");
						break;
					default:
						break;
					}
				} else {
					view.getPhotoStatusText().setText("0 张");
					view.getInfoStatusText().setText("未认证");
				}
				
				// Credentials are read again; the switch row is hidden only when neither the
				// default type nor the user's type is 1 and credentials are saved, otherwise it is
				// shown.
				savedCredentials = CommonUtil.getSavedCredentials();
				if (AppGlobals.defaultUserType.intValue() != 1 && loadMyUser.getUserType().intValue() != 1
						&& savedCredentials != null && savedCredentials.length >= 2) {
					view.getSwitchLayout().setVisibility(View.GONE);
				} else {
					view.getSwitchLayout().setVisibility(View.VISIBLE);
				}
			} else {
				bitmap = BitmapFactory.decodeResource(view.getResources(), R.drawable.avatar);
				view.getAvatarView().setVisibility(View.VISIBLE);
				view.getAvatarView().setImageBitmap(bitmap);
			}
			
			// third-party accounts cannot change their password
			try {
				String accountType = AppGlobals.prefs.getString("accountType");
				// Any non-empty account type other than "0" locks the password row; an exception
				// while reading prefs is printed and the password status keeps its previous state.
				if (accountType != null && !accountType.equals("0") && accountType.length() > 0) {
					view.getPasswordLayout().setClickable(false);
					view.getPasswordLayout().setFocusable(false);
					view.getPasswordStatusText().setVisibility(View.VISIBLE);
					view.getPasswordStatusText().setText("第三方登录, 不可更改");
				} else {
					view.getPasswordStatusText().setVisibility(View.GONE);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			try {
				String[] savedCredentials = CommonUtil.getSavedCredentials();
				if (savedCredentials != null && savedCredentials.length >= 2) {
					// The user is loaded from the database again only when the earlier lookups
					// gave null.
					if (loadMyUser == null) {
						loadMyUser = new YgzUserService().loadMyUser(AppGlobals.prefs.getString("userId"));
					}
					if (loadMyUser != null) {
						view.getUserTypeText().setVisibility(View.VISIBLE);
						view.getUserNameText().setText(loadMyUser.getNickName());
						String[] userTypeTab = view.getResources().getStringArray(R.array.me_user_types);
						// User types are one-based: type 1 takes the first entry of the label
						// array.
						view.getUserTypeText().setText(userTypeTab[loadMyUser.getUserType().intValue() - 1]);
					}
				} else {
					// Without saved credentials the password status is hidden again here,
					// overriding the third-party text set above.
					view.getUserNameText().setText(R.string.me_job_baseUserName);
					view.getUserTypeText().setVisibility(View.GONE);
					view.getPasswordStatusText().setVisibility(View.GONE);
				}
				
				if (AppGlobals.defaultUserType.intValue() == 1) {
					view.getUserModelText().setText(R.string.me_job_model_jobfind);
				} else {
					view.getUserModelText().setText(R.string.me_job_model_employer);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			// Runs last so a pending certification notification replaces the status text set
			// above; the credentials check after it then forces the not-certified text when fewer
			// than two entries are saved.
			updateCertifyNotify(notifyHelper, AppGlobals.defaultUserType);
			try {
				String[] savedCredentials = CommonUtil.getSavedCredentials();
				if (savedCredentials == null || savedCredentials.length < 2) {
					view.getRedPointText().setVisibility(View.GONE);
					view.getInfoStatusText().setText("未认证");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			((MainTableActivity)view.getActivity()).restartApp();
		}
	}
	
	/**
	 * Hides the red point, then shows it and sets the new-information text if any unread
	 * notification has the certification type; a load failure is printed before the point is
	 * touched, so it keeps its previous state.
	 */
	private void updateCertifyNotify(NotifyHelper notifyHelper, int defaultUserType) {
		try {
			List<Notify> newNotifys = notifyHelper.loadCertifyNotifys(Notify.NOTIFY_UNREAD, defaultUserType);
			view.getRedPointText().setVisibility(View.GONE);
			if (newNotifys != null && newNotifys.size() > 0) {
				for (Notify notify : newNotifys) {
					if ("certifyNotify".equals(notify.getNotifyType())) {
						view.getRedPointText().setVisibility(View.VISIBLE);
						view.getInfoStatusText().setText("有新的认证信息");
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
}
