/*
 * Carries a seeker's agree or reject response to an employer: the record id, the employer and
 * seeker ids, the position type, a remark and an interview time, plus processCode for the outcome.
 * The static constants give agree codes 1 to 3 and reject codes 5 to 7, each for in progress,
 * success and failure. They also give 0 for agreeReject, and no constant uses 4.
 */
package com.solrevik.domain.model;

import com.alibaba.fastjson.annotation.JSONField;

public class SkAgreeRejectModel extends BaseModel {
	public static final int agreeReject = 0;
	public static final int agreeIng = 1;
	public static final int agreeSucess = 2;
	public static final int agreeFial = 3;
	public static final int rejectIng = 5;
	public static final int rejectSucess = 6;
	public static final int rejectFail = 7;
	private String id;
	/**
	 * Primitive int, so an unset code reads 0, which is neither -1 nor 1 in the comment's scheme.
	 */
	private int processCode;// -1失败 1成功
	private Integer position;// 职位类型
	private String remark;
	/**
	 * The field is a String, so the setter stores the text as given; the pattern states the layout
	 * expected for fastjson.
	 */
	@JSONField(format="yyyy-MM-dd HH:mm:ss")
	private String interviewDate;
	private String employerId;//雇主id
	private String seekerId;// 求职者id
	

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public int getProcessCode() {
		return processCode;
	}

	public void setProcessCode(int processCode) {
		this.processCode = processCode;
	}

	public Integer getPosition() {
		return position;
	}

	public void setPosition(Integer position) {
		this.position = position;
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

	public String getEmployerId() {
		return employerId;
	}

	public void setEmployerId(String employerId) {
		this.employerId = employerId;
	}

	public String getSeekerId() {
		return seekerId;
	}

	public void setSeekerId(String seekerId) {
		this.seekerId = seekerId;
	}

}
