/*
 * Asks the server whether a newer client exists. run builds a checkUpdate request with client type
 * A and the installed version name, then sends it on a new thread with an UpdateHandler for
 * replies.
 */
package com.solrevik.request2;

import android.content.Context;

import com.solrevik.activity.WelcomeActivity;
import com.solrevik.domain.model.CheckUpdateModel;
import com.solrevik.handler.BaseHandler;
import com.solrevik.handler.UpdateHandler;
import com.solrevik.util.AppGlobals;

/**
 * 程序更新包检查工具类。
 * 
 */
public class UpdateChecker implements Runnable {

	private Context context;

	private CheckUpdateModel updateModel;

	private BaseHandler callback;

	public Context getContext() {
		return context;
	}

	/**
	 * 更新检查实体
	 * 
	 * @param context
	 */
	public UpdateChecker(Context context) {
		this.context = context;
	}

	@Override
	public void run() {
		sendCheckUpdate();
	}

	/**
	 * 发送给服务器的更新检查请求。
	 */
	private void sendCheckUpdate() {
		updateModel = new CheckUpdateModel();
		// context must be a WelcomeActivity, or this cast throws.
		callback = new UpdateHandler(this, (WelcomeActivity) context);
		String versionName = getVersionName();
		updateModel.setCmdCode("checkUpdate");
		updateModel.setClientType("A");
		updateModel.setCurVersion(versionName);
		new Thread(new RequestTask(updateModel, "checkUpdate", callback))
				.start();
	}

	/**
	 * 获取当前应用的Version名
	 */
	public String getVersionName() {
		String versionName = "";
		try {
			// Any failure is swallowed, and the initial empty value is returned and sent as
			// curVersion.
			versionName = context.getPackageManager().getPackageInfo(
					AppGlobals.appContext.getPackageName(), 0).versionName;

		} catch (Exception e) {
		}

		return versionName;
	}

}
