/*
 * Shows four privacy switches (job-wanted status, real name, email, phone), each paired with a
 * hint text that reads public or private. onCreate inflates the layout, and initViews wires the
 * header, the row titles and the switches, then calls loadPrivacySettings to set the switches from
 * the current user's config or from stored preferences. Each state is encoded as 1 for on/public
 * and 4 for off/private, both when loading and in saveSettings. saveSettings turns the switch
 * states back into a MeUserConfigModel inside baseModel, and restartApp hands that model out.
 * onResume and onPause report page start and end to PageTracker.
 */
package com.solrevik.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.analytics.tracking.PageTracker;
import com.solrevik.R;
import com.solrevik.custom.view.SwitchButton;
import com.solrevik.domain.User;
import com.solrevik.domain.UserConfig;
import com.solrevik.domain.model.MeBaseModel;
import com.solrevik.domain.model.MeUserConfigModel;
import com.solrevik.domain.view.MePrivteView;
import com.solrevik.handler.BaseHandler;
import com.solrevik.handler.SaveProfileHandler;
import com.solrevik.listener.BackClickListener;
import com.solrevik.util.AppGlobals;

public class MePrivateActivity extends BaseActivity {

	/**
	 * Simple class name used as the PageTracker key, so the start and end calls for this screen
	 * always use the same string.
	 */
	private String pageName = this.getClass().getSimpleName();

	private MePrivteView privacyView;
	
	/**
	 * Empty model until saveSettings fills its user config and command code; restartApp returns
	 * this same instance.
	 */
	MeBaseModel baseModel;
	
