/*
 * Age-range dialog built in code. Two wheels share one array: its first entry is "不限" and the rest
 * are the ages 16 to 60. The getters return the selected text from each wheel's current index. The
 * caller wires the cancel and confirm buttons, and errMsg starts hidden so the caller can show it.
 */
package com.solrevik.custom.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrevik.R;
import com.solrevik.provice.select.ArrayWheelAdapter;
import com.solrevik.provice.select.WheelView;

/**
 * 职位年龄要求：最小、最大年龄两个滚轮，第一项"不限"，其余为 16 到 60 岁。
 */
public class AgeJobPushDialog extends Dialog {

	/**
	 * 46 slots: index 0 plus 45 ages. Index i holds 15+i, so 1 is 16 and 45 is 60.
	 */
	private final String[] ages = new String[46];
	private WheelView minWheel;
	private WheelView maxWheel;
	private TextView errMsg;
	private Button albumButton;
	private Button cancleButton;

	public AgeJobPushDialog(Context context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		ages[0] = "不限";
		for (int i = 1; i < ages.length; i++) {
			ages[i] = String.valueOf(15 + i);
		}
		// 16 dp converted to pixels; a density of 2 gives 32 px.
		int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setPadding(pad, pad, pad, pad);
		TextView title = new TextView(context);
		title.setText("年龄要求（最小 - 最大）");
		title.setGravity(Gravity.CENTER);
		root.addView(title);
		LinearLayout wheels = new LinearLayout(context);
		minWheel = new WheelView(context);
		minWheel.setViewAdapter(new ArrayWheelAdapter<String>(context, ages));
		maxWheel = new WheelView(context);
		maxWheel.setViewAdapter(new ArrayWheelAdapter<String>(context, ages));
		// A width of 0 with weight 1 gives each wheel half the row.
		wheels.addView(minWheel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		wheels.addView(maxWheel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		root.addView(wheels);
		errMsg = new TextView(context);
		errMsg.setTextColor(Color.RED);
		errMsg.setVisibility(View.GONE);
		root.addView(errMsg);
		LinearLayout buttons = new LinearLayout(context);
		cancleButton = new Button(context);
		// The buttons carry resource ids, so one click listener can tell them apart with getId().
		cancleButton.setId(R.id.provice_cancle);
		cancleButton.setText("取消");
		albumButton = new Button(context);
		albumButton.setId(R.id.provice_album);
		albumButton.setText("确定");
		buttons.addView(cancleButton, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		buttons.addView(albumButton, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		root.addView(buttons);
		setContentView(root);
	}

	public String getCurrentMinAge() {
		// The current index reads the shared array directly. Index 0 returns the text "不限", not a
		// number.
		return ages[minWheel.getCurrentItem()];
	}

	public String getCurrentMaxAge() {
		return ages[maxWheel.getCurrentItem()];
	}

	public TextView getErrMsg() {
		return errMsg;
	}

	public Button getAlbumButton() {
		return albumButton;
	}

	public Button getCancleButton() {
		return cancleButton;
	}
}
