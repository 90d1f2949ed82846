/*
 * Single-button variant of CommDialog. The cancel button is set to GONE, so the confirm button
 * takes the whole row.
 */
package com.solrevik.custom.view;

import android.content.Context;
import android.view.View;

/**
 * 警告对话框：只有一个确定(album)按钮。
 */
public class CommWarnDialog extends CommDialog {

	public CommWarnDialog(Context context) {
		super(context);
		getCancleButton().setVisibility(View.GONE);
	}
}
