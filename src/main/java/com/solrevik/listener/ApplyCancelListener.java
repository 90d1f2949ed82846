/*
 * Closes the owning InviteActionListener's interview dialog when clicked, without sending any
 * request.
 */
package com.solrevik.listener;

import android.view.View;
import android.view.View.OnClickListener;

class ApplyCancelListener implements OnClickListener {

	final InviteActionListener owner;

	ApplyCancelListener(InviteActionListener invitevisible) {
		owner = invitevisible;
	}

	@Override
	public void onClick(View view) {
		owner.dialog.dismiss();
	}

}
