/*
 * Stores and loads users together with their photo album, job-wanted and employer records through
 * greenDAO DAOs taken from AppGlobals.daoSession. A DbType marker separates the signed-in user's
 * own rows (userTypeAdmin) from rows of listed users (userTypeBoth). Save methods stamp that
 * marker and load methods filter on it. Related records are written in separate DAO calls and, on
 * load, attached back to User objects by matching userId.
 */
package com.solrevik.greendao;

import com.solrevik.domain.Employer;
import com.solrevik.domain.JobWanted;
import com.solrevik.domain.PhotoAlbum;
import com.solrevik.domain.User;
import com.solrevik.domain.UserConfig;
import com.solrevik.util.AppGlobals;

import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @category 自定义的关联操作类
 */
public class YgzUserService {

	/**
	 * The DAOs are fetched once in the constructor, so AppGlobals.daoSession must be initialised
	 * before this service is created.
	 */
	private UserDao userDao;
	private PhotoAlbumDao photoDao;
	private JobWantedDao jobWantDao;
	private EmployerDao employDao;


	public YgzUserService() {
		userDao = AppGlobals.daoSession.getUserDao();
		photoDao = AppGlobals.daoSession.getPhotoAlbumDao();
		jobWantDao = AppGlobals.daoSession.getJobWantedDao();
		employDao = AppGlobals.daoSession.getEmployerDao();
	}

	/**
	 * 把用户自己信息保存到数据
	 * 
	 * @param user
	 */
	public void saveMyUser(User user) {
		// Children are saved before the user row. The album and employer get the admin DbType so
		// that loadMyUser's DbType filter finds them, while the job-wanted row is stored unchanged
		// and is later found by userId alone.
		PhotoAlbum album = user.getPhotoAlbum();
		JobWanted jobWanted = user.getJobWanted();
		Employer employer = user.getEmployer();

		if (album != null) {
			album.setDbType(AppGlobals.userTypeAdmin);
			photoDao.insertOrReplace(album);
		}

		if (jobWanted != null) {
			jobWantDao.insertOrReplace(jobWanted);
		}
		
		if (employer != null) {
			employer.setDbType(AppGlobals.userTypeAdmin);
			employDao.insertOrReplace(employer);
		}

		user.setDbType(AppGlobals.userTypeAdmin);
		userDao.insertOrReplace(user);
	}
	
	public void saveJobWabted(JobWanted jobWanted) {
		jobWantDao.insertOrReplace(jobWanted);
	}

	/**
	 * Looks up the job-wanted row for a user with no DbType filter; unique() returns null when
	 * nothing matches and fails when more than one row matches.
	 */
	public JobWanted loadJobWanted(String userId) {
		Query query = jobWantDao.queryBuilder().where(JobWantedDao.Properties.UserId.eq(userId)).build();
		return (JobWanted) query.unique();
	}

	/**
	 * 保存用户列表
	 * 
	 * @param users
	 * @throws Exception
	 */
	public void saveListUser(List<User> users) throws Exception {
		if (users == null || users.isEmpty()) {
			return;
		}
		// Albums and job-wanted records are collected while DbType is stamped, so each DAO can
		// write its whole batch in one transaction.
		List<PhotoAlbum> albums = new ArrayList<PhotoAlbum>();
		List<JobWanted> jobWanteds = new ArrayList<JobWanted>();
		for (User user : users) {
			user.setDbType(AppGlobals.userTypeBoth);
			PhotoAlbum album = user.getPhotoAlbum();
			if (album != null) {
				album.setDbType(AppGlobals.userTypeBoth);
				albums.add(album);
			}
			JobWanted jw = user.getJobWanted();
			if (jw != null) {
				jobWanteds.add(jw);
			}
		}

		// Users are written first, so when no user in the list had an album or a job-wanted
		// record, the checks below throw after the user rows (and, for the second check, the
		// albums) are already stored.
		userDao.insertOrReplaceInTx(users);

		if (albums != null && albums.size() > 0) {
			photoDao.insertOrReplaceInTx(albums);
		} else {
			throw new Exception("插入数据出错");
		}

		if (jobWanteds != null && jobWanteds.size() > 0) {
			jobWantDao.insertOrReplaceInTx(jobWanteds);
		} else {
			throw new Exception("插入数据出错");
		}
	}
	
