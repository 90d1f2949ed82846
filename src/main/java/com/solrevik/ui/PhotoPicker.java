/*
 * Lets a fragment or activity get a photo from the camera or the gallery. showSourceDialog offers
 * the two sources, and its listener calls openCamera or openAlbum. These start an activity for
 * result through the fragment if one was given, otherwise through the activity, with request code
 * 18 for the camera and 19 for the album. The camera path first stores its target file in
 * photoFile, which the host reads back with getPhotoFile once the result arrives. createCropIntent
 * and saveBitmapToFile serve the later handling of the returned image.
 */
package com.solrevik.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import com.solrevik.R;
import com.easemob.chatuidemo.utils.CommonUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Random;

public class PhotoPicker {
	private Context context;
	private AlertDialog sourceDialog; 
	/**
	 * Set by createCameraIntent. It stays null until the camera path has run and is replaced on
	 * each run.
	 */
	private File photoFile;
	private Fragment fragment;
	private FragmentActivity activity;
	
	/**
	 * Leaves context and both hosts null. Only methods that read no field, such as
	 * createAlbumIntent, createCropIntent and saveBitmapToFile, suit such an instance.
	 */
	public PhotoPicker(){
		
	}
	
	/**
	 * The context is the fragment's activity at construction time, so the fragment must already be
	 * attached.
	 */
	public PhotoPicker(Fragment fragment){
		this.context = fragment.getActivity();
		this.fragment = fragment;
	}
	public PhotoPicker(FragmentActivity activity){
		this.context = activity;
		this.activity = activity;
	}
	
	
	public void showSourceDialog(String title){
		// The dialog is built once and reused, so the title from the first call stays on later
		// calls.
		if (sourceDialog == null) {
			sourceDialog = new AlertDialog.Builder(context)
					.setTitle(title).setItems(new String[] { "相机", "相册" }, new PhotoSourceClickListener(this)).create();
		}
		sourceDialog.setCanceledOnTouchOutside(true);
		if (!sourceDialog.isShowing()) {
			sourceDialog.show();
		}
	}
	/**
	 * open camera
	 */
	public void openCamera(){
		// With no SD card a toast is shown and nothing starts. A failure while building the intent
		// is also shown as a toast with its message.
		if (!CommonUtils.isExitsSdcard()) {
			String st = context.getResources().getString(R.string.sd_card_does_not_exist);
			Toast.makeText(context, st, Toast.LENGTH_SHORT).show();
			return;
		}
		Intent intent = null;
		try {
			intent = createCameraIntent();
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
			return;
		}
		// A fragment host takes precedence, so the result arrives in the fragment's
		// onActivityResult rather than the activity's.
		if(fragment !=null){
			fragment.startActivityForResult(intent, 18);
		}else if (activity != null) {
			activity.startActivityForResult(intent, 18);
		}
	}
	/**
	 * open album
	 */
	public void openAlbum(){
		Intent intent = createAlbumIntent();
		if (fragment !=null){
			fragment.startActivityForResult(intent, 19);
		} else if (activity != null) {
			activity.startActivityForResult(intent, 19);	
		}
	}
	/**
	 * 创建一个打开相册的Intent 
	 */
	public Intent createAlbumIntent(){
		Intent intent  = null;
		// Below API 19 the intent uses GET_CONTENT, and from 19 on it uses ACTION_PICK.
		// setDataAndType then sets the external images URI and image type for both.
		if (Build.VERSION.SDK_INT < 19) {
			 intent = new Intent(Intent.ACTION_GET_CONTENT);
			 intent.setType("image/*");
		} else {
			 intent = new Intent(Intent.ACTION_PICK,null);
		}
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
							  "image/*");
		return intent;
		
	}
	
	/**
	 * 创建一个打开相机的Intent
	 * @throws Exception 
	 */
	public Intent createCameraIntent() throws Exception{
		// The camera writes its full-size image to this file in the external storage root through
		// EXTRA_OUTPUT. photoFile is replaced even when the mount check below then throws.
		photoFile = new File(Environment.getExternalStorageDirectory(), 
							generatePhotoFileName());
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);//"android.media.action.IMAGE_CAPTURE"
		if (!Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			throw new Exception("请确认插入SD卡");
		} 
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
		return intent;
	}
	public Intent createCropIntent(Uri uri){
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		// aspectX aspectY 是宽高的比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// outputX outputY 是裁剪图片宽高
		intent.putExtra("outputX", 100);
		intent.putExtra("outputY", 100);
		// The cropped bitmap is returned in the result intent's data rather than written to a
		// file.
		intent.putExtra("return-data", true);
		return intent;
	}
	
	@SuppressLint("SimpleDateFormat")
	private String generatePhotoFileName(){
		Date date = Calendar.getInstance().getTime();
		SimpleDateFormat sdf = new SimpleDateFormat("'solrevik'_yyyyMMdd_HHmmss");
		// nextInt(20) gives 0 to 19, so index is 1 to 20, giving names like
		// solrevik_yyyyMMdd_HHmmss_7.jpg. Two calls in the same second can still produce the same
		// name.
		int index = 1+ (new Random().nextInt(20))%20;
		return sdf.format(date) +"_" + index +".jpg";
	}
	/**
	 * The bitmap is written as a quality-100 JPEG under solrevik/photo on external storage. Errors
	 * are only printed, and the File is returned whether or not it was written.
	 */
	public File saveBitmapToFile(Bitmap photo){
		String basePath = Environment.getExternalStorageDirectory()
				+ "/solrevik/photo";
		File folder = new File(basePath);
		File file = new File(folder,generatePhotoFileName());
		try {
			// An existing file with the same generated name is deleted first, so a name collision
			// replaces the older photo.
			if (file.exists()) {
				file.delete();
			} 
			if (!folder.exists()) {
				folder.mkdirs();
			}
			file.createNewFile();
			BufferedOutputStream bos = new BufferedOutputStream(
					new FileOutputStream(file));
			try {
				photo.compress(
						Bitmap.CompressFormat.JPEG, 100, bos);
				bos.flush();
			} finally {
				// The stream is closed in finally, so it is released even when compress or flush
				// throws.
				bos.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return file;
	}
	public File getPhotoFile() {
		return photoFile;
	}

}
