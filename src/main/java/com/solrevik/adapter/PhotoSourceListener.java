/*
 * Click handler for PhotoAdapter's photo source dialog: item 0 opens the camera, item 1 opens the
 * album, and any other index does nothing.
 */
package com.solrevik.adapter;

import android.content.DialogInterface;

class PhotoSourceListener implements DialogInterface.OnClickListener {
	final PhotoAdapter owner;

	PhotoSourceListener(PhotoAdapter owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (which == 0) {// 相机
			this.owner.openCamera();
		} else if (which == 1) {// 相册
			this.owner.openAlbum();
		}
	}
}
