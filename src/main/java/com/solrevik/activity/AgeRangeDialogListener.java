/*
 * Opens the age-range dialog and writes the chosen range into activity.jobPushView.jobage. The
 * outer listener builds a fresh dialog on each click and stores it in activity.ageDialog, where
 * the inner listener and JobPushSaveListener read it back.
 */
package com.solrevik.activity;

import android.view.View;

import com.solrevik.R;
import com.solrevik.custom.view.AgeJobPushDialog;

class AgeRangeDialogListener implements View.OnClickListener {

	final MemJobpushActivity activity;
	
	AgeRangeDialogListener(MemJobpushActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.ageDialog = new AgeJobPushDialog(activity);
		activity.ageDialog.setOwnerActivity(activity);
		activity.ageDialog.show();
		// Both buttons share one listener type, which tells them apart by view id.
		activity.ageDialog.getAlbumButton().setOnClickListener(new AgeRangeOptionListener());
		activity.ageDialog.getCancleButton().setOnClickListener(new AgeRangeOptionListener());
	}
	
	class AgeRangeOptionListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
	        	case R.id.provice_album :
	        		String ageRangeStr;
	        		// Either bound may be "不限" (no limit); e.g. min "不限" with max "30" gives "30
	        		// 岁以下", min "20" with max "不限" gives "20 岁以上", and both "不限" gives "不限".
	        		if(activity.ageDialog.getCurrentMinAge().equals("不限") && activity.ageDialog.getCurrentMaxAge().equals("不限")) {
	        			ageRangeStr =  "不限";
	        		} else if(activity.ageDialog.getCurrentMinAge().equals("不限")) {
	        			ageRangeStr =  activity.ageDialog.getCurrentMaxAge() + " 岁以下";
	        		} else if(activity.ageDialog.getCurrentMaxAge().equals("不限")){
	        			ageRangeStr =  activity.ageDialog.getCurrentMinAge() + " 岁以上";
	        		} else {
	        			// Reached only when both bounds are numbers: min 20 with max 30 yields
	        			// "20-30", while min 30 with max 30 shows the error and returns, which
	        			// leaves the dialog open.
	        			if(Integer.parseInt(activity.ageDialog.getCurrentMinAge()) >= Integer.parseInt(activity.ageDialog.getCurrentMaxAge())) {
	        				activity.ageDialog.getErrMsg().setVisibility(View.VISIBLE);
	        				activity.ageDialog.getErrMsg().setText("最小年龄不可以比最大年龄大, 或与最大年龄相等");
	        				return;
	        			} else {
	        				ageRangeStr =  activity.ageDialog.getCurrentMinAge() + "-" +activity.ageDialog.getCurrentMaxAge();
	        			}
	        		}
	        		activity.jobPushView.jobage.setText(ageRangeStr);
	        		activity.ageDialog.dismiss();
	        		break;
	        	case R.id.provice_cancle :
	        		activity.ageDialog.dismiss();
	        		break;
	        	default:
	        		break;
			}
		}
	}
}
