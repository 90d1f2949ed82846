/*
 * Bundles four parts of a user's own profile into one object: basic user info, the public/private
 * settings held in MeUserConfigModel, job-wanted data, and a Job. Each part is null until it is
 * set.
 */
package com.solrevik.domain.model;

import com.solrevik.domain.Job;

public class MeBaseModel extends BaseModel{
    private MebaseInfoModel user;
    private MeUserConfigModel userConfig;
    private JobWantedUpdateModel jobWanted;
    private Job job;
	public MebaseInfoModel getUser() {
		return user;
	}
	public void setUser(MebaseInfoModel user) {
		this.user = user;
	}
	public MeUserConfigModel getUserConfig() {
		return userConfig;
	}
	public void setUserConfig(MeUserConfigModel userConfig) {
		this.userConfig = userConfig;
	}
	public JobWantedUpdateModel getJobWanted() {
		return jobWanted;
	}
	public void setJobWanted(JobWantedUpdateModel jobWanted) {
		this.jobWanted = jobWanted;
	}
	public Job getJob() {
		return job;
	}
	public void setJob(Job job) {
		this.job = job;
	}
    
    
}
