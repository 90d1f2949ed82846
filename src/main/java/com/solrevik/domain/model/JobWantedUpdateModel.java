/*
 * Mutable set of values for a job-wanted entry: title, job name, type, salary with a separate unit
 * string, join date as a string, description, phone, email, coordinates, address and a synStatus
 * code. Every field is a boxed type or a String, so any of them can be null when unset, and the
 * class adds no validation or conversion between fields.
 */
package com.solrevik.domain.model;

public class JobWantedUpdateModel extends BaseModel {
	private String title;
	private String jobName;
	private Integer jobType;
	/**
	 * Salary is an Integer amount; its unit lives separately in the unit string.
	 */
	private Integer salary;
	private String unit;
	/**
	 * Date held as free text; the class neither parses it nor checks its format.
	 */
	private String joinJobDate;
	private String description;
	private String phone;
	private String email;
	/**
	 * Latitude and longitude are separate Double fields, so one may be set while the other stays
	 * null.
	 */
	private Double latitude;
	private Double longitude;
	private String address;
	private Integer synStatus;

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

	public String getJoinJobDate() {
		return joinJobDate;
	}

	public void setJoinJobDate(String joinJobDate) {
		this.joinJobDate = joinJobDate;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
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

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public Integer getSynStatus() {
		return synStatus;
	}

	public void setSynStatus(Integer synStatus) {
		this.synStatus = synStatus;
	}
}