	/**
	 * 加载用户隐私配置
	 * 
	 * @return
	 */
	public UserConfig loadMyConfig() {

		// Each privacy setting is read as a string from AppGlobals.prefs and parsed to an int.
		// Integer.parseInt throws NumberFormatException for a null or non-numeric value and
		// nothing here catches it, so all four keys must hold numbers before this is called.
		UserConfig userConfig = new UserConfig();
		// 加载个人基本信息权限
		String jobwanted = AppGlobals.prefs.getString("jobwanted");
		int userJobWanted = Integer.parseInt(jobwanted);
		// 加载个人真实姓名权限
		String realName = AppGlobals.prefs.getString("realname");
		int userRealNameAuthority = Integer.parseInt(realName);
		// 加载个人邮件
		String email = AppGlobals.prefs.getString("email");
		int userEmailAuthority = Integer.parseInt(email);
		// 加载个人移动电话
		String phone = AppGlobals.prefs.getString("phone");
		int userPhoneAuthority = Integer.parseInt(phone);
		// 加载个人基本信息权限
		userConfig.setUserJobWanted(userJobWanted);
		// 加载个人真实姓名权限
		userConfig.setUserRealNameAuthority(userRealNameAuthority);
		// 加载个人邮件
		userConfig.setUserEmailAuthority(userEmailAuthority);
		// 加载个人移动电话
		userConfig.setUserPhoneAuthority(userPhoneAuthority);
		return userConfig;
	}

	/**
	 * 加载自己的用户信息
	 * 
	 * @param userId
	 * @return
	 */
	public User loadMyUser(String userId) {
		if (userId == null || userId.length() == 0) {
			return null;
		}

		User user = null;
		// Only the user query is guarded. If it fails, the stack trace is printed, user stays
		// null, and the related queries below still run before null is returned.
		try {
			QueryBuilder<User> userQueryBuilder = userDao.queryBuilder();
			Query<User> query = userQueryBuilder.where(
					userQueryBuilder.and(UserDao.Properties.Id.eq(userId), 
							UserDao.Properties.DbType.eq(AppGlobals.userTypeAdmin)))
					.build();
			
			user = query.unique();
		} catch (Exception e) {
			e.printStackTrace();
		}

		// query photoAlbum
		QueryBuilder<PhotoAlbum> photoQueryBuilder = photoDao.queryBuilder();
		Query<PhotoAlbum> photoQuery = photoQueryBuilder.where(
				photoQueryBuilder.and(PhotoAlbumDao.Properties.UserId.eq(userId),
						PhotoAlbumDao.Properties.DbType.eq(AppGlobals.userTypeAdmin)))
				.build();
		PhotoAlbum photo = photoQuery.unique();

		// query employer
		QueryBuilder<Employer> employQueryBuilder = employDao.queryBuilder();
		Query<Employer> employQuery = employQueryBuilder.where(
				employQueryBuilder.and(EmployerDao.Properties.UserId.eq(userId),
						EmployerDao.Properties.DbType.eq(AppGlobals.userTypeAdmin)))
				.build();
		Employer employer = employQuery.unique();
		
		// query jobwanted
		Query<JobWanted> jobQuery = jobWantDao.queryBuilder().where(JobWantedDao.Properties.UserId.eq(userId)).build();
		JobWanted job = jobQuery.unique();

		// Related records are attached only when the admin-typed user row exists; a missing album,
		// employer or job-wanted record leaves that field null.
		if (user != null) {
			user.setPhotoAlbum(photo);
			user.setEmployer(employer);
			user.setJobWanted(job);
		}

		return user;
	}

	/**
	 * 删除所有用户
	 */
	public void deletAllUser() {
		// Clears the user, job-wanted and photo album tables; employer rows are not touched here.
		userDao.deleteAll();
		jobWantDao.deleteAll();
		photoDao.deleteAll();
	}

