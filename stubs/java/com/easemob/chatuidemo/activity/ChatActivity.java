// Stand-in for the chat screen of the EaseMob demo (com.easemob.chatuidemo); not the real one.
// Opening it registers the conversation with the peer (extra "userId"; "TO_USERNAME" and
// "TO_USERAVATAR" give the nick and avatar to show). No messages travel; the voice and video
// buttons open the call screens with the extra "username".
package com.easemob.chatuidemo.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chatuidemo.utils.UserUtils;

/**
 * Unlike the chat screen of the EaseMob demo, which lists the conversation's messages and has an
 * input bar for sending new ones, this screen has no message list and no input; it shows only the
 * peer's nick and avatar, a fixed "no messages" line and the two call buttons.
 */
public class ChatActivity extends Activity {
	private String toChatUsername;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		toChatUsername = getIntent().getStringExtra("userId");
		if (TextUtils.isEmpty(toChatUsername)) {
			finish();
			return;
		}
		String nick = getIntent().getStringExtra("TO_USERNAME");
		String avatar = getIntent().getStringExtra("TO_USERAVATAR");
		EMConversation conversation = EMChatManager.getInstance().getConversation(toChatUsername);
		if (!TextUtils.isEmpty(nick)) {
			conversation.setNick(nick);
		}
		if (!TextUtils.isEmpty(avatar)) {
			conversation.setAvatar(avatar);
		}

		int pad = (int) (8 * getResources().getDisplayMetrics().density);
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setPadding(pad, pad, pad, pad);
		LinearLayout peer = new LinearLayout(this);
		peer.setGravity(Gravity.CENTER_VERTICAL);
		ImageView avatarView = new ImageView(this);
		peer.addView(avatarView, new LinearLayout.LayoutParams(pad * 6, pad * 6));
		TextView nameView = new TextView(this);
		nameView.setText(TextUtils.isEmpty(conversation.getNick()) ? toChatUsername : conversation.getNick());
		nameView.setTextSize(18);
		nameView.setPadding(pad, 0, 0, 0);
		peer.addView(nameView);
		root.addView(peer);
		TextView empty = new TextView(this);
		empty.setText("暂无消息");
		empty.setPadding(0, pad, 0, pad);
		root.addView(empty);
		root.addView(callButton("语音通话", VoiceCallActivity.class));
		root.addView(callButton("视频通话", VideoCallActivity.class));
		setContentView(root);
		UserUtils.setUserAvatar(this, conversation.getAvatar(), avatarView);
	}

	private Button callButton(String text, final Class<?> screen) {
		Button button = new Button(this);
		button.setText(text);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(ChatActivity.this, screen).putExtra("username", toChatUsername));
			}
		});
		return button;
	}
}
