/*
 * Binds the profile edit screen. initView finds each row under the given root layout, labels it,
 * loads spinner choices from string arrays and attaches the tap listeners. fillView copies the
 * current user and employer into those widgets, validate checks the required text, and buildModel
 * reads the widgets back into a userModify request. initView must run first, because the other
 * methods and the inner listeners all read the widget references it stores in infoView. The
 * personal and company sections are shown or hidden as a pair, and that visibility decides which
 * fields count in validate and buildModel.
 */
package com.solrevik.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.solrevik.R;
import com.solrevik.activity.MeBaseInfoActivity;
import com.solrevik.custom.view.CommDialog;
import com.solrevik.custom.view.CommWarnDialog;
import com.solrevik.custom.view.CustomImageView;
import com.solrevik.custom.view.CustomerSpinner;
import com.solrevik.custom.view.ProviceSelectDialog;
import com.solrevik.domain.Employer;
import com.solrevik.domain.User;
import com.solrevik.domain.model.EmployerUpdateModel;
import com.solrevik.domain.model.MeBaseModel;
import com.solrevik.domain.model.MebaseInfoModel;
import com.solrevik.domain.view.MeBaseinfoView;
import com.solrevik.greendao.YgzUserService;
import com.solrevik.image.HttpRequest;
import com.solrevik.image.ThumbnailImageLoader;
import com.solrevik.util.AppGlobals;
import com.solrevik.util.CommonUtil;
import com.solrevik.util.format.EmployerFormat;
import com.solrevik.util.format.UserFormat;

public class MeBaseInfoController {

	/**
	 * Widget holder filled by initView and read by every other method, by the inner listeners and
	 * by BirthdayClickListener.
	 */
	MeBaseinfoView infoView;
	/**
	 * Must be a MeBaseInfoActivity, since the listeners cast it to that type to set the
	 * unsaved-changes flag and to show dialogs.
	 */
	Context context;
	/**
	 * Company address last shown by fillView, taken from the employer or, when that is empty, from
	 * the stored "l_address" preference.
	 */
	private String address = "";

	public MeBaseInfoController(Context context) {
		this.context = context;
		this.infoView = new MeBaseinfoView();
	}

