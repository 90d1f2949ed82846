/*
 * Serializable bean of job values with plain getters and setters and no logic. It mixes boxed
 * Integer and Double fields, which read null until set, with primitive int and boolean fields,
 * which read 0 or false. It holds a nested User that is serialized along with it.
 */
package com.solrevik.domain;

import java.io.Serializable;

public class Job implements Serializable {
	private static final long serialVersionUID = 1L;

	private String id;
	private String userId;
	private String title;
	private String jobName;
	private String description;
	private String address;
	private String phone;
	private String email;
	private String contacts;
	/**
	 * Both dates are kept as strings, so nothing here parses or checks their format.
	 */
	private String createDate;
	private String updateDate;
	/**
	 * The boxed Integer values below stay null when never set; unboxing one in arithmetic or
	 * comparisons without a null check throws.
	 */
	private Integer jobType;
	private Integer salary;
	private String unit;
	private Integer workLife;
	private Integer education;
	private Integer number;
	private Integer minAge;
	private Integer maxAge;
	private String sex;
	/**
	 * Latitude and longitude are boxed Doubles, so a job without coordinates holds null rather
	 * than 0.0.
	 */
	private Double latitude;
	private Double longitude;
	/**
	 * The formatted strings are stored independently; nothing computes them from the coordinates
	 * or updateDate, or refreshes them when those change.
	 */
	private String formatDistance;
	private String formatUpdateDate;
	private Integer seeCount;
	private Integer stowCount;
	private Integer applyCount;
	/**
	 * Primitive status field: an unset instance reports 0, which cannot be told apart from an
	 * explicit 0.
	 */
	private int seekerApplyStatus;
	private boolean seed;
	/**
	 * Holds the whole User object rather than only userId, and the two are never checked against
	 * each other.
	 */
	private User user;
	private int oldApplyStatus;
	/**
	 * The getter for this boolean is isDelete, so bean and property tools see a property named
	 * "delete".
	 */
	private boolean delete;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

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

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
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

	public String getContacts() {
		return contacts;
	}

	public void setContacts(String contacts) {
		this.contacts = contacts;
	}

	public String getCreateDate() {
		return createDate;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}

	public String getUpdateDate() {
		return updateDate;
	}

	public void setUpdateDate(String updateDate) {
		this.updateDate = updateDate;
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

	public Integer getWorkLife() {
		return workLife;
	}

	public void setWorkLife(Integer workLife) {
		this.workLife = workLife;
	}

	public Integer getEducation() {
		return education;
	}

	public void setEducation(Integer education) {
		this.education = education;
	}

	public Integer getNumber() {
		return number;
	}

	public void setNumber(Integer number) {
		this.number = number;
	}

	public Integer getMinAge() {
		return minAge;
	}

	public void setMinAge(Integer minAge) {
		this.minAge = minAge;
	}

	public Integer getMaxAge() {
		return maxAge;
	}

	public void setMaxAge(Integer maxAge) {
		this.maxAge = maxAge;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public Double getLatitude() {
		return latitude;
	}

	public void setLatitude(Double latitude) {
		this.latitude = latitude;
	}

	public Double getLongitude() {
		return longitude;
	}

	public void setLongitude(Double longitude) {
		this.longitude = longitude;
	}

	public String getFormatDistance() {
		return formatDistance;
	}

	public void setFormatDistance(String formatDistance) {
		this.formatDistance = formatDistance;
	}

	public String getFormatUpdateDate() {
		return formatUpdateDate;
	}

	public void setFormatUpdateDate(String formatUpdateDate) {
		this.formatUpdateDate = formatUpdateDate;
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

	public int getSeekerApplyStatus() {
		return seekerApplyStatus;
	}

	public void setSeekerApplyStatus(int seekerApplyStatus) {
		this.seekerApplyStatus = seekerApplyStatus;
	}

	public boolean isSeed() {
		return seed;
	}

	public void setSeed(boolean seed) {
		this.seed = seed;
	}

	public User getUser() {
		return user;
	}

	public void setUser(User user) {
		this.user = user;
	}

	public int getOldApplyStatus() {
		return oldApplyStatus;
	}

	public void setOldApplyStatus(int oldApplyStatus) {
		this.oldApplyStatus = oldApplyStatus;
	}

	public boolean isDelete() {
		return delete;
	}

	public void setDelete(boolean delete) {
		this.delete = delete;
	}
}
