/*
 * Serializable bean of a job seeker's wanted-job values with plain getters and setters and no
 * logic. Every field is a reference type, so each reads null until set.
 */
package com.solrevik.domain;

import java.io.Serializable;

public class JobWanted implements Serializable {
	private static final long serialVersionUID = 1L;

	private String userId;
	private String title;
	private String jobName;
	/**
	 * The boxed Integer values stay null when never set, so unboxing them needs a null check.
	 */
	private Integer jobType;
	private Integer salary;
	private String unit;
	private String description;
	private Integer workLife;
	/**
	 * joinJobDate is a plain string; no parsing or format check is done here.
	 */
	private String joinJobDate;
	private String address;
	private String phone;
	private String email;
	private Integer seeCount;
	private Integer stowCount;
	private Integer applyCount;
	/**
	 * synStatus is only stored and returned; no method in this class reads or changes it.
	 */
	private Integer synStatus;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getJobName() {
		return jobName;
	}

	public void setJobName(String jobName) {
		this.jobName = jobName;
	}

	public Integer getJobType() {
		return jobType;
	}

	public void setJobType(Integer jobType) {
		this.jobType = jobType;
	}

	public Integer getSalary() {
		return salary;
	}

	public void setSalary(Integer salary) {
		this.salary = salary;
	}

	public String getUnit() {
		return unit;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public Integer getWorkLife() {
		return workLife;
	}

	public void setWorkLife(Integer workLife) {
		this.workLife = workLife;
	}

	public String getJoinJobDate() {
		return joinJobDate;
	}

	public void setJoinJobDate(String joinJobDate) {
		this.joinJobDate = joinJobDate;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public Integer getSeeCount() {
		return seeCount;
	}

	public void setSeeCount(Integer seeCount) {
		this.seeCount = seeCount;
	}

	public Integer getStowCount() {
		return stowCount;
	}

	public void setStowCount(Integer stowCount) {
		this.stowCount = stowCount;
	}

	public Integer getApplyCount() {
		return applyCount;
	}

	public void setApplyCount(Integer applyCount) {
		this.applyCount = applyCount;
	}

	public Integer getSynStatus() {
		return synStatus;
	}

	public void setSynStatus(Integer synStatus) {
		this.synStatus = synStatus;
	}
}