	/**
	 * Looks up each row by id and stores the widgets in infoView. Each labelled row holds a name
	 * container passed to setLabel and a value container whose comm_angle_text_content view
	 * becomes the field. Returns the same infoView instance the controller keeps.
	 */
	public MeBaseinfoView initView(LinearLayout rootLayout) {

		Resources res = context.getResources();

		infoView.userAvatarLayout = (TableRow) rootLayout.findViewById(R.id.me_base_avatarLayout);
		LinearLayout avater = (LinearLayout) infoView.userAvatarLayout.findViewById(R.id.auto_base_headerPhoto);
		LinearLayout nameLay = (LinearLayout) infoView.userAvatarLayout.findViewById(R.id.me_avatar_name);
		setLabel(nameLay, context.getString(R.string.me_avatar));

		infoView.headerPhoto = (CustomImageView) avater.findViewById(R.id.auto_base_photoImage);
		ImageView image = (ImageView) rootLayout.findViewById(R.id.angle_edit_imageRight);
		image.setVisibility(View.VISIBLE);

		infoView.userAccountLayout = (TableRow) rootLayout.findViewById(R.id.me_base_accountLayout);
		LinearLayout account = (LinearLayout) infoView.userAccountLayout.findViewById(R.id.me_base_account);
		LinearLayout accountValue = (LinearLayout) infoView.userAccountLayout.findViewById(R.id.me_base_accountValue);
		setLabel(account, context.getString(R.string.me_userAccount));
		infoView.userAccount = (TextView) accountValue.findViewById(R.id.comm_angle_text_content);
		Drawable drawable = context.getResources().getDrawable(R.drawable.icons_20_right);
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		drawable.setVisible(false, false);
		infoView.userAccount.setCompoundDrawables(null, null, drawable, null);

		infoView.userTypeLayout = (TableRow) rootLayout.findViewById(R.id.me_userType_layout);
		LinearLayout typeName = (LinearLayout) infoView.userTypeLayout.findViewById(R.id.me_base_usertypeName);
		LinearLayout userType = (LinearLayout) infoView.userTypeLayout.findViewById(R.id.me_base_userTypeValue);

		setLabel(typeName, context.getString(R.string.me_userType));

		infoView.userType = (CustomerSpinner) userType.findViewById(R.id.me_base_userType);

		String[] userTypes = res.getStringArray(R.array.me_user_types);
		infoView.userType.setList(userTypes);
		infoView.userType.setHeader(context.getString(R.string.me_user_type));

		// The spinner does not take taps itself; SpinnerOpenListener on the whole row opens it and
		// also marks the screen modified.
		infoView.userType.setClickable(false);

		// Runs whenever a user type is picked, and may show a dialog that confirms or reverts the
		// choice.
		UserTypeChangeListener changeListener = new UserTypeChangeListener();
		infoView.userType.setListnerResult(changeListener);

		infoView.userTypeLayout.setOnClickListener(new SpinnerOpenListener(infoView.userType));

		infoView.personLayout = (LinearLayout) rootLayout.findViewById(R.id.person_layout);
		infoView.personSexLayout = (LinearLayout) rootLayout.findViewById(R.id.person_sexLayout);

		infoView.nikeNameLayout = (TableRow) rootLayout.findViewById(R.id.me_nickName_layout);
		LinearLayout nickName = (LinearLayout) infoView.nikeNameLayout.findViewById(R.id.me_base_userNickname);
		LinearLayout nickNameValue = (LinearLayout) infoView.nikeNameLayout.findViewById(R.id.me_base_nickValue);
		setLabel(nickName, context.getString(R.string.me_nickname));
		infoView.nikeName = (TextView) nickNameValue.findViewById(R.id.comm_angle_text_content);

		infoView.realNameLayout = (TableRow) rootLayout.findViewById(R.id.me_realName_layout);
		LinearLayout realName = (LinearLayout) infoView.realNameLayout.findViewById(R.id.me_base_realname);
		LinearLayout realNames = (LinearLayout) infoView.realNameLayout.findViewById(R.id.me_base_realnameValue);
		setLabel(realName, context.getString(R.string.me_realName));
		infoView.realName = (TextView) realNames.findViewById(R.id.comm_angle_text_content);

		infoView.sexLayout = (TableRow) rootLayout.findViewById(R.id.me_sex_layout);
		LinearLayout sex = (LinearLayout) infoView.sexLayout.findViewById(R.id.me_base_sex);
		LinearLayout sexValue = (LinearLayout) infoView.sexLayout.findViewById(R.id.me_base_sex_Value);

		setLabel(sex, context.getString(R.string.me_userSex));

		infoView.sex = (CustomerSpinner) sexValue.findViewById(R.id.me_sexValue);
		String[] sexs = res.getStringArray(R.array.me_sex_types);
		infoView.sex.setList(sexs);
		infoView.sex.setHeader(context.getString(R.string.me_sex_type));
		infoView.sex.setClickable(false);

		infoView.sexLayout.setOnClickListener(new SpinnerOpenListener(infoView.sex));

		infoView.educationLayout = (TableRow) rootLayout.findViewById(R.id.me_education_layout);
		LinearLayout education = (LinearLayout) infoView.educationLayout.findViewById(R.id.me_base_education);
		LinearLayout educations = (LinearLayout) infoView.educationLayout.findViewById(R.id.me_education_valueLayout);
		setLabel(education, context.getString(R.string.me_userEducation));

		infoView.education = (CustomerSpinner) educations.findViewById(R.id.me_educationValue);

		String[] educationValues = res.getStringArray(R.array.me_educations);
		infoView.education.setList(educationValues);
		infoView.education.setHeader(context.getString(R.string.me_education));
		infoView.education.setClickable(false);

		infoView.educationLayout.setOnClickListener(new SpinnerOpenListener(infoView.education));

		infoView.birthdayLayout = (TableRow) rootLayout.findViewById(R.id.me_birthday_layout);
		LinearLayout birdhday = (LinearLayout) infoView.birthdayLayout.findViewById(R.id.me_base_birthdayName);
		LinearLayout birdhdayValue = (LinearLayout) infoView.birthdayLayout.findViewById(R.id.me_base_birthdayValue);
		setLabel(birdhday, context.getString(R.string.me_userBirthday));

		infoView.birthday = (TextView) birdhdayValue.findViewById(R.id.comm_angle_text_content);

		// The listener gets the controller and reads infoView.birthday and context from it when
		// tapped.
		infoView.birthdayLayout.setOnClickListener(new BirthdayClickListener(this));

		infoView.provinceLayout = (TableRow) rootLayout.findViewById(R.id.me_provice_layout);
		LinearLayout provice = (LinearLayout) infoView.provinceLayout.findViewById(R.id.me_base_proviceName);
		LinearLayout proviceValue = (LinearLayout) infoView.provinceLayout.findViewById(R.id.me_base_proviceValue);
		setLabel(provice, context.getString(R.string.me_userPrvoice));
		infoView.province = (TextView) proviceValue.findViewById(R.id.comm_angle_text_content);

		infoView.provinceLayout.setOnClickListener(new ProvinceSelectClickListener(this));

		infoView.compnyLayout = (LinearLayout) rootLayout.findViewById(R.id.aompny_layout);

		infoView.compnyName = (TableRow) infoView.compnyLayout.findViewById(R.id.me_compNy_layout);
		LinearLayout compnyName = (LinearLayout) infoView.compnyName.findViewById(R.id.me_base_companyName);
		LinearLayout compnyNameValue = (LinearLayout) infoView.compnyName.findViewById(R.id.me_base_companyValue);
		setLabel(compnyName, context.getString(R.string.me_compny_name));
		infoView.compnyNameValue = (TextView) compnyNameValue.findViewById(R.id.comm_angle_text_content);

		infoView.compnyFullName = (TableRow) infoView.compnyLayout.findViewById(R.id.me_compFullname_layout);
		LinearLayout compnyFullName = (LinearLayout) infoView.compnyFullName.findViewById(R.id.me_base_companyfullName);
		LinearLayout compnyFullNameValue = (LinearLayout) infoView.compnyFullName.findViewById(R.id.me_base_companyfullValue);
		setLabel(compnyFullName, context.getString(R.string.me_compny_fullname));
		infoView.compnyFullNameValue = (TextView) compnyFullNameValue.findViewById(R.id.comm_angle_text_content);

		infoView.compnyContacts = (TableRow) infoView.compnyLayout.findViewById(R.id.me_contacts_layout);
		LinearLayout contacts = (LinearLayout) infoView.compnyContacts.findViewById(R.id.me_base_contactsName);
		LinearLayout contactsValue = (LinearLayout) infoView.compnyContacts.findViewById(R.id.me_base_contactsValue);
		setLabel(contacts, context.getString(R.string.me_constacts));
		infoView.compnyContactsValue = (TextView) contactsValue.findViewById(R.id.comm_angle_text_content);

		infoView.compnyAddress = (TableRow) infoView.compnyLayout.findViewById(R.id.me_compAddress_layout);
		LinearLayout address = (LinearLayout) infoView.compnyAddress.findViewById(R.id.me_base_compAddressName);
		LinearLayout addressValue = (LinearLayout) infoView.compnyAddress.findViewById(R.id.me_base_compAddressValue);
		setLabel(address, context.getString(R.string.me_compAddress));
		infoView.compnyAddressValue = (TextView) addressValue.findViewById(R.id.comm_angle_text_content);
		// Addresses and descriptions can be long, so these two fields wrap instead of staying on
		// one line.
		infoView.compnyAddressValue.setSingleLine(false);
		infoView.compnyScale = (TableRow) infoView.compnyLayout.findViewById(R.id.me_scale_layout);
		LinearLayout scale = (LinearLayout) infoView.compnyScale.findViewById(R.id.me_base_scaleName);
		LinearLayout scaleValue = (LinearLayout) infoView.compnyScale.findViewById(R.id.me_base_scaleValue);

		setLabel(scale, context.getString(R.string.me_compny_scalename));

		infoView.compnyScaleValue = (CustomerSpinner) scaleValue.findViewById(R.id.base_scale);
		String[] scales = res.getStringArray(R.array.me_base_scales);
		infoView.compnyScaleValue.setList(scales);
		infoView.compnyScaleValue.setHeader(context.getString(R.string.me_base_scale));
		infoView.compnyScaleValue.setClickable(false);
		infoView.compnyScale.setOnClickListener(new SpinnerOpenListener(infoView.compnyScaleValue));

		infoView.compnyDescription = (LinearLayout) rootLayout.findViewById(R.id.me_compnydescLayout);

		TextView desc = (TextView) infoView.compnyDescription.findViewById(R.id.me_descName);
		desc.setText(R.string.me_compnydesc);
		infoView.compnyDescriptionValue = (TextView) infoView.compnyDescription.findViewById(R.id.me_descption_value);
		infoView.compnyDescriptionValue.setSingleLine(false);

		return infoView;
	}

