/*
 * Submits the interview through the owner and prints any exception, then dismisses the owner's
 * dialog even when submitting throws.
 */
package com.solrevik.listener;

import android.view.View;
import android.view.View.OnClickListener;

class ApplyConfirmListener implements OnClickListener {

	final InviteActionListener owner;

	ApplyConfirmListener(InviteActionListener invitevisible) {
		owner = invitevisible;
	}

	@Override
	public void onClick(View view) {
		try {
			owner.submitInterview();
		} catch (Exception e) {
			e.printStackTrace();
		}
		owner.dialog.dismiss();
	}

}
