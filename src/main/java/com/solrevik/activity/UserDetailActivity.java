/*
 * Shows one user's job-wanted profile. restartApp reads the User and a myJobWanted flag from the
 * launching intent and resolves the viewer's own id. For one's own profile it blanks restricted
 * contact fields, then fills the header, the detail rows and the action footer in that order. Each
 * detail row is hidden together with its divider line when its formatted value is null or empty.
 * The footer buttons share one listener backed by a UserDetailHandler presenter and a fresh
 * apply/collect model, and they are locked when viewing oneself. Page start and end are reported
 * to the tracker on resume and pause.
 */
package com.solrevik.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.analytics.tracker.PageTracker;
import com.solrevik.R;
import com.solrevik.adapter.PhotoRecyclerAdapter;
import com.solrevik.custom.view.CustomImageView;
import com.solrevik.domain.User;
import com.solrevik.domain.UserConfig;
import com.solrevik.domain.model.UserApplyCollModel;
import com.solrevik.domain.view.UserItemView;
import com.solrevik.greendao.YgzUserService;
import com.solrevik.handler.BaseHandler;
import com.solrevik.handler.UserDetailHandler;
import com.solrevik.image.HttpRequest;
import com.solrevik.image.ThumbnailImageLoader;
import com.solrevik.listener.BackClickListener;
import com.solrevik.listener.UserActionListener;
import com.solrevik.photo.PhotoApagerActivity;
import com.solrevik.ui.DividerItemDecoration;
import com.solrevik.ui.NearbyItemBinder;
import com.solrevik.util.AppGlobals;
import com.solrevik.util.format.JobWantedFormat;
import com.solrevik.util.format.UserFormat;

public class UserDetailActivity extends BaseActivity {

	/**
	 * The user on display, read from the "user" extra. Every bind method dereferences it, so if
	 * the extra is missing, the null dereference in restartApp ends binding and onCreate catches
	 * it.
	 */
	private User user;
	/**
	 * Holds the header, footer and share views. It is created at the start of restartApp, before
	 * any binding, and returned by getUserItemView.
	 */
	private UserItemView userItemView;
	/**
	 * Presenter passed into the footer's UserActionListener, so it must be assigned before
	 * bindButtons runs.
	 */
	private BaseHandler presenter;
	/**
	 * Apply/collect state shared with the action listener. It is replaced on every bindButtons
	 * call and returned by getApplyCollModel.
	 */
	private UserApplyCollModel applyCollModel;

