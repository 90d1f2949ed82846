/*
 * Shows a full-width, bottom-anchored grid of four third-party login choices and receives the
 * login platform's callbacks. The grid adapter gets this dialog as its listener. User-info results
 * (complete, cancel or error) become Messages tagged with the MSG_AUTH codes and are sent to a
 * LoginHandler built from the hosting MainLoginActivity. The actual login handling therefore
 * happens in that handler, on the thread its looper belongs to.
 */
package com.solrevik.custom.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.GridView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.solrevik.R;
import com.solrevik.adapter.ThirdLoginAdapter;
import com.solrevik.activity.MainLoginActivity;
import com.solrevik.domain.view.ThirdLoginView;
import com.solrevik.handler.LoginHandler;
import com.solrevik.handler.BaseHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ThirdLoginDialog extends Dialog implements PlatformActionListener {

	/**
	 * Created in init, so it exists before the adapter can pass this dialog on as a callback
	 * target.
	 */
	private BaseHandler handler;

	/**
	 * Used as Message.what values, which the handler tells apart.
	 */
	public static final int MSG_AUTH_CANCEL = 2;
	public static final int MSG_AUTH_ERROR = 3;
	public static final int MSG_AUTH_COMPLETE = 4;
	/**
	 * Tag strings attached to each tile; they are case-sensitive exactly as written.
	 */
	public static final String QQ_TAG = "qq";
	public static final String WEICHAt_TAG = "WEICHAT";
	public static final String SINA_TAG = "SINA";
	public static final String TENXUN_TAG = "TENCENT";

	public ThirdLoginDialog(Context context) {
		super(context, R.style.dialog);
		init(context);
	}

	private void init(Context context) {
		View view = LayoutInflater.from(context).inflate(
				R.layout.third_login_dailog, null);
		this.setContentView(view);
		Window dialogWindow = this.getWindow();
		dialogWindow.setWindowAnimations(R.style.AnimationPreview);
		dialogWindow.setGravity(Gravity.LEFT | Gravity.BOTTOM);
		dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
		android.view.WindowManager.LayoutParams layoutParams = dialogWindow
				.getAttributes();
		layoutParams.width = WindowManager.LayoutParams.FILL_PARENT;
		layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
		dialogWindow.setAttributes(layoutParams);
		this.setCanceledOnTouchOutside(true);
		// Looked up on the dialog, which only works after setContentView above.
		GridView gridView = (GridView) this
				.findViewById(R.id.third_login_gridview);
		// The order of the adds sets the grid order: QQ, WeChat, Sina Weibo, Tencent Weibo.
		List<ThirdLoginView> list = new ArrayList<ThirdLoginView>();
		ThirdLoginView qqView = new ThirdLoginView();
		qqView.setImageSrc(R.drawable.logo_qq);
		qqView.setText(context.getString(R.string.qq));
		qqView.setTag(QQ_TAG);
		list.add(qqView);
		ThirdLoginView wechatView = new ThirdLoginView();
		wechatView.setImageSrc(R.drawable.logo_wechat);
		wechatView.setText(context.getString(R.string.wechat_login));
		wechatView.setTag(WEICHAt_TAG);
		list.add(wechatView);
		ThirdLoginView sinaView = new ThirdLoginView();
		sinaView.setImageSrc(R.drawable.logo_sinaweibo);
		sinaView.setText(context.getString(R.string.sinaweibo));
		sinaView.setTag(SINA_TAG);
		list.add(sinaView);
		ThirdLoginView tencentView = new ThirdLoginView();
		tencentView.setImageSrc(R.drawable.logo_tencentweibo);
		tencentView.setText(context.getString(R.string.tencentweibo));
		tencentView.setTag(TENXUN_TAG);
		list.add(tencentView);
		// The cast requires the dialog to be built from a MainLoginActivity; any other context
		// throws ClassCastException.
		handler = new LoginHandler((MainLoginActivity) context);
		ThirdLoginAdapter adapter = new ThirdLoginAdapter(list, context, this);
		gridView.setAdapter(adapter);
	}

	@Override
	public void onCancel(Platform platform, int action) {
		// Only the user-info action is forwarded; other actions are ignored.
		if (action == Platform.ACTION_USER_INFOR) {
			Message msg = new Message();
			msg.what = MSG_AUTH_CANCEL;
			// A cancel carries just the platform, while complete and error carry an Object array
			// of platform then result or throwable, which the receiver must unpack by position.
			msg.obj = platform;
			// Sending through the handler moves processing off the thread that delivered the
			// callback.
			handler.sendMessage(msg);
		}
	}

	@Override
	public void onComplete(Platform platform, int action,
			HashMap<String, Object> res) {
		if (action == Platform.ACTION_USER_INFOR) {
			Message msg = new Message();
			msg.what = MSG_AUTH_COMPLETE;
			msg.obj = new Object[] { platform, res };
			handler.sendMessage(msg);
		}
	}

	@Override
	public void onError(Platform platform, int action, Throwable throwable) {
		if (action == Platform.ACTION_USER_INFOR) {
			Message msg = new Message();
			msg.what = MSG_AUTH_ERROR;
			msg.obj = new Object[] { platform, throwable };
			handler.sendMessage(msg);
		}
	}

}
