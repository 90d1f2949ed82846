/*
 * Submits the apply form through the owner and prints any exception, then dismisses the owner's
 * dialog even when submitting throws.
 */
package com.solrevik.listener;

import android.view.View;
import android.view.View.OnClickListener;

class UserConfirmListener implements OnClickListener {

	final UserActionListener owner;

	UserConfirmListener(UserActionListener invitevisible) {
		owner = invitevisible;
	}

	@Override
	public void onClick(View view) {
		try {
			owner.submitApply();
		} catch (Exception e) {
			e.printStackTrace();
		}
		owner.dialog.dismiss();
	}

}
