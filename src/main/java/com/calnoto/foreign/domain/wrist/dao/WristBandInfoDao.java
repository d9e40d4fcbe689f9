/*
 * Maps WristBandInfo entities to rows of WRIST_BAND_INFO for greenDAO. Properties fixes each
 * column's position, and createTable, bindValues and both readEntity forms use that same order, so
 * a new column has to go at the same position in all four. On insert, bindValues leaves a null id
 * unbound, SQLite's AUTOINCREMENT picks the key, and updateKeyAfterInsert writes it back onto the
 * entity. Reads take an offset, the cursor index of this table's first column, so rows can be read
 * from cursors that also hold other columns.
 */
package com.calnoto.foreign.domain.wrist.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import wrist.WristBandInfo;

/**
 * DAO for table "WRIST_BAND_INFO".
 *
 * Keeps what the paired wristband reported about itself, per user, keyed by "_id".
 */
public class WristBandInfoDao extends AbstractDao<WristBandInfo, Long> {

    /**
     * Quoted in createTable and dropTable, so renaming the table means changing those strings as
     * well.
     */
    public static final String TABLENAME = "WRIST_BAND_INFO";

    /**
     * Properties of entity WristBandInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column's ordinal: bindValues binds it at ordinal + 1, and
         * readEntity reads it at offset + ordinal; the last argument is the SQL column name, which
         * may differ from the property name.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property B_user_id = new Property(1, Long.class, "b_user_id", false, "B_USER_ID");
        /**
         * The property is b_version, but its column is BLE_VERSION; queries must use this
         * Property, not a column name built from the property name.
         */
        public final static Property B_version = new Property(2, Integer.class, "b_version", false, "BLE_VERSION");
        public final static Property FirmwareVersion = new Property(3, Integer.class, "firmwareVersion", false, "FIRMWARE_VERSION");
        public final static Property BatteryInfo = new Property(4, Integer.class, "batteryInfo", false, "BATTERY_INFO");
        public final static Property CompanyCode = new Property(5, Integer.class, "companyCode", false, "COMPANY_CODE");
        public final static Property Code = new Property(6, Integer.class, "code", false, "CODE");
        public final static Property UpdateTime = new Property(7, Long.class, "updateTime", false, "TIMESTAMP");
    }


    /**
     * The session and config come from greenDAO's generated DaoMaster and DaoSession setup, which
     * also supply the database and statements this DAO uses.
     */
    public WristBandInfoDao(DaoConfig config, AbstractDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true, calling this on a database that already has the table does
        // nothing instead of throwing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Same columns, in the same order, as the table DbHelper creates when upgrading.
        db.execSQL("CREATE TABLE " + constraint + "\"WRIST_BAND_INFO\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"B_USER_ID\" INTEGER," + // 1: b_user_id
                "\"BLE_VERSION\" INTEGER," + // 2: b_version
                "\"FIRMWARE_VERSION\" INTEGER," + // 3: firmwareVersion
                "\"BATTERY_INFO\" INTEGER," + // 4: batteryInfo
                "\"COMPANY_CODE\" INTEGER," + // 5: companyCode
                "\"CODE\" INTEGER," + // 6: code
                "\"TIMESTAMP\" INTEGER);"); // 7: updateTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a missing table throws an SQLiteException from execSQL.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"WRIST_BAND_INFO\"";
        db.execSQL(sql);
    }

    /**
     * Binds parameters 1 to 8 in Properties order; the Integer fields are widened and bound with
     * bindLong, since SQLite stores them all as INTEGER.
     */
    @Override
    protected void bindValues(SQLiteStatement stmt, WristBandInfo entity) {
        // Cleared first, so a null field binds as SQL NULL instead of the value an earlier entity
        // left on the reused statement.
        stmt.clearBindings();
 
        // A null id leaves parameter 1 NULL, so the insert gets a new AUTOINCREMENT key, say 5,
        // which updateKeyAfterInsert then sets on the entity.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long b_user_id = entity.getB_user_id();
        if (b_user_id != null) {
            stmt.bindLong(2, b_user_id);
        }
 
        Integer b_version = entity.getB_version();
        if (b_version != null) {
            stmt.bindLong(3, b_version);
        }
 
        Integer firmwareVersion = entity.getFirmwareVersion();
        if (firmwareVersion != null) {
            stmt.bindLong(4, firmwareVersion);
        }
 
        Integer batteryInfo = entity.getBatteryInfo();
        if (batteryInfo != null) {
            stmt.bindLong(5, batteryInfo);
        }
 
        Integer companyCode = entity.getCompanyCode();
        if (companyCode != null) {
            stmt.bindLong(6, companyCode);
        }
 
        Integer code = entity.getCode();
        if (code != null) {
            stmt.bindLong(7, code);
        }
 
        // The save time goes in the TIMESTAMP column.
        Long updateTime = entity.getUpdateTime();
        if (updateTime != null) {
            stmt.bindLong(8, updateTime);
        }
    }

    /**
     * A null entity and an entity that was never inserted both give null.
     */
    @Override
    public Long getKey(WristBandInfo entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * Reads only the _id column, at offset + 0; an SQL NULL gives a null key, not 0.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * Each column is checked with isNull first, so an SQL NULL becomes a null field rather than
     * the 0 that getInt or getLong would return; with offset 3, id comes from cursor column 3 and
     * updateTime from column 10.
     */
    @Override
    public WristBandInfo readEntity(Cursor cursor, int offset) {
        WristBandInfo entity = new WristBandInfo(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // b_user_id
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // b_version
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // firmwareVersion
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // batteryInfo
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // companyCode
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // code
            cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7) // updateTime
        );
        return entity;
    }

    /**
     * Overwrites every field of an existing entity from the row, including null ones, with the
     * same offsets and null handling as the constructor form.
     */
    @Override
    public void readEntity(Cursor cursor, WristBandInfo entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setB_user_id(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setB_version(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setFirmwareVersion(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setBatteryInfo(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setCompanyCode(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setCode(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setUpdateTime(cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7));
    }

    /**
     * rowId is SQLite's row id, which for an INTEGER PRIMARY KEY column is the _id value itself.
     */
    @Override
    protected Long updateKeyAfterInsert(WristBandInfo entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    /**
     * Every column has a setter on the entity, which updateKeyAfterInsert and the filling
     * readEntity depend on; returning true reports these entities as updateable to the base class.
     */
    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

}
