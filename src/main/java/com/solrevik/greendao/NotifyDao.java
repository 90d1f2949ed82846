/*
 * Maps Notify objects to the SQLite table NOTIFY, whose integer _id key SQLite assigns on insert
 * when the entity has none. createTable and dropTable manage the table, while bindValues and
 * readEntity convert between an entity and one row in a shared column order, in which ordinal n is
 * parameter n + 1 and cursor column offset + n. After an insert, updateKeyAfterInsert writes the
 * new row id back into the entity.
 */
package com.solrevik.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.solrevik.domain.Notify;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table NOTIFY.
*/
public class NotifyDao extends AbstractDao<Notify, Long> {

    public static final String TABLENAME = "NOTIFY";

    /**
     * Properties of entity Notify.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The key column is named _id; userMode and status use int, matching their NOT NULL
         * columns, while readType is an Integer and may be NULL.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property NotifyType = new Property(1, String.class, "notifyType", false, "NOTIFY_TYPE");
        public final static Property UserMode = new Property(2, int.class, "userMode", false, "USER_MODE");
        public final static Property Status = new Property(3, int.class, "status", false, "STATUS");
        public final static Property ReadType = new Property(4, Integer.class, "readType", false, "READ_TYPE");
    };


    public NotifyDao(DaoConfig config) {
        super(config);
    }
    
    public NotifyDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT makes _id an alias of the rowid that is never reused for a new row, even
        // after the row with the highest id is deleted.
        db.execSQL("CREATE TABLE " + constraint + "'NOTIFY' (" + //
                "'_id' INTEGER PRIMARY KEY AUTOINCREMENT," + // 0: id
                "'NOTIFY_TYPE' TEXT," + // 1: notifyType
                "'USER_MODE' INTEGER NOT NULL," + // 2: userMode
                "'STATUS' INTEGER NOT NULL," + // 3: status
                "'READ_TYPE' INTEGER);"); // 4: readType
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'NOTIFY'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Notify entity) {
        stmt.clearBindings();
 
        // When id is null, parameter 1 stays NULL after clearBindings, and SQLite then picks the
        // next id itself.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String notifyType = entity.getNotifyType();
        if (notifyType != null) {
            stmt.bindString(2, notifyType);
        }
 
        // userMode and status are primitives and are always bound, satisfying their NOT NULL
        // columns.
        stmt.bindLong(3, entity.getUserMode());
 
        stmt.bindLong(4, entity.getStatus());
 
        Integer readType = entity.getReadType();
        if (readType != null) {
            stmt.bindLong(5, readType);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Notify readEntity(Cursor cursor, int offset) {
        Notify entity = new Notify();
        readEntity(cursor, entity, offset);
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Notify entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setNotifyType(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        // The NOT NULL int columns are read without an isNull check.
        entity.setUserMode(cursor.getInt(offset + 2));
        entity.setStatus(cursor.getInt(offset + 3));
        entity.setReadType(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Notify entity, long rowId) {
        // Stores the id SQLite assigned back in the entity, so a Notify inserted with a null id
        // and given row id 7 afterwards returns 7 from getId and from getKey.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Notify entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        return true;
    }
    
}
