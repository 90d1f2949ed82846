/*
 * Describes one application record: its id, the job and employer ids, the full Job and User
 * objects, a creation Date with a preformatted string, a distance string, an interview date
 * string, a remark, current and previous agree/reject status codes and a delete flag. The class
 * only stores these values. Its formatted strings are not derived from createDate or from anything
 * else here, so they must be set alongside the raw values.
 */
package com.solrevik.domain.model;

import com.solrevik.domain.Job;
import com.solrevik.domain.User;
import java.util.Date;

public class SeekerApplyModel extends BaseModel {
	/**
	 * If instances are serialised, keeping this value fixed keeps older serialised forms readable;
	 * changing it breaks them.
	 */
	private static final long serialVersionUID = 1L;

	private String id;
	private String jobId;
	private String employerId;
	/**
	 * jobId and employerId sit beside the full Job object and are not read from it, so they can
	 * disagree if they are set separately.
	 */
	private Job job;
	private User user;
	/**
	 * createDate and formatCreateDate are independent fields; setting one does not update the
	 * other.
	 */
	private Date createDate;
	private String formatCreateDate;
	private String formatDistance;
	private String interviewDate;
	private String remark;
	private Integer agreeRejectStatus;
	/**
	 * Previous status value, kept next to agreeRejectStatus so the old and new codes are available
	 * together.
	 */
	private Integer oldAgreRejectstatus;
	/**
	 * Primitive boolean, so it is false unless setDelete(true) is called.
	 */
	private boolean delete;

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

	public String getEmployerId() {
		return employerId;
	}

	public void setEmployerId(String employerId) {
		this.employerId = employerId;
	}

	public Job getJob() {
		return job;
	}

	public void setJob(Job job) {
		this.job = job;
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

	public String getFormatDistance() {
		return formatDistance;
	}

	public void setFormatDistance(String formatDistance) {
		this.formatDistance = formatDistance;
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

	public Integer getAgreeRejectStatus() {
		return agreeRejectStatus;
	}

	public void setAgreeRejectStatus(Integer agreeRejectStatus) {
		this.agreeRejectStatus = agreeRejectStatus;
	}

	public Integer getOldAgreRejectstatus() {
		return oldAgreRejectstatus;
	}

	public void setOldAgreRejectstatus(Integer oldAgreRejectstatus) {
		this.oldAgreRejectstatus = oldAgreRejectstatus;
	}

	public boolean isDelete() {
		return delete;
	}

	public void setDelete(boolean delete) {
		this.delete = delete;
	}
}
