/*
 * Serializable bean linking ids with a nested User, a creation Date and text fields. It has only
 * getters and setters.
 */
package com.solrevik.domain;

import java.io.Serializable;
import java.util.Date;

public class EmployerInvited implements Serializable {
	private static final long serialVersionUID = 1L;

	private String id;
	private String jobId;
	private String userId;
	private String seekerId;
	/**
	 * Holds the whole User object, which is also Serializable, so serializing this bean writes
	 * that User too.
	 */
	private User user;
	/**
	 * The Date is stored and returned by reference, so changing the returned object changes this
	 * bean's value.
	 */
	private Date createDate;
	/**
	 * formatCreateDate is set independently; nothing derives it from createDate or updates it when
	 * createDate changes.
	 */
	private String formatCreateDate;
	private String interviewDate;
	private String remark;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getJobId() {
		return jobId;
	}

	public void setJobId(String jobId) {
		this.jobId = jobId;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getSeekerId() {
		return seekerId;
	}

	public void setSeekerId(String seekerId) {
		this.seekerId = seekerId;
	}

	public User getUser() {
		return user;
	}

	public void setUser(User user) {
		this.user = user;
	}

	public Date getCreateDate() {
		return createDate;
	}

	public void setCreateDate(Date createDate) {
		this.createDate = createDate;
	}

	public String getFormatCreateDate() {
		return formatCreateDate;
	}

	public void setFormatCreateDate(String formatCreateDate) {
		this.formatCreateDate = formatCreateDate;
	}

	public String getInterviewDate() {
		return interviewDate;
	}

	public void setInterviewDate(String interviewDate) {
		this.interviewDate = interviewDate;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}
}
