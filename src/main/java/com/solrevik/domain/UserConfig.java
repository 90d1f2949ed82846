/*
 * Serializable holder for one user's preferences. It keeps an invitation setting; visibility flags
 * for phone, real name, address and email, held separately for the user side and the employer
 * side; an auto-login flag; and update and create dates as text. Every field is private and
 * changed only through its getter and setter, which store values as given.
 */
package com.solrevik.domain;

import java.io.Serializable;

public class UserConfig implements Serializable {
	/**
	 * A fixed serialVersionUID keeps earlier serialized forms readable after recompiling, as long
	 * as the fields stay compatible.
	 */
	private static final long serialVersionUID = -6437993766004669744L;

	private String userId;
	/**
	 * Boxed Integer fields can hold null when set that way or read from a stream; the defaults
	 * apply only to a freshly constructed object.
	 */
	private Integer userJobWanted = 0x4;// 接受招聘邀请 1:所有求职者都能给我发放招聘邀请 2:有招聘需求的求职者都能给我发放招聘邀请 3:不接受招聘邀请
										// 4:有人给我发放招聘邀请提醒我

	private Integer userPhoneAuthority = 0x1;// 电话查询权限:0:不可查询 1:可查询
	private Integer userRealNameAuthority = 0x1;// 查看真实姓名权限:0:不可查看 1:查看
	private Integer userAddressAuthority = 0x1;// 地址查询权限:0:不可查询 1:可查询
	private Integer userEmailAuthority = 0x1;// 邮箱查询权限:0:不可查询 1:可查询

	/**
	 * The employer flags use the same 0/1 codes as the user flags above and also default to 1.
	 */
	private Integer employerPhoneAuthority = 0x1;// 电话查询权限:0:不可查询 1:可查询
	private Integer employerRealNameAuthority = 0x1;// 查看真实姓名权限:0:不可查看 1:查看
	private Integer employerAddressAuthority = 0x1;// 地址查询权限:0:不可查询 1:可查询
	private Integer employerEmailAuthority = 0x1;// 邮箱查询权限:0:不可查询 1:可查询
	
	private Integer clientAutoLogin = 0x1;

	/**
	 * Dates are kept as plain strings, so no format is parsed or checked here.
	 */
	private String updateDate;
	private String createDate;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public Integer getUserJobWanted() {
		return userJobWanted;
	}

	/**
	 * Setters store whatever they receive, including null or numbers outside the codes listed in
	 * the field comments; this class does no range checking.
	 */
	public void setUserJobWanted(Integer userJobWanted) {
		this.userJobWanted = userJobWanted;
	}

	public Integer getUserPhoneAuthority() {
		return userPhoneAuthority;
	}

	public void setUserPhoneAuthority(Integer userPhoneAuthority) {
		this.userPhoneAuthority = userPhoneAuthority;
	}

	public Integer getUserRealNameAuthority() {
		return userRealNameAuthority;
	}

	public void setUserRealNameAuthority(Integer userRealNameAuthority) {
		this.userRealNameAuthority = userRealNameAuthority;
	}

	public Integer getUserAddressAuthority() {
		return userAddressAuthority;
	}

	public void setUserAddressAuthority(Integer userAddressAuthority) {
		this.userAddressAuthority = userAddressAuthority;
	}

	public Integer getUserEmailAuthority() {
		return userEmailAuthority;
	}

	public void setUserEmailAuthority(Integer userEmailAuthority) {
		this.userEmailAuthority = userEmailAuthority;
	}

	public Integer getEmployerPhoneAuthority() {
		return employerPhoneAuthority;
	}

	public void setEmployerPhoneAuthority(Integer employerPhoneAuthority) {
		this.employerPhoneAuthority = employerPhoneAuthority;
	}

	public Integer getEmployerRealNameAuthority() {
		return employerRealNameAuthority;
	}

	public void setEmployerRealNameAuthority(Integer employerRealNameAuthority) {
		this.employerRealNameAuthority = employerRealNameAuthority;
	}

	public Integer getEmployerAddressAuthority() {
		return employerAddressAuthority;
	}

	public void setEmployerAddressAuthority(Integer employerAddressAuthority) {
		this.employerAddressAuthority = employerAddressAuthority;
	}

	public Integer getEmployerEmailAuthority() {
		return employerEmailAuthority;
	}

	public void setEmployerEmailAuthority(Integer employerEmailAuthority) {
		this.employerEmailAuthority = employerEmailAuthority;
	}

	public Integer getClientAutoLogin() {
		return clientAutoLogin;
	}

	public void setClientAutoLogin(Integer clientAutoLogin) {
		this.clientAutoLogin = clientAutoLogin;
	}

	public String getUpdateDate() {
		return updateDate;
	}

	public void setUpdateDate(String updateDate) {
		this.updateDate = updateDate;
	}

	public String getCreateDate() {
		return createDate;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}

}
