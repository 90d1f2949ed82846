/*
 * Fills the peer's nickname and avatar into an ongoing video or voice call screen from a
 * ChatUserInfoModel reply. Each constructor sets one activity, and the video activity is checked
 * first. Each branch validates the reply with respStatus before reading the model.
 */
package com.solrevik.handler;

import android.os.Message;

import com.solrevik.domain.User;
import com.solrevik.domain.model.ChatUserInfoModel;
import com.easemob.chatuidemo.activity.VideoCallActivity;
import com.easemob.chatuidemo.activity.VoiceCallActivity;
import com.easemob.chatuidemo.utils.UserUtils;

public class CallUserInfoHandler extends BaseHandler{	
	/**
	 * Only one of the two activity fields is set, depending on which constructor was used.
	 */
	private VideoCallActivity videoCallActivity;
	private VoiceCallActivity voiceCallActivity;

	public CallUserInfoHandler(VideoCallActivity videoCallActivity) {
		super();
		this.videoCallActivity = videoCallActivity;
	}	

	public CallUserInfoHandler(VoiceCallActivity voiceCallActivity) {
		super();
		this.voiceCallActivity = voiceCallActivity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		try{
			handleCallUserInfo(msg);
		}catch(Exception e){
			e.printStackTrace();
		}	}
	
	private void handleCallUserInfo(Message msg){
		super.handleMessage(msg);
		if (videoCallActivity !=null){
			try{
				// A failed status check is logged and the call screen is left unchanged.
				respStatus(msg,videoCallActivity);
			}catch(Exception e){
				e.printStackTrace();
				return;
			}
			ChatUserInfoModel model = (ChatUserInfoModel)msg.obj;
			User u = model.getAnotherUser();
			// A reply with no peer user leaves the screen as it is.
			if (u == null){
				return;
			}		
			videoCallActivity.getNickTextView().setText(u.getNickName());
			videoCallActivity.setNickName(u.getNickName());
			// The nickname and avatar are stored on the activity as well as shown.
			videoCallActivity.setUserAvatar(u.getAvatar());
			UserUtils.setUserAvatar(videoCallActivity, u.getAvatar(), videoCallActivity.getAvatarImage());
		}else if(voiceCallActivity !=null){
			try{
				respStatus(msg,voiceCallActivity);
			}catch(Exception e){
				e.printStackTrace();
				return;
			}
			ChatUserInfoModel model = (ChatUserInfoModel)msg.obj;
			User u = model.getAnotherUser();
			if (u == null){
				return;
			}		
			voiceCallActivity.getNickTextView().setText(u.getNickName());
			voiceCallActivity.setNickName(u.getNickName());
			voiceCallActivity.setUserAvatar(u.getAvatar());
			UserUtils.setUserAvatar(voiceCallActivity, u.getAvatar(), voiceCallActivity.getAvatarImage());
		}
		
		
	}
}
