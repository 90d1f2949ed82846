/*
 * Maps UserStats objects to and from a SQLite table holding one text user id key and eighteen
 * nullable integer counters, using greenDAO's AbstractDao for the generic insert, query and update
 * logic. createTable and dropTable manage the schema. bindValues writes an entity into a prepared
 * statement. readKey and both readEntity methods rebuild values from a cursor row. Four orderings
 * must stay in step: the ordinal of each Property, the column order in createTable, the bind index
 * in bindValues (ordinal plus one) and the cursor offset in readEntity.
 */
package com.solrevik.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.solrevik.domain.UserStats;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table USER_STATS.
*/
public class UserStatsDao extends AbstractDao<UserStats, String> {

    /**
     * The same table name is also written out literally inside the SQL strings of createTable and
     * dropTable, so a rename has to change all three.
     */
    public static final String TABLENAME = "USER_STATS";

    /**
     * Properties of entity UserStats.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The Property arguments are the ordinal, Java type, field name, primary-key flag and
         * column name. The ordinal is the column's position in a row, and UserId is the only
         * property flagged as the primary key.
         */
        public final static Property UserId = new Property(0, String.class, "userId", true, "USER_ID");
        public final static Property SeekerLatelyStow = new Property(1, Integer.class, "seekerLatelyStow", false, "SEEKER_LATELY_STOW");
        public final static Property SeekerMonthAgoStow = new Property(2, Integer.class, "seekerMonthAgoStow", false, "SEEKER_MONTH_AGO_STOW");
        public final static Property SeekerApply = new Property(3, Integer.class, "seekerApply", false, "SEEKER_APPLY");
        public final static Property SeekerApplyAccepted = new Property(4, Integer.class, "seekerApplyAccepted", false, "SEEKER_APPLY_ACCEPTED");
        public final static Property SeekerApplyRefused = new Property(5, Integer.class, "seekerApplyRefused", false, "SEEKER_APPLY_REFUSED");
        public final static Property SeekerInvited = new Property(6, Integer.class, "seekerInvited", false, "SEEKER_INVITED");
        public final static Property SeekerInvitedAccept = new Property(7, Integer.class, "seekerInvitedAccept", false, "SEEKER_INVITED_ACCEPT");
        public final static Property SeekerInvitedRefuse = new Property(8, Integer.class, "seekerInvitedRefuse", false, "SEEKER_INVITED_REFUSE");
        public final static Property EmployerLatelyStow = new Property(9, Integer.class, "employerLatelyStow", false, "EMPLOYER_LATELY_STOW");
        public final static Property EmployerMonthAgoStow = new Property(10, Integer.class, "employerMonthAgoStow", false, "EMPLOYER_MONTH_AGO_STOW");
        public final static Property EmployerInvited = new Property(11, Integer.class, "employerInvited", false, "EMPLOYER_INVITED");
        public final static Property EmployerInvitedAccepted = new Property(12, Integer.class, "employerInvitedAccepted", false, "EMPLOYER_INVITED_ACCEPTED");
        public final static Property EmployerInvitedRefused = new Property(13, Integer.class, "employerInvitedRefused", false, "EMPLOYER_INVITED_REFUSED");
        public final static Property EmployerApply = new Property(14, Integer.class, "employerApply", false, "EMPLOYER_APPLY");
        public final static Property EmployerApplyAccept = new Property(15, Integer.class, "employerApplyAccept", false, "EMPLOYER_APPLY_ACCEPT");
        public final static Property EmployerApplyRefuse = new Property(16, Integer.class, "employerApplyRefuse", false, "EMPLOYER_APPLY_REFUSE");
        public final static Property JobActive = new Property(17, Integer.class, "jobActive", false, "JOB_ACTIVE");
        public final static Property JobOverdue = new Property(18, Integer.class, "jobOverdue", false, "JOB_OVERDUE");
    };


    /**
     * Builds a DAO without a session. Code that needs a DaoSession through the base class then has
     * none to use.
     */
    public UserStatsDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * This is the constructor a DaoSession uses, so DAOs it creates share that session.
     */
    public UserStatsDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true, creating a table that already exists does nothing instead of
        // failing, which allows repeated calls at startup.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Only USER_ID is NOT NULL. Every counter column accepts NULL, so a stats row can be
        // stored with any subset of counters unknown. Column order here matches the Property
        // ordinals 0 to 18.
        db.execSQL("CREATE TABLE " + constraint + "'USER_STATS' (" + //
                "'USER_ID' TEXT PRIMARY KEY NOT NULL ," + // 0: userId
                "'SEEKER_LATELY_STOW' INTEGER," + // 1: seekerLatelyStow
                "'SEEKER_MONTH_AGO_STOW' INTEGER," + // 2: seekerMonthAgoStow
                "'SEEKER_APPLY' INTEGER," + // 3: seekerApply
                "'SEEKER_APPLY_ACCEPTED' INTEGER," + // 4: seekerApplyAccepted
                "'SEEKER_APPLY_REFUSED' INTEGER," + // 5: seekerApplyRefused
                "'SEEKER_INVITED' INTEGER," + // 6: seekerInvited
                "'SEEKER_INVITED_ACCEPT' INTEGER," + // 7: seekerInvitedAccept
                "'SEEKER_INVITED_REFUSE' INTEGER," + // 8: seekerInvitedRefuse
                "'EMPLOYER_LATELY_STOW' INTEGER," + // 9: employerLatelyStow
                "'EMPLOYER_MONTH_AGO_STOW' INTEGER," + // 10: employerMonthAgoStow
                "'EMPLOYER_INVITED' INTEGER," + // 11: employerInvited
                "'EMPLOYER_INVITED_ACCEPTED' INTEGER," + // 12: employerInvitedAccepted
                "'EMPLOYER_INVITED_REFUSED' INTEGER," + // 13: employerInvitedRefused
                "'EMPLOYER_APPLY' INTEGER," + // 14: employerApply
                "'EMPLOYER_APPLY_ACCEPT' INTEGER," + // 15: employerApplyAccept
                "'EMPLOYER_APPLY_REFUSE' INTEGER," + // 16: employerApplyRefuse
                "'JOB_ACTIVE' INTEGER," + // 17: jobActive
                "'JOB_OVERDUE' INTEGER);"); // 18: jobOverdue
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there throws from execSQL.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'USER_STATS'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, UserStats entity) {
        // The statement is reused across entities, and null fields below are skipped rather than
        // bound. Clearing first makes each skipped slot SQL NULL; without it, the previous
        // entity's value would be written.
        stmt.clearBindings();
 
        String userId = entity.getUserId();
        // A null userId leaves parameter 1 unbound, so the insert fails on the NOT NULL primary
        // key.
        if (userId != null) {
            stmt.bindString(1, userId);
        }
 
        // SQLite parameters are 1-based, so each bind index is the Property ordinal plus one. For
        // example, seekerLatelyStow has ordinal 1 and binds at 2. The Integer unboxes and widens
        // to long for bindLong.
        Integer seekerLatelyStow = entity.getSeekerLatelyStow();
        if (seekerLatelyStow != null) {
            stmt.bindLong(2, seekerLatelyStow);
        }
 
        Integer seekerMonthAgoStow = entity.getSeekerMonthAgoStow();
        if (seekerMonthAgoStow != null) {
            stmt.bindLong(3, seekerMonthAgoStow);
        }
 
        Integer seekerApply = entity.getSeekerApply();
        if (seekerApply != null) {
            stmt.bindLong(4, seekerApply);
        }
 
        Integer seekerApplyAccepted = entity.getSeekerApplyAccepted();
        if (seekerApplyAccepted != null) {
            stmt.bindLong(5, seekerApplyAccepted);
        }
 
        Integer seekerApplyRefused = entity.getSeekerApplyRefused();
        if (seekerApplyRefused != null) {
            stmt.bindLong(6, seekerApplyRefused);
        }
 
        // seekerInvited has ordinal 6, binds at 7, and is read back from cursor column offset + 6.
        Integer seekerInvited = entity.getSeekerInvited();
        if (seekerInvited != null) {
            stmt.bindLong(7, seekerInvited);
        }
 
        Integer seekerInvitedAccept = entity.getSeekerInvitedAccept();
        if (seekerInvitedAccept != null) {
            stmt.bindLong(8, seekerInvitedAccept);
        }
 
        Integer seekerInvitedRefuse = entity.getSeekerInvitedRefuse();
        if (seekerInvitedRefuse != null) {
            stmt.bindLong(9, seekerInvitedRefuse);
        }
 
        Integer employerLatelyStow = entity.getEmployerLatelyStow();
        if (employerLatelyStow != null) {
            stmt.bindLong(10, employerLatelyStow);
        }
 
        Integer employerMonthAgoStow = entity.getEmployerMonthAgoStow();
        if (employerMonthAgoStow != null) {
            stmt.bindLong(11, employerMonthAgoStow);
        }
 
        Integer employerInvited = entity.getEmployerInvited();
        if (employerInvited != null) {
            stmt.bindLong(12, employerInvited);
        }
 
        Integer employerInvitedAccepted = entity.getEmployerInvitedAccepted();
        if (employerInvitedAccepted != null) {
            stmt.bindLong(13, employerInvitedAccepted);
        }
 
        Integer employerInvitedRefused = entity.getEmployerInvitedRefused();
        if (employerInvitedRefused != null) {
            stmt.bindLong(14, employerInvitedRefused);
        }
 
        Integer employerApply = entity.getEmployerApply();
        if (employerApply != null) {
            stmt.bindLong(15, employerApply);
        }
 
        Integer employerApplyAccept = entity.getEmployerApplyAccept();
        if (employerApplyAccept != null) {
            stmt.bindLong(16, employerApplyAccept);
        }
 
        Integer employerApplyRefuse = entity.getEmployerApplyRefuse();
        if (employerApplyRefuse != null) {
            stmt.bindLong(17, employerApplyRefuse);
        }
 
        Integer jobActive = entity.getJobActive();
        if (jobActive != null) {
            stmt.bindLong(18, jobActive);
        }
 
        // jobOverdue has the last ordinal, 18, so it binds at 19, the final column of the table.
        Integer jobOverdue = entity.getJobOverdue();
        if (jobOverdue != null) {
            stmt.bindLong(19, jobOverdue);
        }
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row, and the key is its first
        // column. A NULL key comes back as a Java null.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public UserStats readEntity(Cursor cursor, int offset) {
        // Arguments are passed positionally, so their order must match the UserStats constructor's
        // parameters. Each column is checked with isNull first so that SQL NULL becomes a Java
        // null rather than a number. For example, with offset 3, seekerApply is read from cursor
        // column 6.
        UserStats entity = new UserStats( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // userId
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // seekerLatelyStow
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // seekerMonthAgoStow
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // seekerApply
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // seekerApplyAccepted
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // seekerApplyRefused
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // seekerInvited
            cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7), // seekerInvitedAccept
            cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8), // seekerInvitedRefuse
            cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9), // employerLatelyStow
            cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10), // employerMonthAgoStow
            cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11), // employerInvited
            cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12), // employerInvitedAccepted
            cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13), // employerInvitedRefused
            cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14), // employerApply
            cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15), // employerApplyAccept
            cursor.isNull(offset + 16) ? null : cursor.getInt(offset + 16), // employerApplyRefuse
            cursor.isNull(offset + 17) ? null : cursor.getInt(offset + 17), // jobActive
            cursor.isNull(offset + 18) ? null : cursor.getInt(offset + 18) // jobOverdue
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, UserStats entity, int offset) {
        // Refills an existing instance in place with the same column-to-field mapping as the
        // constructor form, overwriting every field including userId.
        entity.setUserId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setSeekerLatelyStow(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setSeekerMonthAgoStow(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setSeekerApply(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setSeekerApplyAccepted(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setSeekerApplyRefused(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setSeekerInvited(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setSeekerInvitedAccept(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setSeekerInvitedRefuse(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setEmployerLatelyStow(cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9));
        entity.setEmployerMonthAgoStow(cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10));
        entity.setEmployerInvited(cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11));
        entity.setEmployerInvitedAccepted(cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12));
        entity.setEmployerInvitedRefused(cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13));
        entity.setEmployerApply(cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14));
        entity.setEmployerApplyAccept(cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15));
        entity.setEmployerApplyRefuse(cursor.isNull(offset + 16) ? null : cursor.getInt(offset + 16));
        entity.setJobActive(cursor.isNull(offset + 17) ? null : cursor.getInt(offset + 17));
        entity.setJobOverdue(cursor.isNull(offset + 18) ? null : cursor.getInt(offset + 18));
     }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(UserStats entity, long rowId) {
        // The key is the text user id, not SQLite's numeric row id, so rowId is ignored and the
        // entity's own id is returned unchanged.
        return entity.getUserId();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(UserStats entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getUserId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true lets the base class run UPDATE statements for this entity instead of
        // rejecting them.
        return true;
    }
    
}
