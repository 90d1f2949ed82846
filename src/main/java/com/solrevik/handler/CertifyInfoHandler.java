/*
 * Handles the verification-status query for MeInfomationActivity. A message with what 1 starts a
 * new query, and the server's reply comes back to this same handler. Each reply goes through
 * relogin and respStatus first. Valid certify data is shown, written onto the current user and
 * recorded as a notify. Error code 103 restarts the app and resets the stored status. A reply with
 * no certify data, or with status 0, also restarts the app.
 */
package com.solrevik.handler;

import android.os.Message;

import com.solrevik.R;
import com.solrevik.activity.MeInfomationActivity;
import com.solrevik.exception.ResponseException;
import com.solrevik.domain.CertifyInfo;
import com.solrevik.domain.Notify;
import com.solrevik.domain.User;
import com.solrevik.domain.model.InfomationQueryModel;
import com.solrevik.greendao.YgzNotifyService;
import com.solrevik.greendao.YgzUserService;
import com.solrevik.request2.RequestTask;
import com.solrevik.util.AppGlobals;

/**   
 * 加v认证状态查询
 * 
 * 
 */
public class CertifyInfoHandler extends BaseHandler {

	private MeInfomationActivity activity;

	public CertifyInfoHandler(MeInfomationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		try {
			handleQuery(msg);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void handleQuery(Message msg) {

		// what为1时重新查询认证状态
		if (1 == msg.what) {
			// queryCertifyInfo sends a request whose reply returns here. The return keeps this
			// trigger message from being read as a response.
			queryCertifyInfo();
			return;
		}

		try {
			if (relogin(msg, activity))
				return;
		} catch (Exception e) {
			activity.getProgressDialog().errDism(R.string.failLoad);
			return;
		}

		try {
			respStatus(msg, activity);
		} catch (Exception e) {

			/*** 错误码103时重启应用 ***/
			if (e instanceof ResponseException) {
				// Only code 103 restarts the app and sets the stored certified status to 0. Any
				// other response error just shows the load-failure message.
				if (((ResponseException) e).getErrorCode() == 103) {
					activity.restartApp();
					// 更新本地存储的认证状态
					try {
						updateCertifiedStatus(0);
					} catch (Exception e1) {
						e1.printStackTrace();
					}
					activity.getProgressDialog().dismiss();
					return;
				}
			}

			// 其他错误，给出错误提示
			activity.getProgressDialog().errDism(R.string.failLoad);
			return;
		}

		// The cast relies on respStatus having passed. A different obj type throws
		// ClassCastException, which handleMessage catches and prints.
		InfomationQueryModel resultModel = (InfomationQueryModel) msg.obj;
		CertifyInfo certifyInfo = resultModel.getCertifyInfo();

		/*** 无认证数据时重启应用 ***/
		if (null == certifyInfo || certifyInfo.getCertifyStatus() == 0) {
			activity.restartApp();
		} else {
			/*** 查询返回的认证状态数据正常，显示认证状态 ***/
			activity.showCertifyInfo(certifyInfo);

			//更新本地存储的认证状态
			try {
				// Each local step below has its own try, so a failed user save does not stop the
				// notify save or the dialog dismissal.
				updateCertifiedStatus(certifyInfo.getCertifyStatus());
			} catch (Exception e1) {
				e1.printStackTrace();
			}

			// 保存认证通知
			try {
				saveCertifyNotify(certifyInfo);
			} catch (Exception e) {
				e.printStackTrace();
			}

			// 关闭进度条
			activity.getProgressDialog().dismiss();
		}

	}

	/**
	 * Uses AppGlobals.currentUser, or else loads the user by the saved "userId" preference. If
	 * that load fails, currentUser stays null and setCertifiedStatus throws; the caller's catch
	 * absorbs it.
	 */
	private void updateCertifiedStatus(int certifiedStatus) {
		User currentUser = AppGlobals.currentUser;
		YgzUserService userService = new YgzUserService();
		if (null == currentUser) {
			try {// 从本地数据加载当前用户
				currentUser = userService.loadMyUser(AppGlobals.prefs
						.getString("userId"));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		currentUser.setCertifiedStatus(certifiedStatus);
		try {
			userService.saveMyUser(currentUser);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void queryCertifyInfo() {// Progress加载需要访问网络

		InfomationQueryModel infomationQueryModel = new InfomationQueryModel();
		infomationQueryModel.setCmdCode("certifyInfoQuery");

		activity.getProgressDialog().show(R.string.loading);

		// The handler is passed to RequestTask, so the request's result is delivered back to
		// handleMessage on this handler's thread.
		new Thread(new RequestTask(infomationQueryModel, "certifyInfoQuery", this)).start();
		}

	private void saveCertifyNotify(CertifyInfo certifyInfo) {

		YgzNotifyService notifyDao = new YgzNotifyService();
		Notify notify = new Notify();
		notify.setNotifyType("certifyNotify");
		notify.setUserMode(AppGlobals.defaultUserType);
		// The notify is stored as already read.
		notify.setReadType(Notify.NOTIFY_READED);

		// Maps certify status to notify status: 4 becomes 1, 3 becomes 2, and anything else
		// becomes 0. For example, certifyStatus 3 gives a notify status of 2.
		if (certifyInfo.getCertifyStatus() == 4) {
			notify.setStatus(1);
		} else if (certifyInfo.getCertifyStatus() == 3) {
			notify.setStatus(2);
		} else {
			notify.setStatus(0);
		}

		// After the notify is saved, result code 1 is set on the activity.
		notifyDao.saveNotify(notify);

		// 保存认证通知后回送结果码
		activity.setResult(1);

	}

}
