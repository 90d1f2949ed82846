/*
 * Click handler that empties the login activity's password field whenever its view is tapped.
 */
package com.solrevik.activity;

import android.view.View;

class ClearPasswordListener implements View.OnClickListener {
	final MainLoginActivity activity;
	
	ClearPasswordListener(MainLoginActivity activity){
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.passwordEdit.setText("");
	}
}
