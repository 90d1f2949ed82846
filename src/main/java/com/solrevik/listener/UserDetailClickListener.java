/*
 * Opens a user, application or invitation detail screen from a list row, through the fragment's
 * startActivityForResult with request code 1. Each click first marks the user as seen and recolors
 * the row title if that row is visible. The nearby-title click also sends an APPLYCODE_SEE request
 * on a new thread. Which constructor was used decides which record the detail screen receives.
 */
package com.solrevik.listener;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ListView;

import com.solrevik.R;
import com.solrevik.activity.ApplyUserDetailActivity;
import com.solrevik.activity.InvitedJobDetailActivity;
import com.solrevik.activity.UserDetailActivity;
import com.solrevik.domain.User;
import com.solrevik.domain.model.EmployerInvitedModel;
import com.solrevik.domain.model.SeekerApplyModel;
import com.solrevik.domain.model.UserApplyCollModel;
import com.solrevik.domain.view.UserItemView;
import com.solrevik.handler.BaseHandler;
import com.solrevik.request2.RequestTask;
import com.solrevik.ui.NearbyItemBinder;

public class UserDetailClickListener implements OnClickListener {
	private SeekerApplyModel seekerApply;
	private EmployerInvitedModel employerInvited;
	private User user;
	private BaseHandler callback;
	private Context context;
	private UserItemView userItemView;
	private ListView listView;
	private Fragment fragment;
	private UserApplyCollModel collModel;
	private int position;

	/**
	 * Takes the user from the application; employerInvited and collModel stay null.
	 */
	public UserDetailClickListener(SeekerApplyModel model, BaseHandler handler,
			Context context, int position) {
		this.seekerApply = model;
		this.user = model.getUser();
		this.callback = handler;
		this.context = context;
		this.position = position;
	}

	/**
	 * Plain user version; collModel stays null, so the nearby-title id needs the five-argument
	 * constructor.
	 */
	public UserDetailClickListener(User user, BaseHandler handler,
			Context context, int position) {
		this.user = user;
		this.callback = handler;
		this.context = context;
		this.position = position;
	}

	public UserDetailClickListener(EmployerInvitedModel model,
			BaseHandler handler, Context context, int position) {
		this.employerInvited = model;
		this.user = model.getUser();
		this.callback = handler;
		this.context = context;
		this.position = position;
	}

	/**
	 * Only this constructor sets collModel, which openSeeDetail needs.
	 */
	public UserDetailClickListener(User user, BaseHandler handler,
			Context context, int position, UserApplyCollModel collModel) {
		this.user = user;
		this.callback = handler;
		this.context = context;
		this.position = position;
		this.collModel = collModel;
	}

	@Override
	public void onClick(View view) {
		try {
			// setListView and setFragment must be called first; otherwise the exception is printed
			// and nothing opens.
			handleClick(view);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private void handleClick(View view) {
		// The seen mark is applied before navigation for all four ids, and for unknown ids as
		// well.
		refreshItem();
		switch (view.getId()) {
		case R.id.mem_invited_collect_topLayout:
			openUserDetail();
			break;
		case R.id.mem_apply_user_topLayout:
			openApplyDetail();
			break;
		case R.id.mem_sk_all_memLayout:
			openInvitedDetail();
			break;
		case R.id.nearby_user_title_content:
			openSeeDetail();
			break;
		default:
			break;
		}
	}

	private void openApplyDetail() {
		Intent intent = new Intent(context, ApplyUserDetailActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("applyModel", seekerApply);
		intent.putExtras(bundle);
		getFragment().startActivityForResult(intent, 1);

	}

	private void openInvitedDetail() {
		Intent intent = new Intent(context, InvitedJobDetailActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("empInvitedModel", employerInvited);
		intent.putExtras(bundle);
		getFragment().startActivityForResult(intent, 1);

	}

	private void openUserDetail() {
		Intent intent = new Intent(context, UserDetailActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("user", user);
		intent.putExtras(bundle);
		getFragment().startActivityForResult(intent, 1);

	}

	private void openSeeDetail() {
		Intent intent = new Intent(context, UserDetailActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("user", user);
		intent.putExtras(bundle);
		getFragment().startActivityForResult(intent, 1);

		// The request is sent after the detail screen starts, using the shared collModel with this
		// row's position and seeker id.
		collModel.setPosition(position);
		collModel.setSeekerId(user.getId());
		collModel.setInvitedCode(UserApplyCollModel.APPLYCODE_SEE);
		Thread thread = new Thread(new RequestTask(collModel, "employerInvited",
				callback));
		thread.start();
	}

	/**
	 * Sets seed on the user and recolors the title of the matching visible row. Positions are
	 * shifted down by one, so with first 0 and last 6 the range is -1 to 5, and position 3 is
	 * child 3 - (-1) = 4.
	 */
	private void refreshItem() {
		user.setSeed(true);
		NearbyItemBinder helper = new NearbyItemBinder();

		int fistVisialeIndex = listView.getFirstVisiblePosition() - 1;
		int lastVisialeIndex = listView.getLastVisiblePosition() - 1;
		if (position >= fistVisialeIndex && position <= lastVisialeIndex) {
			View child = listView.getChildAt(position - fistVisialeIndex);
			// Rows without a UserItemView tag are skipped.
			if (child.getTag() instanceof UserItemView) {
				UserItemView userItemView = (UserItemView) child.getTag();
				helper.setTitleColor(userItemView, user, context);
			}
		}
	}

	public void setUserItemView(UserItemView userItemView) {
		this.userItemView = userItemView;
	}

	public void setListView(ListView listView) {
		this.listView = listView;
	}

	public Fragment getFragment() {
		return fragment;
	}

	public void setFragment(Fragment fragment) {
		this.fragment = fragment;
	}

}
