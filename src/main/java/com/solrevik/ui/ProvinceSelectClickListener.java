/*
 * Opens a province and city picker for a MeBaseInfoController and writes the choice back. Each
 * click creates a new dialog, shows it, then wires its confirm and cancel buttons. Confirming
 * marks the activity as modified and sets the province text to the province and city names joined
 * by a space.
 */
package com.solrevik.ui;

import android.view.View;

import com.solrevik.R;
import com.solrevik.activity.MeBaseInfoActivity;
import com.solrevik.custom.view.ProviceSelectDialog;

class ProvinceSelectClickListener implements View.OnClickListener {
	private ProviceSelectDialog dialog;
	private final MeBaseInfoController host;

	ProvinceSelectClickListener(MeBaseInfoController host) {
		this.host = host;
	}

	@Override
	public void onClick(View view) {
		dialog = new ProviceSelectDialog(host.context);
		// The controller's context is cast to MeBaseInfoActivity, so this listener needs a host
		// whose context is that activity.
		dialog.setOwnerActivity((MeBaseInfoActivity) host.context);
		dialog.show();
		dialog.getAlbumButton().setOnClickListener(new ProvinceDialogButtonListener());
		dialog.getCancleButton().setOnClickListener(new ProvinceDialogButtonListener());
	}

	class ProvinceDialogButtonListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// 确认所选省市
			case R.id.provice_album:
				((MeBaseInfoActivity)host.context).setModified(true);
				host.infoView.province.setText(dialog.getmCurrentProviceName() + " " + dialog.getmCurrentCityName());
				dialog.dismiss();
				break;
			// 取消
			case R.id.provice_cancle:
				dialog.dismiss();
				break;
			default:
				break;
			}
		}
	}
}
