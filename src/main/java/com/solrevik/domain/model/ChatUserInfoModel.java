/*
 * Pairs the other chat participant's id with that user's loaded User record. The two fields are
 * set independently, so nothing here keeps them in agreement.
 */
package com.solrevik.domain.model;

import com.solrevik.domain.User;

public class ChatUserInfoModel extends BaseModel {
	private String anotherUserId;
	private User anotherUser;
	public String getAnotherUserId() {
		return anotherUserId;
	}
	public void setAnotherUserId(String anotherUserId) {
		this.anotherUserId = anotherUserId;
	}
	public User getAnotherUser() {
		return anotherUser;
	}
	public void setAnotherUser(User anotherUser) {
		this.anotherUser = anotherUser;
	}
	
	
}
