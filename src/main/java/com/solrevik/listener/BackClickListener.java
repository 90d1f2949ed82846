/*
 * Back-button click handler that either finishes an Activity or dismisses a Dialog, hiding the
 * soft keyboard in both cases. Each constructor also puts the back drawable on the left of the
 * given TextView. The drawable's bounds are set to its minimum size first, because
 * setCompoundDrawables draws with the bounds already set.
 */
package com.solrevik.listener;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.solrevik.R;
import com.solrevik.util.CommonUtil;

public class BackClickListener implements OnClickListener {
	private Activity activity;
	private Dialog dialog;
	private TextView backButton;	
	
	public BackClickListener(Activity activity,TextView backButton){
		this.activity = activity;
		this.backButton = backButton;
		Drawable drawable = activity.getResources().getDrawable(R.drawable.comm_back_image_select);
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		this.backButton.setCompoundDrawables(drawable, null, null, null);
	}
	
	public BackClickListener(Dialog dialog,TextView backButton, Context context){
		this.backButton = backButton;
		this.dialog = dialog;
		Drawable drawable = context.getResources().getDrawable(R.drawable.comm_back_image_select);
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		this.backButton.setCompoundDrawables(drawable, null, null, null);
	}

	@Override
	public void onClick(View view) {
		// The activity constructor leaves dialog null and the dialog constructor leaves activity
		// null, so a non-null activity selects the finish path.
		if (activity != null) {
			activity.finish();
			CommonUtil.hideSoftKeyboard(activity, activity.getCurrentFocus());
		} else {
			// Does nothing if the dialog is missing or already hidden; the keyboard is hidden
			// before dismissing, while the dialog's focused view still exists.
			if (dialog != null && dialog.isShowing()) {
				CommonUtil.hideSoftKeyboard(dialog.getContext(), dialog.getCurrentFocus());
				dialog.dismiss();
			}
		}
	}
}