	/**
	 * 删除这些用户
	 * 
	 * @param users
	 */
	public void deletUsers(List<User> users) {
		if (users == null || users.size() == 0) {
			return;
		}
		// Children are gathered per user so that each table is cleared in one deleteInTx call.
		// greenDAO deletes by entity key, so the DbType set below does not change which rows are
		// removed.
		List<User> userList = new ArrayList<User>();
		List<JobWanted> jobWanteds = new ArrayList<JobWanted>();
		List<PhotoAlbum> albums = new ArrayList<PhotoAlbum>();
		for (User user : users) {
			user.setDbType(AppGlobals.userTypeBoth); // 修改类型
			userList.add(user);

			PhotoAlbum album = user.getPhotoAlbum();
			if (album != null) {
				album.setDbType(AppGlobals.userTypeBoth); // 修改类型
				albums.add(album);
			}
			
			if (user.getJobWanted() != null) {
				jobWanteds.add(user.getJobWanted());
			}
		}
		userDao.deleteInTx(userList);
		jobWantDao.deleteInTx(jobWanteds);
		photoDao.deleteInTx(albums);
	}

	/**
	 * 删除这个用户
	 * 
	 * @param user
	 */
	public void deletUser(User user) {
		// Children are read before the user row is deleted, and each is removed afterwards only
		// when present; an attached employer is not deleted here.
		PhotoAlbum album = user.getPhotoAlbum();
		JobWanted jobWanted = user.getJobWanted();

		userDao.delete(user);
		if (album != null) {
			photoDao.delete(album);
		}
		if (jobWanted != null) {
			jobWantDao.delete(jobWanted);
		}
	}

	/**
	 * 加载所有用户
	 * 
	 * @return
	 */
	public List<User> loadAllUsers() {

		// Job-wanted rows drive the listing: a user without one is never returned, and an empty
		// table yields null rather than an empty list.
		List<JobWanted> jobWanteds = jobWantDao.loadAll();
		if (jobWanteds == null || jobWanteds.size() == 0)
			return null;

		List<User> users = queryUsersByJobwanted(jobWanteds);
		List<PhotoAlbum> photos = queryPhotoByUser(users);

		// Both maps are keyed by userId, and a later row with the same userId replaces an earlier
		// one. Example: with job-wanted rows for A and B but an album only for A, user A gets both
		// records and user B gets a null album.
		Map<String, PhotoAlbum> photosMap = new HashMap<String, PhotoAlbum>();
		Map<String, JobWanted> jobMap = new HashMap<String, JobWanted>();

		for (PhotoAlbum photoAlbum : photos) {
			photosMap.put(photoAlbum.getUserId(), photoAlbum);
		}
		for (JobWanted jobWanted : jobWanteds) {
			jobMap.put(jobWanted.getUserId(), jobWanted);
		}

		for (User user : users) {
			String userId = user.getId();
			PhotoAlbum album = photosMap.get(userId);
			JobWanted jobWanted = jobMap.get(userId);
			user.setPhotoAlbum(album);
			user.setJobWanted(jobWanted);
		}
		return users;
	}

	/**
	 * 查询该用户集合下的用户
	 * 
	 * @param jobs
	 * @return
	 */
	public List<User> queryUsersByJobwanted(List<JobWanted> jobs) {
		QueryBuilder<User> queryBuilder = userDao.queryBuilder();
		List<String> userids = new ArrayList<String>();
		for (JobWanted job : jobs) {
			userids.add(job.getUserId());
		}
		// Only userTypeBoth users whose id appears among the job-wanted userIds are returned,
		// sorted by Distance ascending; loadAllUsers keeps this order.
		Query<User> query = queryBuilder.where(
				queryBuilder.and(UserDao.Properties.Id.in(userids),
						UserDao.Properties.DbType.eq(AppGlobals.userTypeBoth)))
				.orderAsc(UserDao.Properties.Distance).build();
		return query.list();
	}

	/**
	 * 查询用户的相册
	 * 
	 * @param users
	 * @return
	 */
	public List<PhotoAlbum> queryPhotoByUser(List<User> users) {
		QueryBuilder<PhotoAlbum> queryBuilder = photoDao.queryBuilder();

		List<String> userids = new ArrayList<String>();
		for (User user : users) {
			userids.add(user.getId());
		}
		Query<PhotoAlbum> query = null;
		List<PhotoAlbum> albums = null;
		// On a query failure an empty list is returned, so loadAllUsers still runs and every user
		// gets a null album.
		try {
			query = queryBuilder.where(
					queryBuilder.and(PhotoAlbumDao.Properties.UserId.in(userids),
							PhotoAlbumDao.Properties.DbType.eq(AppGlobals.userTypeBoth)))
					.build();
			albums = query.list();

		} catch (Exception e) {
			e.printStackTrace();
			albums = new ArrayList<PhotoAlbum>();
		}
		return albums;
	}

}
