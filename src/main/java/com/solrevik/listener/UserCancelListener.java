/*
 * Dismisses the owning UserActionListener's apply dialog on click; nothing is sent and the item's
 * status is left unchanged.
 */
package com.solrevik.listener;

import android.view.View;
import android.view.View.OnClickListener;

class UserCancelListener implements OnClickListener {

	final UserActionListener owner;

	UserCancelListener(UserActionListener invitevisible) {
		owner = invitevisible;
	}

	@Override
	public void onClick(View view) {
		owner.dialog.dismiss();
	}

}
