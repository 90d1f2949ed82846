/*
 * Maps Employer objects to rows of the EMPLOYER SQLite table through greenDAO. Properties fixes
 * each field's ordinal and column name, and createTable lays out the columns in the same order.
 * bindValues writes statement parameters 1 to 14 as ordinal plus one, and readEntity reads cursor
 * columns offset+0 to offset+13 back. These must stay in step, because a column moved in one place
 * but not the others would put values into the wrong field. The text userId is the primary key, so
 * rows are keyed by it and not by the SQLite rowid.
 */
package com.solrevik.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.solrevik.domain.Employer;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table EMPLOYER.
*/
public class EmployerDao extends AbstractDao<Employer, String> {

    /**
     * Table name as used in the SQL below, which quotes it as 'EMPLOYER'.
     */
    public static final String TABLENAME = "EMPLOYER";

    /**
     * Properties of entity Employer.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal 0 with the true flag marks userId as the primary key; the ordinal is also the
         * cursor offset that readKey and readEntity use.
         */
        public final static Property UserId = new Property(0, String.class, "userId", true, "USER_ID");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property FullName = new Property(2, String.class, "fullName", false, "FULL_NAME");
        public final static Property Industry = new Property(3, String.class, "industry", false, "INDUSTRY");
        public final static Property SubIndustry = new Property(4, String.class, "subIndustry", false, "SUB_INDUSTRY");
        /**
         * Scale and DbType are Integer properties stored in INTEGER columns; all the others are
         * TEXT.
         */
        public final static Property Scale = new Property(5, Integer.class, "scale", false, "SCALE");
        public final static Property CompanyAddressId = new Property(6, String.class, "companyAddressId", false, "COMPANY_ADDRESS_ID");
        public final static Property ZipCode = new Property(7, String.class, "zipCode", false, "ZIP_CODE");
        public final static Property Contacts = new Property(8, String.class, "contacts", false, "CONTACTS");
        public final static Property RegMan = new Property(9, String.class, "regMan", false, "REG_MAN");
        public final static Property BizNumber = new Property(10, String.class, "bizNumber", false, "BIZ_NUMBER");
        public final static Property Address = new Property(11, String.class, "address", false, "ADDRESS");
        public final static Property Description = new Property(12, String.class, "description", false, "DESCRIPTION");
        public final static Property DbType = new Property(13, Integer.class, "dbType", false, "DB_TYPE");
    };


    /**
     * Constructor without a session; DaoSession uses the two-argument form below.
     */
    public EmployerDao(DaoConfig config) {
        super(config);
    }
    
    public EmployerDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement reads CREATE TABLE IF NOT EXISTS 'EMPLOYER' (...),
        // so nothing happens when the table is already there.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // USER_ID is NOT NULL, so inserting an Employer whose userId is null fails in SQLite,
        // because bindValues leaves parameter 1 unbound and it is sent as NULL.
        db.execSQL("CREATE TABLE " + constraint + "'EMPLOYER' (" + //
                "'USER_ID' TEXT PRIMARY KEY NOT NULL," + // 0: userId
                "'NAME' TEXT," + // 1: name
                "'FULL_NAME' TEXT," + // 2: fullName
                "'INDUSTRY' TEXT," + // 3: industry
                "'SUB_INDUSTRY' TEXT," + // 4: subIndustry
                "'SCALE' INTEGER," + // 5: scale
                "'COMPANY_ADDRESS_ID' TEXT," + // 6: companyAddressId
                "'ZIP_CODE' TEXT," + // 7: zipCode
                "'CONTACTS' TEXT," + // 8: contacts
                "'REG_MAN' TEXT," + // 9: regMan
                "'BIZ_NUMBER' TEXT," + // 10: bizNumber
                "'ADDRESS' TEXT," + // 11: address
                "'DESCRIPTION' TEXT," + // 12: description
                "'DB_TYPE' INTEGER);"); // 13: dbType
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a missing table makes execSQL throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'EMPLOYER'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Employer entity) {
        // The statement is reused across entities, so old bindings are cleared first; otherwise a
        // field that is null now would keep the previous entity's value, since null fields are
        // skipped and left as NULL.
        stmt.clearBindings();
 
        String userId = entity.getUserId();
        if (userId != null) {
            // Binding positions are 1-based, so each is the property ordinal plus one: userId at
            // ordinal 0 binds at 1, and dbType at ordinal 13 binds at 14.
            stmt.bindString(1, userId);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String fullName = entity.getFullName();
        if (fullName != null) {
            stmt.bindString(3, fullName);
        }
 
        String industry = entity.getIndustry();
        if (industry != null) {
            stmt.bindString(4, industry);
        }
 
        String subIndustry = entity.getSubIndustry();
        if (subIndustry != null) {
            stmt.bindString(5, subIndustry);
        }
 
        Integer scale = entity.getScale();
        if (scale != null) {
            // Integer values go through bindLong, widened from Integer to long.
            stmt.bindLong(6, scale);
        }
 
        String companyAddressId = entity.getCompanyAddressId();
        if (companyAddressId != null) {
            stmt.bindString(7, companyAddressId);
        }
 
        String zipCode = entity.getZipCode();
        if (zipCode != null) {
            stmt.bindString(8, zipCode);
        }
 
        String contacts = entity.getContacts();
        if (contacts != null) {
            stmt.bindString(9, contacts);
        }
 
        String regMan = entity.getRegMan();
        if (regMan != null) {
            stmt.bindString(10, regMan);
        }
 
        String bizNumber = entity.getBizNumber();
        if (bizNumber != null) {
            stmt.bindString(11, bizNumber);
        }
 
        String address = entity.getAddress();
        if (address != null) {
            stmt.bindString(12, address);
        }
 
        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(13, description);
        }
 
        Integer dbType = entity.getDbType();
        if (dbType != null) {
            stmt.bindLong(14, dbType);
        }
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // Reads the key from the first column of this entity's block; offset lets that block start
        // anywhere in a wider cursor.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Employer readEntity(Cursor cursor, int offset) {
        // Builds an empty Employer and fills it through the overload below, which sets every
        // field.
        Employer entity = new Employer();
        readEntity(cursor, entity, offset);
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Employer entity, int offset) {
        // Each column is checked with isNull first, so a NULL column becomes a null field; for
        // example, a NULL SCALE at offset+5 sets scale to null instead of whatever getInt would
        // return.
        entity.setUserId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setFullName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setIndustry(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setSubIndustry(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setScale(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setCompanyAddressId(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setZipCode(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setContacts(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setRegMan(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setBizNumber(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setAddress(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setDescription(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setDbType(cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13));
     }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(Employer entity, long rowId) {
        // The key is the entity's own userId, so the rowId from the insert is ignored.
        return entity.getUserId();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(Employer entity) {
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
        // Returning true lets greenDAO update existing rows of this entity.
        return true;
    }
    
}
