/*
 * Drives saving a job from MemJobpushActivity: geocoding the address, sending the save request and
 * handling the server's reply. dispatchJobPushRequest handles what 3 (start geocoding), 1 (geocode
 * result) and 2 (send directly). For what 1, a good location also sends the request, with this
 * handler as the reply target. Any other what is treated as the reply and goes through relogin and
 * respStatus. On success the job is returned to the caller with result code 5.
 */
package com.solrevik.handler;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.solrevik.R;
import com.solrevik.activity.BaseActivity;
import com.solrevik.activity.MemJobpushActivity;
import com.solrevik.exception.ResponseException;
import com.solrevik.domain.Job;
import com.solrevik.domain.User;
import com.solrevik.domain.model.MeBaseModel;
import com.solrevik.geo.GeoCodeSearcher;
import com.solrevik.greendao.YgzUserService;
import com.solrevik.request2.RequestTask;
import com.solrevik.util.AppGlobals;

public class JobPushHandler extends BaseHandler {

	/**
	 * Although typed BaseActivity, it is cast to MemJobpushActivity on every message, so only that
	 * activity works here.
	 */
	private BaseActivity activity;
	private Context context;
	
	
	public JobPushHandler(BaseActivity activity) {
		super();
		this.activity = activity;
		this.context = activity;
	}

	@Override
	public void handleMessage(Message msg) {		
		try{
			handleJobPush(msg);
		}catch(Exception e){
			e.printStackTrace();
		}		
	}	
	
	private void handleJobPush(Message msg){		
		if (!dispatchJobPushRequest(msg)){
			try{
				if(relogin(msg,context)){
					return;
				}			
			}catch(Exception e){
				activity.getProgressDialog().errDism(R.string.failSave);
				return;				
			}			
						
			try{			
				respStatus(msg,context);
			}catch(Exception e){
				// A ResponseException shows its own message; any other exception shows the generic
				// failSave text.
				if(e instanceof ResponseException){
				ResponseException ex = (ResponseException)e;
				String err=ex.getErrorMessage();
				activity.getProgressDialog().errDism(err);
				return;
				}else{
				activity.getProgressDialog().errDism(R.string.failSave);
				return;
				}
			}		
			
			
			Job job = ((MemJobpushActivity)activity).getJob();
			if (job != null) {
				User u = AppGlobals.currentUser;
				// Falls back to the user stored under the prefs key userId. A load failure is
				// ignored, so the job may get a null user.
				if (u == null) {
					try {
								YgzUserService service=new YgzUserService();
				 u = service.loadMyUser(AppGlobals.prefs.getString("userId"));
						
					} catch (Exception e) {	}				
				}
				job.setUser(u);
				Intent intent = new Intent();
				Bundle b = new Bundle();
				b.putSerializable("job", job);
				b.putBoolean("locationChanged", false);
				b.putBoolean("myjob", true);
				intent.putExtras(b);
				activity.setResult(5, intent);			
			}			
			activity.getProgressDialog().sucDism(R.string.sucSave);			
		}		
	}
	
	private boolean dispatchJobPushRequest(Message msg){
		boolean flag = true;
		int requestCode = msg.what;	
		// Read before what is checked, so every message needs the mode from MemJobpushActivity.
		String cmdCode = ((MemJobpushActivity) activity).getMode();
		if(requestCode==2){
			try {
				MeBaseModel m =((MemJobpushActivity) activity).getBaseModel();
				m.setCmdCode(cmdCode);
				Thread th=new Thread(new RequestTask(m, cmdCode,this));
							th.start();
				
			} catch (Exception e) {
		
			}
		}	
		else if(requestCode == 3){// 检索地址
			GeoCodeSearcher searcher = new GeoCodeSearcher(((MemJobpushActivity)activity).restartApp());
			
			String address = ((MemJobpushActivity)activity).getHelper().getAddress();
			// City is the address prefix up to and including the first 市, so A市B区 gives A市. If the
			// address has none, the saved l_city preference is used.
			String city = "";
			if(address.contains("市")){
				city = address.substring(0,address.indexOf("市")+1);
			}
			if(city == null||city.length()==0){
				try{
					city = AppGlobals.prefs.getString("l_city");
				}catch(Exception e){					
				}
			}
			searcher.geocodeAddress(city, address);
		}
		else if(requestCode == 1){
			String address = ((MemJobpushActivity)activity).getHelper().getAddress();
			// Only arg1 1 carries a GeoCodeResult; other values are consumed with no action.
			if(1 == msg.arg1){
				MeBaseModel m =((MemJobpushActivity) activity).getBaseModel();	
				GeoCodeResult result = (GeoCodeResult)msg.obj;	                
		        if (result.error == SearchResult.ERRORNO.NO_ERROR){
					m.getJob().setLatitude(result.getLocation().latitude);
					m.getJob().setLongitude(result.getLocation().longitude);						
					m.getJob().setAddress(address);
					m.setCmdCode(cmdCode);
					Thread th=new Thread(new RequestTask(m, cmdCode,this));
					th.start();
		        }else{
		        	activity.getProgressDialog().errDism(R.string.faillocation);
		        }			
			}
		}
		else{
			// false hands the message on to response handling in handleJobPush.
			flag = false;
		}
		
		return flag;
	}
}
