/*
 * Shows a company verification form that collects the legal representative's name, ID number,
 * business licence number and company name, plus three photos: the ID front, the ID back and the
 * licence. Tapping an image view records which photo slot is active in imageSlot and opens
 * PhotoPicker. onActivityResult compresses the chosen photo, previews it and stores it under a
 * fixed key in imageFiles. submitForm checks the text fields and requires all three photo keys. It
 * then builds a MeInfomationModel and uploads it on a background thread. The result goes to the
 * InfoSubmitHandler, and the progress dialog's result decides whether the activity finishes.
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
import com.tracking.agent.PageTracker;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BusinessVerifyFragment extends BaseFragment {
	
	private LinearLayout rootLayout;
	
	/**
	 * Holds the views looked up by initViews; every field stays null until initViews reaches the
	 * matching block.
	 */
	private BusinessFormViews formViews;
	
	private User user;
	
	public CustomProgressDialog progressDialog;
	
	/**
	 * Active photo slot: 0 before any tap, 1 ID front, 2 ID back, 3 licence. It is set by
	 * PickImageClickListener before the picker opens and read when the result returns; a slot of 0
	 * ignores the result.
	 */
	private int imageSlot=0;
	
	private PhotoPicker photoPicker;
	
	private BaseHandler uploadCallback;
	
	/**
	 * Maps upload parameter names to compressed files. Picking a slot again replaces its entry, so
	 * the size never exceeds three, and three means every slot is filled.
	 */
	private HashMap<String, File> imageFiles;
	
	/**
	 * Every compressed file in pick order, exposed by getSelectedFiles; unlike imageFiles it grows
	 * on each pick, including repeats.
	 */
	private List<File> selectedFiles;
	
	/**
	 * The simple class name is passed to PageTracker as the page name, so onResume and onPause
	 * report the same key.
	 */
	private String tag=getClass().getSimpleName();
	
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		rootLayout=(LinearLayout) inflater.inflate(R.layout.me_information_business,container,false);
		
		return rootLayout;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Any exception from initViews is printed and swallowed, so the screen can stay partly
		// wired with no message to the user.
		try {
			initViews();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 初始化各视图对象
	 */
	private void initViews(){
		// PhotoPicker and InfoSubmitHandler both receive this fragment; the handler later reaches
		// the progress dialog and file list through the public getters.
		photoPicker = new PhotoPicker(this);
		imageFiles = new HashMap<String, File>();
		uploadCallback = new InfoSubmitHandler(this);
		formViews=new BusinessFormViews();
		selectedFiles = new ArrayList<File>();
		progressDialog=new CustomProgressDialog(getActivity());
		TextView warning=(TextView) rootLayout.findViewById(R.id.business_warning);
		
		// Uses the global current user when set; otherwise it loads the user stored under the
		// "userId" preference. If that load throws, a failure toast is shown and the method
		// returns early, so none of the field listeners below are attached.
		user = AppGlobals.currentUser;
		if(user==null){
			try {
				user = new YgzUserService().loadMyUser(AppGlobals.prefs.getString("userId"));
			} catch (Exception e) {
				Toast.makeText(getActivity(), "上传失败!", Toast.LENGTH_SHORT).show();
				return;
			}
		}
		
		// The warning is only filled in for user type 2 or 3, each with its own label inserted
		// into the format string; any other or null type leaves it empty.
		String text=getResources().getString(R.string.me_busin_information_compWarn);
		String compWarn="";
		if(user.getUserType()!=null && user.getUserType()==2){
			compWarn = String.format(text, "个体户","用户类型、雇主全称");
		}else if(user.getUserType()!=null && user.getUserType()==3){
			compWarn = String.format(text, "企业","用户类型、雇主全称");
		}
		
		warning.setText(compWarn);
		
		//公司名称
		TextView compnyName=(TextView)((LinearLayout) rootLayout.findViewById(R.id.me_business_compnyName)).findViewById(R.id.comm_edit_name);
		// Each text field block follows the same pattern: set the row label, find the input and
		// its warning, hide the warning, and let the clear button empty the input. A focus
		// listener then shows the clear button and hides the warning.
		compnyName.setText(R.string.me_busin_information_compnyName);
		LinearLayout compnyNameValueLayout=(LinearLayout) rootLayout.findViewById(R.id.me_business_compnyNameValue);
		formViews.companyInput=(EditText) compnyNameValueLayout.findViewById(R.id.comm_login_edit_content);
		formViews.companyWarning=(TextView) rootLayout.findViewById(R.id.compnyName_warning);
		formViews.companyWarning.setVisibility(View.GONE);
		ImageButton compnyNameClear=(ImageButton) compnyNameValueLayout.findViewById(R.id.clear_image);
		compnyNameClear.setOnClickListener(new BusinessVerifyFragment.ClearTextListener(formViews.companyInput));
		formViews.companyInput.setOnFocusChangeListener(new BusinessVerifyFragment.FocusWarningListener(compnyNameClear,formViews.companyWarning));
		
		
		//营业执照号
		TextView bizLicenseNum=(TextView)((LinearLayout) rootLayout.findViewById(R.id.me_business_licenseName)).findViewById(R.id.comm_edit_name);
		bizLicenseNum.setText(R.string.me_busin_information_licenseNum);
		LinearLayout licenseValue=(LinearLayout) rootLayout.findViewById(R.id.me_business_licenseValue);
		formViews.licenseInput=(EditText) licenseValue.findViewById(R.id.comm_login_edit_content);
		formViews.licenseWarning=(TextView) rootLayout.findViewById(R.id.licenseValue_warning);
		formViews.licenseWarning.setVisibility(View.GONE);
		ImageButton canrNameClear=(ImageButton) licenseValue.findViewById(R.id.clear_image);
		canrNameClear.setOnClickListener(new BusinessVerifyFragment.ClearTextListener(formViews.licenseInput));
		formViews.licenseInput.setOnFocusChangeListener(new BusinessVerifyFragment.FocusWarningListener(canrNameClear,formViews.licenseWarning));
		
		//法人身份证号
		TextView ss=(TextView)((LinearLayout) rootLayout.findViewById(R.id.me_business_carName)).findViewById(R.id.comm_edit_name);
		ss.setText(R.string.me_busin_information_cardnum);
		LinearLayout carValue=(LinearLayout) rootLayout.findViewById(R.id.me_business_carValue);
		formViews.cardInput=(EditText) carValue.findViewById(R.id.comm_login_edit_content);
		formViews.cardWarning=(TextView) rootLayout.findViewById(R.id.business_car_warning);
		formViews.cardWarning.setVisibility(View.GONE);
		ImageButton carNameClear=(ImageButton) carValue.findViewById(R.id.clear_image);
		carNameClear.setOnClickListener(new BusinessVerifyFragment.ClearTextListener(formViews.cardInput));
		formViews.cardInput.setOnFocusChangeListener(new BusinessVerifyFragment.FocusWarningListener(carNameClear,formViews.cardWarning));
		
		//法人
		TextView name=(TextView)((LinearLayout) rootLayout.findViewById(R.id.me_business_name)).findViewById(R.id.comm_edit_name);
		name.setText(R.string.me_busin_information_realName);
		LinearLayout nameValue=(LinearLayout) rootLayout.findViewById(R.id.me_business_nameValue);
		formViews.nameInput=(EditText) nameValue.findViewById(R.id.comm_login_edit_content);
		formViews.nameWarning=(TextView) rootLayout.findViewById(R.id.business_name_warning);
		formViews.nameWarning.setVisibility(View.GONE);
		ImageButton nameClear=(ImageButton) nameValue.findViewById(R.id.clear_image);
		nameClear.setOnClickListener(new BusinessVerifyFragment.ClearTextListener(formViews.nameInput));
		formViews.nameInput.setOnFocusChangeListener(new BusinessVerifyFragment.FocusWarningListener(nameClear,formViews.nameWarning));
		
		//法人身份证照片
		LinearLayout cardA=(LinearLayout) rootLayout.findViewById(R.id.me_person_cardA);
		LinearLayout cardB=(LinearLayout) rootLayout.findViewById(R.id.me_person_cardB);
		((TextView) cardA.findViewById(R.id.me_person_cardA_text)).setText(R.string.me_person_information_textA);
		((TextView) cardB.findViewById(R.id.me_person_cardB_text)).setText(R.string.me_person_information_textB);
		// All three image views share PickImageClickListener, which tells them apart by view id.
		formViews.cardImageFront=(ImageView) rootLayout.findViewById(R.id.me_business_cardImageA);
		formViews.cardImageBack=(ImageView) rootLayout.findViewById(R.id.me_business_cardImageB);
		formViews.cardImageFront.setOnClickListener(new BusinessVerifyFragment.PickImageClickListener());
		formViews.cardImageBack.setOnClickListener(new BusinessVerifyFragment.PickImageClickListener());
		
		//营业执照
		TextView licensePic=(TextView)((LinearLayout) rootLayout.findViewById(R.id.me_license_name)).findViewById(R.id.me_license_name_text);
		licensePic.setText(R.string.me_busin_information_text);
		formViews.licenseImage=(ImageView) rootLayout.findViewById(R.id.me_license_image);
		formViews.licenseImage.setOnClickListener(new BusinessVerifyFragment.PickImageClickListener());
		
		
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 18 takes the file that PhotoPicker reports through getPhotoFile; code 19
		// takes the URI in the returned intent. A cancelled result or any other code changes
		// nothing.
		switch (requestCode) {
		case 18:
			// 拍摄照片
			if(resultCode==Activity.RESULT_OK){
					// The capture file is rebuilt from its absolute path before compression; the
					// original capture file is left in place, and the compressed copy is what gets
					// stored.
					File tmpPictureFile = photoPicker.getPhotoFile();
					String path=tmpPictureFile.getAbsolutePath();
					File somethingDir = new File(path);
						// The same compress, decode, preview and store steps run for each slot;
						// only the target ImageView and the imageFiles key differ.
						if(imageSlot==3){
							File file=compressFile(somethingDir);
							Bitmap bitmap=BitmapFactory.decodeFile(file.getPath());
							
							formViews.licenseImage.setImageBitmap(bitmap);
							selectedFiles.add(file);
							imageFiles.put("bizLicense", file);
						}else if(imageSlot==1){
							File file=compressFile(somethingDir);
							Bitmap bitmap=BitmapFactory.decodeFile(file.getPath());
							
							formViews.cardImageFront.setImageBitmap(bitmap);
							selectedFiles.add(file);
							imageFiles.put("regManIdentityFront", file);
						}else if(imageSlot==2){
							File file=compressFile(somethingDir);
							Bitmap bitmap=BitmapFactory.decodeFile(file.getPath());
							
							formViews.cardImageBack.setImageBitmap(bitmap);
							selectedFiles.add(file);
							imageFiles.put("regManIdentityBack", file);
						}
			}
			break;
		case 19:
			// 从相册图库中选取
			if(resultCode==Activity.RESULT_OK){
				// A gallery pick reads data.getData(), so this branch relies on a non-null intent
				// whenever the result is RESULT_OK.
				if(imageSlot==3){
					File file=compressUri(data.getData());
					Bitmap bitmap=BitmapFactory.decodeFile(file.getPath());
					
					formViews.licenseImage.setImageBitmap(bitmap);
					selectedFiles.add(file);
					imageFiles.put("bizLicense", file);
				}else if(imageSlot==1){
					File file=compressUri(data.getData());
					Bitmap bitmap=BitmapFactory.decodeFile(file.getPath());
					
					formViews.cardImageFront.setImageBitmap(bitmap);
					selectedFiles.add(file);
					imageFiles.put("regManIdentityFront", file);
				}else if(imageSlot==2){
					File file=compressUri(data.getData());
					Bitmap bitmap=BitmapFactory.decodeFile(file.getPath());
					
					formViews.cardImageBack.setImageBitmap(bitmap);
					selectedFiles.add(file);
					imageFiles.put("regManIdentityBack", file);
				}
			}
			break;
		default:
			break;
		}
	}
	
	
	@SuppressLint("NewApi")
	public void submitForm(){
		
		// All four fields are read as raw text with no trimming, so a value made only of spaces
		// passes the empty checks.
		String name=formViews.nameInput.getText().toString();
		String carName=formViews.cardInput.getText().toString();
		String canrName=formViews.licenseInput.getText().toString();
		String compnyName=formViews.companyInput.getText().toString();
		
		// Checks run in a fixed order (name, ID number, licence number, company name, ID format,
		// photos), and only the first failure is shown. For example, with an empty name and an
		// empty company, only the name warning appears.
		if(name.isEmpty()){
			formViews.nameWarning.setVisibility(View.VISIBLE);
			formViews.nameWarning.setText("法人姓名不可为空");
			return;
		}else if(carName.isEmpty()){
			formViews.cardWarning.setVisibility(View.VISIBLE);
			formViews.cardWarning.setText("请填写身份证号");
			return;
		}else if(canrName.isEmpty()){
			formViews.licenseWarning.setVisibility(View.VISIBLE);
			formViews.licenseWarning.setText("请填写营业执照号");
			return;
		}else if(compnyName.isEmpty()){
			formViews.companyWarning.setVisibility(View.VISIBLE);
			formViews.companyWarning.setText("请填写企业名称");
			return;
		}else if(!AccountUtils.isIdCardNumber(carName)){
			formViews.cardWarning.setVisibility(View.VISIBLE);
			formViews.cardWarning.setText("请填写正确格式的身份证号");
			return;
		}else if(imageFiles==null || imageFiles.size()<3){			//图片未全部选择
			final CommWarnDialog dialog=new CommWarnDialog(getActivity());
			BusinessVerifyFragment.DismissClickListener dismiss=new BusinessVerifyFragment.DismissClickListener(dialog);
			
			dialog.getTitleText().setText("提示");
			dialog.getContentText().setText("请将图片全部上传");
			dialog.getAlbumButton().setText(R.string.me_userType_album);
			dialog.show();
			
			// The click listener is attached after show; it only dismisses this dialog instance.
			dialog.getAlbumButton().setOnClickListener(dismiss);
		}else{
			MeInfomationModel model=new MeInfomationModel();
			//初始化
			model.setCmdCode("certifyCompanyUpload");
			// A null user type is sent as 1.
			model.setUserType(user.getUserType()==null ? 1 : user.getUserType());
			model.setRegMan(name);
			model.setRegManIdentityNum(carName);
			model.setCompanyName(compnyName);
			model.setBizLicenseNum(canrName);
			// The file map is passed as is, so its three keys become the upload parameter names.
			model.setParams(imageFiles);
			
			// The dialog opens before the thread starts, and its listener later decides whether to
			// close the activity.
			progressDialog.show(R.string.uploading,new BusinessVerifyFragment.ProgressResultListener());
			//开启上传线程
			new Thread(new BusinessVerifyFragment.UploadTask(model)).start();
		}
		
	}
	
	/**
	 * 压缩图片并保存为文件
	 */
	private File compressFile(File file) {
		ImageCompressor compressor = new ImageCompressor();
		
		ImageCompressor.CompressOptions options = new ImageCompressor.CompressOptions();
		options.uri = Uri.fromFile(file);
		// Both bounds are 800, handed to ImageCompressor; the scaling itself happens inside
		// compress.
		options.maxWidth = 800;
		options.maxHeight = 800;
		
		Bitmap bitmap = compressor.compress(getActivity(), options);
		
		// The compressed bitmap is written to a new file by PhotoPicker, and that file is what
		// gets previewed and uploaded.
		return photoPicker.saveBitmapToFile(bitmap);
	}
	
	/**
	 * Same steps as compressFile, but it starts from a content URI such as a gallery result
	 * instead of a local file.
	 */
	private File compressUri(Uri uri) {
		ImageCompressor compressor = new ImageCompressor();
		
		ImageCompressor.CompressOptions options = new ImageCompressor.CompressOptions();
		options.uri = uri;
		options.maxWidth = 800;
		options.maxHeight = 800;
		
		Bitmap bitmap = compressor.compress(getActivity(), options);
		
		return photoPicker.saveBitmapToFile(bitmap);
	}
	
	public CustomProgressDialog getProgressDialog(){
		return progressDialog;
	}
	
	/**
	 * Returns the live list, not a copy, so changes made by callers are seen here too.
	 */
	public List<File> getSelectedFiles(){
		return selectedFiles;
	}
	
	/**
	 * Runs the upload off the main thread. The outcome reaches uploadCallback, the
	 * InfoSubmitHandler built with this fragment. If building or executing the request throws,
	 * the progress dialog is closed and a failure toast is shown.
	 */
	class UploadTask implements Runnable{
		
		private MeInfomationModel model;
		
		public UploadTask(MeInfomationModel model){
			this.model=model;
		}

		@Override
		public void run() {
			MeInformationRequest request=new MeInformationRequest();
			
			try {
				// Building and executing the request both run on this worker thread; a normal
				// outcome is reported only through uploadCallback.
				HttpRequest httpRequest=request.buildRequest(model);
				httpRequest.setHandler(uploadCallback);
				httpRequest.execute();
			} catch (Exception e) {
				e.printStackTrace();
				// View.post moves the failure handling onto the main thread, which is required for
				// touching the dialog and showing a toast.
				rootLayout.post(new Runnable() {
					@Override
					public void run() {
						if(progressDialog!=null && progressDialog.isShowing()){
							progressDialog.dismiss();
						}
						// The fragment may already be detached when the upload fails, in which
						// case getActivity returns null and the toast is skipped.
						if(getActivity()!=null){
							Toast.makeText(getActivity(), "上传失败!", Toast.LENGTH_SHORT).show();
						}
					}
				});
			}
		}
		
	}
	
	class PickImageClickListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			try {
				// A click from a view other than the three image views keeps the previous slot,
				// yet still opens the picker.
				switch (v.getId()) {
				case R.id.me_business_cardImageA:
					imageSlot=1;
					break;
				case R.id.me_business_cardImageB:
					imageSlot=2;
					break;
				case R.id.me_license_image:
					imageSlot=3;
					break;
					
				default:
					break;
				}
				// The picker's result comes back through this fragment's onActivityResult; any
				// exception here is ignored without a message.
				photoPicker.showSourceDialog("公司认证");
				
			} catch (Exception e) {
			}
		}
		
	}
	
	/**
	 * 公司信息视图类
	 */
	class BusinessFormViews{
		/**
		 * Plain holder for the form views, so submitForm and onActivityResult can reach the views
		 * without looking them up again.
		 */
		private EditText nameInput;
		private TextView nameWarning;
		private EditText cardInput;
		private TextView cardWarning;
		private EditText licenseInput;
		private TextView licenseWarning;
		private EditText companyInput;
		private TextView companyWarning;
		private ImageView licenseImage;
		private ImageView cardImageFront;
		private ImageView cardImageBack;
	}
	
	class ClearTextListener implements View.OnClickListener {

		private EditText target;

		public ClearTextListener(EditText target) {
			this.target = target;
		}
		
		@Override
		public void onClick(View v) {
			target.setText("");
		}
		
	}
	
	/**
	 * 输入框焦点变化时切换清除按钮并隐藏提示
	 *
	 */
	class FocusWarningListener implements View.OnFocusChangeListener{
		
		private ImageButton clearButton;
		private TextView warningView;
		
		public FocusWarningListener(ImageButton clearButton,TextView warnView){
			this.clearButton=clearButton;
			this.warningView=warnView;
		}

		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			// Gaining focus clears any earlier validation warning for that field, so the user sees
			// it only until they return to edit.
			if (hasFocus) {
				clearButton.setVisibility(View.VISIBLE);
				if(warningView.getVisibility() == View.VISIBLE){
					warningView.setVisibility(View.GONE);
				}
			} else {
				// INVISIBLE rather than GONE keeps the button's space, so the input does not shift
				// width when focus moves.
				clearButton.setVisibility(View.INVISIBLE);
			}
		}
	}
	
	/**
	 * 提示框关闭按钮点击事件
	 */
	class DismissClickListener implements View.OnClickListener{
		
		private CommWarnDialog dialog;
		
		public DismissClickListener(CommWarnDialog dialog){
			this.dialog=dialog; 
		}

		@Override
		public void onClick(View v) {

			dialog.dismiss();
		}
		
	}
	
	class ProgressResultListener implements CustomProgressDialog.ResultInterface{

		@Override
		public void onResult(int result) {
			
			// A result of 1 finishes the host activity; any other value leaves the form open for
			// another try.
			if(result==1){
				getActivity().finish();
			}
		}
		
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// Dismissing here stops the dialog from staying on screen while the fragment is paused; an
		// upload already running keeps going.
		if(progressDialog!=null && progressDialog.isShowing()){
			progressDialog.dismiss();
		}
		PageTracker.onPageEnd(tag);
	}

	@Override
	public void onResume() {
		super.onResume();
		PageTracker.onPageStart(tag);
	}
	
}
