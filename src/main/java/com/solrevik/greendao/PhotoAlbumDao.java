/*
 * Maps PhotoAlbum objects to the SQLite table PHOTO_ALBUM, one row per text USER_ID key. The
 * String[] photoList has no column type of its own, so bindValues stores it as one text value
 * built with JsonUtil, and readEntity parses that text back into a String[]; the other two fields
 * map directly. Ordinal n in Properties is bound as parameter n + 1 and read from cursor column
 * offset + n.
 */
package com.solrevik.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.solrevik.domain.PhotoAlbum;
import com.solrevik.util.JsonUtil;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table PHOTO_ALBUM.
*/
public class PhotoAlbumDao extends AbstractDao<PhotoAlbum, String> {

    public static final String TABLENAME = "PHOTO_ALBUM";

    /**
     * Properties of entity PhotoAlbum.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property UserId = new Property(0, String.class, "userId", true, "USER_ID");
        /**
         * PhotoList is declared as String because the column holds the serialized array text, not
         * the array itself; a query on it compares that text.
         */
        public final static Property PhotoList = new Property(1, String.class, "photoList", false, "PHOTO_LIST");
        public final static Property DbType = new Property(2, Integer.class, "dbType", false, "DB_TYPE");
    };


    public PhotoAlbumDao(DaoConfig config) {
        super(config);
    }
    
    public PhotoAlbumDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'PHOTO_ALBUM' (" + //
                "'USER_ID' TEXT PRIMARY KEY NOT NULL," + // 0: userId
                "'PHOTO_LIST' TEXT," + // 1: photoList
                "'DB_TYPE' INTEGER);"); // 2: dbType
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'PHOTO_ALBUM'";
        db.execSQL(sql);
    }

    /** photoList is kept as a JSON array in column PHOTO_LIST. */
    @Override
    protected void bindValues(SQLiteStatement stmt, PhotoAlbum entity) {
        // Clearing bindings first makes a skipped null field SQL NULL instead of a leftover value
        // from the previous entity.
        stmt.clearBindings();
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(1, userId);
        }
 
        String[] photoList = entity.getPhotoList();
        // A null array is stored as SQL NULL and read back as null, so null and a non-null array
        // stay distinct after a round trip.
        if (photoList != null) {
            stmt.bindString(2, JsonUtil.toJson(photoList));
        }
 
        Integer dbType = entity.getDbType();
        if (dbType != null) {
            stmt.bindLong(3, dbType);
        }
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public PhotoAlbum readEntity(Cursor cursor, int offset) {
        PhotoAlbum entity = new PhotoAlbum();
        readEntity(cursor, entity, offset);
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, PhotoAlbum entity, int offset) {
        entity.setUserId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        // Only a non-NULL PHOTO_LIST is handed to JsonUtil, which turns the stored text back into
        // a String[].
        entity.setPhotoList(cursor.isNull(offset + 1) ? null : JsonUtil.fromJson(cursor.getString(offset + 1), String[].class));
        entity.setDbType(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
     }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(PhotoAlbum entity, long rowId) {
        // The key is the entity's own userId, so the rowId given by SQLite is ignored; a null
        // userId fails the NOT NULL key on insert.
        return entity.getUserId();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(PhotoAlbum entity) {
        if(entity != null) {
            return entity.getUserId();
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
