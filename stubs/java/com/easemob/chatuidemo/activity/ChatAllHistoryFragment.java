// Stand-in for the conversation list of the EaseMob demo (com.easemob.chatuidemo); not the real
// one. Lists the chat user's conversations (peer nick, else user name); a tap reopens the chat.
// errorItem shows while chat is not logged in.
package com.easemob.chatuidemo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;

import java.util.ArrayList;
import java.util.List;

public class ChatAllHistoryFragment extends Fragment {
	public View errorItem;
	private final List<EMConversation> conversations = new ArrayList<EMConversation>();
	private ArrayAdapter<String> adapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		int pad = (int) (12 * getResources().getDisplayMetrics().density);
		LinearLayout root = new LinearLayout(getActivity());
		root.setOrientation(LinearLayout.VERTICAL);
		TextView error = new TextView(getActivity());
		error.setText("无法连接到聊天服务器");
		error.setPadding(pad, pad, pad, pad);
		errorItem = error;
		root.addView(errorItem);
		ListView listView = new ListView(getActivity());
		adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, new ArrayList<String>());
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				EMConversation conversation = conversations.get(position);
				Intent intent = new Intent(getActivity(), ChatActivity.class);
				intent.putExtra("TO_USERNAME", conversation.getNick() == null ? "" : conversation.getNick());
				intent.putExtra("TO_USERAVATAR", conversation.getAvatar() == null ? "" : conversation.getAvatar());
				intent.putExtra("userId", conversation.getUserName());
				startActivity(intent);
			}
		});
		root.addView(listView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
		TextView empty = new TextView(getActivity());
		empty.setText("暂无会话");
		empty.setPadding(pad, pad, pad, pad);
		root.addView(empty);
		listView.setEmptyView(empty);
		refresh();
		return root;
	}

	@Override
	public void onResume() {
		super.onResume();
		refresh();
	}

	public void refresh() {
		if (adapter == null) {
			return;
		}
		errorItem.setVisibility(EMChatManager.getInstance().isLoggedIn() ? View.GONE : View.VISIBLE);
		conversations.clear();
		// Every conversation is listed in the order it was created, even one with no messages; the
		// EaseMob demo instead leaves out empty conversations and sorts the rest by the time of
		// their last message.
		conversations.addAll(EMChatManager.getInstance().getAllConversations());
		adapter.clear();
		for (EMConversation conversation : conversations) {
			adapter.add(TextUtils.isEmpty(conversation.getNick()) ? conversation.getUserName() : conversation.getNick());
		}
	}
}
