/*
 * Routes clicks on the profile menu rows by view id. Every row except About calls checkLoggedIn
 * first, and that call opens the login screen itself when it returns false. Photo and information
 * screens start for a result with codes 4 and 2, which MeFragment answers by reloading the
 * profile. Privacy and password screens start without a result. Unknown ids fall through with no
 * action.
 */
package com.solrevik.fragment;

import android.content.Intent;
import android.view.View;

import com.solrevik.R;
import com.solrevik.activity.MeAboutActivity;
import com.solrevik.activity.MeInfomationActivity;
import com.solrevik.activity.MePhotoActivity;
import com.solrevik.activity.MePrivateActivity;
import com.solrevik.activity.MeResetPwdActivity;

class MeMenuClickListener implements View.OnClickListener {

	final MeFragment fragment;

	MeMenuClickListener(MeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		

		switch (v.getId()) {
		case R.id.me_photo_layout:

			boolean checkResult = fragment.checkLoggedIn();

			if (checkResult) {
				Intent intent = new Intent(fragment.getActivity(),
						MePhotoActivity.class);
				fragment.startActivityForResult(intent, 4);
			}

			break;
		case R.id.me_private_layout:

			boolean checkResult2 = fragment.checkLoggedIn();

			if (checkResult2) {
				Intent intent = new Intent(fragment.getActivity(),
						MePrivateActivity.class);
				fragment.startActivity(intent);
			}

			break;

		case R.id.me_infomation_layout:

			boolean checkResult3 = fragment.checkLoggedIn();
			if (checkResult3) {
				Intent intent = new Intent(fragment.getActivity(),
						MeInfomationActivity.class);
				fragment.startActivityForResult(intent, 2);
			}

			break;

		case R.id.me_password_layout:

			boolean checkResult4 = fragment.checkLoggedIn();
			if (checkResult4) {
				Intent intent = new Intent(fragment.getActivity(),
						MeResetPwdActivity.class);
				fragment.startActivity(intent);
			}

			break;

		case R.id.me_about_layout:

			// About needs no login check.
			Intent intent = new Intent(fragment.getActivity(),
					MeAboutActivity.class);
			fragment.startActivity(intent);

			break;

		}

	}

}
