/*
 * Grid adapter for a photo album, showing one thumbnail per path plus a trailing add tile. getView
 * loads each thumbnail through an HttpRequest built from the path, then sets click handlers by the
 * activity's edit mode. Mode 0 opens the preview pager and clears the selection. Modes 1 and 2
 * show checkboxes that toggle paths in selectedPaths and report full or partial selection back
 * through updateEditState. The add tile opens a dialog whose PhotoSourceListener calls openCamera
 * or openAlbum, and these start activities for a result on the MePhotoActivity with request codes
 * 18 and 19.
 */
package com.solrevik.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.Toast;

import com.android.volley.toolbox.ImageLoader;
import com.solrevik.R;
import com.solrevik.activity.MePhotoActivity;
import com.solrevik.activity.PhotoSelectActivity;
import com.solrevik.custom.view.CustomImageView;
import com.solrevik.image.HttpRequest;
import com.solrevik.image.ThumbnailImageLoader;
import com.solrevik.photo.PhotoApagerActivity;
import com.easemob.chatuidemo.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 相册Adapter
 * 
 */
public class PhotoAdapter extends BaseAdapter {

	private Context context;
	private MePhotoActivity activity;
	private List<String> photoPaths;
	/**
	 * Photo count plus one for the add tile, recomputed at the start of each getView. Example: 3
	 * paths give count 4, so positions 0 to 2 are photos and position 3 is the add tile.
	 */
	private int count = 1;
	private AlertDialog dialog;
	private List<String> selectedPaths;

	public PhotoAdapter(List<String> photoPaths, Context context, MePhotoActivity activity) {
		this.photoPaths = photoPaths;
		this.context = context;
		this.activity = activity;
		this.selectedPaths = new ArrayList<String>();
		count = photoPaths.size() + 1;
	}

	@Override
	public int getCount() {
		// With 3 photos this returns 4 to include the add tile; with none it returns 0, so an
		// empty album shows no tile at all.
		if (null != photoPaths && photoPaths.size() > 0) {
			return photoPaths.size() + 1;
		}
		return photoPaths.size();
	}