	BaseHandler requestHandler;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.me_private_activity);
		// Any exception thrown partway through initViews is only printed, so the steps after the
		// failing one stay undone instead of crashing the screen.
		try {
			initViews();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private void initViews() {
		privacyView = new MePrivteView();
		baseModel = new MeBaseModel();
		
		requestHandler = new SaveProfileHandler(this);
		
		RelativeLayout headerLayout = (RelativeLayout) this.findViewById(R.id.me_header_title);
		TextView backButton = (TextView) headerLayout.findViewById(R.id.jobfind_text);
		backButton.setText(this.getString(R.string.me_private_header_title));
		backButton.setOnClickListener(new BackClickListener(this, backButton));
		// The header's right-hand action area is made visible here so the save text shows on this
		// screen.
		LinearLayout rouplanLayout =(LinearLayout) headerLayout.findViewById(R.id.rouPlan_layout);
		rouplanLayout.setVisibility(View.VISIBLE);
		TextView rouplanChangeText = (TextView) headerLayout.findViewById(R.id.rouPlan_change_text);
		rouplanChangeText.setText(R.string.me_private_saveButton);

		TableRow jobwantTable = (TableRow) this.findViewById(R.id.private_jobwanted_tablerow);
		LinearLayout jobwantLinear = (LinearLayout) this.findViewById(R.id.me_private_jobwantedName);
		String jobwantName = this.getString(R.string.me_private_jobwanted);
		this.setItemTitle(jobwantLinear, jobwantName);
		View jobwantLine = this.findViewById(R.id.jobwanted_line);
		// The job-wanted row and its divider stay visible only when defaultUserType is 1. The
		// switch is still wired and still read by saveSettings when hidden.
		if(AppGlobals.defaultUserType != 1){
			jobwantTable.setVisibility(View.GONE);//将“求职状态”整行设置成隐藏
			jobwantLine.setVisibility(View.GONE);
		}
		

		LinearLayout realnameNameLinear = (LinearLayout) this.findViewById(R.id.me_private_realname);
		String realnameName = this.getString(R.string.me_private_realName);
		this.setItemTitle(realnameNameLinear, realnameName);

		LinearLayout emailNameLinear = (LinearLayout) this.findViewById(R.id.me_private_email);
		String emailName = this.getString(R.string.me_private_email);
		this.setItemTitle(emailNameLinear, emailName);

		LinearLayout phoneNameLinear = (LinearLayout) this.findViewById(R.id.me_private_phoneName);
		String phoneName = this.getString(R.string.me_private_phone);
		this.setItemTitle(phoneNameLinear, phoneName);
		
		
		//求职状态
		privacyView.jobWanted = (SwitchButton) this.findViewById(R.id.me_private_jobwantedValue);
		privacyView.jobWantHint = (TextView) this.findViewById(R.id.jobwanted_hint);
		// The hint follows each toggle, so the user sees public or private change immediately.
		privacyView.jobWanted.setOnCheckedChangeListener(new HintToggleListener(privacyView.jobWantHint));		
		
		
		//真实姓名
		privacyView.realName = (SwitchButton) this.findViewById(R.id.me_private_realNameValue);
		privacyView.realNameHint = (TextView) this.findViewById(R.id.realNameValue_hint);
		privacyView.realName.setOnCheckedChangeListener(new HintToggleListener(privacyView.realNameHint));
		
		
		
		//邮箱地址
		privacyView.emailPrivte = (SwitchButton) this.findViewById(R.id.me_private_emailValue);
		privacyView.emailPrivteHint = (TextView) this.findViewById(R.id.emailValue_hint);
		privacyView.emailPrivte.setOnCheckedChangeListener(new HintToggleListener(privacyView.emailPrivteHint));
		
		
		//手机号码
		privacyView.phonePrivte = (SwitchButton) this.findViewById(R.id.me_private_phoneValue);
		privacyView.phonePrivteHint = (TextView) this.findViewById(R.id.phoneValue_hint);
		privacyView.phonePrivte.setOnCheckedChangeListener(new HintToggleListener(privacyView.phonePrivteHint));	
		
		
		
		// Tapping the save text goes through PrivateSaveListener, which is given this activity.
		rouplanChangeText.setOnClickListener(new PrivateSaveListener(this));
				

		// Guarded separately so that, for example, a non-numeric preference value only logs. All
		// the switches then keep their layout defaults, because parsing happens before any state
		// is applied.
		try {
			loadPrivacySettings();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	
	
	/**
	 * 加载隐私设置
	 */
	private void loadPrivacySettings() {
		User currentUser = AppGlobals.currentUser;
		int jobWant;
		int realName;
		int email;
		int phone;
		// The in-memory user config wins. Stored preferences are used only when there is no
		// current user or that user has no config.
		if (currentUser != null && currentUser.getUserConfig() != null) {
			UserConfig config = currentUser.getUserConfig();
			jobWant = config.getUserJobWanted();
			realName = config.getUserRealNameAuthority();
			email = config.getUserEmailAuthority();
			phone = config.getUserPhoneAuthority();
		} else {
			// Integer.parseInt throws NumberFormatException on a null or non-numeric string, which
			// aborts the whole load before any switch is touched.
			jobWant = Integer.parseInt(AppGlobals.prefs.getString("jobwanted"));
			realName = Integer.parseInt(AppGlobals.prefs.getString("realname"));
			email = Integer.parseInt(AppGlobals.prefs.getString("email"));
			phone = Integer.parseInt(AppGlobals.prefs.getString("phone"));
		}
		

		
		// Each value goes to its own switch and hint pair. The order matches the row order in
		// initViews.
		applyPrivacyState(jobWant, privacyView.jobWanted, privacyView.jobWantHint);
		applyPrivacyState(realName, privacyView.realName, privacyView.realNameHint);
		applyPrivacyState(email, privacyView.emailPrivte, privacyView.emailPrivteHint);
		applyPrivacyState(phone, privacyView.phonePrivte, privacyView.phonePrivteHint);
		
	}
	
	// 1 = public, 4 = private; other values leave the switch unchanged
	private void applyPrivacyState( int value, SwitchButton featureSwitch, TextView hintText){
		
		 // Value 1 checks the switch and shows the public hint, and value 4 unchecks it and shows
		 // the private hint. Any other value, such as 0, leaves both the switch and the hint as
		 // they were.
		 switch (value) {
		case 1://点亮
			featureSwitch.setChecked(true);
			hintText.setHint(R.string.me_private_hint_public);
			break;
		case 4:
			featureSwitch.setChecked(false);
			hintText.setHint(R.string.me_private_hint_private);
			break;			 
		default:
			break;
		}
	}

	/**
	 * The title view id is shared by every row, so the lookup is scoped to the given row frame to
	 * hit the right one.
	 */
	private void setItemTitle(LinearLayout frame, String title) {
		TextView textView = (TextView) frame.findViewById(R.id.comm_angle_text_content);
		textView.setText(title);
	}

	
	/**
	 * 保存设置
	 */
	final void saveSettings(){

		// Inverse of applyPrivacyState: a checked switch becomes 1 and an unchecked one becomes 4.
		// For example, email on and phone off give 1 and 4.
		int jobWantedstate = privacyView.jobWanted.isChecked() ? 1 : 4;	
		int realNamestate = privacyView.realName.isChecked() ? 1 : 4;
		int emailstate = privacyView.emailPrivte.isChecked() ? 1 : 4;
		int phonestate = privacyView.phonePrivte.isChecked() ? 1 : 4;
		
		MeUserConfigModel userconfig = new MeUserConfigModel();
		userconfig.setUserJobWanted(jobWantedstate);
		userconfig.setRealNameAuthority(realNamestate);
		userconfig.setEmailAuthority(emailstate);
		userconfig.setPhoneAuthority(phonestate);
		
		// Only fills baseModel. Nothing here sends it.
		baseModel.setUserConfig(userconfig);
		baseModel.setCmdCode("userConfigModify");
		
	}
	

	/**
	 * Before any save this returns the empty model created in initViews.
	 */
	public MeBaseModel restartApp() {
		return baseModel;
	}
	
	
	
	/**
	 * Holds the single hint view that belongs to one switch.
	 */
	class HintToggleListener implements CompoundButton.OnCheckedChangeListener {

		private TextView hintView;

		public HintToggleListener(TextView hintText) {
			this.hintView = hintText;
		}

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			// Uses the same two hint strings as applyPrivacyState, so loading and toggling show
			// identical text.
			if (buttonView.isChecked()) {
				hintView.setHint(R.string.me_private_hint_public);
			} else {
				hintView.setHint(R.string.me_private_hint_private);
			}
		}

	}
	
	

	@Override
	public void onResume() {
		// Tracking starts before super.onResume, and onPause ends it with the same pageName so the
		// two calls pair up.
		PageTracker.onPageStart(pageName);
		super.onResume();
	}

	@Override
	public void onPause() {
		PageTracker.onPageEnd(pageName);
		super.onPause();
	}

}
