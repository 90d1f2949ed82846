/*
 * Wraps the job DAO from the global session as a local job cache; saves and deletes run over a
 * whole list in one transaction, and a null or empty list does nothing.
 */
package com.solrevik.greendao;

import com.solrevik.domain.Job;
import com.solrevik.util.AppGlobals;

import java.util.List;

/**
 * @category 附近职位的本地缓存
 */
public class YgzJobService {

	private JobDao jobDao;

	public YgzJobService() {
		jobDao = AppGlobals.daoSession.getJobDao();
	}

	/**
	 * 保存职位列表，同一职位id的旧记录被替换
	 * 
	 * @param jobs
	 */
	public void saveListJob(List<Job> jobs) {
		if (jobs == null || jobs.isEmpty()) {
			return;
		}
		jobDao.insertOrReplaceInTx(jobs);
	}

	/**
	 * 加载所有缓存的职位
	 * 
	 * @return
	 */
	public List<Job> loadAllJob() {
		return jobDao.loadAll();
	}

	/**
	 * 删除这些职位
	 * 
	 * @param jobs
	 */
	public void deletJobs(List<Job> jobs) {
		if (jobs == null || jobs.isEmpty()) {
			return;
		}
		jobDao.deleteInTx(jobs);
	}
}
