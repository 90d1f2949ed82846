/*
 * Runs the startup update check and its follow-up on the welcome activity's main Looper. A check
 * reply either starts login through LoginHandler2 or shows an update dialog. Choosing download
 * creates the progress dialog and an AppDownloader, which posts what 2 progress and what 8
 * completion back here and ends with the APK install. startDownload must run before what 2 or 8
 * arrive, since both use progressDialog and downloader.
 */
package com.solrevik.handler;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Message;
import android.view.View;

import com.solrevik.R;
import com.solrevik.activity.WelcomeActivity;
import com.solrevik.custom.view.CommDialog;
import com.solrevik.domain.ClientVersion;
import com.solrevik.domain.model.CheckUpdateModel;
import com.solrevik.download.AppDownloader;
import com.solrevik.request2.HeartBeatTask;
import com.solrevik.request2.UpdateChecker;
import com.solrevik.util.CommonUtil;
import com.solrevik.util.LoginTask;

import java.io.File;

public class UpdateHandler extends BaseHandler{

	private UpdateChecker host;
	
	private ProgressDialog progressDialog;
	private BaseHandler loginHandler;
	private WelcomeActivity activity;
	private AppDownloader downloader;
	
	
	public UpdateHandler(UpdateChecker host,WelcomeActivity activity) {
		// Binding to the main Looper makes the dialogs and progress updates run on the UI thread.
		super(activity.getMainLooper());
		this.host = host;
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		try{
			handleUpdateResult(msg);
		}catch(Exception e){
			e.printStackTrace();
		}	
	}
	
	private void handleUpdateResult(Message msg){
		int code = msg.what;
		if(2 == code) { // 下载更新
			
			// obj is a flag, and arg1 and arg2 carry bytes done and total bytes. Only flag 2
			// computes a percent, so 512 of 2048 gives 25; any other flag sets the bar to 0.
			int percent = (Integer)msg.obj;			
			long size = msg.arg1;
			long total = msg.arg2;		
			Double d1 = 0.0;
			Double d2 = 0.0;
			Long longValue = 0l;
			
			switch(percent){
				case 2:  
				d1 = new Double(size);
				d2 = new Double(total);
				longValue = Math.round(d1/d2 * 100);
				break;
			}
			
			progressDialog.setProgress(Integer.parseInt(longValue+""));
			
		}else if(8 == code){
			
				progressDialog.dismiss();
				File file = (File)msg.obj;
				// The downloader's observer and receiver are unregistered once the file is
				// complete, before installing.
				activity.getContentResolver().unregisterContentObserver(downloader.getObserver());
				activity.unregisterReceiver(downloader.getReceiver());
				installApk(file);
			
		}else {
			
			HeartBeatTask ht = new HeartBeatTask();			
			new Thread(ht).start();
			
			// The reply is checked against both contexts. Failing either counts as an error, which
			// skips the update prompt and logs in directly.
			int errFlag = 1;		
			try {
				respStatus(msg,activity);					
			} catch (Exception e) {
				errFlag = 0;				
			}
			try {
				respStatus(msg,host.getContext());					
			} catch (Exception e) {
				errFlag = 0;				
			}

			if (0 == errFlag && null!=activity) {
				loginHandler= new LoginHandler2(activity);
				login(loginHandler);				
				return;
			}
			
			CheckUpdateModel model = (CheckUpdateModel)msg.obj;
			
			int hasNewVersion = model.getHasNewVersion();
			
			// hasNewVersion values other than 0 and 1 do nothing.
			if(0 == hasNewVersion){ // 无更新
				try{				
					loginHandler= new LoginHandler2(activity);
					login(loginHandler);
				}catch(Exception e){			
				}
			}else if(1 == hasNewVersion) { // 有更新				
				showUpdateDialog(model.getClientVersion());
			}
			
		}
	}
	
	protected void showUpdateDialog(final ClientVersion version){
		CommDialog dialog = new CommDialog(activity);
		dialog.getTitleText().setText(R.string.check_update_title);
		dialog.getContentText().setText(version.getContent());
		dialog.getAlbumButton().setText(R.string.check_update_ablum);
		dialog.getCancleButton().setText(R.string.check_update_cancle);
		dialog.show();
		
		dialog.getAlbumButton().setOnClickListener(new UpdateDialogListener(dialog,version));
		dialog.getCancleButton().setOnClickListener(new UpdateDialogListener(dialog,version));
	}
	
	private void startDownload(final ClientVersion version){
		progressDialog = new ProgressDialog(host.getContext());
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressDialog.setMessage("正在下载更新...");
		progressDialog.setProgress(0);
		progressDialog.show();
		
		downloader = new AppDownloader(host.getContext(), this);
		downloader.startDownload(version);
	}
	
	/**
     * 安装apk
     */
	protected void installApk(File apkfile) {	    
		Intent intent = new Intent();		
	    intent.setAction(Intent.ACTION_VIEW);
	    // The file Uri is typed as an Android package archive so the system installer handles it.
	    intent.setDataAndType(Uri.fromFile(apkfile), "application/vnd.android.package-archive"); 
	    host.getContext().startActivity(intent);
	}
	
	private void login(BaseHandler handler){
		LoginTask task = new LoginTask(handler);
		String[] auth = CommonUtil.getSavedCredentials();
		// Without two saved credentials, the welcome activity is closed instead of logging in.
		if (auth != null && auth.length>=2){				
			task.login("userLogin", auth[0], auth[1]);
			
		}else{
			if (activity !=null){
				activity.finish();
			}
		}	
	}
	
	class UpdateDialogListener implements View.OnClickListener{
		private ClientVersion version;
		private Dialog dialog;

		
		public UpdateDialogListener(Dialog dialog,ClientVersion version) {
			super();
			this.version = version;
			this.dialog = dialog;
		}

		@Override
		public void onClick(View v) {
			switch(v.getId()) {
			case R.id.dialog_cancle:
				dialog.dismiss();
				// With isForceUpdate 1, declining sends the user to the home screen and kills this
				// process; otherwise login proceeds without updating.
				if(version.getIsForceUpdate()==1){//强制升级
					Intent intent= new Intent(Intent.ACTION_MAIN);  
			        intent.addCategory(Intent.CATEGORY_HOME);  
			        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);  
			        host.getContext().startActivity(intent);
					android.os.Process.killProcess(android.os.Process.myPid());
				}else{
					try{
						loginHandler= new LoginHandler2(activity);
						login(loginHandler);					
					}catch(Exception e){			
					}	
				}
				
				break;
			case R.id.dialog_album:	
				// The download starts before the dialog closes, and its progress dialog uses
				// host's context.
				startDownload(version);	
				dialog.dismiss();				
				break;
			}
		}
		
	}
	
}
