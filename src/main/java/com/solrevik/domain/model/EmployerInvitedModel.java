/*
 * Extends the stored invitation record with the linked seeker User and Job objects and with values
 * ready for display. These are a distance and an update date already formatted as strings, a
 * delete flag, and the current and previous agree/reject status codes. Because it subclasses
 * EmployerInvited, it can be passed wherever that type is expected while carrying the extra
 * fields.
 */
package com.solrevik.domain.model;

import com.solrevik.domain.EmployerInvited;
import com.solrevik.domain.Job;
import com.solrevik.domain.User;

public class EmployerInvitedModel extends EmployerInvited {

	/**
	 * Fixed serialization id; changing it makes objects serialized under the old id fail to
	 * deserialize.
	 */
	private static final long serialVersionUID = -4127882590554055058L;
	/**
	 * seeker that distribute for employer
	 */
	private User seeker;
	/**
	 * job that for invite seeker
	 */
	private Job job;
	
	private String formatDistance;
	
	private String formatUpdateDate;
	
	/**
	 * Starts false. Because the field is named isDelete, its accessors are isDelete() and
	 * setDelete(), which bean-based mappers expose as a property named delete.
	 */
	private boolean isDelete = false;
	
	private Integer agreeRejectStatus;
	
    /**
     * A second status code kept beside agreeRejectStatus; both are boxed and start null, and
     * nothing here copies one into the other.
     */
    private Integer oldAgreRejectstatus;

	public Job getJob() {
		return job;
	}

	public void setJob(Job job) {
		this.job = job;
	}

	public User getSeeker() {
		return seeker;
	}

	public void setSeeker(User seeker) {
		this.seeker = seeker;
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

	public boolean isDelete() {
		return isDelete;
	}

	public void setDelete(boolean isDelete) {
		this.isDelete = isDelete;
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

}
