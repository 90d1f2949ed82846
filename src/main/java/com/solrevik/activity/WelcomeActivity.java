/*
 * Welcome screen that checks the firstInstall preference. When that preference is missing, empty
 * or "0", it shows a chooser between job seeker and employer; otherwise it hides the chooser. In
 * both cases it starts an update check on a background thread. finish is overridden so the screen
 * closes and MainTableActivity opens only once the flag holds a non-empty value other than "0".
 * Picking a role stores defaultUserType (1 for the job-find button, 2 for employer), saves
 * firstInstall as "1" plus the user-type flag, then calls finish.
 */
package com.solrevik.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.solrevik.R;
import com.solrevik.request2.UpdateChecker;
import com.solrevik.util.AppGlobals;
import com.solrevik.util.CommonUtil;

import java.util.HashMap;

public class WelcomeActivity extends BaseActivity {
	/**
	 * In-memory copy of the firstInstall preference; both the chooser decision and the finish
	 * override read it.
	 */
	String firstInstallFlag = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.welcom_imageview);
		restartApp();
	}
	
	private void restartApp(){
		LinearLayout fastLayout = (LinearLayout)this.findViewById(R.id.app_isFistLayout);
					
		Button jobfindButton = (Button)fastLayout.findViewById(R.id.app_jobfind_button);
		Button employerButotn = (Button)fastLayout.findViewById(R.id.app_employer_button);
		try{
			// If reading the preference throws, the flag stays empty, so the chooser is shown.
			firstInstallFlag = AppGlobals.prefs.getString("firstInstall");
		}catch (Exception e) {
			e.printStackTrace();
		}
		
		// on first install the user picks job seeker or employer
		if(firstInstallFlag == null || firstInstallFlag.length() <= 0 || firstInstallFlag.equals("0")){
			fastLayout.setVisibility(View.VISIBLE);
			WelcomeButtonListener listener = new WelcomeButtonListener();
			jobfindButton.setOnClickListener(listener);
			employerButotn.setOnClickListener(listener);
		}else{
			fastLayout.setVisibility(View.GONE);
		}
		Thread updateChecker = new Thread(new UpdateChecker(this));
		updateChecker.start();
	}
	
	@Override
	public void finish(){
		// Any finish call made while the flag is unset or "0" is ignored, so the activity stays
		// open until a role is picked.
		if(firstInstallFlag != null && firstInstallFlag.length() > 0 && !firstInstallFlag.equals("0")){
			super.finish();
			Intent intent = new Intent(this,MainTableActivity.class);
			startActivity(intent);
		}
	}
	
	class  WelcomeButtonListener implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			
			// An id matching neither button leaves defaultUserType unchanged but still completes
			// the first-install step.
			switch(v.getId()){
				case R.id.app_jobfind_button:
					AppGlobals.defaultUserType = 1;
				break;
				case R.id.app_employer_button:
					AppGlobals.defaultUserType = 2;
				break;
			}
			// The flag is set in memory before saving, so the finish below proceeds even when
			// persisting it fails.
			firstInstallFlag  = "1";
			HashMap<String, String> temp = new HashMap<String, String>();
			temp.put("firstInstall", firstInstallFlag);
			
			try {
				AppGlobals.prefs.saveAll(temp);
			} catch (Exception e) {
				e.printStackTrace();
			}
			try{
				CommonUtil.saveUserModifyFlag(AppGlobals.defaultUserType);
			}catch (Exception e) {
			}
			finish();
		}
		
	}
}
