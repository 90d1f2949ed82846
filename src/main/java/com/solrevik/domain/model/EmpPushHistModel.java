/*
 * Extends BaseModel with job status and paging values plus a Pager of Job rows. The Integer fields
 * stay null until set.
 */
package com.solrevik.domain.model;

import com.solrevik.domain.Job;
import com.solrevik.domain.Pager;

public class EmpPushHistModel extends BaseModel {
	private Integer jobStatus;
	private Integer page;
	private Integer pageSize;
	/**
	 * The pager is stored by reference; its rows list is null until something sets it.
	 */
	private Pager<Job> pager;

	public Integer getJobStatus() {
		return jobStatus;
	}

	public void setJobStatus(Integer jobStatus) {
		this.jobStatus = jobStatus;
	}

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

	public Pager<Job> getPager() {
		return pager;
	}

	public void setPager(Pager<Job> pager) {
		this.pager = pager;
	}
}
