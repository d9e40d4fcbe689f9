/*
 * Maps BodyRecord entities to the sixteen columns of KING_NEW_DEVICE for greenDAO's AbstractDao.
 * bindValues writes an entity into the insert or update statement, and readKey and the two
 * readEntity methods build or refresh entities from a cursor row. Property ordinals 0 to 15 double
 * as cursor offsets counted from offset, while SQLite bind indexes run 1 to 16, so property n
 * binds at n + 1. After an insert the new row id is written back into the entity.
 */
package com.calnoto.foreign.domain.measure.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import scale.model.BodyRecord;

/**
 * DAO for table "KING_NEW_DEVICE".
 *
 * Keeps the user's bound devices (scales and the wristband), one row per device, keyed by "_id".
 * Columns are addressed by position: Properties, createTable, bindValues and both readEntity
 * methods must change together. The user column is USE_ID (property UseId), filled from
 * getUserId().
 */
public class TorraVelDeviceDao extends AbstractDao<BodyRecord, Long> {

    /**
     * createTable and dropTable spell the table name out in their SQL instead of using this
     * constant, so a rename must change all three.
     */
    public static final String TABLENAME = "KING_NEW_DEVICE";

    /**
     * Properties of entity BodyRecord.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The only property flagged as primary key. Its column "_id" is declared INTEGER PRIMARY
         * KEY, which makes it SQLite's rowid, so an entity inserted with a null id gets a fresh id
         * from SQLite.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Mac = new Property(1, String.class, "mac", false, "MAC");
        public final static Property UseId = new Property(2, Long.class, "useId", false, "USE_ID");
        public final static Property CreatedAt = new Property(3, java.util.Date.class, "createdAt", false, "CREATED_AT");
        public final static Property BleVersion = new Property(4, Integer.class, "bleVersion", false, "BLE_VERSION");
        public final static Property SoftwareVersion = new Property(5, Integer.class, "softwareVersion", false, "SOFTWARE_VERSION");
        public final static Property DeviceType = new Property(6, Integer.class, "deviceType", false, "DEVICE_TYPE");
        public final static Property ScaleName = new Property(7, String.class, "scaleName", false, "SCALE_NAME");
        public final static Property InternalModel = new Property(8, String.class, "internalModel", false, "INTERNAL_MODEL");
        public final static Property Demo = new Property(9, String.class, "demo", false, "DEMO");
        public final static Property Status = new Property(10, Integer.class, "status", false, "STATUS");
        /**
         * A Boolean property over an INTEGER column; its Java name "batteryScale" differs from the
         * IS_BATTERY_SCALE column name.
         */
        public final static Property IsBatteryScale = new Property(11, Boolean.class, "batteryScale", false, "IS_BATTERY_SCALE");
        public final static Property UploadStatus = new Property(12, Integer.class, "uploadStatus", false, "UPLOAD_STATUS");
        public final static Property ScaleType = new Property(13, Integer.class, "scaleType", false, "SCALE_TYPE");
        public final static Property Token = new Property(14, String.class, "token", false, "TOKEN");
        public final static Property NewVersion = new Property(15, String.class, "newVersion", false, "NEW_VERSION");
    }


    /**
     * All database access and statement handling lives in AbstractDao; this class adds only the
     * column mapping.
     */
    public TorraVelDeviceDao(DaoConfig config, AbstractDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists set, running this on a database that already has the table does nothing
        // instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // IS_BATTERY_SCALE and SCALE_TYPE are the columns DbHelper adds to older tables of this
        // name.
        db.execSQL("CREATE TABLE " + constraint + "\"KING_NEW_DEVICE\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"MAC\" TEXT," + // 1: mac
                "\"USE_ID\" INTEGER," + // 2: useId
                "\"CREATED_AT\" INTEGER," + // 3: createdAt
                "\"BLE_VERSION\" INTEGER," + // 4: bleVersion
                "\"SOFTWARE_VERSION\" INTEGER," + // 5: softwareVersion
                "\"DEVICE_TYPE\" INTEGER," + // 6: deviceType
                "\"SCALE_NAME\" TEXT," + // 7: scaleName
                "\"INTERNAL_MODEL\" TEXT," + // 8: internalModel
                "\"DEMO\" TEXT," + // 9: demo
                "\"STATUS\" INTEGER," + // 10: status
                "\"IS_BATTERY_SCALE\" INTEGER," + // 11: batteryScale
                "\"UPLOAD_STATUS\" INTEGER," + // 12: uploadStatus
                "\"SCALE_TYPE\" INTEGER," + // 13: scaleType
                "\"TOKEN\" TEXT," + // 14: token
                "\"NEW_VERSION\" TEXT);"); // 15: newVersion
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists set, dropping a table that is not there does nothing instead of raising an
        // SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"KING_NEW_DEVICE\"";
        db.execSQL(sql);
    }

    /**
     * Bind indexes are 1-based while property ordinals start at 0. For example, Mac (ordinal 1)
     * binds at 2 and NewVersion (ordinal 15) at 16. Skipping a null value leaves that index NULL
     * after clearBindings.
     */
    @Override
    protected void bindValues(SQLiteStatement stmt, BodyRecord entity) {
        // Cleared first, so a null field binds as SQL NULL instead of the value an earlier entity
        // left on the reused statement.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // When id is null, index 1 stays NULL, and on insert SQLite assigns the next rowid.
            stmt.bindLong(1, id);
        }
 
        String mac = entity.getMac();
        if (mac != null) {
            stmt.bindString(2, mac);
        }
 
        Long useId = entity.getUserId();
        if (useId != null) {
            stmt.bindLong(3, useId);
        }
 
        // Bound as milliseconds from getTime(), read back into a new Date.
        java.util.Date createdAt = entity.getCreatedAt();
        if (createdAt != null) {
            stmt.bindLong(4, createdAt.getTime());
        }
 
        // Integer fields are widened to long for bindLong and read back with getInt, so any stored
        // value beyond the int range would not survive the round trip.
        Integer bleVersion = entity.getBleVersion();
        if (bleVersion != null) {
            stmt.bindLong(5, bleVersion);
        }
 
        Integer softwareVersion = entity.getSoftwareVersion();
        if (softwareVersion != null) {
            stmt.bindLong(6, softwareVersion);
        }
 
        Integer deviceType = entity.getDeviceType();
        if (deviceType != null) {
            stmt.bindLong(7, deviceType);
        }
 
        String scaleName = entity.getScaleName();
        if (scaleName != null) {
            stmt.bindString(8, scaleName);
        }
 
        String internalModel = entity.getInternalModel();
        if (internalModel != null) {
            stmt.bindString(9, internalModel);
        }
 
        String demo = entity.getDemo();
        if (demo != null) {
            stmt.bindString(10, demo);
        }
 
        Integer status = entity.getStatus();
        if (status != null) {
            stmt.bindLong(11, status);
        }
 
        // A Boolean is stored as 1 or 0 and read back as true for any non-zero value.
        Boolean batteryScale = entity.getBatteryScale();
        if (batteryScale != null) {
            // For example, true binds 1 and false binds 0.
            stmt.bindLong(12, batteryScale ? 1L : 0L);
        }
 
        Integer uploadStatus = entity.getUploadStatus();
        if (uploadStatus != null) {
            stmt.bindLong(13, uploadStatus);
        }
 
        Integer scaleType = entity.getScaleType();
        if (scaleType != null) {
            stmt.bindLong(14, scaleType);
        }
 
        String token = entity.getToken();
        if (token != null) {
            stmt.bindString(15, token);
        }
 
        String newVersion = entity.getNewVersion();
        if (newVersion != null) {
            stmt.bindString(16, newVersion);
        }
    }

    /**
     * Gives null both for a null entity and for one not yet inserted, whose id is still null.
     */
    @Override
    public Long getKey(BodyRecord entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * offset is where this table's columns start in the cursor row. With offset 5 the key is read
     * from column 5 and newVersion from column 20.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * Each column is tested with isNull first because the primitive cursor getters cannot return
     * null. Without the test a NULL column would come back as 0 or false instead of null.
     */
    @Override
    public BodyRecord readEntity(Cursor cursor, int offset) {
        // The arguments follow column order 0 to 15, so BodyRecord's constructor must take its
        // parameters in exactly this order. Reordering either side swaps values silently wherever
        // the types match.
        BodyRecord entity = new BodyRecord(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // mac
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // useId
            cursor.isNull(offset + 3) ? null : new java.util.Date(cursor.getLong(offset + 3)), // createdAt
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // bleVersion
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // softwareVersion
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // deviceType
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // scaleName
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // internalModel
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // demo
            cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10), // status
            cursor.isNull(offset + 11) ? null : cursor.getShort(offset + 11) != 0, // batteryScale
            cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12), // uploadStatus
            cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13), // scaleType
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // token
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15) // newVersion
        );
        return entity;
    }

    /**
     * Refills an existing entity from a row. Every field is overwritten, and a NULL column sets
     * the field to null rather than keeping its old value.
     */
    @Override
    public void readEntity(Cursor cursor, BodyRecord entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMac(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUserId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setCreatedAt(cursor.isNull(offset + 3) ? null : new java.util.Date(cursor.getLong(offset + 3)));
        entity.setBleVersion(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setSoftwareVersion(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setDeviceType(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setScaleName(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setInternalModel(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setDemo(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setStatus(cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10));
        // A 1 reads back as true, 0 as false, and any other non-zero value as true.
        entity.setBatteryScale(cursor.isNull(offset + 11) ? null : cursor.getShort(offset + 11) != 0);
        entity.setUploadStatus(cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12));
        entity.setScaleType(cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13));
        entity.setToken(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setNewVersion(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
    }

    /**
     * rowId is the value SQLite gave the new row, which equals "_id" because of the INTEGER
     * PRIMARY KEY. Storing it in the entity lets later updates and deletes find the row by key.
     */
    @Override
    protected Long updateKeyAfterInsert(BodyRecord entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    protected boolean isEntityUpdateable() {
        // Returns true, so AbstractDao treats BodyRecord objects as updatable, with
        // readEntity(cursor, entity, offset) filling existing objects in place.
        return true;
    }

}
