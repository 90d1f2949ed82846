/*
 * Shows the signed-in user's identity certification in one of two ways: as a read-only result
 * panel, or as an editable form held in a fragment. initViews hides the header action and the
 * result panel, then posts message 1 to a CertifyInfoHandler built with this activity. The public
 * showCertifyInfo and restartApp methods are the two ways the screen gets filled. A failed
 * certification (status 3) turns the header action into an edit button that calls restartApp.
 * restartApp mounts a personal or business fragment and rewires that same button as save, which
 * confirms through a dialog before calling the fragment's own submit method.
 */
package com.solrevik.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.solrevik.R;
import com.solrevik.custom.view.CommDialog;
import com.solrevik.domain.CertifyInfo;
import com.solrevik.domain.User;
import com.solrevik.fragment.BusinessVerifyFragment;
import com.solrevik.fragment.PersonalCertifyFragment;
import com.solrevik.greendao.YgzUserService;
import com.solrevik.handler.BaseHandler;
import com.solrevik.handler.CertifyInfoHandler;
import com.solrevik.image.HttpRequest;
import com.solrevik.image.ThumbnailImageLoader;
import com.solrevik.listener.BackClickListener;
import com.solrevik.photo.PhotoApagerActivity;
import com.solrevik.util.AppGlobals;

/**
 * 个人信息
 * 
 */
public class MeInfomationActivity extends BaseActivity {

