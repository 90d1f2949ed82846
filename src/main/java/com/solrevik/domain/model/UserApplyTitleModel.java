/*
 * Wraps one List of Job objects, stored and returned as the same reference.
 */
package com.solrevik.domain.model;

import com.solrevik.domain.Job;
import java.util.List;

public class UserApplyTitleModel extends BaseModel {
	private List<Job> jobList;

	public List<Job> getJobList() {
		return jobList;
	}

	public void setJobList(List<Job> jobList) {
		this.jobList = jobList;
	}
}
