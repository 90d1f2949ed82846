/*
 * Holds a job id, an employer id, an int apply code and an optional position, plus two groups of
 * static int code and status constants.
 */
package com.solrevik.domain.model;

public class JobApplyCollModel extends BaseModel {
	/**
	 * Apply codes take the values 0, 1 and 2 in these static fields.
	 */
	public static int APPLYCODE_SEE = 0;
	public static int APPLYCODE_COLL = 1;
	public static int APPLYCODE_APPLY = 2;

	/**
	 * Status constants run from 1 to 6, a numbering separate from the apply codes above.
	 */
	public static int APPLY_STATUS_COLL = 1;
	public static int APPLY_STATUS_APPLY = 2;
	public static int APPLY_STATUS_COLLING = 3;
	public static int APPLY_STATUS_APPLYING = 4;
	public static int APPLY_STATUS_APPLYFIAL = 5;
	public static int APPLY_STATUS_COLLFIAL = 6;

	private String jobId;
	private String employerId;
	/**
	 * Primitive int, so an unset code reads 0, the same value as APPLYCODE_SEE.
	 */
	private int applyCode;
	private Integer position;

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

	public int getApplyCode() {
		return applyCode;
	}

	public void setApplyCode(int applyCode) {
		this.applyCode = applyCode;
	}

	public Integer getPosition() {
		return position;
	}

	public void setPosition(Integer position) {
		this.position = position;
	}
}
