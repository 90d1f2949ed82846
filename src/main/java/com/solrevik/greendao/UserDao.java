/*
 * Maps User objects to the SQLite table USER, keyed by the text ID column. createTable and
 * dropTable manage the table; bindValues copies an entity's fields into statement parameters and
 * readEntity copies a cursor row back into an entity. All four depend on one column order, in
 * which property ordinal n is parameter n + 1 and cursor column offset + n, so a new field has to
 * go in the same position in Properties, the CREATE statement, bindValues and readEntity. Every
 * field is a plain string, number or flag, and nothing here is serialized.
 */
package com.solrevik.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.solrevik.domain.User;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table USER.
*/
public class UserDao extends AbstractDao<User, String> {

    /**
     * Must equal the table name written into the CREATE and DROP statements.
     */
    public static final String TABLENAME = "USER";

    /**
     * Properties of entity User.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Id is the only key; boxed types mark columns that may be NULL, while
         * EmployerInvitedStatus (int) and Seed (boolean) match the two NOT NULL columns besides
         * ID.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property NickName = new Property(1, String.class, "nickName", false, "NICK_NAME");
        public final static Property RealName = new Property(2, String.class, "realName", false, "REAL_NAME");
        public final static Property Phone = new Property(3, String.class, "phone", false, "PHONE");
        public final static Property Email = new Property(4, String.class, "email", false, "EMAIL");
        public final static Property Address = new Property(5, String.class, "address", false, "ADDRESS");
        public final static Property Birthday = new Property(6, String.class, "birthday", false, "BIRTHDAY");
        public final static Property Signature = new Property(7, String.class, "signature", false, "SIGNATURE");
        public final static Property Avatar = new Property(8, String.class, "avatar", false, "AVATAR");
        public final static Property VipInfo = new Property(9, String.class, "vipInfo", false, "VIP_INFO");
        public final static Property AudioId = new Property(10, String.class, "audioId", false, "AUDIO_ID");
        public final static Property VideoId = new Property(11, String.class, "videoId", false, "VIDEO_ID");
        /**
         * Password is a plain TEXT column, and bindValues stores the entity's string unchanged.
         */
        public final static Property Password = new Property(12, String.class, "password", false, "PASSWORD");
        public final static Property Tla = new Property(13, String.class, "tla", false, "TLA");
        public final static Property Sex = new Property(14, String.class, "sex", false, "SEX");
        public final static Property Age = new Property(15, Integer.class, "age", false, "AGE");
        public final static Property Education = new Property(16, Integer.class, "education", false, "EDUCATION");
        public final static Property Province = new Property(17, Integer.class, "province", false, "PROVINCE");
        public final static Property UserType = new Property(18, Integer.class, "userType", false, "USER_TYPE");
        public final static Property CertifiedStatus = new Property(19, Integer.class, "certifiedStatus", false, "CERTIFIED_STATUS");
        public final static Property EmployerInvitedStatus = new Property(20, int.class, "employerInvitedStatus", false, "EMPLOYER_INVITED_STATUS");
        public final static Property FormatDistance = new Property(21, String.class, "formatDistance", false, "FORMAT_DISTANCE");
        public final static Property FormatUpdateDate = new Property(22, String.class, "formatUpdateDate", false, "FORMAT_UPDATE_DATE");
        /**
         * Distance is the only REAL column and maps to Double, so a missing value stays null
         * rather than 0.0.
         */
        public final static Property Distance = new Property(23, Double.class, "distance", false, "DISTANCE");
        public final static Property Seed = new Property(24, boolean.class, "seed", false, "SEED");
        public final static Property DbType = new Property(25, Integer.class, "dbType", false, "DB_TYPE");
    };


    public UserDao(DaoConfig config) {
        super(config);
    }
    
    public UserDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true an existing USER table is kept as it is, whatever its columns;
        // with false creation fails when the table already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // ID is TEXT and so is not SQLite's rowid alias; it must come from the entity. The column
        // order below fixes the ordinals that readEntity uses.
        db.execSQL("CREATE TABLE " + constraint + "'USER' (" + //
                "'ID' TEXT PRIMARY KEY NOT NULL," + // 0: id
                "'NICK_NAME' TEXT," + // 1: nickName
                "'REAL_NAME' TEXT," + // 2: realName
                "'PHONE' TEXT," + // 3: phone
                "'EMAIL' TEXT," + // 4: email
                "'ADDRESS' TEXT," + // 5: address
                "'BIRTHDAY' TEXT," + // 6: birthday
                "'SIGNATURE' TEXT," + // 7: signature
                "'AVATAR' TEXT," + // 8: avatar
                "'VIP_INFO' TEXT," + // 9: vipInfo
                "'AUDIO_ID' TEXT," + // 10: audioId
                "'VIDEO_ID' TEXT," + // 11: videoId
                "'PASSWORD' TEXT," + // 12: password
                "'TLA' TEXT," + // 13: tla
                "'SEX' TEXT," + // 14: sex
                "'AGE' INTEGER," + // 15: age
                "'EDUCATION' INTEGER," + // 16: education
                "'PROVINCE' INTEGER," + // 17: province
                "'USER_TYPE' INTEGER," + // 18: userType
                "'CERTIFIED_STATUS' INTEGER," + // 19: certifiedStatus
                "'EMPLOYER_INVITED_STATUS' INTEGER NOT NULL," + // 20: employerInvitedStatus
                "'FORMAT_DISTANCE' TEXT," + // 21: formatDistance
                "'FORMAT_UPDATE_DATE' TEXT," + // 22: formatUpdateDate
                "'DISTANCE' REAL," + // 23: distance
                "'SEED' INTEGER NOT NULL," + // 24: seed
                "'DB_TYPE' INTEGER);"); // 25: dbType
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, a missing table makes the drop fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'USER'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, User entity) {
        // The compiled statement is reused, so clearing first is what makes each null field
        // skipped below bind as SQL NULL instead of the previous user's value.
        stmt.clearBindings();
 
        // A null id leaves the key NULL, which the NOT NULL constraint rejects.
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        String nickName = entity.getNickName();
        if (nickName != null) {
            stmt.bindString(2, nickName);
        }
 
        String realName = entity.getRealName();
        if (realName != null) {
            stmt.bindString(3, realName);
        }
 
        String phone = entity.getPhone();
        if (phone != null) {
            stmt.bindString(4, phone);
        }
 
        String email = entity.getEmail();
        if (email != null) {
            stmt.bindString(5, email);
        }
 
        String address = entity.getAddress();
        if (address != null) {
            stmt.bindString(6, address);
        }
 
        String birthday = entity.getBirthday();
        if (birthday != null) {
            stmt.bindString(7, birthday);
        }
 
        String signature = entity.getSignature();
        if (signature != null) {
            stmt.bindString(8, signature);
        }
 
        String avatar = entity.getAvatar();
        if (avatar != null) {
            stmt.bindString(9, avatar);
        }
 
        String vipInfo = entity.getVipInfo();
        if (vipInfo != null) {
            stmt.bindString(10, vipInfo);
        }
 
        String audioId = entity.getAudioId();
        if (audioId != null) {
            stmt.bindString(11, audioId);
        }
 
        String videoId = entity.getVideoId();
        if (videoId != null) {
            stmt.bindString(12, videoId);
        }
 
        String password = entity.getPassword();
        if (password != null) {
            stmt.bindString(13, password);
        }
 
        String tla = entity.getTla();
        if (tla != null) {
            stmt.bindString(14, tla);
        }
 
        String sex = entity.getSex();
        if (sex != null) {
            stmt.bindString(15, sex);
        }
 
        // Integer values are widened to long for bindLong and come back unchanged through getInt.
        Integer age = entity.getAge();
        if (age != null) {
            stmt.bindLong(16, age);
        }
 
        Integer education = entity.getEducation();
        if (education != null) {
            stmt.bindLong(17, education);
        }
 
        Integer province = entity.getProvince();
        if (province != null) {
            stmt.bindLong(18, province);
        }
 
        Integer userType = entity.getUserType();
        if (userType != null) {
            stmt.bindLong(19, userType);
        }
 
        Integer certifiedStatus = entity.getCertifiedStatus();
        if (certifiedStatus != null) {
            stmt.bindLong(20, certifiedStatus);
        }
 
        // employerInvitedStatus is a primitive int and is always bound, as its NOT NULL column
        // requires.
        stmt.bindLong(21, entity.getEmployerInvitedStatus());
 
        String formatDistance = entity.getFormatDistance();
        if (formatDistance != null) {
            stmt.bindString(22, formatDistance);
        }
 
        String formatUpdateDate = entity.getFormatUpdateDate();
        if (formatUpdateDate != null) {
            stmt.bindString(23, formatUpdateDate);
        }
 
        Double distance = entity.getDistance();
        if (distance != null) {
            stmt.bindDouble(24, distance);
        }
 
        // SQLite has no boolean type, so seed is written as 1 or 0, and it is read back as true
        // for any non-zero value.
        stmt.bindLong(25, entity.isSeed() ? 1l: 0l);
 
        // dbType is the twenty-sixth and last parameter, its index 26 being ordinal 25 plus one.
        Integer dbType = entity.getDbType();
        if (dbType != null) {
            stmt.bindLong(26, dbType);
        }
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // Reads only the key column at the offset; NULL yields a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public User readEntity(Cursor cursor, int offset) {
        // Creates a blank User and fills it through the three-argument readEntity, keeping the
        // column mapping in one place.
        User entity = new User();
        readEntity(cursor, entity, offset);
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, User entity, int offset) {
        // Each read uses offset + ordinal, so with offset 10 the phone comes from column 13; the
        // isNull checks keep NULL columns null instead of 0 or 0.0.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setNickName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setRealName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setPhone(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setEmail(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setAddress(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setBirthday(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setSignature(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setAvatar(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setVipInfo(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setAudioId(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setVideoId(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setPassword(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setTla(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setSex(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setAge(cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15));
        entity.setEducation(cursor.isNull(offset + 16) ? null : cursor.getInt(offset + 16));
        entity.setProvince(cursor.isNull(offset + 17) ? null : cursor.getInt(offset + 17));
        entity.setUserType(cursor.isNull(offset + 18) ? null : cursor.getInt(offset + 18));
        entity.setCertifiedStatus(cursor.isNull(offset + 19) ? null : cursor.getInt(offset + 19));
        // Columns 20 and 24 are NOT NULL and are read without an isNull check; getShort(...) != 0
        // undoes the 1/0 encoding of seed.
        entity.setEmployerInvitedStatus(cursor.getInt(offset + 20));
        entity.setFormatDistance(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setFormatUpdateDate(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setDistance(cursor.isNull(offset + 23) ? null : cursor.getDouble(offset + 23));
        entity.setSeed(cursor.getShort(offset + 24) != 0);
        entity.setDbType(cursor.isNull(offset + 25) ? null : cursor.getInt(offset + 25));
     }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(User entity, long rowId) {
        // ID is supplied by the entity, so the SQLite rowId is ignored and the entity's id is
        // returned.
        return entity.getId();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(User entity) {
        // A null entity yields a null key instead of an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true allows stored users to be updated through this DAO.
        return true;
    }
    
}
