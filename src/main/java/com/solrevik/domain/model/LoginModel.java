/*
 * Holds the account and password strings for a login, plus a User field that is filled separately
 * through setUser.
 */
package com.solrevik.domain.model;

import com.solrevik.domain.User;

public class LoginModel extends BaseModel {
	private String account;
	private String pwd;
	private User user;

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public String getPwd() {
		return pwd;
	}

	public void setPwd(String pwd) {
		this.pwd = pwd;
	}

	public User getUser() {
		return user;
	}

	public void setUser(User user) {
		this.user = user;
	}
}