	@Override
	public Object getItem(int position) {
		return photoPaths.get(position);

	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		count = photoPaths.size() + 1;
		ViewHolder holder;
		if (null == convertView) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.thumb_photo_item, null);
			holder.thumb = (CustomImageView) convertView.findViewById(R.id.pc_item_image);
			holder.checkBox = (ImageButton) convertView.findViewById(R.id.photo_item_checkbox);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();

		}

		// 默认是非编辑模式.
		holder.checkBox.setVisibility(View.INVISIBLE);
		// Every bind first resets the checkbox to hidden and unselected, because a recycled view
		// may carry another row's state.
		holder.checkBox.setSelected(false);

		if (count - 1 > position) {
			String path = photoPaths.get(position);

			// The gray placeholder shows until the loader's listener sets the downloaded image;
			// the path is stored in the view's tag.
			Bitmap reso = BitmapFactory.decodeResource(this
					.context.getResources(), R.drawable.default_gray);
			holder.thumb.setImageBitmap(reso);
			holder.thumb.setTag(path);
			holder.thumb.setOnClickListener(new PhotoPreviewClickListener(path));
			ImageLoader.ImageListener imageListener = ThumbnailImageLoader.createListener(this.context, holder.thumb, 0, 0, path);
			HttpRequest request = new HttpRequest();
			// The thumbnail address is the path with the suffix "_120.jpg" under a fixed upload
			// prefix.
			request.setUrl("http://www.photos.example:80/upload/"
					+ path + "_120.jpg");
			request.setType(HttpRequest.TYPE_IMAGE);
			request.setListener(imageListener);
			try {
				request.execute();
			} catch (Exception e) {
			}

		} else {
			// The add tile shows the photo_add image and opens the source dialog when tapped.
			Bitmap reso = BitmapFactory.decodeResource(this
					.context.getResources(), R.drawable.photo_add);
			holder.thumb.setImageBitmap(reso);
			holder.thumb.setOnClickListener(new AddPhotoClickListener());
		}

		// 根据当前模式设置监听器
		if (activity.getEditMode() == 1) {// 编辑模式准备就绪.
			// In mode 1 the checkboxes show the current selection and a tap on box or image toggles selection.
			// selectedPaths is left untouched here.
			if (count - 1 > position) {
				holder.checkBox.setVisibility(View.VISIBLE);
				// The checkbox reflects whether this path is already in selectedPaths.
				holder.checkBox.setSelected(selectedPaths.contains(photoPaths.get(position)));
				String path = photoPaths.get(position);
				holder.checkBox.setOnClickListener(new SelectClickListener(path, holder.checkBox));
				holder.thumb.setOnClickListener(new SelectClickListener(path, holder.checkBox));// 点谁选谁
			} else {
				holder.thumb.setOnClickListener(new AddPhotoClickListener());
			}
		} else if (activity.getEditMode() == 2) {// 編輯模式-开始.
			// With select-all on, each photo row adds its path as it is bound. With it off, each
			// bound row shows whether its path is selected; the toggle itself fills or empties
			// selectedPaths in the activity.
			if (activity.getSelectAllText().isSelected()) {// 选中
				if (count - 1 > position) {
					holder.checkBox.setVisibility(View.VISIBLE);
					holder.checkBox.setSelected(true);
					String path = photoPaths.get(position);
					// A path is added only when absent, so rebinding rows while scrolling adds no
					// duplicates.
					if (!selectedPaths.contains(path)) {
						selectedPaths.add(path);
					}
					holder.checkBox.setOnClickListener(new SelectClickListener(path, holder.checkBox));
					holder.thumb.setOnClickListener(new SelectClickListener(path, holder.checkBox));
				} else {
					holder.thumb.setOnClickListener(new AddPhotoClickListener());
				}
			} else if (!activity.getSelectAllText().isSelected()) {// 未选中
				if (count - 1 > position) {
					holder.checkBox.setVisibility(View.VISIBLE);
					String path = photoPaths.get(position);
					holder.checkBox.setSelected(selectedPaths.contains(path));
					holder.checkBox.setOnClickListener(new SelectClickListener(path, holder.checkBox));
					holder.thumb.setOnClickListener(new SelectClickListener(path, holder.checkBox));
				} else {
					holder.thumb.setOnClickListener(new AddPhotoClickListener());
				}
			}
		} else if (activity.getEditMode() == 0) {// 回到非编辑模式.
			holder.checkBox.setVisibility(View.INVISIBLE);
			// Clearing on each bound row in mode 0 empties the selection as soon as the grid
			// redraws after leaving edit mode.
			this.selectedPaths.clear();
			if (count - 1 > position) {
				holder.checkBox.setSelected(false);
				String path = photoPaths.get(position);
				holder.thumb.setOnClickListener(new PhotoPreviewClickListener(path));
			} else {
				holder.thumb.setOnClickListener(new AddPhotoClickListener());
			}

		}

		return convertView;

	}

	class ViewHolder {
		public CustomImageView thumb;
		public ImageButton checkBox;
	}

	/**
	 * The dialog is built once and reused; item 0 and item 1 are handled by PhotoSourceListener.
	 */
	public void showAvatarDialog() {
		if (dialog == null) {
			dialog = new AlertDialog.Builder(context).setTitle("头像设置").setItems(new String[] { "相机", "相册" }, new PhotoSourceListener(this))
					.create();
		}
		dialog.setCanceledOnTouchOutside(true);
		if (!dialog.isShowing()) {
			dialog.show();
		}
	}

	/**
	 * Stops with a toast if CommonUtils reports no SD card or the file helper throws while
	 * building the camera intent; otherwise the result of request 18 returns to the activity.
	 */
	public void openCamera() {
		if (!CommonUtils.isExitsSdcard()) {
			String st = context.getResources().getString(
					R.string.sd_card_does_not_exist);
			Toast.makeText(context, st, Toast.LENGTH_SHORT).show();
			return;
		}
		Intent intent = null;
		try {
			intent = this.activity.getFileHelper().createCameraIntent();
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
			return;
		}

		this.activity.startActivityForResult(intent, 18);
	}

	/**
	 * Opens PhotoSelectActivity; the result of request 19 returns to the activity.
	 */
	public void openAlbum() {
		Intent intent = new Intent(context, PhotoSelectActivity.class);
		activity.startActivityForResult(intent, 19);
	}

	/**
	 * Sends the tapped path as "url" and all paths in list order as "photoList" to
	 * PhotoApagerActivity; the array is built at click time from the current list.
	 */
	class PhotoPreviewClickListener implements View.OnClickListener {
		String url = "";

		public PhotoPreviewClickListener(String url) {
			this.url = url;
		}

		@Override
		public void onClick(View v) {
			String[] urls = new String[PhotoAdapter.this.photoPaths.size()];
			for (int i = 0; i < PhotoAdapter.this.photoPaths.size(); i++) {
				urls[i] = PhotoAdapter.this.photoPaths.get(i);
			}
			Intent intent = new Intent(PhotoAdapter.this.context, PhotoApagerActivity.class);
			Bundle extras = new Bundle();
			extras.putString("url", url);
			extras.putStringArray("photoList", urls);
			intent.putExtras(extras);
			PhotoAdapter.this.context.startActivity(intent);
		}

	}

	/**
	 * Opens the camera or album choice dialog.
	 */
	class AddPhotoClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			try {
				PhotoAdapter.this.showAvatarDialog();
			} catch (Exception e) {
			}
		}

	}

	/**
	 * 选中
	 * 
	 */
	class SelectClickListener implements View.OnClickListener {
		private String path = "";
		private ImageButton checkBox;

		public SelectClickListener(String path, ImageButton checkBox) {
			this.path = path;
			this.checkBox = checkBox;
		}

		/**
		 * Toggles the checkbox and the path in selectedPaths, then reports state 1 to the activity
		 * when every photo is selected and 0 otherwise. Example: with 3 photos, selecting the
		 * third makes the size 3, which is at least 3, so the state is 1.
		 */
		@Override
		public void onClick(View v) {
			if (checkBox.isSelected()) {
				checkBox.setSelected(false);// 取消选择.
				if (selectedPaths.contains(path)) {
					selectedPaths.remove(path);
				}
			} else {
				checkBox.setSelected(true);
				if (!selectedPaths.contains(path)) {
					selectedPaths.add(path);
				}
			}
			if (selectedPaths.size() >= photoPaths.size()) {
				// 同步全选按钮状态.
				activity.updateEditState(1);
			} else {
				activity.updateEditState(0);
			}
		}

	}

	/**
	 * Returns the field itself, so callers see later changes made by the listeners.
	 */
	public List<String> getSelectedPaths() {
		return selectedPaths;
	}

}
