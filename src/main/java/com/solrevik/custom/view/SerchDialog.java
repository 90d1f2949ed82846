/*
 * A search dialog pinned to the top-left with an entry animation, spanning the full width and
 * wrapping its content's height. The constructor inflates the given layout and configures the
 * window. The listener is only stored and exposed through its getter and setter.
 */
package com.solrevik.custom.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.solrevik.R;

/**
 * 搜索dailog
 */
public class SerchDialog extends Dialog {
	private Context context;
	private SerchDialogListener listener;

	public SerchDialogListener getListener() {
		return listener;
	}

	public void setListener(SerchDialogListener listener) {
		this.listener = listener;
	}

	public SerchDialog(Context context, int layout,
			SerchDialogListener listener) {
		super(context, R.style.dialog);
		this.context = context;
		this.listener = listener;
		init(layout);
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	private void init(int layout) {
		View view = LayoutInflater.from(context).inflate(layout, null);
		this.setContentView(view);
		Window dialogWindow = this.getWindow();
		dialogWindow.setWindowAnimations(R.style.AnimationPreview);
		dialogWindow.setGravity(Gravity.LEFT | Gravity.TOP);
		// Removing the decor view's default padding lets the full-width setting reach the screen
		// edges.
		dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
		android.view.WindowManager.LayoutParams layoutParams = dialogWindow
				.getAttributes();
		layoutParams.width = WindowManager.LayoutParams.FILL_PARENT;
		layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
		dialogWindow.setAttributes(layoutParams);
		this.setCanceledOnTouchOutside(true);

	}

	public interface SerchDialogListener {
		/**
		 * The result is typed as Object, so receivers must cast it themselves.
		 */
		void onResult(Object result);
	}
}