	/**
	 * Sets the row label and hides the required marker. Only the nickname, company name, company
	 * full name and contacts containers show it, and these are the same fields validate requires.
	 * INVISIBLE rather than GONE keeps the marker's space, so labels stay aligned.
	 */
	private void setLabel(LinearLayout linearLayout, String string) {

		TextView tvlabel = (TextView) linearLayout.findViewById(R.id.comm_edit_name);

		tvlabel.setText(string);

		TextView must = (TextView) linearLayout.findViewById(R.id.edit_must);

		must.setVisibility(View.INVISIBLE);

		switch (linearLayout.getId()) {

		case R.id.me_base_userNickname:

			must.setVisibility(View.VISIBLE);

			break;
		case R.id.me_base_companyName:

			must.setVisibility(View.VISIBLE);

			break;
		case R.id.me_base_companyfullName:

			must.setVisibility(View.VISIBLE);

			break;
		case R.id.me_base_contactsName:

			must.setVisibility(View.VISIBLE);

			break;

		default:
			break;
		}
	}

	/**
	 * Returns false if any required field in the visible section is null or empty. The personal
	 * section is checked first, so when it is visible the company fields are ignored. When neither
	 * section is visible the result is true.
	 */
	public boolean validate(MeBaseinfoView model) {

		boolean result = true;

		if (model.personLayout.getVisibility() == View.VISIBLE) {
			CharSequence nick = model.nikeName.getText();
			if (nick == null || nick.length() <= 0) {
				result = false;
			}
		} else if (model.compnyLayout.getVisibility() == View.VISIBLE) {
			CharSequence nick = model.compnyNameValue.getText();
			if (nick == null || nick.length() <= 0) {
				result = false;
			}

			CharSequence realName = model.compnyFullNameValue.getText();

			if (realName == null || realName.length() <= 0) {
				result = false;
			}
			CharSequence contents = model.compnyContactsValue.getText();

			if (contents == null || contents.length() <= 0) {
				result = false;
			}
		}

		return result;
	}

