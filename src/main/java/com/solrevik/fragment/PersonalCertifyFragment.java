/*
 * Collects a person's identity certification: real name, ID number, and photos of the front and
 * back of the ID card. Tapping a card image records the side in picInt and opens PhotoPicker.
 * onActivityResult compresses the camera or gallery image to fit 800×800, shows it, and stores it
 * in uploader under "identityFront" or "identityBack". submit validates the fields and requires
 * both photos. It then sends a MeInfomationModel with command "certifyPersonUpload" on a worker
 * thread while a progress dialog is showing. InfoSubmitHandler is set on the request, and
 * UploadResultCallback closes the activity when the dialog reports flag 1.
 */
package com.solrevik.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solrevik.R;
import com.solrevik.custom.view.CommWarnDialog;
import com.solrevik.custom.view.CustomProgressDialog;
import com.solrevik.domain.User;
import com.solrevik.domain.model.MeInfomationModel;
import com.solrevik.greendao.YgzUserService;
import com.solrevik.handler.BaseHandler;
import com.solrevik.handler.InfoSubmitHandler;
import com.solrevik.image.HttpRequest;
import com.solrevik.request.MeInformationRequest;
import com.solrevik.ui.PhotoPicker;
import com.solrevik.util.AccountUtils;
import com.solrevik.util.AppGlobals;
import com.solrevik.util.ImageCompressor;
import com.c.a.b_2;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PersonalCertifyFragment extends BaseFragment {

	private LinearLayout layout;
	private PhotoPicker photoPicker;
	private CertifyViews views;
	private User user;
	/**
	 * Keyed by side, so picking a side again replaces its file and the size reaches 2 only once
	 * both sides are chosen.
	 */
	private HashMap<String, File> uploader;// 上传文件的集合
	private BaseHandler handler;
	/**
	 * Holds every compressed file, replaced ones included; exposed through getSelectedFiles.
	 */
	private List<File> selectFiles;// 待上传的临时文件集合
	/**
	 * Public; it is dismissed on pause and when the upload thread fails.
	 */
	public CustomProgressDialog progressDialog;

	private String tag = getClass().getSimpleName();
	/**
	 * 被选中图片的正反面标记
	 */
	private int picInt;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		layout = (LinearLayout) inflater.inflate(R.layout.me_information_person,
				container, false);
		return layout;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		try {
			// Any setup failure is printed and swallowed.
			initView();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void initView() {
		photoPicker = new PhotoPicker(this);
		views = new CertifyViews();
		uploader = new HashMap<String, File>();
		handler = new InfoSubmitHandler(this);
		selectFiles = new ArrayList<File>();
		progressDialog = new CustomProgressDialog(getActivity());
		LinearLayout realName = (LinearLayout) layout.findViewById(R.id.me_persion_realNameLayout);
		TextView realName_text = (TextView) realName.findViewById(R.id.comm_edit_name);
		realName_text.setText(R.string.me_person_information_realName);
		LinearLayout realName_value = (LinearLayout) layout.findViewById(R.id.me_persion_realNameValue);
		views.realNameEdit = (EditText) realName_value.findViewById(R.id.comm_login_edit_content);
		views.realNameWarning = (TextView) layout.findViewById(R.id.realName_warning);
		views.realNameWarning.setVisibility(View.GONE);
		ImageButton button1 = (ImageButton) realName_value.findViewById(R.id.clear_image);
		// Each field gets a clear button, shown only while that field has focus, and a warning
		// hidden as focus returns.
		button1.setOnClickListener(new ClearTextClickListener(views.realNameEdit));
		views.realNameEdit.setOnFocusChangeListener(new ClearButtonFocusListener(button1, views.realNameWarning));
		
		LinearLayout cardNum = (LinearLayout) layout.findViewById(R.id.me_person_cardNumName);
		TextView cardNum_text = (TextView) cardNum.findViewById(R.id.comm_edit_name);
		cardNum_text.setText(R.string.me_person_information_cardnum);
		LinearLayout cardNum_value = (LinearLayout) layout.findViewById(R.id.me_person_cardNumValue);
		views.cardNumEdit = (EditText) cardNum_value.findViewById(R.id.comm_login_edit_content);
		views.cardNumWarning = (TextView) layout.findViewById(R.id.cardNum_warning);
		views.cardNumWarning.setVisibility(View.GONE);
		ImageButton cardButton = (ImageButton) cardNum_value.findViewById(R.id.clear_image);
		cardButton.setOnClickListener(new ClearTextClickListener(views.cardNumEdit));
		views.cardNumEdit.setOnFocusChangeListener(new ClearButtonFocusListener(cardButton, views.cardNumWarning));

		LinearLayout cardA = (LinearLayout) layout.findViewById(R.id.me_person_cardA);
		LinearLayout cardB = (LinearLayout) layout.findViewById(R.id.me_person_cardB);
		TextView aText = (TextView) cardA.findViewById(R.id.me_person_cardA_text);
		TextView bText = (TextView) cardB.findViewById(R.id.me_person_cardB_text);
		aText.setText(R.string.me_person_information_textA);
		bText.setText(R.string.me_person_information_textB);
		views.cardFrontImage = (ImageView) layout.findViewById(R.id.me_person_cardImageA);
		views.cardBackImage = (ImageView) layout.findViewById(R.id.me_person_cardImageB);
		CardImageClickListener imageClickListener = new CardImageClickListener();
		views.cardFrontImage.setOnClickListener(imageClickListener);
		views.cardBackImage.setOnClickListener(imageClickListener);
		// The global user comes first; if it is null, the user is loaded by the stored "userId".
		// If that throws, a toast shows and setup stops before the warning text is set.
		user = AppGlobals.currentUser;
		if(user == null) {
			try {
				YgzUserService userService = new YgzUserService();
				user = userService.loadMyUser(AppGlobals.prefs.getString("userId"));
			} catch (Exception e) {
				Toast.makeText(getActivity(),"上传失败!",Toast.LENGTH_SHORT).show();
				return;
			}
		}
		TextView warning = (TextView) layout.findViewById(R.id.person_warning);
		String strHint = getResources().getString(R.string.me_busin_information_compWarn);
		// The hint is filled in only for user type 1; for any other type, or no type, the text is
		// empty.
		warning.setText(user.getUserType() != null && user.getUserType() == 1 ? String.format(strHint,"个人","用户类型、真实姓名") : "" );
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// Camera result: the photo is read from the file PhotoPicker wrote, compressed, saved to a
		// new file, and that file is decoded for the preview.
		case 18:// 拍照返回
			if (resultCode == Activity.RESULT_OK) {
				String file = photoPicker.getPhotoFile().getAbsolutePath();
				File temFile = new File(file);
				if (picInt == 1) {
					File reFile = compressImage(temFile);
					Bitmap bm = BitmapFactory.decodeFile(reFile.getPath());
					views.cardFrontImage.setImageBitmap(bm);
					selectFiles.add(reFile);
					uploader.put("identityFront",reFile);
				} else if(picInt == 2) {
					File reFile = compressImage(temFile);
					Bitmap bm = BitmapFactory.decodeFile(reFile.getPath());
					views.cardBackImage.setImageBitmap(bm);
					selectFiles.add(reFile);
					uploader.put("identityBack", reFile);
				}
			}
			break;
		// Gallery result: the returned content URI is compressed directly, with no temporary file.
		case 19:// 相册选图返回
			if (resultCode == Activity.RESULT_OK) {
				if (picInt == 1) {
					File reFile = compressImageUri(data.getData());
					Bitmap bm = BitmapFactory.decodeFile(reFile.getPath());
					views.cardFrontImage.setImageBitmap(bm);
					selectFiles.add(reFile);
					uploader.put("identityFront", reFile);
				} else if(picInt == 2) {
					File reFile = compressImageUri(data.getData());
					Bitmap bm = BitmapFactory.decodeFile(reFile.getPath());
					views.cardBackImage.setImageBitmap(bm);
					selectFiles.add(reFile);
					uploader.put("identityBack", reFile);
				}
			}
			break;
		}
	}
	
	/**
	 * 点击提交时的回调方法
	 */
	@SuppressLint("NewApi")
	public void submit() {
		// Checks run in order: name, then ID present, then ID format. The first failure shows its
		// warning and returns, and each warning passed is hidden again.
		String realName = views.realNameEdit.getText().toString();
		String cardNum = views.cardNumEdit.getText().toString();
		if (realName.isEmpty()) {
			views.realNameWarning.setVisibility(View.VISIBLE);
			views.realNameWarning.setText("真实姓名不可为空");
			return;
		}
		views.realNameWarning.setVisibility(View.GONE);
		if (cardNum.isEmpty()) {
			views.cardNumWarning.setVisibility(View.VISIBLE);
			views.cardNumWarning.setText("请填写身份证号");
			return;
		}
		views.cardNumWarning.setVisibility(View.GONE);
		if (!AccountUtils.isValidIdCard(cardNum)) {
			views.cardNumWarning.setVisibility(View.VISIBLE);
			views.cardNumWarning.setText("请填写正确格式的身份证号");
			return;
		}
		views.cardNumWarning.setVisibility(View.GONE);
		// Fewer than two entries means one side is missing. The dialog's album button is
		// relabelled and only dismisses it.
		if(uploader == null || uploader.size() < 2) {
			CommWarnDialog dialog = new CommWarnDialog(getActivity());
			DismissClickListener listener = new DismissClickListener(dialog);
			dialog.getTitleText().setText("提示");
			dialog.getContentText().setText("请将身份证照片正反面全部上传");
			dialog.getAlbumButton().setText(R.string.me_userType_album);
			dialog.show();
			dialog.getAlbumButton().setOnClickListener(listener);
			return;
		}
		MeInfomationModel model = new MeInfomationModel();
		model.setCmdCode("certifyPersonUpload");
		// A null user, or a null user type, is sent as 1.
		model.setUserType(user == null || user.getUserType() == null ? 1 : user.getUserType());
		model.setRealName(realName);
		model.setIdentityNum(cardNum);
		model.setParams(uploader);
		// The dialog is shown before the thread starts, so the failure path always has a dialog to
		// dismiss.
		progressDialog.show(R.string.uploading,new UploadResultCallback());
		new Thread(new UploadRunnable(model)).start();
	}
	
	class DismissClickListener implements View.OnClickListener {
		private CommWarnDialog dialog;
		
		public DismissClickListener(CommWarnDialog dialog) {
			this.dialog = dialog;
		}

		@Override
		public void onClick(View arg0) {
			dialog.dismiss();
		}
	}

	/**
	 * 对照片进行压缩
	 */
	private File compressImage(File file) {
		// Scales the image to fit within 800×800 and saves the bitmap to a new file through
		// PhotoPicker.
		ImageCompressor compressor = new ImageCompressor();
		ImageCompressor.CompressOptions options = new ImageCompressor.CompressOptions();
		options.uri = Uri.fromFile(file);
		options.maxWidth = 800;
		options.maxHeight = 800;
		Bitmap bm = compressor.compress(getActivity(), options);
		return photoPicker.saveBitmapToFile(bm);
	}
	
	/**
	 * Same as compressImage, but reads from a content URI such as a gallery pick.
	 */
	private File compressImageUri(Uri uri) {
		ImageCompressor compressor = new ImageCompressor();
		ImageCompressor.CompressOptions options = new ImageCompressor.CompressOptions();
		options.uri = uri;
		options.maxWidth = 800;
		options.maxHeight = 800;
		Bitmap bm = compressor.compress(getActivity(), options);
		return photoPicker.saveBitmapToFile(bm);
	}
	
	/**
	 * 清除按钮的监听类
	 *
	 */
	class ClearTextClickListener implements View.OnClickListener {
		private EditText editText;
		
		public ClearTextClickListener(EditText editText) {
			this.editText = editText;
		}

		@Override
		public void onClick(View v) {
			editText.setText("");
		}
	}
	
	/**
	 * EditText焦点变化监听
	 *
	 */
	class ClearButtonFocusListener implements View.OnFocusChangeListener {
		private ImageButton clearButton;
		private TextView warningView;
		
		public ClearButtonFocusListener(ImageButton clearButton, TextView warning) {
			this.clearButton = clearButton;
			this.warningView = warning;
		}

		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			// Focus shows the clear button and hides a visible warning. Losing focus makes the
			// button INVISIBLE, so it keeps its space in the layout.
			if (hasFocus) {
				clearButton.setVisibility(View.VISIBLE);
				if(warningView.getVisibility() == View.VISIBLE) {
					warningView.setVisibility(View.GONE);
				}
			} else {
				clearButton.setVisibility(View.INVISIBLE);
			}

		}
	}
	
	class CardImageClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			try {
				// Any other view id leaves picInt as it was; exceptions from the picker dialog are
				// dropped.
				switch (v.getId()) {
					case R.id.me_person_cardImageA:
						picInt = 1;
						break;
					case R.id.me_person_cardImageB:
						picInt = 2;
						break;
				}
				photoPicker.showSourceDialog("个人认证");
			} catch (Exception e) {
			}
		}
	}
	
	/**
	 * 各控件
	 */
	class CertifyViews {
		private EditText realNameEdit;
		private TextView realNameWarning;
		private EditText cardNumEdit;
		private TextView cardNumWarning;
		private ImageView cardFrontImage;
		private ImageView cardBackImage;
	}
	
	/**
	 * 上传返回后的回调方法
	 *
	 */
	class UploadResultCallback implements CustomProgressDialog.ResultInterface {

		@Override
		public void onResult(int flag) {
			// Only flag 1 closes the host activity; any other flag keeps the form open.
			if(flag == 1) {
				getActivity().finish();
			}
		}
	}
	
	class UploadRunnable implements Runnable {
		
		private MeInfomationModel model;
		
		public UploadRunnable(MeInfomationModel model) {
			this.model = model;
		}

		@Override
		public void run() {
			// Runs on the worker thread. If building or executing the request throws, the dialog
			// is dismissed and a toast shown on the UI thread. This is skipped when the fragment
			// is already detached and getActivity() is null.
			MeInformationRequest infomationRequest = new MeInformationRequest();
			try {
				HttpRequest request = infomationRequest.buildRequest(model);
				request.setHandler(handler);
				request.execute();
			} catch (Exception e) {
				e.printStackTrace();
				final Activity activity = getActivity();
				if (activity != null) {
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							if (progressDialog != null && progressDialog.isShowing()) {
								progressDialog.dismiss();
							}
							Toast.makeText(activity, "上传失败!", Toast.LENGTH_SHORT).show();
						}
					});
				}
			}
		}
	}
	
	public CustomProgressDialog getProgressDialog() {
		return progressDialog;
	}
	
	public List<File> getSelectedFiles() {
		return selectFiles;
	}

	@Override
	public void onPause() {
		super.onPause();
		// A showing dialog is closed on pause; the upload thread keeps running either way.
		if(progressDialog != null) {
			if(progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
		}
		b_2.b(tag);
	}

	@Override
	public void onResume() {
		super.onResume();
		b_2.a(tag);
	}
}