	/**
	 * The target of the only message this activity posts; it is created in initViews, so it stays
	 * null until initViews runs.
	 */
	private BaseHandler handler;
	/**
	 * Holds the result panel's views. initViews sets only resultLayout, and bindCertifyViews fills
	 * the rest.
	 */
	private CertifyViews certifyViews;
	/**
	 * One header button reused in three roles, save, edit and hidden; each role installs its own
	 * click listener.
	 */
	private TextView headerActionText;
	private LinearLayout headerActionLayout;
	private PersonalCertifyFragment personFragment;
    private BusinessVerifyFragment companyFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.me_infomation);
		// Any failure while wiring views is printed, and the activity keeps only the inflated
		// layout.
		try {
			initViews();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Wires the back button and the header action, and hides both the action and the result panel
	 * until one of the public entry points shows them.
	 */
	private void initViews() {
		certifyViews = new CertifyViews();
		handler = new CertifyInfoHandler(this);
		RelativeLayout relLayout = (RelativeLayout) findViewById(R.id.me_infomation_header);
		TextView tv = (TextView) relLayout.findViewById(R.id.jobfind_text);
		tv.setOnClickListener(new BackClickListener(this, tv));
		tv.setText(R.string.information_back);

		headerActionLayout = (LinearLayout) relLayout.findViewById(R.id.rouPlan_layout);
		headerActionLayout.setVisibility(View.GONE);
		headerActionText = (TextView) relLayout.findViewById(R.id.rouPlan_change_text);
		headerActionText.setText(R.string.information_save);

		certifyViews.resultLayout = (LinearLayout) findViewById(R.id.certfied_reault_layout);
		certifyViews.resultLayout.setVisibility(View.GONE);
		// what = 1 is the only code this activity sends; what follows is decided by the handler
		// that holds this activity.
		Message msg = new Message();
		msg.what=1;
		handler.sendMessage(msg);

	}
	
	/**
	 * Shows the editable certification form. User type 1 gets the personal fragment; types 2 and 3
	 * get the business fragment. A null type counts as 0, and like any other value it adds no
	 * fragment and keeps the save button's previous listener. If the user cannot be loaded, the
	 * screen is left as it was.
	 */
	public void restartApp(){
		FragmentManager fm;
		FragmentTransaction ft;
		// Uses the in-memory user first. If there is none, it loads the stored record keyed by the
		// userId preference, and a load that throws is treated the same as no user.
		User user = AppGlobals.currentUser;
		if(null==user){
			YgzUserService service;
			try {
				service = new YgzUserService();
				user = service.loadMyUser(AppGlobals.prefs.getString("userId"));
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			if(null==user){
				return;
			}
		}
		// The header action becomes the save button, and the read-only panel is hidden before the
		// form is placed in the information_fragment container.
		headerActionLayout.setVisibility(View.VISIBLE);
		headerActionText.setText(R.string.information_save);
		certifyViews.resultLayout.setVisibility(View.GONE);
		  int userType = user.getUserType()==null ? 0:user.getUserType();
          if(userType == 1){
              personFragment = new PersonalCertifyFragment();
              fm = getSupportFragmentManager();
              ft = fm.beginTransaction();
              if(!personFragment.isAdded()){
                   ft.add(R.id.information_fragment, personFragment).commit();
              }
              // The listener captures this fragment instance, so save submits the form that was
              // just added.
              headerActionText.setOnClickListener(new EditClickListener(personFragment));
          }else if(userType == 2 || userType == 3){
              companyFragment = new BusinessVerifyFragment();
              fm = getSupportFragmentManager();
              ft = fm.beginTransaction();
              if(!companyFragment.isAdded()){
                  ft.add(R.id.information_fragment, companyFragment).commit();
              }
              // Types 2 and 3 both submit through the business fragment, which reaches
              // confirmSubmit as fragment type 2.
              headerActionText.setOnClickListener(new EditClickListener(companyFragment));
          }
	}

	/**
	 * Looks up each result-panel view inside resultLayout. Each label sits in its own wrapper
	 * layout under the shared id comm_edit_name, so the lookup has to be scoped to that wrapper; a
	 * search of resultLayout would return the same first match every time. The license block and
	 * the account row are also reset to GONE on each call.
	 */
	private void bindCertifyViews(){
		certifyViews.licenseLayout = (LinearLayout) certifyViews.resultLayout
				.findViewById(R.id.licenseImage_layout);
		certifyViews.licenseImage = (ImageView) certifyViews.resultLayout
				.findViewById(R.id.licenseImage);
		certifyViews.licenseLayout.setVisibility(View.GONE);
		certifyViews.frontImage = (ImageView) certifyViews.resultLayout
				.findViewById(R.id.certfiedImage1);
		certifyViews.backImage = (ImageView) certifyViews.resultLayout
				.findViewById(R.id.certfiedImage2);

		certifyViews.accountRow = (TableRow) certifyViews.resultLayout
				.findViewById(R.id.info_accountlayout);
		LinearLayout layout = (LinearLayout) certifyViews.resultLayout
				.findViewById(R.id.user_accountName);
		certifyViews.accountLabel = (TextView) layout
				.findViewById(R.id.comm_edit_name);
		certifyViews.accountValue = (TextView) certifyViews.resultLayout
				.findViewById(R.id.user_accountValue);
		certifyViews.accountRow.setVisibility(View.GONE);
		certifyViews.cardRow = (TableRow) certifyViews.resultLayout
				.findViewById(R.id.info_cardLayout);
		layout = (LinearLayout) certifyViews.resultLayout
				.findViewById(R.id.user_cardNumName);
		certifyViews.cardNumLabel = (TextView) layout
				.findViewById(R.id.comm_edit_name);
		certifyViews.cardNumValue = (TextView) certifyViews.resultLayout
				.findViewById(R.id.user_cardNumValue);

		certifyViews.realNameRow = (TableRow) certifyViews.resultLayout
				.findViewById(R.id.info_realNameLayout);
		layout = (LinearLayout) certifyViews.resultLayout
				.findViewById(R.id.user_realNameName);
		certifyViews.realNameLabel = (TextView) layout
				.findViewById(R.id.comm_edit_name);
		certifyViews.realNameValue = (TextView) certifyViews.resultLayout
				.findViewById(R.id.user_realNameValue);
		certifyViews.companyNameRow = (TableRow) certifyViews.resultLayout
				.findViewById(R.id.info_compnyNameLayout);
		layout = (LinearLayout) certifyViews.resultLayout
				.findViewById(R.id.user_compnyNameName);
		certifyViews.companyNameLabel = (TextView) layout
				.findViewById(R.id.comm_edit_name);
		certifyViews.companyNameValue = (TextView) certifyViews.resultLayout
				.findViewById(R.id.user_compnyNameValue);

		certifyViews.bizLicenseRow = (TableRow) certifyViews.resultLayout
				.findViewById(R.id.info_bizLicenseLayout);
		layout = (LinearLayout) certifyViews.resultLayout
				.findViewById(R.id.user_bizLicenseNumName);
		certifyViews.bizLicenseLabel = (TextView) layout
				.findViewById(R.id.comm_edit_name);
		certifyViews.bizLicenseValue = (TextView) certifyViews.resultLayout
				.findViewById(R.id.user_bizLicenseNumValue);

		certifyViews.statusText = (TextView) certifyViews.resultLayout
				.findViewById(R.id.information_succOrfail);

	}
	
	/**
	 * Renders a certification record read-only. It rebinds the views, maps the numeric status to a
	 * label, fills the fields for certify type 1, 2 or 3, and for status 3 replaces the summary
	 * with the failure reason. Any other certify type leaves the type fields and the summary
	 * untouched, unless the status is 3.
	 */
	public void showCertifyInfo(CertifyInfo certifyInfo){
		headerActionLayout.setVisibility(View.GONE);
		bindCertifyViews();
		certifyViews.resultLayout.setVisibility(View.VISIBLE);
		certifyViews.accountLabel.setText(R.string.information_account);
		// The account shown comes from stored preferences, not from the record.
		String account = AppGlobals.prefs.getString("account");
		certifyViews.accountValue.setText(account);
		int status = certifyInfo.getCertifyStatus();
		// A status outside 1 to 4 keeps this 待认证 default.
		String statusLabel = "待认证";
		switch (status) {
		case 1:
			statusLabel = "待认证";
			break;
		case 2:
			statusLabel = "在认证中";
			break;
		// Failure is the only status that offers a way back. The header shows the edit button, and
		// its ReloadClickListener calls restartApp to reopen the form.
		case 3:
			statusLabel = "认证失败";
			headerActionLayout.setVisibility(View.VISIBLE);
			headerActionText.setText(R.string.information_edit);
			headerActionText.setOnClickListener(new ReloadClickListener());
			break;
		case 4:
			statusLabel = "已认证成功";
			break;
		}

		// The format takes two arguments in order, the kind of certification and the status label.
		// For example, type 3 with status 2 is formatted with 企业认证 and 在认证中.
		String msgFormat = this.getResources().getString(
				R.string.information_msg);
		
		// Personal: the license block and the company rows are hidden, and the two images are the
		// holder's identity front and back.
		if (certifyInfo.getCertifyType() == 1) {
			certifyViews.licenseLayout.setVisibility(View.GONE);
			certifyViews.companyNameRow.setVisibility(View.GONE);
			certifyViews.bizLicenseRow.setVisibility(View.GONE);
			
			loadImage(certifyViews.frontImage, certifyInfo.getIdentityFrontImg());
			loadImage(certifyViews.backImage, certifyInfo.getIdentityBackImg());
			certifyViews.cardNumLabel.setText(R.string.me_person_information_cardnum);
			certifyViews.cardNumValue.setText(certifyInfo.getIdentityNum());
			certifyViews.realNameLabel.setText(R.string.me_person_information_realName);
			certifyViews.realNameValue.setText(certifyInfo.getRealName());
			String msg = String.format(msgFormat, "个人认证", statusLabel);
			certifyViews.statusText.setText(msg);
			
			// Each preview listener gets the full list plus its own key, so the viewer opens on
			// the tapped image and can page through the others. A personal record lists two
			// images; a business record lists three.
			String[] url = {certifyInfo.getIdentityFrontImg(),certifyInfo.getIdentityBackImg()};
			certifyViews.frontImage.setOnClickListener(new PhotoPreviewClickListener(certifyInfo.getIdentityFrontImg(),url));
			certifyViews.backImage.setOnClickListener(new PhotoPreviewClickListener(certifyInfo.getIdentityBackImg(),url));

		} else if (certifyInfo.getCertifyType() == 2) {
			certifyViews.licenseLayout.setVisibility(View.VISIBLE);
			
			loadImage(certifyViews.frontImage, certifyInfo.getRegManIdentityFrontImg());
			loadImage(certifyViews.backImage, certifyInfo.getRegManIdentityBackImg());
			loadImage(certifyViews.licenseImage, certifyInfo.getBizLicenseImg());

			certifyViews.cardNumLabel.setText(R.string.me_person_information_cardnum);
			certifyViews.cardNumValue.setText(certifyInfo.getRegManIdentityNum());
			certifyViews.realNameLabel.setText(R.string.me_busin_information_realName);
			certifyViews.realNameValue.setText(certifyInfo.getRegMan());
			certifyViews.companyNameLabel.setText(R.string.me_busin_information_compnyName);
			certifyViews.companyNameValue.setText(certifyInfo.getCompanyName());
			certifyViews.bizLicenseLabel.setText(R.string.me_busin_information_licenseNum);
			certifyViews.bizLicenseValue.setText(certifyInfo.getBizLicenseNum());
			String msg = String.format(msgFormat, "个体户认证", statusLabel);
			certifyViews.statusText.setText(msg);

			String[] url = {certifyInfo.getRegManIdentityFrontImg(),certifyInfo.getRegManIdentityBackImg(),certifyInfo.getBizLicenseImg()};
			certifyViews.frontImage.setOnClickListener(new PhotoPreviewClickListener(certifyInfo.getRegManIdentityFrontImg(),url));
			certifyViews.backImage.setOnClickListener(new PhotoPreviewClickListener(certifyInfo.getRegManIdentityBackImg(),url));
			certifyViews.licenseImage.setOnClickListener(new PhotoPreviewClickListener(certifyInfo.getBizLicenseImg(),url));
			
		} else if (certifyInfo.getCertifyType() == 3) {
			certifyViews.licenseLayout.setVisibility(View.VISIBLE);
			
			loadImage(certifyViews.frontImage, certifyInfo.getRegManIdentityFrontImg());
			loadImage(certifyViews.backImage, certifyInfo.getRegManIdentityBackImg());
			loadImage(certifyViews.licenseImage, certifyInfo.getBizLicenseImg());

			certifyViews.cardNumLabel.setText(R.string.me_person_information_cardnum);
			certifyViews.cardNumValue.setText(certifyInfo.getRegManIdentityNum());
			certifyViews.realNameLabel.setText(R.string.me_busin_information_realName);
			certifyViews.realNameValue.setText(certifyInfo.getRegMan());
			certifyViews.companyNameLabel.setText(R.string.me_busin_information_compnyName);
			certifyViews.companyNameValue.setText(certifyInfo.getCompanyName());
			certifyViews.bizLicenseLabel.setText(R.string.me_busin_information_licenseNum);
			certifyViews.bizLicenseValue.setText(certifyInfo.getBizLicenseNum());
			String msg = String.format(msgFormat, "企业认证", statusLabel);
			certifyViews.statusText.setText(msg);
			
			String[] url = {certifyInfo.getRegManIdentityFrontImg(),certifyInfo.getRegManIdentityBackImg(),certifyInfo.getBizLicenseImg()};
			certifyViews.frontImage.setOnClickListener(new PhotoPreviewClickListener(certifyInfo.getRegManIdentityFrontImg(),url));
			certifyViews.backImage.setOnClickListener(new PhotoPreviewClickListener(certifyInfo.getRegManIdentityBackImg(),url));
			certifyViews.licenseImage.setOnClickListener(new PhotoPreviewClickListener(certifyInfo.getBizLicenseImg(),url));
		}
		
		// Runs after the type branches so the failure reason replaces the summary they wrote; the
		// edit button was already enabled in the switch.
		if (3 == certifyInfo.getCertifyStatus()) {
			String msg = "认证失败，原因："+certifyInfo.getCertifyResult();
			certifyViews.statusText.setText(msg);
		}
	}

	/**
	 * Plain holder for the result panel's views: each row has a TableRow, a label and a value,
	 * filled by bindCertifyViews.
	 */
	class CertifyViews {
		LinearLayout resultLayout;
		LinearLayout licenseLayout;
		ImageView frontImage;
		ImageView backImage;
		ImageView licenseImage;
		
		TableRow accountRow;
		TextView accountLabel;
		TextView accountValue;
		TableRow cardRow;
		TextView cardNumLabel;
		TextView cardNumValue;
		
		TableRow realNameRow;
		TextView realNameLabel;
		TextView realNameValue;
		TableRow companyNameRow;
		TextView companyNameLabel;
		TextView companyNameValue;
		TableRow bizLicenseRow;
		TextView bizLicenseLabel;
		TextView bizLicenseValue;
		
		TextView statusText;
	}

	/**
	 * Shows the default_gray placeholder first, and for a non-empty key starts a thumbnail request
	 * whose listener is given this view and key. The address is a fixed upload prefix, then the
	 * key, then _200.jpg, so key abc123 ends in abc123_200.jpg. A null or empty key leaves only
	 * the placeholder; in both cases the view is made visible.
	 */
	private void loadImage(ImageView imageView, String url) {
		Bitmap defaultBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.default_gray);
		if (url !=null && url.length()>0) {
			imageView.setVisibility(View.VISIBLE);
			imageView.setImageBitmap(defaultBitmap);
			// The view is tagged with the same key that is passed to the listener.
			imageView.setTag(url);
			ImageLoader.ImageListener listener = ThumbnailImageLoader.createListener(this,imageView, 0,0, url);
			HttpRequest tbRequest = new HttpRequest();
			
			String imageUrl = "http://www.jobs.example:80/upload/"+url+"_200.jpg";
			
			tbRequest.setUrl(imageUrl);
			tbRequest.setType(HttpRequest.TYPE_IMAGE);
			tbRequest.setListener(listener);
			// If execute throws, nothing is reported and the placeholder stays.
			try {
				tbRequest.execute();
			} catch (Exception e) {
			}
		}else {
			imageView.setVisibility(View.VISIBLE);
			imageView.setImageBitmap(defaultBitmap);
		}
	}
	
	
	/**
	 * Opens PhotoApagerActivity with the tapped key as url, the whole set as photoList, and type
	 * 1.
	 */
	class PhotoPreviewClickListener implements View.OnClickListener {
		private String url;
		private String[] photoList;
		public PhotoPreviewClickListener(String url,String[] photoList){
			this.url = url;
			this.photoList = photoList;
		}
		@Override
		public void onClick(View v) {
			Intent intent = new Intent(MeInfomationActivity.this,PhotoApagerActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("url", url);
			bundle.putStringArray("photoList", photoList);
			bundle.putInt("type", 1);
			intent.putExtras(bundle);
			startActivity(intent);
		}
		
	}
	/**
	 * Attached only for failed certifications. It reopens the form through restartApp and prints
	 * any exception instead of letting it propagate.
	 */
	class ReloadClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			try {
				restartApp();
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * Holds exactly one fragment, set by whichever constructor was used. The person fragment is
	 * checked first and maps to submit type 1; the business fragment maps to 2.
	 */
	class EditClickListener implements View.OnClickListener {
		private PersonalCertifyFragment personFragment;
		private BusinessVerifyFragment companyFragment;
		
		public EditClickListener(PersonalCertifyFragment fragment) {
			this.personFragment = fragment;
		}
		public EditClickListener(BusinessVerifyFragment fragment) {
			this.companyFragment = fragment;
		}

		@Override
		public void onClick(View v) {
			if(personFragment!=null){
			    MeInfomationActivity.this.confirmSubmit(personFragment, 1);
			}else if(companyFragment!=null){
				MeInfomationActivity.this.confirmSubmit(companyFragment, 2);
			}

		}
	}
	
	/**
	 * Shows a submit or abandon dialog. The listeners are attached after show, and both buttons
	 * use one listener class that tells them apart by view id.
	 */
	private void confirmSubmit(Fragment fragment,int fragmentType){
        //弹出提示框
        final CommDialog dialog = new CommDialog(MeInfomationActivity.this);
        dialog.getTitleText().setText("提交");
        dialog.getContentText().setText(R.string.me_info_submit_warining);
        dialog.getAlbumButton().setText("提交");
        dialog.getCancleButton().setText("放弃");
        dialog.show();
        dialog.getAlbumButton().setOnClickListener(new SubmitDialogClickListener(dialog,fragment,fragmentType));
        dialog.getCancleButton().setOnClickListener(new SubmitDialogClickListener(dialog,fragment,fragmentType));
    }
	
	 /**提交确认对话框的监听*/
    class SubmitDialogClickListener implements View.OnClickListener {
    	private Dialog dialog;
    	private Fragment fragment;
    	private int fragmentType;
    	
    	public SubmitDialogClickListener(Dialog dialog,Fragment fragment,int fragmentType){
    		this.dialog = dialog;
    		this.fragmentType = fragmentType;
    		this.fragment = fragment;
    	}
		@Override
		public void onClick(View v) {
			// Either button dismisses the dialog, but only dialog_album submits. fragmentType must
			// match the fragment's class or the cast fails: 1 calls PersonalCertifyFragment.submit
			// and 2 calls BusinessVerifyFragment.submitForm.
			switch (v.getId()) {
			case R.id.dialog_cancle:
				dialog.dismiss();
				break;
			case R.id.dialog_album:
				dialog.dismiss();
				if(fragmentType==1){
    	               ((PersonalCertifyFragment)fragment).submit();
    	            }else if(fragmentType==2){
    	               ((BusinessVerifyFragment)fragment).submitForm(); 
    	            }
				break;
			default:
				break;
			}
		}
    }
   
}
