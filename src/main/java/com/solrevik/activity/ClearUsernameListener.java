/*
 * Click handler that empties the login activity's account field whenever its view is tapped.
 */
package com.solrevik.activity;

import android.view.View;

class ClearUsernameListener implements View.OnClickListener {
	final MainLoginActivity activity;
	
	ClearUsernameListener(MainLoginActivity activity){
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.accountEdit.setText("");
	}
}
