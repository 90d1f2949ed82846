/*
 * Groups identity details for a user: an image src, a user type, real name and identity number, a
 * registrant name and identity number, a company name, a business licence number and a raw HashMap
 * of extra params.
 */
package com.solrevik.domain.model;

import java.util.HashMap;

public class MeInfomationModel extends BaseModel {
	private String src;
	/**
	 * Primitive int, so it reads 0 until set, unlike the boxed Integer userType in
	 * MebaseInfoModel, which can be null.
	 */
	private int userType;
	private String realName;
	private String identityNum;
	private String regMan;
	private String regManIdentityNum;
	private String companyName;
	private String bizLicenseNum;
	/**
	 * Raw, unparameterised HashMap: its keys and values come back as Object, so callers must cast
	 * what they read.
	 */
	private HashMap params;

	public String getSrc() {
		return src;
	}

	public void setSrc(String src) {
		this.src = src;
	}

	public int getUserType() {
		return userType;
	}

	public void setUserType(int userType) {
		this.userType = userType;
	}

	public String getRealName() {
		return realName;
	}

	public void setRealName(String realName) {
		this.realName = realName;
	}

	public String getIdentityNum() {
		return identityNum;
	}

	public void setIdentityNum(String identityNum) {
		this.identityNum = identityNum;
	}

	public String getRegMan() {
		return regMan;
	}

	public void setRegMan(String regMan) {
		this.regMan = regMan;
	}

	public String getRegManIdentityNum() {
		return regManIdentityNum;
	}

	public void setRegManIdentityNum(String regManIdentityNum) {
		this.regManIdentityNum = regManIdentityNum;
	}

	public String getCompanyName() {
		return companyName;
	}

	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}

	public String getBizLicenseNum() {
		return bizLicenseNum;
	}

	public void setBizLicenseNum(String bizLicenseNum) {
		this.bizLicenseNum = bizLicenseNum;
	}

	public HashMap getParams() {
		return params;
	}

	public void setParams(HashMap params) {
		this.params = params;
	}
}
