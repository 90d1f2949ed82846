/*
 * Opens MeBaseInfoActivity with request code 4 when checkLoggedIn passes. If it fails,
 * checkLoggedIn has already started the login screen. Code 4 makes MeFragment reload the profile
 * on return.
 */
package com.solrevik.fragment;

import android.content.Intent;
import android.view.View;

import com.solrevik.activity.MeBaseInfoActivity;

class MeBaseInfoClickListener implements View.OnClickListener {

	final MeFragment fragment;

	MeBaseInfoClickListener(MeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {

		if (fragment.checkLoggedIn()) {
			Intent intent = new Intent(fragment.getActivity(),
					MeBaseInfoActivity.class);
			fragment.startActivityForResult(intent, 4);
		}
		
	}

}
