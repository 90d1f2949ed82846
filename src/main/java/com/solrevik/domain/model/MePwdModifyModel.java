/*
 * Carries an account together with its old and new password strings. The class neither compares
 * the two passwords nor checks either of them.
 */
package com.solrevik.domain.model;

public class MePwdModifyModel extends BaseModel {
	private String account;
	private String oldPwd;
	private String newPwd;

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public String getOldPwd() {
		return oldPwd;
	}

	public void setOldPwd(String oldPwd) {
		this.oldPwd = oldPwd;
	}

	public String getNewPwd() {
		return newPwd;
	}

	public void setNewPwd(String newPwd) {
		this.newPwd = newPwd;
	}
}