	/**
	 * Page name reported to PageTracker. It is the runtime class's simple name, so a subclass
	 * would report under its own name.
	 */
	private String tag = this.getClass().getSimpleName();
	/**
	 * True when the screen is opened for the viewer's own job-wanted entry. It switches the header
	 * title and locks all footer actions, and it stays false when the extra is absent.
	 */
	private boolean myJobWanted = false;
	/**
	 * The viewer's id, compared with the shown user's id. It starts as an empty string so it is
	 * non-null when the preference lookup throws.
	 */
	private String myUserId = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.nearby_user_item_detail);
		// Any exception during binding is only printed, so a missing extra or view leaves the
		// layout partly filled instead of crashing the activity.
		try {
			restartApp();
		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}

	/**
	 * Reads the intent extras and binds every section, and the order matters. Contact fields must
	 * be blanked before bindDetailRows and bindButtons read them. presenter and the share button
	 * must also be set before bindButtons wires its listener to them.
	 */
	public void restartApp() {
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		userItemView = new UserItemView();
		// A missing bundle or a wrong type is only printed. user then stays null, the id
		// comparison below throws, and onCreate catches it.
		try {
			user = (User) bundle.getSerializable("user");
			myJobWanted = bundle.getBoolean("myJobWanted");
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		// Prefers the in-memory current user and falls back to the stored userId preference when
		// none is loaded.
		if (AppGlobals.currentUser != null) {
			myUserId = AppGlobals.currentUser.getId();
		} else {
			try {
				myUserId = AppGlobals.prefs.getString("userId");
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}
		// hide contact details the user has restricted when viewing their own profile
		if (myUserId.equals(user.getId())) {
			UserConfig userConfig = user.getUserConfig();
			// When the shown user carries no config, the locally stored config is loaded instead.
			// That config fits here because this branch runs only for the viewer's own profile.
			if (userConfig == null) {
				YgzUserService service = new YgzUserService();
				try {
					userConfig = service.loadMyConfig();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			if (userConfig != null) {
				// Only an authority of exactly 4 clears the field; any other value leaves the
				// contact detail in place.
				if (userConfig.getUserEmailAuthority() == 4) {
					user.getJobWanted().setEmail("");

				}
				// An empty phone set here also makes bindButtons lock the call button, since it
				// checks the job-wanted phone directly.
				if (userConfig.getUserPhoneAuthority() == 4) {
					user.getJobWanted().setPhone("");
				}

			}
		}

		presenter = new UserDetailHandler(this);

		LinearLayout headerLayout = (LinearLayout) this
				.findViewById(R.id.user_item_detail_header);
		TextView headerTitle = (TextView) headerLayout
				.findViewById(R.id.detail_back_button);
		// The header text doubles as the back control: the title is picked by myJobWanted, and the
		// back listener is attached to the same view.
		if (myJobWanted) {
			headerTitle.setText(getString(R.string.m_job_want_see_header));
		} else {
			headerTitle.setText(getString(R.string.user_detail_headerTitle));
		}
		headerTitle.setOnClickListener(new BackClickListener(this, headerTitle));

		// The share button sits in the header, so it is looked up here. bindButtons later gives it
		// the shared action listener and would fail if it were still null.
		userItemView.shareButton = (ImageButton) headerLayout
				.findViewById(R.id.n_user_item_shareButton);

		LinearLayout userItemDetailTop = (LinearLayout) findViewById(R.id.n_user_item_detail_top);

		LinearLayout userItemDetailContent = (LinearLayout) findViewById(R.id.n_user_item_detail_content);
		bindHeader(userItemDetailTop, userItemView);
		bindDetailRows(userItemDetailContent);
		bindButtons(userItemView, user);
	}

	/**
	 * Fills eleven label/value rows and the free-text description, each from UserFormat or
	 * JobWantedFormat. Every row follows the same steps: bind the label and value, then hide the
	 * TableRow and its divider line when the value is null or has length 0. For example, an empty
	 * salary text removes both the salary row and salary_line.
	 */
	private void bindDetailRows(LinearLayout content) {
		String jobTypeName, jobTypeValue;
		String realNameName, realNameValue;
		String sexName, sexValue;
		String ageName, ageValue;
		String educationName, educationValue;
		String workYearsName, workYearsValue;
		String provinceName, provinceValue;
		String salaryName, salaryValue;
		String addressName, addressValue;
		String phoneName, phoneValue;
		String emailName, emailValue;
		String description;
		UserFormat userFormat = new UserFormat(user);
		JobWantedFormat format = new JobWantedFormat(user.getJobWanted());

		LinearLayout jobTypeViewName = (LinearLayout) content
				.findViewById(R.id.u_detail_jobTypeName);
		LinearLayout jobTypeViewValue = (LinearLayout) content
				.findViewById(R.id.u_detail_jobTypeValue);
		jobTypeName = this.getString(R.string.u_jobtype);
		jobTypeValue = format.getJobTypeText();
		bindRow(jobTypeViewName, jobTypeName, jobTypeViewValue, jobTypeValue);
		TableRow jobTypeTable = (TableRow) content
				.findViewById(R.id.detail_jobType_tablerow);
		LinearLayout jobTypeline = (LinearLayout) content
				.findViewById(R.id.jobType_line);
		// The row is still bound before this check, so a null value reaches setText first and is
		// then hidden.
		if (jobTypeValue == null || jobTypeValue.length() == 0) {
			jobTypeTable.setVisibility(View.GONE);
			jobTypeline.setVisibility(View.GONE);
		}

		LinearLayout realNameViewName = (LinearLayout) content
				.findViewById(R.id.u_detail_realNameName);
		LinearLayout realNameViewValue = (LinearLayout) content
				.findViewById(R.id.u_detail_realNameValue);
		realNameName = this.getString(R.string.u_realname);
		realNameValue = userFormat.getRealName();
		bindRow(realNameViewName, realNameName, realNameViewValue,
				realNameValue);
		TableRow realNameTable = (TableRow) content
				.findViewById(R.id.detail_realName_tablerow);
		LinearLayout realNameline = (LinearLayout) content
				.findViewById(R.id.realname_line);
		if (realNameValue == null || realNameValue.length() == 0) {
			realNameTable.setVisibility(View.GONE);
			realNameline.setVisibility(View.GONE);
		}

		LinearLayout sexViewName = (LinearLayout) content
				.findViewById(R.id.u_detail_sexName);
		LinearLayout sexNameViewValue = (LinearLayout) content
				.findViewById(R.id.u_detail_sexValue);
		sexName = this.getString(R.string.u_sex);
		sexValue = userFormat.getSexText();
		bindRow(sexViewName, sexName, sexNameViewValue, sexValue);
		TableRow sexNameTable = (TableRow) content
				.findViewById(R.id.detail_sexName_tablerow);
		LinearLayout sexline = (LinearLayout) content
				.findViewById(R.id.sex_line);
		if (sexValue == null || sexValue.length() == 0) {
			sexNameTable.setVisibility(View.GONE);
			sexline.setVisibility(View.GONE);
		}

		LinearLayout ageViewName = (LinearLayout) content
				.findViewById(R.id.u_detail_ageName);
		LinearLayout ageNameViewValue = (LinearLayout) content
				.findViewById(R.id.u_detail_ageValue);
		ageName = this.getString(R.string.u_age);
		ageValue = userFormat.getAgeText();
		bindRow(ageViewName, ageName, ageNameViewValue, ageValue);
		TableRow ageNameTable = (TableRow) content
				.findViewById(R.id.detail_ageName_tablerow);
		LinearLayout ageline = (LinearLayout) content
				.findViewById(R.id.age_line);
		if (ageValue == null || ageValue.length() == 0) {
			ageNameTable.setVisibility(View.GONE);
			ageline.setVisibility(View.GONE);
		}

		LinearLayout educationViewName = (LinearLayout) content
				.findViewById(R.id.u_detail_educationName);
		LinearLayout educationViewValue = (LinearLayout) content
				.findViewById(R.id.u_detail_educationValue);
		educationName = getString(R.string.u_education);
		educationValue = userFormat.getEducationText();
		bindRow(educationViewName, educationName, educationViewValue,
				educationValue);
		TableRow educationNameTable = (TableRow) content
				.findViewById(R.id.detail_educationName_tablerow);
		LinearLayout educationline = (LinearLayout) content
				.findViewById(R.id.education_line);
		if (educationValue == null || educationValue.length() == 0) {
			educationNameTable.setVisibility(View.GONE);
			educationline.setVisibility(View.GONE);
		}

		LinearLayout workYearsViewName = (LinearLayout) content
				.findViewById(R.id.u_detail_workLifeName);
		LinearLayout workYearsNameViewValue = (LinearLayout) content
				.findViewById(R.id.u_detail_workLifeValue);
		workYearsName = this.getString(R.string.u_worklife);
		workYearsValue = format.getWorkLifeText();
		bindRow(workYearsViewName, workYearsName, workYearsNameViewValue,
				workYearsValue);
		TableRow workYearsNameTable = (TableRow) content
				.findViewById(R.id.detail_workLifeName_tablerow);
		LinearLayout workYearsline = (LinearLayout) content
				.findViewById(R.id.workLife_line);
		if (workYearsValue == null || workYearsValue.length() == 0) {
			workYearsNameTable.setVisibility(View.GONE);
			workYearsline.setVisibility(View.GONE);
		}

		LinearLayout provinceViewName = (LinearLayout) content
				.findViewById(R.id.u_detail_provinceName);
		LinearLayout provinceNameViewValue = (LinearLayout) content
				.findViewById(R.id.u_detail_provinceValue);
		provinceName = this.getString(R.string.u_province);
		provinceValue = userFormat.getProvinceText();
		bindRow(provinceViewName, provinceName, provinceNameViewValue,
				provinceValue);
		TableRow provinceNameTable = (TableRow) content
				.findViewById(R.id.detail_provinceName_tablerow);
		LinearLayout provinceline = (LinearLayout) content
				.findViewById(R.id.province_line);
		if (provinceValue == null || provinceValue.length() == 0) {
			provinceNameTable.setVisibility(View.GONE);
			provinceline.setVisibility(View.GONE);
		}

		LinearLayout salaryViewName = (LinearLayout) content
				.findViewById(R.id.u_detail_salaryName);
		LinearLayout salaryNameViewValue = (LinearLayout) content
				.findViewById(R.id.u_detail_salaryValue);
		salaryName = this.getString(R.string.u_salary);
		salaryValue = format.getSalaryText();
		bindRow(salaryViewName, salaryName, salaryNameViewValue, salaryValue);
		TableRow salaryTable = (TableRow) content
				.findViewById(R.id.detail_salaryName_tablerow);
		LinearLayout salaryline = (LinearLayout) content
				.findViewById(R.id.salary_line);
		if (salaryValue == null || salaryValue.length() == 0) {
			salaryTable.setVisibility(View.GONE);
			salaryline.setVisibility(View.GONE);
		}

		LinearLayout addressViewName = (LinearLayout) content
				.findViewById(R.id.u_detail_addressName);
		LinearLayout addressNameViewValue = (LinearLayout) content
				.findViewById(R.id.u_detail_addressValue);
		addressName = getString(R.string.u_address);
		addressValue = userFormat.getAddress();
		bindRow(addressViewName, addressName, addressNameViewValue, addressValue);
		TableRow addressTable = (TableRow) content
				.findViewById(R.id.detail_addressName_tablerow);
		LinearLayout addressline = (LinearLayout) content
				.findViewById(R.id.address_line);
		if (addressValue == null || addressValue.length() == 0) {
			addressTable.setVisibility(View.GONE);
			addressline.setVisibility(View.GONE);
		}

		LinearLayout mobileViewName = (LinearLayout) content
				.findViewById(R.id.u_detail_phoneName);
		LinearLayout phoneNaViewValue = (LinearLayout) content
				.findViewById(R.id.u_detail_phoneValue);
		phoneName = getString(R.string.u_phone);
		// Phone comes from the job-wanted formatter, while email comes from the user formatter, so
		// these two rows draw on different objects.
		phoneValue = format.getPhone();
		bindRow(mobileViewName, phoneName, phoneNaViewValue, phoneValue);
		TableRow phoneNameTable = (TableRow) content
				.findViewById(R.id.detail_phoneValue_tablerow);
		LinearLayout phoneline = (LinearLayout) content
				.findViewById(R.id.phone_line);
		if (phoneValue == null || phoneValue.length() == 0) {
			phoneNameTable.setVisibility(View.GONE);
			phoneline.setVisibility(View.GONE);
		}

		LinearLayout emailViewName = (LinearLayout) content
				.findViewById(R.id.u_detail_emailName);
		LinearLayout emailNameValue = (LinearLayout) content
				.findViewById(R.id.u_detail_emailValue);
		emailName = getString(R.string.u_email);
		emailValue = userFormat.getEmail();
		bindRow(emailViewName, emailName, emailNameValue, emailValue);
		TableRow emailTable = (TableRow) content
				.findViewById(R.id.detail_emailValue_tablerow);
		LinearLayout emailline = (LinearLayout) content
				.findViewById(R.id.email_address_line);
		if (emailValue == null || emailValue.length() == 0) {
			emailTable.setVisibility(View.GONE);
			emailline.setVisibility(View.GONE);
		}

		// The description has no label. Its LinearLayout container is the part that gets hidden,
		// and the text goes straight into a TextView.
		LinearLayout descriptionViewName = (LinearLayout) content
				.findViewById(R.id.detail_description_tablerow);
		TextView descriptionViewValue = (TextView) descriptionViewName
				.findViewById(R.id.u_detail_description);
		description = format.getDescription();
		descriptionViewValue.setText(description);
		LinearLayout descriptionline = (LinearLayout) content
				.findViewById(R.id.desc_line);
		if (description == null || description.length() == 0) {

			descriptionViewName.setVisibility(View.GONE);
			descriptionline.setVisibility(View.GONE);
		}
	}

	/**
	 * Writes the label into viewName's comm_edit_name TextView and the value into viewValue's
	 * comm_angle_text_content TextView. It makes the value container non-clickable so the row is
	 * display-only.
	 */
	private void bindRow(LinearLayout viewName, String name,
			LinearLayout viewValue, String value) {
		TextView usernamView = (TextView) viewName
				.findViewById(R.id.comm_edit_name);
		usernamView.setText(name);
		TextView usernamValueView = (TextView) viewValue
				.findViewById(R.id.comm_angle_text_content);
		viewValue.setClickable(false);
		usernamValueView.setText(value);
	}

	/**
	 * Finds the four footer buttons and their labels, then points them and the header share button
	 * at one UserActionListener. That listener carries type 2, the user, this activity and the
	 * view holder. Chat and phone labels are looked up from the footer itself, while invited and
	 * collect labels are looked up inside their buttons.
	 */
	private void bindButtons(UserItemView userItemView, User user) {

		NearbyItemBinder binder = new NearbyItemBinder();
		applyCollModel = new UserApplyCollModel();
		UserActionListener listener = new UserActionListener(applyCollModel,
				presenter);
		LinearLayout footerLayout = (LinearLayout) findViewById(R.id.n_user_detail_buttom);
		userItemView.invitedButton = (LinearLayout) footerLayout
				.findViewById(R.id.n_detail_user_invited_button);
		userItemView.invitedText = (TextView) userItemView.invitedButton
				.findViewById(R.id.n_detail_user_invited_text);

		userItemView.collectButton = (LinearLayout) footerLayout
				.findViewById(R.id.n_detail_user_collect_button);
		userItemView.collectText = (TextView) userItemView.collectButton
				.findViewById(R.id.n_detail_user_collect_text);
		userItemView.chatButton = (LinearLayout) footerLayout
				.findViewById(R.id.n_detail_user_chat_button);
		userItemView.chatText = (TextView) footerLayout
				.findViewById(R.id.n_detail_user_chat_text);
		userItemView.phoneButton = (LinearLayout) footerLayout
				.findViewById(R.id.n_detail_user_phone_button);
		userItemView.phoneText = (TextView) footerLayout
				.findViewById(R.id.n_detail_user_phone_text);
		listener.setType(2);
		listener.setUser(user);
		listener.setContext(this);
		listener.setUserItemView(userItemView);

		userItemView.chatButton.setOnClickListener(listener);
		userItemView.shareButton.setOnClickListener(listener);
		userItemView.phoneButton.setOnClickListener(listener);
		userItemView.invitedButton.setOnClickListener(listener);
		userItemView.collectButton.setOnClickListener(listener);
		// With no phone number, the call button gets the same unclickable-and-selected pair used
		// below to lock a button.
		if (user.getJobWanted().getPhone() == null
				|| user.getJobWanted().getPhone().length() <= 0) {
			userItemView.phoneButton.setClickable(false);
			userItemView.phoneButton.setSelected(true);
		}
		// Binder failures are only printed; the listeners attached above stay in place.
		try {
			binder.updateActionButtons(userItemView, user, this);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// no actions on one's own job-wanted entry
		if ((myJobWanted)||(myUserId.equals(user.getId()))) {
			userItemView.chatButton.setClickable(false);
			userItemView.chatButton.setSelected(true);
			userItemView.phoneButton.setClickable(false);
			userItemView.phoneButton.setSelected(true);
			userItemView.invitedButton.setClickable(false);
			userItemView.invitedButton.setSelected(true);
			userItemView.collectButton.setClickable(false);
			userItemView.collectButton.setSelected(true);
			userItemView.collectText.setText(R.string.user_collent);
			userItemView.invitedText.setText(R.string.user_apply);
		}
	}

	/**
	 * Fills the profile header with the avatar, title, nickname, distance and a count line, then
	 * hands over to bindPhotos for the album strip.
	 */
	private void bindHeader(LinearLayout view, UserItemView userItemView) {
		UserFormat userFormat = new UserFormat(user);
		JobWantedFormat jobWantedFormat = new JobWantedFormat(
				user.getJobWanted());

		userItemView.headerPhoto = (CustomImageView) view
				.findViewById(R.id.n_useritem_detail_Photo);

		// The bundled avatar is set in both branches, so a slow or failed download still leaves
		// this image shown.
		Bitmap bmp = BitmapFactory.decodeResource(getResources(),
				R.drawable.avatar);
		String fileName = user.getAvatar();

		userItemView.headerPhoto.setVisibility(View.VISIBLE);

		if (fileName == null || fileName.length() <= 0) {
			userItemView.headerPhoto.setImageBitmap(bmp);
		} else {
			userItemView.headerPhoto.setImageBitmap(bmp);
			// The view is tagged with the file name, the same value handed to the loader listener.
			userItemView.headerPhoto.setTag(fileName);
			ImageLoader.ImageListener listener = ThumbnailImageLoader.createListener(this,
					userItemView.headerPhoto, 0, 0, user.getAvatar());
			HttpRequest request = new HttpRequest();
			// The thumbnail path appends a _120.jpg suffix to the file name; for example, avatar
			// abc requests abc_120.jpg under the upload path.
			request.setUrl("http://www.recruit.example:80/upload/" + fileName + "_120.jpg");
			request.setType(HttpRequest.TYPE_IMAGE);
			request.setListener(listener);
			String[] photoList={fileName};
			// The avatar is tappable only when a file name exists. A tap opens the photo pager
			// with the name as a one-element photo list.
			userItemView.headerPhoto.setOnClickListener(new  PhotoClickListener(fileName,photoList));
			// Request failures are swallowed, leaving the bundled placeholder on screen.
			try {
				request.execute();
			} catch (Exception e) {
			}
		}

		userItemView.title = (TextView) view
				.findViewById(R.id.n_useritem_detail_title);
		userItemView.userName = (TextView) view
				.findViewById(R.id.n_useritem_detail_username);
		userItemView.distance = (TextView) view
				.findViewById(R.id.n_useritem_detail_dist);
		userItemView.applyNum = (TextView) view
				.findViewById(R.id.n_useritem_detail_apply_num);
		userItemView.title.setText(jobWantedFormat.getTitle());
		userItemView.userName.setText(userFormat.getNickName());
		userItemView.distance.setText(userFormat.getFormatDistance());

		// Joins the seen, apply and stow count texts with " | ", producing for example "A | B |
		// C".
		SpannableStringBuilder builder = new SpannableStringBuilder();
		builder.append(jobWantedFormat.getSeeCountText());
		builder.append(" | ");
		builder.append(jobWantedFormat.getApplyCountText());
		builder.append(" | ");
		builder.append(jobWantedFormat.getStowCountText());
		userItemView.applyNum.setText(builder);
		bindPhotos(view);
	}

	/**
	 * Opens the photo pager with the url and photoList extras, starting it from the enclosing
	 * UserDetailActivity.
	 */
	class PhotoClickListener implements  View.OnClickListener{
		String url;
		String[]photoList;
		public PhotoClickListener(String url,String[]photoList){
			this.url=url;
			this.photoList=photoList;
		}
		@Override
		public void onClick(View v) {
			Intent intent=new Intent(UserDetailActivity.this, PhotoApagerActivity.class);
			Bundle bundle=new Bundle();
			bundle.putString("url", this.url);
			bundle.putStringArray("photoList", this.photoList);
			intent.putExtras(bundle);
			startActivity(intent);
		}

	}
	
	/**
	 * Shows the user's photo album as a horizontal list with a divider decoration. A missing
	 * album, or an empty list, hides both the container and the RecyclerView, though the adapter
	 * still receives the null or empty array.
	 */
	private void bindPhotos(LinearLayout view) {
		String[] photoAlbum;
		if (user.getPhotoAlbum() == null) {
			photoAlbum = null;
		} else {
			photoAlbum = user.getPhotoAlbum().getPhotoList();
		}
		LinearLayout photoLayout = (LinearLayout) view
				.findViewById(R.id.user_photo_layout);
		RecyclerView recyclerView = (RecyclerView) photoLayout
				.findViewById(R.id.n_useritem_photoAlbum);

		LinearLayoutManager layoutManager = new LinearLayoutManager(this);
		layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		// addItemDecoration adds to any existing decorations, so each binding pass on this
		// RecyclerView adds another divider.
		recyclerView.addItemDecoration(new DividerItemDecoration(this,
				LinearLayoutManager.HORIZONTAL, R.drawable.cutting_line_shap));

		recyclerView.setLayoutManager(layoutManager);
		PhotoRecyclerAdapter adapter = new PhotoRecyclerAdapter(photoAlbum,
				this, AppGlobals.imageLoader);
		recyclerView.setAdapter(adapter);
		if (photoAlbum == null || photoAlbum.length <= 0) {
			photoLayout.setVisibility(View.GONE);
			recyclerView.setVisibility(View.GONE);
		}
	}

	/**
	 * Starts page timing before the superclass resume. onPause ends it under the same tag, so the
	 * two calls must stay paired.
	 */
	@Override
	public void onResume() {
		// 页面
		PageTracker.onPageStart(tag);
		super.onResume();
	}

	@Override
	public void onPause() {
		// 页面
		PageTracker.onPageEnd(tag);
		super.onPause();
	}

	/**
	 * These accessors hand the bound state to other code; applyCollModel stays null until
	 * bindButtons has run.
	 */
	public User getShownUser() {
		return user;
	}

	public UserItemView getUserItemView() {
		return userItemView;
	}

	public UserApplyCollModel getApplyCollModel() {
		return applyCollModel;
	}
}
