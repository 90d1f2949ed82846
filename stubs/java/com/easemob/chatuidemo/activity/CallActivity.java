// Stand-in for the call screens of the EaseMob demo (com.easemob.chatuidemo); not the real one.
// No call is placed: the screen shows the peer (extra "username", the peer's chat user name =
// the app's user id) until the app's CallUserInfoHandler puts the name and avatar from the server
// on it, and the hang-up button closes it.
package com.easemob.chatuidemo.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class CallActivity extends Activity {
	protected String username;
	private String nickName;
	private String userAvatar;
	private TextView nickTextView;
	private ImageView avatarImage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		username = getIntent().getStringExtra("username");
		int pad = (int) (8 * getResources().getDisplayMetrics().density);
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setGravity(Gravity.CENTER_HORIZONTAL);
		root.setPadding(pad, pad * 4, pad, pad);
		avatarImage = new ImageView(this);
		root.addView(avatarImage, new LinearLayout.LayoutParams(pad * 10, pad * 10));
		nickTextView = new TextView(this);
		nickTextView.setTextSize(20);
		nickTextView.setText(username);
		root.addView(nickTextView);
		TextView title = new TextView(this);
		title.setText(callTitle());
		title.setPadding(0, pad, 0, pad * 4);
		root.addView(title);
		Button hangup = new Button(this);
		hangup.setText("挂断");
		hangup.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		root.addView(hangup);
		setContentView(root);
		requestPeerInfo();
	}

	abstract String callTitle();

	/** Asks the app's server for the peer's name and avatar (cmd chatUserInfo). */
	abstract void requestPeerInfo();

	public TextView getNickTextView() {
		return nickTextView;
	}

	public ImageView getAvatarImage() {
		return avatarImage;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public void setUserAvatar(String userAvatar) {
		this.userAvatar = userAvatar;
	}
}
