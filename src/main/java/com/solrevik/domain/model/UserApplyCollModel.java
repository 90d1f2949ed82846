/*
 * Describes a seeker's action on a job: the job and seeker ids, the position type, a remark and an
 * interview time, and an int invitedCode. Two groups of static codes are declared. The APPLYCODE
 * values run from 0 to 2, and the APPLY_STATUS values run from 0 to 6 for the default, collected,
 * applied, in-progress and failed states.
 */
package com.solrevik.domain.model;

public class UserApplyCollModel extends BaseModel {
	/**
	 * These fields are not final, so they are not compile-time constants: they cannot be used as
	 * switch case labels, and each read fetches the current field value.
	 */
	public static int APPLYCODE_SEE = 0;
	public static int APPLYCODE_COLL = 1;
	public static int APPLYCODE_APPLY = 2;
	public static int APPLY_STATUS_DEFALT = 0;
	public static int APPLY_STATUS_COLL = 1;
	public static int APPLY_STATUS_APPLY = 2;
	public static int APPLY_STATUS_COLLING = 3;
	public static int APPLY_STATUS_APPLYING = 4;
	public static int APPLY_STATUS_APPLYFIAL = 5;
	public static int APPLY_STATUS_COLLFIAL = 6;

	private Integer position;// 职位类型
	private String remark;// 备注
	private String interviewDate;// 面试时间
	private String jobId;
	private String seekerId;// 求职者id
	/**
	 * Primitive int defaulting to 0, which equals APPLYCODE_SEE.
	 */
	private int invitedCode;

	public Integer getPosition() {
		return position;
	}

	public void setPosition(Integer position) {
		this.position = position;
	}

	public String getJobId() {
		return jobId;
	}

	public void setJobId(String jobId) {
		this.jobId = jobId;
	}

	public String getSeekerId() {
		return seekerId;
	}

	public void setSeekerId(String seekerId) {
		this.seekerId = seekerId;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getInterviewDate() {
		return interviewDate;
	}

	public void setInterviewDate(String interviewDate) {
		this.interviewDate = interviewDate;
	}

	public int getInvitedCode() {
		return invitedCode;
	}

	public void setInvitedCode(int invitedCode) {
		this.invitedCode = invitedCode;
	}

}
