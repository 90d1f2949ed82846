/*
 * Holds per-user visibility flags for job wanted, phone, real name, email and address. Each flag
 * is an int where 0 means public and 1 means private or hidden. All five default to 1, so a newly
 * built config hides everything until a setter opens a field.
 */
package com.solrevik.domain.model;

public class MeUserConfigModel {
	/**
	 * The only field that is not a flag; it is null by default.
	 */
	private String userId;
	/**
	 * Setters accept any int, so values other than 0 and 1 are stored as given, with no check
	 * here.
	 */
	private int userJobWanted = 1; // 求职者行业或职位： 0 公开 1 隐去
	private int phoneAuthority = 1; // 手机权限：0 公开 1 私有
	private int realNameAuthority = 1; // 姓名权限：0公开 1私有
	private int emailAuthority = 1; // 邮箱权限：0公开 1私有
	private int addressAuthority = 1; // 通讯地址权限：0公开1私有

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public int getUserJobWanted() {
		return userJobWanted;
	}

	public void setUserJobWanted(int userJobWanted) {
		this.userJobWanted = userJobWanted;
	}

	public int getPhoneAuthority() {
		return phoneAuthority;
	}

	public void setPhoneAuthority(int phoneAuthority) {
		this.phoneAuthority = phoneAuthority;
	}

	public int getRealNameAuthority() {
		return realNameAuthority;
	}

	public void setRealNameAuthority(int realNameAuthority) {
		this.realNameAuthority = realNameAuthority;
	}

	public int getEmailAuthority() {
		return emailAuthority;
	}

	public void setEmailAuthority(int emailAuthority) {
		this.emailAuthority = emailAuthority;
	}

	public int getAddressAuthority() {
		return addressAuthority;
	}

	public void setAddressAuthority(int addressAuthority) {
		this.addressAuthority = addressAuthority;
	}

}
