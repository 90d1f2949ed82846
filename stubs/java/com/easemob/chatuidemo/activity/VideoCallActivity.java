// Stand-in for the video call screen of the EaseMob demo (com.easemob.chatuidemo); not the real one.
package com.easemob.chatuidemo.activity;

public class VideoCallActivity extends CallActivity {
	@Override
	String callTitle() {
		return "视频通话";
	}

	@Override
	void requestPeerInfo() {
		// TO WIRE (the app's classes need R and BaseModel, so the stand-in cannot name them yet):
		//   ChatUserInfoModel model = new ChatUserInfoModel();
		//   model.setCmdCode("chatUserInfo");
		//   model.setAnotherUserId(username);
		//   new Thread(new RequestTask(model, "chatUserInfo", new CallUserInfoHandler(this))).start();
	}
}
