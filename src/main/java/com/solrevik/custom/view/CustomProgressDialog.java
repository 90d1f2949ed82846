/*
 * Busy dialog with a spinner and a text line. show stores the message and an optional
 * ResultInterface. sucDism and errDism show a toast, dismiss the dialog if it is showing, then
 * pass 1 or 0 to the stored callback a single time.
 */
package com.solrevik.custom.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

/**
 * 进度对话框：show 显示提示文字；sucDism/errDism 提示结果并关闭，再把结果(成功 1，失败 0)交给 show 时给的 ResultInterface。
 */
public class CustomProgressDialog extends Dialog {

	public interface ResultInterface {
		void onResult(int result);
	}

	private TextView messageText;
	private ResultInterface resultInterface;

	public CustomProgressDialog(Context context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
		LinearLayout root = new LinearLayout(context);
		root.setPadding(pad, pad, pad, pad);
		root.addView(new ProgressBar(context));
		messageText = new TextView(context);
		messageText.setPadding(pad, 0, 0, 0);
		root.addView(messageText);
		setContentView(root);
	}

	public void show(int msgId) {
		show(msgId, null);
	}

	public void show(int msgId, ResultInterface resultInterface) {
		// This replaces any earlier callback. show(int) passes null, so a later finish reports to
		// no one.
		this.resultInterface = resultInterface;
		messageText.setText(msgId);
		show();
	}

	public void sucDism(int msgId) {
		finish(getContext().getString(msgId), 1);
	}

	public void errDism(int msgId) {
		finish(getContext().getString(msgId), 0);
	}

	public void errDism(String msg) {
		finish(msg, 0);
	}

	private void finish(String msg, int result) {
		// A null or empty message skips the toast but still dismisses the dialog and reports the
		// result.
		if (msg != null && msg.length() > 0) {
			Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
		}
		if (isShowing()) {
			dismiss();
		}
		// The field is cleared before the call, so a second finish, or one started from inside the
		// callback, does not call it again.
		ResultInterface callback = resultInterface;
		resultInterface = null;
		if (callback != null) {
			callback.onResult(result);
		}
	}
}
