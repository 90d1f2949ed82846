/*
 * Serializable bean of employer details with plain getters and setters and no logic. Every field
 * is a reference type, so each one reads null until its setter has run.
 */
package com.solrevik.domain;

import java.io.Serializable;

public class Employer implements Serializable {
	private static final long serialVersionUID = 1L;

	private String userId;
	private String name;
	private String fullName;
	private String industry;
	private String subIndustry;
	/**
	 * scale is a boxed Integer, so callers that unbox it must handle null when it was never set.
	 */
	private Integer scale;
	private String companyAddressId;
	private String zipCode;
	private String contacts;
	private String regMan;
	private String bizNumber;
	private String address;
	private String description;
	/**
	 * dbType is also declared on User and PhotoAlbum; each class holds its own copy, and nothing
	 * here keeps them equal.
	 */
	private Integer dbType;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getFullName() {
		return fullName;
	}

	public void setFullName(String fullName) {
		this.fullName = fullName;
	}

	public String getIndustry() {
		return industry;
	}

	public void setIndustry(String industry) {
		this.industry = industry;
	}

	public String getSubIndustry() {
		return subIndustry;
	}

	public void setSubIndustry(String subIndustry) {
		this.subIndustry = subIndustry;
	}

	public Integer getScale() {
		return scale;
	}

	public void setScale(Integer scale) {
		this.scale = scale;
	}

	public String getCompanyAddressId() {
		return companyAddressId;
	}

	public void setCompanyAddressId(String companyAddressId) {
		this.companyAddressId = companyAddressId;
	}

	public String getZipCode() {
		return zipCode;
	}

	public void setZipCode(String zipCode) {
		this.zipCode = zipCode;
	}

	public String getContacts() {
		return contacts;
	}

	public void setContacts(String contacts) {
		this.contacts = contacts;
	}

	public String getRegMan() {
		return regMan;
	}

	public void setRegMan(String regMan) {
		this.regMan = regMan;
	}

	public String getBizNumber() {
		return bizNumber;
	}

	public void setBizNumber(String bizNumber) {
		this.bizNumber = bizNumber;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public Integer getDbType() {
		return dbType;
	}

	public void setDbType(Integer dbType) {
		this.dbType = dbType;
	}
}
