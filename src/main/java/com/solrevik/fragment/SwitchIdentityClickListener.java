/*
 * Toggles the global user type between 1 and 2, and any other value becomes 1. It then tries to
 * save the new type with saveUserModifyFlag, ignoring failures. Finally it starts
 * MainTableActivity and finishes the current activity, so screens built afterward read the new
 * type.
 */
package com.solrevik.fragment;

import android.content.Intent;
import android.view.View;

import com.solrevik.activity.MainTableActivity;
import com.solrevik.util.AppGlobals;
import com.solrevik.util.CommonUtil;

class SwitchIdentityClickListener implements View.OnClickListener {

	final MeFragment fragment;

	SwitchIdentityClickListener(MeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		 if (AppGlobals.defaultUserType == 1) {
		 AppGlobals.defaultUserType = 2;
		 } else {
		 AppGlobals.defaultUserType = 1;
		 }

		try {

			CommonUtil.saveUserModifyFlag(AppGlobals.defaultUserType);
		} catch (Exception exc) {

		}

		Intent intent = new Intent(fragment.getActivity(),
				MainTableActivity.class);
		fragment.getActivity().startActivity(intent);
		fragment.getActivity().finish();

	}

}
