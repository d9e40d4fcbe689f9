package com.calnoto.foreign.domain.user.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import user.UserTerms;

/**
 * DAO for table "USER_TERMS".
 *
 * Keeps users' answers to the terms of use until they are sent, keyed by "_id".
 */
public class UserTermsDao extends AbstractDao<UserTerms, Long> {

    public static final String TABLENAME = "USER_TERMS";

    /**
     * Properties of entity UserTerms.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property UserId = new Property(1, Long.class, "userId", false, "USER_ID");
        public final static Property Is_agree = new Property(2, Boolean.class, "is_agree", false, "IS_AGREE");
        public final static Property Timestamp = new Property(3, Long.class, "timestamp", false, "TIME_STAMP");
        public final static Property UploadStatus = new Property(4, Integer.class, "uploadStatus", false, "UPLOAD_STATUS");
    }


    public UserTermsDao(DaoConfig config, AbstractDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Same columns, in the same order, as the table DbHelper creates when upgrading.
        db.execSQL("CREATE TABLE " + constraint + "\"USER_TERMS\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"USER_ID\" INTEGER," + // 1: userId
                "\"IS_AGREE\" INTEGER," + // 2: is_agree
                "\"TIME_STAMP\" INTEGER," + // 3: timestamp
                "\"UPLOAD_STATUS\" INTEGER);"); // 4: uploadStatus
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER_TERMS\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, UserTerms entity) {
        // Cleared first, so a null field binds as SQL NULL instead of the value an earlier entity
        // left on the reused statement.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long userId = entity.getUserId();
        if (userId != null) {
            stmt.bindLong(2, userId);
        }
 
        // The agreement is stored as 1 or 0.
        Boolean is_agree = entity.getIs_agree();
        if (is_agree != null) {
            stmt.bindLong(3, is_agree ? 1L : 0L);
        }
 
        Long timestamp = entity.getTimestamp();
        if (timestamp != null) {
            stmt.bindLong(4, timestamp);
        }
 
        Integer uploadStatus = entity.getUploadStatus();
        if (uploadStatus != null) {
            stmt.bindLong(5, uploadStatus);
        }
    }

    @Override
    public Long getKey(UserTerms entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public UserTerms readEntity(Cursor cursor, int offset) {
        UserTerms entity = new UserTerms(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // userId
            cursor.isNull(offset + 2) ? null : cursor.getShort(offset + 2) != 0, // is_agree
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // timestamp
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4) // uploadStatus
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, UserTerms entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setIs_agree(cursor.isNull(offset + 2) ? null : cursor.getShort(offset + 2) != 0);
        entity.setTimestamp(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setUploadStatus(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
    }

    @Override
    protected Long updateKeyAfterInsert(UserTerms entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

}
