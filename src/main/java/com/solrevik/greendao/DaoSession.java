/*
 * Builds one DAO for each of the six entity types in a session and maps each entity class to its
 * DAO. For each type it clones the DaoConfig from the map handed over by DaoMaster and gives the
 * clone its own identity scope, so the caches of different sessions stay separate. Configs are
 * prepared first, then the DAOs are built with this session, then registered so the superclass's
 * generic calls can find them by entity class.
 */
package com.solrevik.greendao;

import android.database.sqlite.SQLiteDatabase;

import java.util.Map;

import com.solrevik.domain.User;
import com.solrevik.domain.PhotoAlbum;
import com.solrevik.domain.JobWanted;
import com.solrevik.domain.Employer;
import com.solrevik.domain.Job;
import com.solrevik.domain.Notify;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * {@inheritDoc}
 * 
 * @see de.greenrobot.dao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig userDaoConfig;
    private final DaoConfig photoAlbumDaoConfig;
    private final DaoConfig jobWantedDaoConfig;
    private final DaoConfig employerDaoConfig;
    private final DaoConfig jobDaoConfig;
    private final DaoConfig notifyDaoConfig;

    private final UserDao userDao;
    private final PhotoAlbumDao photoAlbumDao;
    private final JobWantedDao jobWantedDao;
    private final EmployerDao employerDao;
    private final JobDao jobDao;
    private final NotifyDao notifyDao;

    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning matters: calling initIdentityScope on the shared config would make every session
        // use one cache. A class missing from daoConfigMap makes get return null, and the clone
        // call then throws.
        userDaoConfig = daoConfigMap.get(UserDao.class).clone();
        userDaoConfig.initIdentityScope(type);

        photoAlbumDaoConfig = daoConfigMap.get(PhotoAlbumDao.class).clone();
        photoAlbumDaoConfig.initIdentityScope(type);

        jobWantedDaoConfig = daoConfigMap.get(JobWantedDao.class).clone();
        jobWantedDaoConfig.initIdentityScope(type);

        employerDaoConfig = daoConfigMap.get(EmployerDao.class).clone();
        employerDaoConfig.initIdentityScope(type);

        jobDaoConfig = daoConfigMap.get(JobDao.class).clone();
        jobDaoConfig.initIdentityScope(type);

        notifyDaoConfig = daoConfigMap.get(NotifyDao.class).clone();
        notifyDaoConfig.initIdentityScope(type);

        // DAOs are created only after every config has its scope, and each one receives this
        // session.
        userDao = new UserDao(userDaoConfig, this);
        photoAlbumDao = new PhotoAlbumDao(photoAlbumDaoConfig, this);
        jobWantedDao = new JobWantedDao(jobWantedDaoConfig, this);
        employerDao = new EmployerDao(employerDaoConfig, this);
        jobDao = new JobDao(jobDaoConfig, this);
        notifyDao = new NotifyDao(notifyDaoConfig, this);

        // Registration keys each DAO by entity class, for example User.class to userDao, so the
        // superclass's generic insert, load and query calls reach the right DAO.
        registerDao(User.class, userDao);
        registerDao(PhotoAlbum.class, photoAlbumDao);
        registerDao(JobWanted.class, jobWantedDao);
        registerDao(Employer.class, employerDao);
        registerDao(Job.class, jobDao);
        registerDao(Notify.class, notifyDao);
    }

    /**
     * These getters return the DAO instances built in the constructor; the fields are final, so
     * they stay fixed for the session's lifetime.
     */
    public UserDao getUserDao() {
        return userDao;
    }

    public PhotoAlbumDao getPhotoAlbumDao() {
        return photoAlbumDao;
    }

    public JobWantedDao getJobWantedDao() {
        return jobWantedDao;
    }

    public EmployerDao getEmployerDao() {
        return employerDao;
    }

    public JobDao getJobDao() {
        return jobDao;
    }

    public NotifyDao getNotifyDao() {
        return notifyDao;
    }
}
