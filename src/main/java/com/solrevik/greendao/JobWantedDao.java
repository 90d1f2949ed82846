/*
 * Maps JobWanted objects to the SQLite table JOB_WANTED, keyed by the text USER_ID column, so one
 * row exists per user id. createTable and dropTable manage the table, bindValues fills a
 * statement's parameters from an entity and readEntity fills an entity from a cursor row.
 * Properties, the CREATE column list, the bind positions and the cursor offsets all follow one
 * order: ordinal n is parameter n + 1 and cursor column offset + n. Every column but the key
 * accepts NULL, so each field is bound or read only when present.
 */
package com.solrevik.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.solrevik.domain.JobWanted;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table JOB_WANTED.
*/
public class JobWantedDao extends AbstractDao<JobWanted, String> {

    /**
     * Must match the literal table name in the CREATE and DROP statements below.
     */
    public static final String TABLENAME = "JOB_WANTED";

    /**
     * Properties of entity JobWanted.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * UserId is both the primary key and the owner's id, so a second JobWanted with the same
         * userId cannot sit beside the first: a plain insert conflicts on the key and
         * insertOrReplace overwrites the stored row.
         */
        public final static Property UserId = new Property(0, String.class, "userId", true, "USER_ID");
        public final static Property Title = new Property(1, String.class, "title", false, "TITLE");
        public final static Property JobName = new Property(2, String.class, "jobName", false, "JOB_NAME");
        public final static Property JobType = new Property(3, Integer.class, "jobType", false, "JOB_TYPE");
        public final static Property Salary = new Property(4, Integer.class, "salary", false, "SALARY");
        public final static Property Unit = new Property(5, String.class, "unit", false, "UNIT");
        public final static Property Description = new Property(6, String.class, "description", false, "DESCRIPTION");
        public final static Property WorkLife = new Property(7, Integer.class, "workLife", false, "WORK_LIFE");
        public final static Property JoinJobDate = new Property(8, String.class, "joinJobDate", false, "JOIN_JOB_DATE");
        public final static Property Address = new Property(9, String.class, "address", false, "ADDRESS");
        public final static Property Phone = new Property(10, String.class, "phone", false, "PHONE");
        public final static Property Email = new Property(11, String.class, "email", false, "EMAIL");
        public final static Property SeeCount = new Property(12, Integer.class, "seeCount", false, "SEE_COUNT");
        public final static Property StowCount = new Property(13, Integer.class, "stowCount", false, "STOW_COUNT");
        public final static Property ApplyCount = new Property(14, Integer.class, "applyCount", false, "APPLY_COUNT");
        /**
         * SynStatus, like every non-key property here, is boxed, matching the schema in which only
         * USER_ID is NOT NULL.
         */
        public final static Property SynStatus = new Property(15, Integer.class, "synStatus", false, "SYN_STATUS");
    };


    public JobWantedDao(DaoConfig config) {
        super(config);
    }
    
    public JobWantedDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // ifNotExists true leaves an existing JOB_WANTED table untouched, even one with a
        // different column set; false makes creation fail when it already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // USER_ID is TEXT, so it is not SQLite's rowid alias and must be supplied by the entity;
        // the column order here fixes the ordinals used by readEntity.
        db.execSQL("CREATE TABLE " + constraint + "'JOB_WANTED' (" + //
                "'USER_ID' TEXT PRIMARY KEY NOT NULL," + // 0: userId
                "'TITLE' TEXT," + // 1: title
                "'JOB_NAME' TEXT," + // 2: jobName
                "'JOB_TYPE' INTEGER," + // 3: jobType
                "'SALARY' INTEGER," + // 4: salary
                "'UNIT' TEXT," + // 5: unit
                "'DESCRIPTION' TEXT," + // 6: description
                "'WORK_LIFE' INTEGER," + // 7: workLife
                "'JOIN_JOB_DATE' TEXT," + // 8: joinJobDate
                "'ADDRESS' TEXT," + // 9: address
                "'PHONE' TEXT," + // 10: phone
                "'EMAIL' TEXT," + // 11: email
                "'SEE_COUNT' INTEGER," + // 12: seeCount
                "'STOW_COUNT' INTEGER," + // 13: stowCount
                "'APPLY_COUNT' INTEGER," + // 14: applyCount
                "'SYN_STATUS' INTEGER);"); // 15: synStatus
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a missing table raises an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'JOB_WANTED'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, JobWanted entity) {
        // The statement is reused, so clearing first makes any field skipped below as null bind as
        // SQL NULL rather than keeping the previous entity's value.
        stmt.clearBindings();
 
        // A null userId leaves the key parameter NULL, which the NOT NULL key column rejects.
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(1, userId);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(2, title);
        }
 
        String jobName = entity.getJobName();
        if (jobName != null) {
            stmt.bindString(3, jobName);
        }
 
        // Integer values are widened to long for bindLong without loss.
        Integer jobType = entity.getJobType();
        if (jobType != null) {
            stmt.bindLong(4, jobType);
        }
 
        Integer salary = entity.getSalary();
        if (salary != null) {
            stmt.bindLong(5, salary);
        }
 
        String unit = entity.getUnit();
        if (unit != null) {
            stmt.bindString(6, unit);
        }
 
        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(7, description);
        }
 
        Integer workLife = entity.getWorkLife();
        if (workLife != null) {
            stmt.bindLong(8, workLife);
        }
 
        String joinJobDate = entity.getJoinJobDate();
        if (joinJobDate != null) {
            stmt.bindString(9, joinJobDate);
        }
 
        String address = entity.getAddress();
        if (address != null) {
            stmt.bindString(10, address);
        }
 
        String phone = entity.getPhone();
        if (phone != null) {
            stmt.bindString(11, phone);
        }
 
        String email = entity.getEmail();
        if (email != null) {
            stmt.bindString(12, email);
        }
 
        Integer seeCount = entity.getSeeCount();
        if (seeCount != null) {
            stmt.bindLong(13, seeCount);
        }
 
        Integer stowCount = entity.getStowCount();
        if (stowCount != null) {
            stmt.bindLong(14, stowCount);
        }
 
        Integer applyCount = entity.getApplyCount();
        if (applyCount != null) {
            stmt.bindLong(15, applyCount);
        }
 
        // synStatus is the sixteenth and last parameter; its bind index 16 is ordinal 15 plus one.
        Integer synStatus = entity.getSynStatus();
        if (synStatus != null) {
            stmt.bindLong(16, synStatus);
        }
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // Reads the key from the offset column; NULL gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public JobWanted readEntity(Cursor cursor, int offset) {
        // Creates an empty JobWanted and delegates the column reads to the overload below.
        JobWanted entity = new JobWanted();
        readEntity(cursor, entity, offset);
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, JobWanted entity, int offset) {
        // Each column index is offset + ordinal, so with offset 0 the salary comes from column 4;
        // each isNull check keeps a NULL column as null instead of 0.
        entity.setUserId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setTitle(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setJobName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setJobType(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setSalary(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setUnit(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setDescription(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setWorkLife(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setJoinJobDate(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setAddress(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setPhone(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setEmail(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setSeeCount(cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12));
        entity.setStowCount(cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13));
        entity.setApplyCount(cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14));
        entity.setSynStatus(cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15));
     }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(JobWanted entity, long rowId) {
        // The key is the entity's own userId, so the SQLite rowId is ignored.
        return entity.getUserId();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(JobWanted entity) {
        // A null entity yields a null key rather than an exception.
        if(entity != null) {
            return entity.getUserId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true permits updating stored rows through this DAO.
        return true;
    }
    
}
