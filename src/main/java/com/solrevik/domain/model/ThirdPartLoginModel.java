/*
 * Holds an external account id and an int account type, the sex and user name from that account,
 * and a User field that is set separately.
 */
package com.solrevik.domain.model;

import com.solrevik.domain.User;

public class ThirdPartLoginModel extends BaseModel {
	private String thirdAccountId;
	/**
	 * Primitive int, so it reads 0 until setThirdAccountType is called.
	 */
	private int thirdAccountType;
	private String sex;
	private String userName;
	private User user;

	public String getThirdAccountId() {
		return thirdAccountId;
	}

	public void setThirdAccountId(String thirdAccountId) {
		this.thirdAccountId = thirdAccountId;
	}

	public int getThirdAccountType() {
		return thirdAccountType;
	}

	public void setThirdAccountType(int thirdAccountType) {
		this.thirdAccountType = thirdAccountType;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public User getUser() {
		return user;
	}

	public void setUser(User user) {
		this.user = user;
	}
}
