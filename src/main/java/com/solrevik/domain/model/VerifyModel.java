/*
 * Carries an account, which is an email or a phone number, and an activation code. It also
 * declares static strings naming email actions: verify, unbind, bind, reset password, forget
 * password and notify.
 */
package com.solrevik.domain.model;

public class VerifyModel extends BaseModel {
	private String account;//email or phone
	private String activeCode;
	/**
	 * Each string equals its own field name. The fields are not final, so they can be reassigned
	 * at run time.
	 */
	public static String emailVerify = "emailVerify";
	public static String emailUnbind = "emailUnbind";
	public static String emailBind = "emailBind";
	public static String emailResetPwd = "emailResetPwd";
	public static String emailForgetPwd= "emailForgetPwd";
	public static String emailNotify = "emailNotify";
	
	
	public String getActiveCode() {
		return activeCode;
	}
	public void setActiveCode(String activeCode) {
		this.activeCode = activeCode;
	}
	public String getAccount() {
		return account;
	}
	public void setAccount(String account) {
		this.account = account;
	}
	
	
}
