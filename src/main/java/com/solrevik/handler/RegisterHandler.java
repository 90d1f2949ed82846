/*
 * Drives registration for MainRegisterActivity by message code. Code 0 reports a failed
 * verification-code request, and code 2 ends the countdown. Code 1 checks the registration reply,
 * saves the returned userId and uploads device info on a new thread, with this handler as the
 * reply target. Code 30 closes the dialog with the success text.
 */
package com.solrevik.handler;

import android.os.Message;
import android.widget.Toast;

import com.solrevik.R;
import com.solrevik.activity.MainRegisterActivity;
import com.solrevik.exception.ResponseException;
import com.solrevik.domain.User;
import com.solrevik.domain.model.DeviceInfoModel;
import com.solrevik.domain.model.RegisterModel;
import com.solrevik.request2.RequestTask;
import com.solrevik.ui.DeviceInfoBuilder;
import com.solrevik.util.CommonUtil;

import java.util.Map;

public class RegisterHandler extends BaseHandler {

	private MainRegisterActivity activity;

	public RegisterHandler(MainRegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {

		int what = msg.what;
		if (0 == what) {

			showRegisterError(msg);

		} else if (2 == what) {

			activity.getVerifyTimer().onFinish();
			return;

		} else if (1 == what) {
			try {// 响应代码处理
				respStatus(msg, activity);
			} catch (Exception e) {
				// A ResponseException shows the server message; any other exception shows the
				// generic registration failure text.
				if (e instanceof ResponseException) {
					String errorMessage = ((ResponseException) e).getErrorMessage();
					activity.getProgressDialog().errDism(errorMessage);
					return;
				}
				activity.getProgressDialog().errDism(R.string.failregest);
				return;
			}

			try {
				RegisterModel resultModel = (RegisterModel) msg.obj;
				Map<String, String> map = resultModel.getRespInfo();

				User user = new User();
				// A User holding only the id from respInfo's "userId" entry is enough for
				// saveUserId. Failures here are printed, and the device upload still runs.
				user.setId(map.get("userId"));
				CommonUtil.saveUserId(user);
			} catch (Exception e) {
				e.printStackTrace();
			}

			DeviceInfoModel deviceInfoModel = new DeviceInfoBuilder(activity).buildDeviceInfo();

			deviceInfoModel.setCmdCode("deviceInfoUpload");
			// The reply to this upload comes back to this same handler.
			new Thread(new RequestTask(deviceInfoModel, "deviceInfoUpload", this)).start();

		} else
			if (30 == what) {
			activity.getProgressDialog().sucDism(R.string.sucregest);
		}

	}

	private void showRegisterError(Message msg) {
		int event = msg.arg1; // 当前回调的事件
		int result = msg.arg2; // 返回的结果：-1表示成功
		Object data = msg.obj; // 失败时为异常对象
		// arg2 equal to -1 means success. Any other value treats obj as a Throwable, prints it and
		// shows a toast.
		if (result != -1) {
			((Throwable) data).printStackTrace();
			Toast.makeText(activity, "对不起，获取验证码失败！", Toast.LENGTH_SHORT).show();
		}
	}

}
