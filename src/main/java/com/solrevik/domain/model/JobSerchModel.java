/*
 * Carries job search criteria (page, page size, keywords, education, job type, sex and salary)
 * and, in the same object, a List of Job results.
 */
package com.solrevik.domain.model;

import com.solrevik.domain.Job;
import java.util.List;

public class JobSerchModel extends BaseModel {
	/**
	 * Paging and filter fields are boxed, so each can stay null when it is not set.
	 */
	private Integer page;
	private Integer pageSize;
	private String keyWords;
	private Integer education;
	private Integer jobType;
	private String sex;
	/**
	 * Salary is kept as a String here, unlike the Integer salary in JobWantedUpdateModel.
	 */
	private String salary;
	private List<Job> list;

	public Integer getPage() {
		return page;
	}

	public void setPage(Integer page) {
		this.page = page;
	}

	public Integer getPageSize() {
		return pageSize;
	}

	public void setPageSize(Integer pageSize) {
		this.pageSize = pageSize;
	}

	public String getKeyWords() {
		return keyWords;
	}

	public void setKeyWords(String keyWords) {
		this.keyWords = keyWords;
	}

	public Integer getEducation() {
		return education;
	}

	public void setEducation(Integer education) {
		this.education = education;
	}

	public Integer getJobType() {
		return jobType;
	}

	public void setJobType(Integer jobType) {
		this.jobType = jobType;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getSalary() {
		return salary;
	}

	public void setSalary(String salary) {
		this.salary = salary;
	}

	public List<Job> getList() {
		return list;
	}

	public void setList(List<Job> list) {
		this.list = list;
	}
}
