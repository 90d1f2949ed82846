// Stand-in for the video call screen of the EaseMob demo (com.easemob.chatuidemo); not the real one.
package com.easemob.chatuidemo.activity;

import com.solrevik.domain.model.ChatUserInfoModel;
import com.solrevik.handler.CallUserInfoHandler;
import com.solrevik.request2.RequestTask;

public class VideoCallActivity extends CallActivity {
	@Override
	String callTitle() {
		return "视频通话";
	}

	@Override
	void requestPeerInfo() {
		ChatUserInfoModel model = new ChatUserInfoModel();
		model.setCmdCode("chatUserInfo");
		model.setAnotherUserId(username);
		new Thread(new RequestTask(model, "chatUserInfo", new CallUserInfoHandler(this))).start();
	}
}
