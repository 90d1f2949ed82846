/*
 * Forwards the picker dialog's choice to its PhotoPicker: item 0 opens the camera and item 1 the
 * album, in the order of the dialog's items.
 */
package com.solrevik.ui;

import android.content.DialogInterface;

class PhotoSourceClickListener implements DialogInterface.OnClickListener{
	private final PhotoPicker owner;
	PhotoSourceClickListener(PhotoPicker owner){
		this.owner = owner;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// 相机
		if (which == 0) {						
			owner.openCamera();
			// 相册
		} else if (which == 1) {
			try {
				owner.openAlbum();
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}			
}
