/*
 * Maps Job objects to rows of the SQLite table JOB through greenDAO's AbstractDao, with the text
 * ID column as the key. The static createTable and dropTable manage the schema, bindValues writes
 * an entity's fields into a compiled insert or update statement, and the two readEntity methods
 * rebuild an entity from a cursor row. All of them share one column order: property ordinal n is
 * cursor column offset + n and statement parameter n + 1. Adding or moving a field therefore means
 * editing Properties, the CREATE statement, bindValues and readEntity together. The nested User is
 * stored inline in this row as a JSON string, not through UserDao.
 */
package com.solrevik.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.solrevik.domain.Job;
import com.solrevik.domain.User;
import com.solrevik.util.JsonUtil;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table JOB.
*/
public class JobDao extends AbstractDao<Job, String> {

    /**
     * Must stay equal to the literal 'JOB' written into the CREATE and DROP statements below.
     */
    public static final String TABLENAME = "JOB";

    /**
     * Properties of entity Job.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Each Property gives the ordinal (the column's position in the table and in cursor
         * reads), the Java type, the entity field name, whether it is the primary key, and the SQL
         * column name; Id alone is marked as key. Boxed types such as Integer and Double mark
         * columns that may hold NULL, while int and boolean (SeekerApplyStatus, Seed) match the
         * NOT NULL columns.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property UserId = new Property(1, String.class, "userId", false, "USER_ID");
        public final static Property Title = new Property(2, String.class, "title", false, "TITLE");
        public final static Property JobName = new Property(3, String.class, "jobName", false, "JOB_NAME");
        public final static Property Description = new Property(4, String.class, "description", false, "DESCRIPTION");
        public final static Property Address = new Property(5, String.class, "address", false, "ADDRESS");
        public final static Property Phone = new Property(6, String.class, "phone", false, "PHONE");
        public final static Property Email = new Property(7, String.class, "email", false, "EMAIL");
        public final static Property Contacts = new Property(8, String.class, "contacts", false, "CONTACTS");
        public final static Property CreateDate = new Property(9, String.class, "createDate", false, "CREATE_DATE");
        public final static Property UpdateDate = new Property(10, String.class, "updateDate", false, "UPDATE_DATE");
        public final static Property JobType = new Property(11, Integer.class, "jobType", false, "JOB_TYPE");
        public final static Property Salary = new Property(12, Integer.class, "salary", false, "SALARY");
        public final static Property Unit = new Property(13, String.class, "unit", false, "UNIT");
        public final static Property WorkLife = new Property(14, Integer.class, "workLife", false, "WORK_LIFE");
        public final static Property Education = new Property(15, Integer.class, "education", false, "EDUCATION");
        public final static Property Number = new Property(16, Integer.class, "number", false, "NUMBER");
        public final static Property MinAge = new Property(17, Integer.class, "minAge", false, "MIN_AGE");
        public final static Property MaxAge = new Property(18, Integer.class, "maxAge", false, "MAX_AGE");
        public final static Property Sex = new Property(19, String.class, "sex", false, "SEX");
        public final static Property Latitude = new Property(20, Double.class, "latitude", false, "LATITUDE");
        public final static Property Longitude = new Property(21, Double.class, "longitude", false, "LONGITUDE");
        public final static Property FormatDistance = new Property(22, String.class, "formatDistance", false, "FORMAT_DISTANCE");
        public final static Property FormatUpdateDate = new Property(23, String.class, "formatUpdateDate", false, "FORMAT_UPDATE_DATE");
        public final static Property SeeCount = new Property(24, Integer.class, "seeCount", false, "SEE_COUNT");
        public final static Property StowCount = new Property(25, Integer.class, "stowCount", false, "STOW_COUNT");
        public final static Property ApplyCount = new Property(26, Integer.class, "applyCount", false, "APPLY_COUNT");
        public final static Property SeekerApplyStatus = new Property(27, int.class, "seekerApplyStatus", false, "SEEKER_APPLY_STATUS");
        public final static Property Seed = new Property(28, boolean.class, "seed", false, "SEED");
        /**
         * The USER column holds serialized text, so a query on this property compares against that
         * JSON string, not against fields of the nested user.
         */
        public final static Property User = new Property(29, String.class, "user", false, "USER");
    };


    public JobDao(DaoConfig config) {
        super(config);
    }
    
    public JobDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists false the statement fails if JOB already exists; with true an existing
        // table is left as it is, even if its columns differ from the list below.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // ID is TEXT, so it is not an alias of SQLite's rowid and must be supplied by the entity;
        // only ID, SEEKER_APPLY_STATUS and SEED are NOT NULL, and the column order here fixes the
        // ordinals readEntity uses.
        db.execSQL("CREATE TABLE " + constraint + "'JOB' (" + //
                "'ID' TEXT PRIMARY KEY NOT NULL," + // 0: id
                "'USER_ID' TEXT," + // 1: userId
                "'TITLE' TEXT," + // 2: title
                "'JOB_NAME' TEXT," + // 3: jobName
                "'DESCRIPTION' TEXT," + // 4: description
                "'ADDRESS' TEXT," + // 5: address
                "'PHONE' TEXT," + // 6: phone
                "'EMAIL' TEXT," + // 7: email
                "'CONTACTS' TEXT," + // 8: contacts
                "'CREATE_DATE' TEXT," + // 9: createDate
                "'UPDATE_DATE' TEXT," + // 10: updateDate
                "'JOB_TYPE' INTEGER," + // 11: jobType
                "'SALARY' INTEGER," + // 12: salary
                "'UNIT' TEXT," + // 13: unit
                "'WORK_LIFE' INTEGER," + // 14: workLife
                "'EDUCATION' INTEGER," + // 15: education
                "'NUMBER' INTEGER," + // 16: number
                "'MIN_AGE' INTEGER," + // 17: minAge
                "'MAX_AGE' INTEGER," + // 18: maxAge
                "'SEX' TEXT," + // 19: sex
                "'LATITUDE' REAL," + // 20: latitude
                "'LONGITUDE' REAL," + // 21: longitude
                "'FORMAT_DISTANCE' TEXT," + // 22: formatDistance
                "'FORMAT_UPDATE_DATE' TEXT," + // 23: formatUpdateDate
                "'SEE_COUNT' INTEGER," + // 24: seeCount
                "'STOW_COUNT' INTEGER," + // 25: stowCount
                "'APPLY_COUNT' INTEGER," + // 26: applyCount
                "'SEEKER_APPLY_STATUS' INTEGER NOT NULL," + // 27: seekerApplyStatus
                "'SEED' INTEGER NOT NULL," + // 28: seed
                "'USER' TEXT);"); // 29: user
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a missing table is an error; dropping removes every stored
        // job.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'JOB'";
        db.execSQL(sql);
    }

    /** The poster (job.user) is kept as JSON in column USER. */
    @Override
    protected void bindValues(SQLiteStatement stmt, Job entity) {
        // The statement is reused between entities, so clearing first is what turns each field
        // skipped below as null into SQL NULL; without it a null field would keep the previous
        // entity's value.
        stmt.clearBindings();
 
        // A null id leaves parameter 1 unbound and therefore NULL, which the NOT NULL key column
        // rejects, so the insert fails.
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(2, userId);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(3, title);
        }
 
        String jobName = entity.getJobName();
        if (jobName != null) {
            stmt.bindString(4, jobName);
        }
 
        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(5, description);
        }
 
        String address = entity.getAddress();
        if (address != null) {
            stmt.bindString(6, address);
        }
 
        String phone = entity.getPhone();
        if (phone != null) {
            stmt.bindString(7, phone);
        }
 
        String email = entity.getEmail();
        if (email != null) {
            stmt.bindString(8, email);
        }
 
        String contacts = entity.getContacts();
        if (contacts != null) {
            stmt.bindString(9, contacts);
        }
 
        String createDate = entity.getCreateDate();
        if (createDate != null) {
            stmt.bindString(10, createDate);
        }
 
        String updateDate = entity.getUpdateDate();
        if (updateDate != null) {
            stmt.bindString(11, updateDate);
        }
 
        // Integer fields are widened to long for bindLong, and getInt in readEntity returns the
        // same value for any int.
        Integer jobType = entity.getJobType();
        if (jobType != null) {
            stmt.bindLong(12, jobType);
        }
 
        Integer salary = entity.getSalary();
        if (salary != null) {
            stmt.bindLong(13, salary);
        }
 
        String unit = entity.getUnit();
        if (unit != null) {
            stmt.bindString(14, unit);
        }
 
        Integer workLife = entity.getWorkLife();
        if (workLife != null) {
            stmt.bindLong(15, workLife);
        }
 
        Integer education = entity.getEducation();
        if (education != null) {
            stmt.bindLong(16, education);
        }
 
        Integer number = entity.getNumber();
        if (number != null) {
            stmt.bindLong(17, number);
        }
 
        Integer minAge = entity.getMinAge();
        if (minAge != null) {
            stmt.bindLong(18, minAge);
        }
 
        Integer maxAge = entity.getMaxAge();
        if (maxAge != null) {
            stmt.bindLong(19, maxAge);
        }
 
        String sex = entity.getSex();
        if (sex != null) {
            stmt.bindString(20, sex);
        }
 
        // Coordinates are bound as REAL; a null Double stays SQL NULL rather than becoming 0.0.
        Double latitude = entity.getLatitude();
        if (latitude != null) {
            stmt.bindDouble(21, latitude);
        }
 
        Double longitude = entity.getLongitude();
        if (longitude != null) {
            stmt.bindDouble(22, longitude);
        }
 
        String formatDistance = entity.getFormatDistance();
        if (formatDistance != null) {
            stmt.bindString(23, formatDistance);
        }
 
        String formatUpdateDate = entity.getFormatUpdateDate();
        if (formatUpdateDate != null) {
            stmt.bindString(24, formatUpdateDate);
        }
 
        Integer seeCount = entity.getSeeCount();
        if (seeCount != null) {
            stmt.bindLong(25, seeCount);
        }
 
        Integer stowCount = entity.getStowCount();
        if (stowCount != null) {
            stmt.bindLong(26, stowCount);
        }
 
        Integer applyCount = entity.getApplyCount();
        if (applyCount != null) {
            stmt.bindLong(27, applyCount);
        }
 
        // seekerApplyStatus is a primitive int and is always bound, matching its NOT NULL column.
        stmt.bindLong(28, entity.getSeekerApplyStatus());
 
        // SQLite has no boolean type, so seed is stored as 1 for true and 0 for false; readEntity
        // turns any non-zero value back into true.
        stmt.bindLong(29, entity.isSeed() ? 1l: 0l);
 
        // The whole user object is serialized with JsonUtil into one TEXT value, so this row keeps
        // a snapshot: later changes to that user elsewhere do not reach it until the job is saved
        // again.
        User user = entity.getUser();
        if (user != null) {
            stmt.bindString(30, JsonUtil.toJson(user));
        }
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // Returns the ID column at the cursor offset; a NULL value gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Job readEntity(Cursor cursor, int offset) {
        // Builds a fresh Job and fills it through the three-argument readEntity, so the column
        // mapping lives in one place.
        Job entity = new Job();
        readEntity(cursor, entity, offset);
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Job entity, int offset) {
        // offset is the index of this entity's first column in the cursor, which is nonzero when
        // the row also carries other columns; every read is offset + ordinal, so with offset 5 the
        // title comes from column 7. Each isNull check turns a NULL column into null instead of 0
        // or 0.0.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setUserId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTitle(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setJobName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setDescription(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setAddress(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setPhone(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setEmail(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setContacts(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setCreateDate(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setUpdateDate(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setJobType(cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11));
        entity.setSalary(cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12));
        entity.setUnit(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setWorkLife(cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14));
        entity.setEducation(cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15));
        entity.setNumber(cursor.isNull(offset + 16) ? null : cursor.getInt(offset + 16));
        entity.setMinAge(cursor.isNull(offset + 17) ? null : cursor.getInt(offset + 17));
        entity.setMaxAge(cursor.isNull(offset + 18) ? null : cursor.getInt(offset + 18));
        entity.setSex(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setLatitude(cursor.isNull(offset + 20) ? null : cursor.getDouble(offset + 20));
        entity.setLongitude(cursor.isNull(offset + 21) ? null : cursor.getDouble(offset + 21));
        entity.setFormatDistance(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setFormatUpdateDate(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        entity.setSeeCount(cursor.isNull(offset + 24) ? null : cursor.getInt(offset + 24));
        entity.setStowCount(cursor.isNull(offset + 25) ? null : cursor.getInt(offset + 25));
        entity.setApplyCount(cursor.isNull(offset + 26) ? null : cursor.getInt(offset + 26));
        // Columns 27 and 28 are NOT NULL and are read without an isNull check; getShort(...) != 0
        // on the next line reverses the 1/0 encoding used in bindValues.
        entity.setSeekerApplyStatus(cursor.getInt(offset + 27));
        entity.setSeed(cursor.getShort(offset + 28) != 0);
        // A NULL USER column yields a null user; otherwise the stored JSON text is parsed back
        // into a User through JsonUtil.
        entity.setUser(cursor.isNull(offset + 29) ? null : JsonUtil.fromJson(cursor.getString(offset + 29), User.class));
     }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(Job entity, long rowId) {
        // ID is text supplied by the entity, so the SQLite rowId passed in is ignored and the
        // entity's own id is returned as the key.
        return entity.getId();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(Job entity) {
        // A null entity gives a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true allows stored jobs to be updated through this DAO.
        return true;
    }
    
}
