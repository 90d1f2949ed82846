/*
 * Holds a user's basic profile values (nickname, real name, sex, birthday string, education, user
 * type, province and signature) and can nest an EmployerUpdateModel for employer details. Nothing
 * here ties the nested employer to userType, so the two are set independently.
 */
package com.solrevik.domain.model;

public class MebaseInfoModel extends BaseModel {
	private String nickName;
	private String realName;
	private String sex;
	private String birthday;
	private Integer education;
	private Integer userType;
	private String province;
	private String signature;
	/**
	 * Null unless setEmployer is called. The getter returns the same object, so edits to it change
	 * this model's state.
	 */
	private EmployerUpdateModel employer;

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getRealName() {
		return realName;
	}

	public void setRealName(String realName) {
		this.realName = realName;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public Integer getEducation() {
		return education;
	}

	public void setEducation(Integer education) {
		this.education = education;
	}

	public Integer getUserType() {
		return userType;
	}

	public void setUserType(Integer userType) {
		this.userType = userType;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getSignature() {
		return signature;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}

	public EmployerUpdateModel getEmployer() {
		return employer;
	}

	public void setEmployer(EmployerUpdateModel employer) {
		this.employer = employer;
	}
}
