/*
 * Pairs an account with a password string through plain accessors, without any checks.
 */
package com.solrevik.domain.model;

public class PwdForgetModel extends BaseModel {
	private String account;
	private String pwd;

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
}
