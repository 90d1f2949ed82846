package com.solrevik.domain;

import java.io.Serializable;

/**
 * Per-user counters. Most pair a new-prefixed count with a plain one, and every counter starts at
 * 0 on a fresh instance.
 */
public class UserStats implements Serializable {

	/**
	 * Changing this value breaks loading of instances serialized with the current one.
	 */
	private static final long serialVersionUID = 2944478499588247957L;

	private String userId;
	/**
	 * Counters are boxed, so a setter or deserializer can leave them null. Arithmetic on a null
	 * getter result throws NullPointerException when unboxed.
	 */
	private Integer newJobWanted = 0;
	private Integer jobWanted = 0;
	private Integer newJob = 0;
	private Integer job = 0;
	private Integer newSeekerInvited = 0;
	private Integer seekerInvited = 0;
	private Integer newEmployerInvited = 0;
	private Integer employerInvited = 0;
	private Integer newSeekerApply = 0;
	private Integer seekerApply = 0;
	private Integer newEmployerApply = 0;
	private Integer employerApply = 0;
	private Integer newSeekerStow = 0;
	private Integer seekerStow = 0;
	private Integer newEmployerStow = 0;
	private Integer employerStow = 0;
	/**
	 * Message counters exist only in the new-prefixed form, with no plain counterpart.
	 */
	private Integer newSeekerMessage = 0;
	private Integer newEmployerMessage = 0;
	/**
	 * Dates are kept as strings with no parsing or format check.
	 */
	private String updateDate;
	private String createDate;

	/**
	 * getter
	 * @return the userId
	 */
	public String getUserId() {
		return userId;
	}

	/**
	 * setter
	 * @param userId the userId to set
	 */
	public void setUserId(String userId) {
		this.userId = userId;
	}

	/**
	 * getter
	 * @return the newJobWanted
	 */
	public Integer getNewJobWanted() {
		return newJobWanted;
	}

	/**
	 * setter
	 * @param newJobWanted the newJobWanted to set
	 */
	public void setNewJobWanted(Integer newJobWanted) {
		// There is no range check, so negative or null counts are stored as given.
		this.newJobWanted = newJobWanted;
	}

	/**
	 * getter
	 * @return the jobWanted
	 */
	public Integer getJobWanted() {
		return jobWanted;
	}

	/**
	 * setter
	 * @param jobWanted the jobWanted to set
	 */
	public void setJobWanted(Integer jobWanted) {
		this.jobWanted = jobWanted;
	}

	/**
	 * getter
	 * @return the newJob
	 */
	public Integer getNewJob() {
		return newJob;
	}

	/**
	 * setter
	 * @param newJob the newJob to set
	 */
	public void setNewJob(Integer newJob) {
		this.newJob = newJob;
	}

	/**
	 * getter
	 * @return the job
	 */
	public Integer getJob() {
		return job;
	}

	/**
	 * setter
	 * @param job the job to set
	 */
	public void setJob(Integer job) {
		this.job = job;
	}

	/**
	 * getter
	 * @return the newSeekerInvited
	 */
	public Integer getNewSeekerInvited() {
		return newSeekerInvited;
	}

	/**
	 * setter
	 * @param newSeekerInvited the newSeekerInvited to set
	 */
	public void setNewSeekerInvited(Integer newSeekerInvited) {
		this.newSeekerInvited = newSeekerInvited;
	}

	/**
	 * getter
	 * @return the seekerInvited
	 */
	public Integer getSeekerInvited() {
		return seekerInvited;
	}

	/**
	 * setter
	 * @param seekerInvited the seekerInvited to set
	 */
	public void setSeekerInvited(Integer seekerInvited) {
		this.seekerInvited = seekerInvited;
	}

	/**
	 * getter
	 * @return the newEmployerInvited
	 */
	public Integer getNewEmployerInvited() {
		return newEmployerInvited;
	}

	/**
	 * setter
	 * @param newEmployerInvited the newEmployerInvited to set
	 */
	public void setNewEmployerInvited(Integer newEmployerInvited) {
		this.newEmployerInvited = newEmployerInvited;
	}

	/**
	 * getter
	 * @return the employerInvited
	 */
	public Integer getEmployerInvited() {
		return employerInvited;
	}