	public void fillView(MeBaseinfoView model) {

		UserFormat userFormat = null;
		EmployerFormat employerFormat = null;

		// Uses the global current user, or one loaded by the stored user id. If neither is found,
		// nothing is filled.
		User user = loadCurrentUser();

		if (user != null) {

			// A failure to build the formatter is swallowed, which leaves userFormat null.
			try {
				userFormat = new UserFormat(user);
			} catch (Exception e) {
			}
			Employer employer = user.getEmployer();

			if (employer != null) {
				employerFormat = new EmployerFormat(user.getEmployer());
			}

			// load user avater
			String avaterCode = user.getAvatar();

			// The default avatar is decoded once and shown in both branches. When an avatar code
			// exists, it stays visible until the network image arrives.
			Bitmap myBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.avatar);

			if (avaterCode != null && avaterCode.length() > 0) {

				model.headerPhoto.setImageBitmap(myBitmap);
				// The avatar code is stored as the view's tag, and the same code is passed to the
				// listener that receives the downloaded image.
				model.headerPhoto.setTag(avaterCode);

				ImageLoader.ImageListener listener = ThumbnailImageLoader.createListener(context, model.headerPhoto, 0, 0, user.getAvatar());

				HttpRequest imageRequest = new HttpRequest();

				imageRequest.setUrl("http://www.appserver.example:80/upload/" + avaterCode + "_120.jpg");
				imageRequest.setType(HttpRequest.TYPE_IMAGE);
				imageRequest.setListener(listener);
				// A failed request is ignored, so the placeholder avatar stays.
				try {
					imageRequest.execute();
				} catch (Exception e) {

				}
			} else {

				model.headerPhoto.setImageBitmap(myBitmap);
			}

			// User type 1 shows the personal rows and hides the company rows. Any other stored
			// type does the reverse.
			if (user.getUserType() == 1) {

				model.compnyLayout.setVisibility(View.GONE);

				model.compnyDescription.setVisibility(View.GONE);

				model.personLayout.setVisibility(View.VISIBLE);

				model.personSexLayout.setVisibility(View.VISIBLE);

			} else {

				model.compnyLayout.setVisibility(View.VISIBLE);

				model.compnyDescription.setVisibility(View.VISIBLE);

				model.personLayout.setVisibility(View.GONE);

				model.personSexLayout.setVisibility(View.GONE);
			}

			try {
				
				String accountType = AppGlobals.prefs.getString("accountType");

				// A missing, "0" or empty account type shows the first saved credential. Types "1"
				// to "4" show a fixed login-method label each. Any other value leaves the account
				// text unchanged. Errors here are only logged.
				if (accountType == null || accountType.equals("0") || accountType.length() <= 0) {

					String str[] = CommonUtil.getSavedCredentials();
					if (str != null && str.length > 0) {

						model.userAccount.setText(str[0]);
					}

				} else if (accountType.equals("1")) {

					model.userAccount.setText("QQ登陆");
				} else if (accountType.equals("2")) {

					model.userAccount.setText("微信登陆");
				} else if (accountType.equals("3")) {

					model.userAccount.setText("新浪微博");
				} else if (accountType.equals("4")) {

					model.userAccount.setText("腾讯微博");
				}

			} catch (Exception e) {
				e.printStackTrace();
			}

			if (employerFormat != null) {

				model.compnyNameValue.setText(employerFormat.getName());
				model.compnyFullNameValue.setText(employerFormat.getFullName());

				// Stored scales count from 1 and spinner positions from 0. A scale of 3 selects
				// position 2, and a null scale selects position 0.
				model.compnyScaleValue.setSelection(((employer.getScale() == null) ? 1 : employer.getScale()) - 1);

				model.compnyDescriptionValue.setText(employerFormat.getDescription());

				model.compnyContactsValue.setText(employerFormat.getContacts());

				this.address = employerFormat.getAddress();

				// Falls back to the stored "l_address" preference when the employer has no
				// address.
				if (address==null || address.length()<=0)
					
					   this.address=AppGlobals.prefs.getString("l_address");
				
				model.compnyAddressValue.setText(address);
			}

			String sex = user.getSex();

			int sexType = 0;

			// "m" maps to position 0 and "f" to position 1, ignoring case. Any other value,
			// including null, also gives 0. buildModel maps these back to "M" and "F".
			if ("m".equalsIgnoreCase(sex)) {

				sexType = 0;
			} else if ("f".equalsIgnoreCase(sex)) {
				sexType = 1;
			}

			// The same 1-based to 0-based shift as the scale: a stored type 2 selects position 1,
			// and null selects position 0.
			model.userType.setSelection(((user.getUserType() == null) ? 1 : user.getUserType()) - 1);

			model.nikeName.setText(userFormat.getNickName());

			model.realName.setText(userFormat.getRealName());

			model.sex.setSelection(sexType);

			// Education is stored from 1, so a value of 1 selects the first entry.
			model.education.setSelection(user.getEducation() - 1);

			model.birthday.setText(userFormat.getBirthday());

			String text = userFormat.getProvinceText();

			if (text != null && text.length() <= 0) {
			}

			// The province text comes straight from the formatter, whatever its length.
			model.province.setText(userFormat.getProvinceText());
		}
	}

	/**
	 * Builds the update request from what the widgets show now, not from the stored user. Spinner
	 * positions are turned back into 1-based codes, and the province name is turned into a zip
	 * code.
	 */
	public MeBaseModel buildModel() {

		MeBaseModel result = new MeBaseModel();

		MebaseInfoModel info = new MebaseInfoModel();

		EmployerUpdateModel employer = new EmployerUpdateModel();

		// Position 0 gives "M" and position 1 gives "F". Any other position keeps the initial
		// value.
		int selectedItemId = (int) infoView.sex.getSelectedItemId();
		String sexType = "男";
		switch (selectedItemId) {
		case 0:
			sexType = "M";
			break;
		case 1:
			sexType = "F";
			break;
		default:
			break;
		}

		// The nickname comes from the personal nickname field when a personal row is visible, or
		// from the company name when a company row is visible. If neither is visible, it is not
		// set.
		if (infoView.personLayout.getVisibility() == View.VISIBLE || infoView.personSexLayout.getVisibility() == View.VISIBLE) {

			info.setNickName(infoView.nikeName.getText().toString());
		} else if (infoView.compnyLayout.getVisibility() == View.VISIBLE || infoView.compnyDescription.getVisibility() == View.VISIBLE) {

			info.setNickName(infoView.compnyNameValue.getText().toString());
		}

		// The user mode comes from the app-wide default, not from the user type spinner.
		info.setUserMode(AppGlobals.defaultUserType);
		info.setRealName(infoView.realName.getText().toString());
		info.setSex(sexType);

		info.setBirthday(infoView.birthday.getText().toString());

		// Adds 1 back to each spinner position to match fillView's codes: education at position 0
		// is sent as 1.
		info.setEducation((int) infoView.education.getSelectedItemId() + 1);

		new ProviceSelectDialog(context);

		info.setUserType((int) infoView.userType.getSelectedItemId() + 1);

		// The province is sent as the zip code that ProviceSelectDialog gives for the displayed
		// name.
		info.setProvince(ProviceSelectDialog.getZipCode(infoView.province.getText().toString()));

		User user = AppGlobals.currentUser;
		
		if (user==null){
			try {
				YgzUserService service=new YgzUserService();
				service.loadMyUser(AppGlobals.prefs.getString("userId"));
				
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// The employer fields are always read, even when the company section is hidden. Errors are
		// logged, and the partly filled employer is still attached.
		try {
			
			employer.setContacts(infoView.compnyContactsValue.getText().toString());

			employer.setDescription(infoView.compnyDescriptionValue.getText().toString());

			employer.setFullName(infoView.compnyFullNameValue.getText().toString());

			employer.setName(infoView.compnyNameValue.getText().toString());

			employer.setScale((int) infoView.compnyScaleValue.getSelectedItemId() + 1);

			employer.setAddress(infoView.compnyAddressValue.getText().toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		info.setEmployer(employer);

		// Marks the request as a user modification for the server.
		result.setCmdCode("userModify");
		result.setUser(info);

		return result;
	}

	/**
	 * Prefers AppGlobals.currentUser. Otherwise it loads the user with the stored "userId" through
	 * YgzUserService, and a failed load returns null.
	 */
	private User loadCurrentUser() {
		User user = AppGlobals.currentUser;
		if (user == null) {
			try {
				user = new YgzUserService().loadMyUser(AppGlobals.prefs.getString("userId"));
			} catch (Exception e) {
			}
		}
		return user;
	}

	/**
	 * Opens its spinner when the surrounding row is tapped, because the spinners are made
	 * non-clickable in initView.
	 */
	class SpinnerOpenListener implements View.OnClickListener {
		private CustomerSpinner spinner;

		public SpinnerOpenListener(CustomerSpinner spinner) {
			this.spinner = spinner;
		}

		@Override
		public void onClick(View v) {

			((MeBaseInfoActivity) context).setModified(true);

			// Opens the spinner's choice list as though the spinner itself had been tapped.
			spinner.performClick();
		}
	}

	/**
	 * Decides what happens after a new user type is picked at spinner position item: a
	 * certification warning, a fixed warning, or a confirm dialog.
	 */
	class UserTypeChangeListener implements CustomerSpinner.ListnerResult {

		@Override
		public void onResult(int item) {
			
			// May be null. The status read below then throws, the exception is caught, and the
			// normal switch flow continues.
			User user = loadCurrentUser();
			
			
			try {

				Integer certifiedStatus= user.getCertifiedStatus();
				
				// Statuses 1, 2 and 4 block the switch. Status 0, status 3 and null fall through
				// to the normal flow.
				if (certifiedStatus!=null && certifiedStatus!=0 && certifiedStatus !=3)
				{


					// Statuses 1, 2 and 4 each get a fixed phrase. Any other blocking status
					// formats an empty phrase into the message.
					String warning="";
					if (certifiedStatus==1)
					
						warning="已提交认证";
					else if (certifiedStatus==2)
					
						warning="目前在认证中";
					else if (certifiedStatus==4)
					
					    warning="已认证成功";
					
					 warning=String.format(context.getResources().getString(R.string.me_info_status_dialog) ,warning);

						CommWarnDialog dialog = new CommWarnDialog(context);
					
						   // The warning button's listener puts back the stored user type, so the
						   // blocked choice does not stay selected.
						   WarnDialogListener listener = new WarnDialogListener(dialog);
						TextView title = dialog.getTitleText();
						title.setText(R.string.me_userType_title);
						TextView content = dialog.getContentText();
						content.setText(warning);
						
						Button button = dialog.getAlbumButton();
						button.setText(R.string.me_userType_album);

						dialog.show();
						button.setOnClickListener(listener);
						
					 // Returns so that no confirm dialog is shown on top of the warning.
					 return;
					
				}
				      
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			

			// When the app-wide default user type is 1, switching is always refused with a warning
			// that restores the stored type.
			if (AppGlobals.defaultUserType == 1) {

				CommWarnDialog dialog = new CommWarnDialog(context);

				WarnDialogListener listener = new WarnDialogListener(dialog);
				TextView title = dialog.getTitleText();
				title.setText(R.string.me_userType_title);
				TextView content = dialog.getContentText();
				content.setText(R.string.me_userType_warning);
				Button button = dialog.getAlbumButton();
				button.setText(R.string.me_userType_album);

				dialog.show();

				button.setOnClickListener(listener);

			} else {

				CommDialog dialog = new CommDialog(context);

				String title = "";
				TextView titles = dialog.getTitleText();
				titles.setText(R.string.me_userType_title);
				Button album = dialog.getAlbumButton();

				album.setText(R.string.me_userType_que);
				Button cancle = dialog.getCancleButton();
				cancle.setText(R.string.me_userType_cancle);
				// The listener keeps item, so on confirm it knows which section to show.
				DialogChoiceListener listener = new DialogChoiceListener(dialog, item);

				// Position 0 is the personal type. Its message says switching is allowed, while
				// the other types get a message saying it is not.
				if (item == 0) {
					title = String.format(context.getString(R.string.me_userType_switch_warning), "个人", "允许切换到求职版！");
					TextView content = dialog.getContentText();
					content.setText(title);
					album.setOnClickListener(listener);
					cancle.setOnClickListener(listener);
					dialog.show();

					
				} else {

					// Positions 1 and 2 get their own type names. Any other position formats an
					// empty name.
					switch (item) {
					case 1:
						title = "个体户";
						break;
					case 2:
						title = "企业";
						break;
					default:
						break;
					}

					title = String.format(context.getString(R.string.me_userType_switch_warning), title, "不可切换到求职版！");
					TextView content = dialog.getContentText();
					content.setText(title);
					album.setOnClickListener(listener);
					cancle.setOnClickListener(listener);
					dialog.show();
				}

			}

		}
	}

	/**
	 * Closes a user type warning and reverts the spinner to the stored type, or to position 0 if
	 * there is no user or type. It also clears the modified flag, since nothing was changed.
	 */
	class WarnDialogListener implements View.OnClickListener {
		private CommWarnDialog dialog;

		public WarnDialogListener(CommWarnDialog dialog) {
			this.dialog = dialog;
		}

		@Override
		public void onClick(View v) {

			User user = loadCurrentUser();

			infoView.userType.setSelection(((user == null || user.getUserType() == null) ? 1 : user.getUserType()) - 1);

			((MeBaseInfoActivity) context).setModified(false);
			dialog.dismiss();
		}
	}

	/**
	 * Handles both buttons of the confirm dialog, telling them apart by view id.
	 */
	class DialogChoiceListener implements View.OnClickListener {
		private int type;
		private Dialog dialog;

		public DialogChoiceListener(Dialog dialog, int choice) {
			this.dialog = dialog;
			this.type = choice;
		}

		@Override
		public void onClick(View v) {
			int id = v.getId();
			User user = loadCurrentUser();
			
			switch (id) {
			case R.id.dialog_album:

				((MeBaseInfoActivity) context).setModified(true);
				// Position 0 is personal, matching fillView, where type 1 is position 0 and shows
				// the personal rows. Any other position shows the company rows.
				if (type != 0) {
					infoView.compnyLayout.setVisibility(View.VISIBLE);
					infoView.compnyDescription.setVisibility(View.VISIBLE);
					infoView.personLayout.setVisibility(View.GONE);
					infoView.personSexLayout.setVisibility(View.GONE);
				} else {
					infoView.compnyLayout.setVisibility(View.GONE);
					infoView.compnyDescription.setVisibility(View.GONE);
					infoView.personLayout.setVisibility(View.VISIBLE);
					infoView.personSexLayout.setVisibility(View.VISIBLE);
				}

				dialog.dismiss();

				break;
			// Cancel undoes the pick in the same way as WarnDialogListener: it restores the stored
			// type and clears the modified flag.
			case R.id.dialog_cancle:
				((MeBaseInfoActivity) context).setModified(false);
				infoView.userType.setSelection(((user == null || user.getUserType() == null) ? 1 : user.getUserType()) - 1);
				dialog.dismiss();
				break;
			default:
				break;
			}

		}
	}

}
