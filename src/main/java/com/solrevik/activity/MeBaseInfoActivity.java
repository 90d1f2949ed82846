/*
 * Screen for viewing and editing the user's profile: nickname, real name, company fields and an
 * avatar. MeBaseInfoController builds a view holder from the layout and fills it. Tapping a field
 * row sets up one shared EditDialog for that field, and confirming writes the text back into the
 * row and sets modified. When modified is set, going back shows a save prompt; confirming it
 * validates the form and sends the built model on a worker thread to SaveProfileHandler. Tapping
 * the avatar opens a picker whose result goes through a crop step, then the image is compressed
 * and uploaded on a new thread to PhotoUploadHandler.
 */
package com.solrevik.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solrevik.R;
import com.solrevik.custom.view.CommDialog;
import com.solrevik.custom.view.CommWarnDialog;
import com.solrevik.custom.view.CustomProgressDialog;
import com.solrevik.custom.view.EditDialog;
import com.solrevik.domain.User;
import com.solrevik.domain.model.ImageUpModel;
import com.solrevik.domain.model.MeBaseModel;
import com.solrevik.domain.view.MeBaseinfoView;
import com.solrevik.greendao.YgzUserService;
import com.solrevik.handler.BaseHandler;
import com.solrevik.handler.PhotoUploadHandler;
import com.solrevik.handler.SaveProfileHandler;
import com.solrevik.image.HttpRequest;
import com.solrevik.request.ImageUploadRequest;
import com.solrevik.request2.RequestTask;
import com.solrevik.ui.MeBaseInfoController;
import com.solrevik.ui.PhotoPicker;
import com.solrevik.util.AppGlobals;
import com.solrevik.util.CommonUtil;
import com.solrevik.util.ImageCompressor;
import com.tracking.analytics.PageTracker;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MeBaseInfoActivity extends BaseActivity {

	/**
	 * Simple class name, used as the key for the PageTracker start and end calls.
	 */
	private String tag = this.getClass().getSimpleName();

	private TextView saveText;
	public CustomProgressDialog progressDialog2;
	private EditDialog editDialog;
	/**
	 * Gains two files per avatar upload, the compressed copy and the cropped original; nothing
	 * here clears it, and getImageFiles exposes it.
	 */
	private List<File> imageFiles;
	private PhotoPicker photoHelper;
	MeBaseinfoView infoView;
	MeBaseInfoController infoBuilder;
	/**
	 * Set to true when a field edit is confirmed and to false when a save starts from the prompt;
	 * HeaderBackListener reads it to decide between prompting and finishing.
	 */
	boolean modified = false;
	//提交请求响应 Handler
	BaseHandler modifyCallback;
	//头像上传响应 Handler
	private BaseHandler avatarCallback;
	/**
	 * Last model built for saving; restartApp returns it.
	 */
	MeBaseModel model;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//初始化View
		setContentView(R.layout.me_base_activity);

		// Exceptions from initViews are only printed, so setup stops at the failing step and the
		// screen stays half wired.
		try {
			initViews();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/*
	 * 初始化View
	 */
	private void initViews() {

		// Handlers, picker, dialogs and the file list are created first because the listeners and
		// worker threads set up below use them.
		modifyCallback = new SaveProfileHandler(MeBaseInfoActivity.this);
		avatarCallback = new PhotoUploadHandler(this);
		photoHelper = new PhotoPicker(this);
		progressDialog2 = new CustomProgressDialog(this);
		imageFiles = new ArrayList<File>();

		editDialog = new EditDialog(MeBaseInfoActivity.this);
		infoBuilder = new MeBaseInfoController(MeBaseInfoActivity.this);

		//初始化header
		RelativeLayout header = (RelativeLayout) this
				.findViewById(R.id.a_b_item_info_header);
		TextView backButton = (TextView) header
				.findViewById(R.id.jobfind_text);
		backButton.setText(R.string.me_base_header_title);
		backButton.setOnClickListener(new HeaderBackListener(
		        MeBaseInfoActivity.this, backButton));

		LinearLayout mainLayout = (LinearLayout) this
				.findViewById(R.id.me_baseinfo_mainLayout);

		LinearLayout rouPlan_layout = (LinearLayout) header
				.findViewById(R.id.rouPlan_layout);
		// The header's rouPlan layout is shown and reused as the save button, with its text set to
		// the save label.
		rouPlan_layout.setVisibility(View.VISIBLE);
		this.saveText = (TextView)header.findViewById(R.id.rouPlan_change_text);
		this.saveText.setText(R.string.me_base_saveButton);

		// initView and fillView are guarded separately; if initView throws, infoView stays null
		// and the infoView calls further down throw into onCreate's catch.
		try {
			infoView = infoBuilder.initView(mainLayout);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		try {
			infoBuilder.fillView(infoView);
		} catch (Exception e) {
			e.printStackTrace();
		}

		//设定编辑框按钮点击事件
		EditDialogListener editListener = new EditDialogListener();
		// One EditDialogListener serves both the confirm and cancel buttons and tells them apart
		// by view id.
		this.editDialog.getAlbumButton().setOnClickListener(editListener);
		this.editDialog.getCancleButton().setOnClickListener(editListener);

		//设定头像点击事件
		infoView.userAvatarLayout.setOnClickListener(new AvatarClickListener());
		//设置账号不可编辑

		infoView.userAccount.setFocusable(false);
    	// The account field cannot take focus or clicks, so no edit dialog can be opened for it.
    	infoView.userAccount.setFocusableInTouchMode(false);
    	infoView.userAccount.setClickable(false);


    	//设定EditDialog点击监听器
    	FieldClickListener listener = new FieldClickListener(editListener);

    	// One FieldClickListener serves every editable row and picks the field by the clicked
    	// view's id.
    	infoView.nikeNameLayout.setOnClickListener(listener);
    	infoView.realNameLayout.setOnClickListener(listener);

    	infoView.compnyName.setOnClickListener(listener);
    	infoView.compnyFullName.setOnClickListener(listener);
    	infoView.compnyContacts.setOnClickListener(listener);
    	infoView.compnyAddress.setOnClickListener(listener);
    	infoView.compnyDescription.setOnClickListener(listener);


		 //保存按钮事件
		rouPlan_layout.setOnClickListener(new BaseInfoSaveListener(this));

	}


	/*
	 * 点击监听器
	 */
	class FieldClickListener implements View.OnClickListener{
		private EditDialogListener dialogListener;

		public FieldClickListener(EditDialogListener dialogListener){
			this.dialogListener = dialogListener;
		}

		@Override
		public void onClick(View v) {
			// The dialog is reset on every click because it is shared. The value box must be
			// cleared first, since copyText writes only when the source has text; without the
			// clear, an empty field would open showing the previous field's value.
			int id = v.getId();

			//清空value
			editDialog.getValueEdite().getText().clear();
			editDialog.getErrMsgText().setVisibility(View.GONE);
			//默认显示单行输入
			editDialog.getAdress_table().setVisibility(View.GONE);
			editDialog.getValue_tableRow().setVisibility(View.VISIBLE);
			editDialog.getDesc_tableRow().setVisibility(View.GONE);
			// Mode 0 is single-line text; the address case switches to 2 and the description case
			// to 1, each showing only its own table row.
			dialogListener.setMode(0);
			editDialog.getValueEdite().setInputType(InputType.TYPE_CLASS_TEXT);

			switch (id) {
			//设置昵称
			case R.id.me_nickName_layout:
				 dialogListener.setTarget(infoView.nikeName);
				 editDialog.getTitleText().setText(R.string.me_nickname);
				 editDialog.getNameText().setText(R.string.me_nickname);
				 //复制原来的值编辑
				 copyText(editDialog.getValueEdite(), infoView.nikeName, 0);
				 editDialog.show();
				  break;
			//设置真实姓名
			case R.id.me_realName_layout:
				 // If certification blocks editing, a warning is shown and the method returns
				 // before the target or dialog changes.
				 if(checkCertifiedStatus()) return;
				 dialogListener.setTarget(infoView.realName);
				 editDialog.getTitleText().setText(R.string.me_realName);
				 editDialog.getNameText().setText(R.string.me_realName);
				 //复制原来的值编辑
				 copyText(editDialog.getValueEdite(), infoView.realName, 0);
				 editDialog.show();
				  break;
			//设置公司简称  B ------------------------
			case R.id.me_compNy_layout:
				 dialogListener.setTarget(infoView.compnyNameValue);
				 editDialog.getTitleText().setText(R.string.me_compny_name);
				 editDialog.getNameText().setText(R.string.me_compny_name);
				 //复制原来的值编辑
				 copyText(editDialog.getValueEdite(), infoView.compnyNameValue, 0);
				 editDialog.show();
				 break;
			//设置公司全称
			case R.id.me_compFullname_layout:
				 if(checkCertifiedStatus()) return;
				 dialogListener.setTarget(infoView.compnyFullNameValue);
				 editDialog.getTitleText().setText(R.string.me_compny_fullname);
				 editDialog.getNameText().setText(R.string.me_compny_fullname);
				 //复制原来的值编辑
				 copyText(editDialog.getValueEdite(), infoView.compnyFullNameValue, 0);
				 editDialog.show();
				 break;
			//设置联系人
			case R.id.me_contacts_layout:
				 dialogListener.setTarget(infoView.compnyContactsValue);
				 editDialog.getTitleText().setText(R.string.me_constacts);
				 editDialog.getNameText().setText(R.string.me_constacts);
				 //复制原来的值编辑
				 copyText(editDialog.getValueEdite(), infoView.compnyContactsValue, 0);
				 editDialog.show();
				 break;
			//设置公司地址
			case R.id.me_compAddress_layout:
				 dialogListener.setTarget(infoView.compnyAddressValue);
	             // Address editing uses a separate edit box and label, so the copy and the later
	             // read-back both use getJobAddressEdite.
	             dialogListener.setMode(2);
	             editDialog.getValue_tableRow().setVisibility(View.GONE);
	             editDialog.getDesc_tableRow().setVisibility(View.GONE);
	             editDialog.getAdress_table().setVisibility(View.VISIBLE);
				 editDialog.getTitleText().setText(R.string.me_compAddress);
				 editDialog.getAddressNameText().setText(R.string.me_compAddress);
				 //复制原来的值编辑
				 copyText(editDialog.getJobAddressEdite(), infoView.compnyAddressValue, 0);
				 editDialog.show();
				 break;
			//设置公司描述  E ------------------------
			case R.id.me_compnydescLayout:
				 dialogListener.setTarget(infoView.compnyDescriptionValue);
				 dialogListener.setMode(1);
	             editDialog.getAdress_table().setVisibility(View.GONE);
	             editDialog.getValue_tableRow().setVisibility(View.GONE);
	             editDialog.getDesc_tableRow().setVisibility(View.VISIBLE);
				 editDialog.getTitleText().setText(R.string.me_compnydesc);
				 editDialog.getNameText().setText(R.string.me_compnydesc);
				 //复制原来的值编辑
				 copyText(editDialog.getDescEdite(), infoView.compnyDescriptionValue, 0);
				 // Last case, so no break is needed; ids that match no case open no dialog.
				 editDialog.show();
			}
		}
	}


	/*
	 * EditeDialog Listener
	 */
	class EditDialogListener implements View.OnClickListener{
		/**
		 * Target and mode are set by FieldClickListener just before the dialog opens; confirming
		 * writes into whichever TextView was set last.
		 */
		private TextView target ;
		//0 单行输入, 1 描述, 2 地址
		private int mode = 0;
		public void setMode(int mode) {
			this.mode = mode;
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.edit_dailog_cancle:
				 editDialog.cancel();
				 break;
			case R.id.edit_dailog_album:
				 // Only mode 0 is validated. On failure the dialog stays open with the error shown
				 // and modified is unchanged; address and description text is taken as it is, even
				 // when empty.
				 if(mode ==0){
					 editDialog.getValueEdite().clearFocus();
					 String text = editDialog.getValueEdite().getText().toString();
					 if(validateField(target, text))
						 this.target.setText(text);
					 else
						 return;
				 }
				 else if(mode ==2){
					 this.target.setText(editDialog.getJobAddressEdite().getText().toString());
				 }
				 else if(mode ==1){
					 this.target.setText(editDialog.getDescEdite().getText().toString());
				 }
				 // modified is set on every confirm, even when the text did not change.
				 modified = true;
				 editDialog.cancel();
				 break;
			}
		}

		public void setTarget(TextView view) {
			this.target = view;
		}
	}

	/**
	 * Request codes form a chain: 18 reads the helper's photo file and 19 reads a Uri from data,
	 * both start a crop under 20, and 20 receives the cropped bitmap and starts the upload.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch(requestCode)
        {
            case 18:
            {
                // The file is taken before the result check but used only on RESULT_OK; a
                // cancelled result does nothing.
                File file = photoHelper.getPhotoFile();
                if(resultCode == RESULT_OK)
                {
                 	try{
                 		Intent intent = photoHelper.createCropIntent(Uri.fromFile(file));
                 		startActivityForResult(intent, 20);
                 	} catch(Exception e)
                 	{
                 		e.printStackTrace();
                 	}
                }
                break;
            }
            case 19:
            {
                if (resultCode == RESULT_OK) {
                    try {
                        Intent intent = photoHelper.createCropIntent(data.getData());
                        startActivityForResult(intent, 20);
                    } catch(Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            }
            case 20:
            {
                if (resultCode == RESULT_OK) {
                    Bundle extras = data.getExtras();
                    // The crop result carries the bitmap in the extras under "data"; it is shown
                    // at once, before the upload finishes.
                    Bitmap bitmap = (Bitmap) extras.getParcelable("data");
					// 显示裁剪后的头像
            		infoView.headerPhoto.setImageBitmap(bitmap);

                    File file = photoHelper.saveBitmapToFile(bitmap);
                    // The progress dialog is shown on the UI thread before the worker starts; the
                    // upload task dismisses it with an error if building or running the request
                    // throws.
                    progressDialog2.show(R.string.uploading);
                    new Thread(new AvatarUploadTask(file)).start();
                }
                break;
            }
        }
	}

	/*
	 * 压缩图片
	 */
	private File compressAvatar(File file) {
        // Runs on the upload thread: the image is decoded within an 800 by 800 bound and written
        // back to a file through the photo helper.
        ImageCompressor compressor = new ImageCompressor();
        ImageCompressor.CompressOptions options = new ImageCompressor.CompressOptions();
        options.uri = Uri.fromFile(file);
        options.maxWidth = 800;
        options.maxHeight = 800;
        Bitmap bitmap = compressor.compress(this, options);
        return photoHelper.saveBitmapToFile(bitmap);
    }


	 /**
     * 上传头像线程
     */
    class AvatarUploadTask implements Runnable {

        private File file;

        public AvatarUploadTask(File file) {
            this.file = file;
        }

        /**
         * Runs on a worker thread: compresses the file, records both files, sends the compressed
         * one under the key imageUp with command avatarUpload, and passes the response to
         * avatarCallback.
         */
        @Override
        public void run() {
        	HashMap<String, File> params = new HashMap<String, File>();
            File compressedImg = compressAvatar(file);
            // Compressed file first, then the original, so the list holds pairs in that order per
            // upload.
            imageFiles.add(compressedImg);
            imageFiles.add(file);
    		params.put("imageUp", compressedImg);

	        ImageUpModel imageUpModel = new ImageUpModel();
	        imageUpModel.setParams(params);

	        imageUpModel.setCmdCode("avatarUpload");
			ImageUploadRequest userModifyRequest = new ImageUploadRequest();
			try {
				HttpRequest httpModifyRequest = userModifyRequest.buildRequest(imageUpModel);
				httpModifyRequest.setHandler(avatarCallback);
				httpModifyRequest.execute();
			} catch (Exception e) {
				e.printStackTrace();
				// The dialog belongs to the UI, so the error dismissal is posted back to the UI
				// thread from this worker.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						getProgressDialog2().errDism(R.string.failUp);
					}
				});
			}
        }

    }

    /*
	 * AvatarClickListener 头像点击事件处理 Listener
	 */
	class AvatarClickListener implements View.OnClickListener{
		/**
		 * Opens the photo source dialog; the chosen image comes back through onActivityResult.
		 */
		@Override
		public void onClick(View v) {
			try {
				photoHelper.showSourceDialog("头像设置");
			} catch (Exception e) {
	    		e.printStackTrace();
	    	}
		}
    }

	/*
	 * 是否保存dialog 按钮 Listener
	 */
	class AlbumDialogListener implements View.OnClickListener{

		private Dialog dialog;
		private Context context;

		public AlbumDialogListener(Dialog dialog, Context context) {
			this.dialog = dialog;
			this.context = context;
		}

		/**
		 * Cancel drops the edits and closes the screen. Confirm validates the whole form, shows a
		 * toast and stays if it fails, otherwise clears modified, builds the model and sends it on
		 * a worker thread to modifyCallback.
		 */
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.dialog_cancle:
				 dialog.dismiss();
				 finish();
				 break;
			case R.id.dialog_album:
				 dialog.dismiss();
				 try {
					if (!infoBuilder.validate(infoView)) {
						String tip = context
								.getString(R.string.m_job_want_info_complete_warn);
						Toast.makeText(context, tip, Toast.LENGTH_LONG).show();
						return;
					}

					// modified is cleared before the request is sent, so back no longer prompts
					// while the save is in progress.
					modified = false;
					progressDialog.show(R.string.saving);
					model = infoBuilder.buildModel();
						new Thread(new RequestTask(model,
							"userModify", modifyCallback)).start();
				 } catch (Exception e) {
				}
				break;
			}
		}
    }

	/*
	 * HeaderBackListener
	 */
	class HeaderBackListener implements View.OnClickListener {
        private Activity activity;
        private TextView backButton;

        /**
         * setCompoundDrawables draws nothing unless the drawable has bounds, so they are set from
         * its minimum size before it is attached at the left.
         */
        public HeaderBackListener(Activity activity, TextView button) {
            this.activity = activity;
            backButton = button;
            Resources res = activity.getResources();
            Drawable drawable = res.getDrawable(R.drawable.comm_back_image_select);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            backButton.setCompoundDrawables(drawable, null, null, null);
        }

        @Override
        public void onClick(View v)
        {
            // The soft keyboard is hidden before either showing the prompt or finishing.
            CommonUtil.hideSoftKeyboard(activity, activity.getCurrentFocus());
            if(modified)
            {
            	showAlbumDialog(activity);
            }else if(activity != null)
            {
                activity.finish();
            }
        }
    }

	/*
	 * 显示是否保存dialog
	 */
	private void showAlbumDialog(Context context) {
		// Builds the save prompt; each button gets its own AlbumDialogListener, which acts on the
		// clicked view's id.
		CommDialog dialog = new CommDialog(context);
		dialog.getTitleText().setText(R.string.m_job_want_dailog_warningTitle);
		dialog.getContentText().setText(
				R.string.m_job_want_dailog_warningContent);
		dialog.getAlbumButton().setText(
				R.string.m_job_want_dailog_warningAlbum);
		dialog.getCancleButton().setText(
				R.string.m_job_want_dailog_warningCancle);
		dialog.show();
		dialog.getAlbumButton().setOnClickListener(
				new AlbumDialogListener(dialog, context));
		dialog.getCancleButton().setOnClickListener(
				new AlbumDialogListener(dialog, context));
	}

	/*
	 * 字段非空验证
	 */
	private boolean validateField(TextView target, String text) {
    	//非空验证
		if ((target == infoView.nikeName
				|| target == infoView.compnyNameValue
				|| target == infoView.compnyFullNameValue
				|| target == infoView.compnyContactsValue)
				&& (text == null || text.length() <=0)) {
			// Only nickname, company short name, full name and contacts must be non-empty. For
			// example, an empty contacts value shows the error and returns false, while an empty
			// real name returns true; text read from an edit box is never null here.
			this.editDialog.getErrMsgText().setVisibility(View.VISIBLE);
			this.editDialog.getErrMsgText().setText(R.string.m_job_want_info_empty_warn);
			return false;
		}
		return true;
	}

	/**
	 * Prefills target only when the source has text; a hintId of 0 clears the hint, and every call
	 * here passes 0.
	 */
	private void copyText(TextView target,TextView view, int hintId){
		if(view.getText() !=null && view.getText().length()>0){
			target.setText(view.getText().toString());
		}
		if(hintId !=0)
		target.setHint(hintId);
		else
			target.setHint("");
	}

	/*
	 * 校验实名认证状态
	 */
	private boolean checkCertifiedStatus(){
		// Falls back to loading the user by the stored userId; if loading fails or no user is
		// found, status is null and the method returns false, so editing is allowed.
		User user = AppGlobals.currentUser;
		if(user ==null){
    		try {
				user = new YgzUserService().loadMyUser(AppGlobals.prefs.getString("userId"));
			} catch (Exception e) {
			}
    	}
    	Integer certifiedStatus = user == null ? null : user.getCertifiedStatus();

    	// certifiedStatus is an Integer compared with int literals, so it is unboxed and compared
    	// by value. Statuses 1 and 2 produce the in-progress text and 4 the certified text, each
    	// formatted into the dialog message; true tells the caller to skip the edit.
    	if(certifiedStatus != null && (certifiedStatus == 2 || certifiedStatus ==1 || certifiedStatus == 4)){
    		String s ="";
    		if(certifiedStatus ==2 || certifiedStatus ==1){
    			s="在认证中, 暂";
    		}else if(certifiedStatus ==4){
    			s="已认证成功, ";
    		}

    		String text = String.format(this.getResources().getString(R.string.me_info_fullname_dialog), s);
    		 final CommWarnDialog dialog = new CommWarnDialog(MeBaseInfoActivity.this);
        	 WarnDialogListener listener = new WarnDialogListener(dialog);
        	 dialog.getTitleText().setText(R.string.me_compny_fullname);
        	 dialog.getContentText().setText(text);
        	 dialog.getAlbumButton().setText(R.string.me_userType_album);
        	 dialog.show();
        	 dialog.getAlbumButton().setOnClickListener(listener);
        	 return true;
    	}

    	return false;
	}

	class WarnDialogListener implements View.OnClickListener{
        private CommWarnDialog dialog;

        public WarnDialogListener(CommWarnDialog dialog){
            this.dialog = dialog;
        }

		@Override
		public void onClick(View v) {
			// Confirming the warning leaves modified as it was, so earlier edits still get the
			// save prompt on back.
			dialog.dismiss();
		}
    }

	/*
	 * (non-Javadoc)
	 * @see android.app.Activity#finish()
	 */
	@Override
	public void finish() {
		// Dismisses the edit dialog if it is showing so its window does not outlive the activity.
		if(this.editDialog !=null){
			if(this.editDialog.isShowing()){
				this.editDialog.dismiss();
			}
		}
	    super.finish();
	}

	@Override
	public void onResume() {
		// Page start is reported before super.onResume; onPause reports the matching end.
		PageTracker.onPageStart(tag);
		super.onResume();
	}

	@Override
	public void onPause() {
		PageTracker.onPageEnd(tag);
		super.onPause();
	}


	//-----------------------get / set----------------------------------
	public MeBaseModel restartApp() {
    	// Returns the last model built for saving, or null until the save prompt has built one.
    	return model;
    }

	public void setModified(boolean modified) {
		this.modified = modified;
    }

	public CustomProgressDialog getProgressDialog2() {
		// Used by AvatarUploadTask to reach the dialog when reporting an upload failure.
		return progressDialog2;
	}

	public List<File> getImageFiles() {
        return imageFiles;
    }
}
