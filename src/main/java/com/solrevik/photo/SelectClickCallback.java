/*
 * Toggles a grid cell's selection and keeps the activity's selectedPaths and warning text in step
 * with the checkbox state.
 */
package com.solrevik.photo;

import android.view.View;
import android.widget.ImageButton;

class SelectClickCallback implements GridAdapter.OnItemSelectListener {
	final ImgSelectActivity activity;

	SelectClickCallback(final ImgSelectActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemSelected(View view, int position, ImageButton checkbox) {
		String filePath = activity.traversal.filePaths.get(position);
		if (checkbox.isSelected()) {
			checkbox.setSelected(false);
			activity.selectedPaths.remove(filePath);
		} else {
			// Selecting needs a free slot. For example, 5 album photos and 2 selected give 7,
			// which is below 8, so the tap adds an eighth; at 8, further taps change nothing.
			int photoAmount = activity.album.getPhotoList() == null ? 0
					: activity.album.getPhotoList().length;
			int selectAll = photoAmount + activity.selectedPaths.size();
			if (selectAll < 8) {
				checkbox.setSelected(true);
				activity.selectedPaths.add(filePath);
			}
		}
		activity.updateWarning(activity.selectedPaths.size());
	}
}
