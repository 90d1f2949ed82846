/*
 * Carries user search criteria (page, page size, keywords, education, job type, sex, salary, work
 * life and age) together with a List of User results. Its fields match JobSerchModel plus workLife
 * and age, and its result list holds User rather than Job.
 */
package com.solrevik.domain.model;

import com.solrevik.domain.User;
import java.util.List;

public class UserSerchModel extends BaseModel {
	/**
	 * Boxed paging values: page and pageSize stay null until set and have no default here.
	 */
	private Integer page;
	private Integer pageSize;
	private String keyWords;
	private Integer education;
	private Integer jobType;
	private String sex;
	private String salary;
	/**
	 * workLife and age are plain Strings, so their format is whatever the caller writes; nothing
	 * here parses them.
	 */
	private String workLife;
	private String age;
	private List<User> list;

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

	public String getWorkLife() {
		return workLife;
	}

	public void setWorkLife(String workLife) {
		this.workLife = workLife;
	}

	public String getAge() {
		return age;
	}

	public void setAge(String age) {
		this.age = age;
	}

	public List<User> getList() {
		return list;
	}

	public void setList(List<User> list) {
		this.list = list;
	}
}