	/**
	 * setter
	 * @param employerInvited the employerInvited to set
	 */
	public void setEmployerInvited(Integer employerInvited) {
		this.employerInvited = employerInvited;
	}

	/**
	 * getter
	 * @return the newSeekerApply
	 */
	public Integer getNewSeekerApply() {
		return newSeekerApply;
	}

	/**
	 * setter
	 * @param newSeekerApply the newSeekerApply to set
	 */
	public void setNewSeekerApply(Integer newSeekerApply) {
		this.newSeekerApply = newSeekerApply;
	}

	/**
	 * getter
	 * @return the seekerApply
	 */
	public Integer getSeekerApply() {
		return seekerApply;
	}

	/**
	 * setter
	 * @param seekerApply the seekerApply to set
	 */
	public void setSeekerApply(Integer seekerApply) {
		this.seekerApply = seekerApply;
	}

	/**
	 * getter
	 * @return the newEmployerApply
	 */
	public Integer getNewEmployerApply() {
		return newEmployerApply;
	}

	/**
	 * setter
	 * @param newEmployerApply the newEmployerApply to set
	 */
	public void setNewEmployerApply(Integer newEmployerApply) {
		this.newEmployerApply = newEmployerApply;
	}

	/**
	 * getter
	 * @return the employerApply
	 */
	public Integer getEmployerApply() {
		return employerApply;
	}

	/**
	 * setter
	 * @param employerApply the employerApply to set
	 */
	public void setEmployerApply(Integer employerApply) {
		this.employerApply = employerApply;
	}

	/**
	 * getter
	 * @return the newSeekerStow
	 */
	public Integer getNewSeekerStow() {
		return newSeekerStow;
	}

	/**
	 * setter
	 * @param newSeekerStow the newSeekerStow to set
	 */
	public void setNewSeekerStow(Integer newSeekerStow) {
		this.newSeekerStow = newSeekerStow;
	}

	/**
	 * getter
	 * @return the seekerStow
	 */
	public Integer getSeekerStow() {
		return seekerStow;
	}

	/**
	 * setter
	 * @param seekerStow the seekerStow to set
	 */
	public void setSeekerStow(Integer seekerStow) {
		this.seekerStow = seekerStow;
	}

	/**
	 * getter
	 * @return the newEmployerStow
	 */
	public Integer getNewEmployerStow() {
		return newEmployerStow;
	}

	/**
	 * setter
	 * @param newEmployerStow the newEmployerStow to set
	 */
	public void setNewEmployerStow(Integer newEmployerStow) {
		this.newEmployerStow = newEmployerStow;
	}

	/**
	 * getter
	 * @return the employerStow
	 */
	public Integer getEmployerStow() {
		return employerStow;
	}

	/**
	 * setter
	 * @param employerStow the employerStow to set
	 */
	public void setEmployerStow(Integer employerStow) {
		this.employerStow = employerStow;
	}

	/**
	 * getter
	 * @return the newSeekerMessage
	 */
	public Integer getNewSeekerMessage() {
		return newSeekerMessage;
	}

	/**
	 * setter
	 * @param newSeekerMessage the newSeekerMessage to set
	 */
	public void setNewSeekerMessage(Integer newSeekerMessage) {
		this.newSeekerMessage = newSeekerMessage;
	}

	/**
	 * getter
	 * @return the newEmployerMessage
	 */
	public Integer getNewEmployerMessage() {
		return newEmployerMessage;
	}

	/**
	 * setter
	 * @param newEmployerMessage the newEmployerMessage to set
	 */
	public void setNewEmployerMessage(Integer newEmployerMessage) {
		this.newEmployerMessage = newEmployerMessage;
	}

	/**
	 * getter
	 * @return the updateDate
	 */
	public String getUpdateDate() {
		return updateDate;
	}

	/**
	 * setter
	 * @param updateDate the updateDate to set
	 */
	public void setUpdateDate(String updateDate) {
		this.updateDate = updateDate;
	}

	/**
	 * getter
	 * @return the createDate
	 */
	public String getCreateDate() {
		return createDate;
	}

	/**
	 * setter
	 * @param createDate the createDate to set
	 */
	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}


}
