/*
 * Generic two-button dialog built in code, with no title bar. It holds a centred title, a padded
 * content line, and cancel and confirm buttons that share one row. The caller gets the four views
 * through getters, fills in the texts and sets the listeners. The buttons come with the texts 取消
 * and 确定 and the ids dialog_cancle and dialog_album.
 */
package com.solrevik.custom.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrevik.R;

/**
 * 确认对话框：标题、内容、确定(album)和取消按钮，按钮的文字和监听由调用者设置。
 */
public class CommDialog extends Dialog {

	private TextView titleText;
	private TextView contentText;
	private Button albumButton;
	private Button cancleButton;

	public CommDialog(Context context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 16 dp converted to pixels and used as the outer padding and as the space above and below
		// the content.
		int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setPadding(pad, pad, pad, pad);
		titleText = new TextView(context);
		// A bare setTextSize takes sp units, so the title is 18 sp.
		titleText.setTextSize(18);
		titleText.setGravity(Gravity.CENTER);
		contentText = new TextView(context);
		contentText.setPadding(0, pad, 0, pad);
		root.addView(titleText);
		root.addView(contentText);
		LinearLayout buttons = new LinearLayout(context);
		cancleButton = new Button(context);
		cancleButton.setId(R.id.dialog_cancle);
		cancleButton.setText("取消");
		albumButton = new Button(context);
		albumButton.setId(R.id.dialog_album);
		albumButton.setText("确定");
		// Cancel is on the left and confirm on the right. Width 0 with weight 1 gives them equal
		// widths.
		buttons.addView(cancleButton, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		buttons.addView(albumButton, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		root.addView(buttons);
		setContentView(root);
	}

	public TextView getTitleText() {
		return titleText;
	}

	public TextView getContentText() {
		return contentText;
	}

	public Button getAlbumButton() {
		return albumButton;
	}

	public Button getCancleButton() {
		return cancleButton;
	}
}
