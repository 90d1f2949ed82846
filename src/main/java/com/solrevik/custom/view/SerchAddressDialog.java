/*
 * Shows a list dialog that sizes itself to the screen and opens as soon as it is built. The
 * constructor inflates the given layout and binds the list to its ListView through a
 * TextSpinnerAdapter. It then sets the window to 90% of the screen width and to a height chosen by
 * item count, and shows itself.
 */
package com.solrevik.custom.view;

import android.app.Dialog;
import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.solrevik.R;
import com.solrevik.adapter.TextSpinnerAdapter;

import java.util.ArrayList;

public class SerchAddressDialog extends Dialog {
	private Context context;
	private ArrayList<String> list = new ArrayList<String>();

	public ArrayList<String> getList() {
		return list;
	}

	public void setList(ArrayList<String> list) {
		this.list = list;
	}

	public SerchAddressDialog(Context context, int layoutId) {
		super(context, R.style.dialog);
		this.context = context;
		init(layoutId);
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	private void init(int layoutId) {
		View view = LayoutInflater.from(context).inflate(layoutId, null);
		ListView lv = (ListView) view.findViewById(R.id.normal_list);
		TextSpinnerAdapter adapter = new TextSpinnerAdapter(getList(), context);
		lv.setAdapter(adapter);
		// The context is cast to FragmentActivity, so any other context throws ClassCastException
		// here.
		WindowManager windowManager = ((FragmentActivity) context)
				.getWindowManager();
		DisplayMetrics displaysMetrics = new DisplayMetrics();
		windowManager.getDefaultDisplay().getMetrics(displaysMetrics);
		Window dialogWindow = this.getWindow();
		android.view.WindowManager.LayoutParams layoutParams = dialogWindow
				.getAttributes();
		// For example, a 1080 px wide screen gives a 972 px dialog.
		layoutParams.width = (int) (displaysMetrics.widthPixels * 0.9);
		// Fewer than six items wrap their content; otherwise the height is 70% of the screen, e.g.
		// 1344 px on a 1920 px tall screen.
		if (list.size() < 6) {// 如果填入的是就少的数据就不需要滚动
			layoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
		} else {
			layoutParams.height = (int) (displaysMetrics.heightPixels * 0.7);
		}
		this.setContentView(view);
		this.getWindow().setAttributes(layoutParams);
		this.setCanceledOnTouchOutside(true);
		// The dialog shows itself, so callers need not call show.
		this.show();

	}
}
