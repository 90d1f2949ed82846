/*
 * Looks up user stats by id and saves them through the UserStatsDao of the global session.
 */
package com.solrevik.greendao;

import com.solrevik.domain.UserStats;
import com.solrevik.util.AppGlobals;

public class YgzUserStatsService {
	
	private UserStatsDao userStatsDao;
	
	public YgzUserStatsService(){
		// AppGlobals.daoSession must be set before construction, or this line throws a
		// NullPointerException.
		DaoSession daoSession = AppGlobals.daoSession;
		userStatsDao = daoSession.getUserStatsDao();
	}
	
	
    // save user stats info
    public void saveMyStats(UserStats stats){
        if(stats != null){
            userStatsDao.insertOrReplace(stats);
        }
    }
    
    public UserStats getStatsForUserId(String userId){
        UserStats result = null;
        if(userId != null && userId.length() > 0){
            // unique() returns null when no row matches.
            result = userStatsDao.queryBuilder().where(UserStatsDao.Properties.UserId.eq(userId)).unique();
        }
        
        return result;
    }


}
