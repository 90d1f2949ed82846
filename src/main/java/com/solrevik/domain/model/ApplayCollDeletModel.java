/*
 * Carries three lists for one batch request: employer invitation records, seeker application
 * records, and plain job id strings. Each setter stores the list it is given and each getter
 * returns that same list, so the caller and this model share one instance.
 */
package com.solrevik.domain.model;

import java.util.List;

public class ApplayCollDeletModel extends BaseModel {
	/**
	 * Null until set, since no default list is created, so code must check before iterating.
	 */
	private List<EmployerInvitedModel> employerInvitedList;
	private List<SeekerApplyModel> seekerApplyList;

	// seeker delete
	private List<String> jobIdList;

	public List<EmployerInvitedModel> getEmployerInvitedList() {
		return employerInvitedList;
	}

	public void setEmployerInvitedList(
			List<EmployerInvitedModel> employerInvitedList) {
		this.employerInvitedList = employerInvitedList;
	}

	public List<SeekerApplyModel> getSeekerApplyList() {
		return seekerApplyList;
	}

	public void setSeekerApplyList(List<SeekerApplyModel> seekerApplyList) {
		this.seekerApplyList = seekerApplyList;
	}

	public List<String> getJobIdList() {
		return jobIdList;
	}

	public void setJobIdList(List<String> jobIdList) {
		this.jobIdList = jobIdList;
	}

}
