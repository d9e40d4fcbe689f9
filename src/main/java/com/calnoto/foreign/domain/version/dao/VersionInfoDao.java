package com.calnoto.foreign.domain.version.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import app.version.AppVersion;

/**
 * DAO for table "VERSION_INFO".
 *
 * Keeps the app version last seen, keyed by "_id" (AppVersion.versionId).
 */
public class VersionInfoDao extends AbstractDao<AppVersion, Long> {

    public static final String TABLENAME = "VERSION_INFO";

    /**
     * Properties of entity AppVersion.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "versionId", true, "_id");
        public final static Property VersionCode = new Property(1, Integer.class, "versionCode", false, "VERSION_CODE");
        public final static Property VersionName = new Property(2, String.class, "versionName", false, "VERSION_NAME");
    }


    public VersionInfoDao(DaoConfig config, AbstractDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Same columns, in the same order, as the table DbHelper creates when upgrading.
        db.execSQL("CREATE TABLE " + constraint + "\"VERSION_INFO\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: versionId
                "\"VERSION_CODE\" INTEGER," + // 1: versionCode
                "\"VERSION_NAME\" TEXT);"); // 2: versionName
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"VERSION_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, AppVersion entity) {
        // Cleared first, so a null field binds as SQL NULL instead of the value an earlier entity
        // left on the reused statement.
        stmt.clearBindings();
 
        Long versionId = entity.getVersionId();
        if (versionId != null) {
            stmt.bindLong(1, versionId);
        }
 
        Integer versionCode = entity.getVersionCode();
        if (versionCode != null) {
            stmt.bindLong(2, versionCode);
        }
 
        String versionName = entity.getVersionName();
        if (versionName != null) {
            stmt.bindString(3, versionName);
        }
    }

    @Override
    public Long getKey(AppVersion entity) {
        if(entity != null) {
            return entity.getVersionId();
        } else {
            return null;
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public AppVersion readEntity(Cursor cursor, int offset) {
        AppVersion entity = new AppVersion(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // versionId
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // versionCode
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // versionName
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, AppVersion entity, int offset) {
        entity.setVersionId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setVersionCode(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setVersionName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
    }

    @Override
    protected Long updateKeyAfterInsert(AppVersion entity, long rowId) {
        entity.setVersionId(rowId);
        return rowId;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

}
