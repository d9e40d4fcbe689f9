package com.calnoto.foreign.domain.system.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import system.SystemConfig;

/**
 * DAO for table "SYSTEM_CONFIG".
 *
 * Keeps key and value settings, optionally per user, keyed by "_id". The key lives in the
 * NAME column.
 */
public class SystemConfigDao extends AbstractDao<SystemConfig, Long> {

    public static final String TABLENAME = "SYSTEM_CONFIG";

    /**
     * Properties of entity SystemConfig.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Key = new Property(1, String.class, "key", false, "NAME");
        public final static Property Value = new Property(2, String.class, "value", false, "VALUE");
        public final static Property UserId = new Property(3, Long.class, "userId", false, "USER_ID");
        public final static Property Removable = new Property(4, Boolean.class, "removable", false, "REMOVABLE");
    }


    public SystemConfigDao(DaoConfig config, AbstractDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Same columns, in the same order, as the table DbHelper creates when upgrading.
        db.execSQL("CREATE TABLE " + constraint + "\"SYSTEM_CONFIG\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"NAME\" TEXT," + // 1: key
                "\"VALUE\" TEXT," + // 2: value
                "\"USER_ID\" INTEGER," + // 3: userId
                "\"REMOVABLE\" INTEGER);"); // 4: removable
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SYSTEM_CONFIG\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, SystemConfig entity) {
        // Cleared first, so a null field binds as SQL NULL instead of the value an earlier entity
        // left on the reused statement.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        // The key is stored in NAME.
        String key = entity.getKey();
        if (key != null) {
            stmt.bindString(2, key);
        }
 
        String value = entity.getValue();
        if (value != null) {
            stmt.bindString(3, value);
        }
 
        Long userId = entity.getUserId();
        if (userId != null) {
            stmt.bindLong(4, userId);
        }
 
        // Stored as 1 or 0.
        Boolean removable = entity.getRemovable();
        if (removable != null) {
            stmt.bindLong(5, removable ? 1L : 0L);
        }
    }

    @Override
    public Long getKey(SystemConfig entity) {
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
    public SystemConfig readEntity(Cursor cursor, int offset) {
        SystemConfig entity = new SystemConfig(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // key
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // value
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // userId
            cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0 // removable
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, SystemConfig entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setKey(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setValue(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setUserId(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setRemovable(cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0);
    }

    @Override
    protected Long updateKeyAfterInsert(SystemConfig entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

}
