/*
 * Maps WristDataInfo objects to rows of the WRIST_DATA_INFO SQLite table for greenDAO's
 * AbstractDao, which calls the overrides below to turn an entity into statement parameters and a
 * cursor row back into an entity. Each of the 24 columns has one fixed position that is shared by
 * four things: the Properties ordinals, the CREATE TABLE column order, the 1-based bind indices
 * and the 0-based cursor offsets. Adding or moving a column means changing all four together. The
 * _id key may be null before insert, in which case SQLite assigns it and updateKeyAfterInsert
 * copies it back onto the entity.
 */
package com.calnoto.foreign.domain.wrist.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import database.DaoSession;
import com.calnoto.foreign.domain.wrist.WristDataInfo;

/**
 * The Long key type matches the nullable _id column, so a new, unsaved entity can carry a null key
 * until insert fills it in.
 */
public class WristDataInfoDao extends AbstractDao<WristDataInfo, Long> {

    /**
     * The table name appears again as a quoted literal in createTable and dropTable, so renaming
     * the table means editing those strings too.
     */
    public static final String TABLENAME = "WRIST_DATA_INFO";

    /**
     * Properties of entity WristDataInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Id is the only property flagged as primary key (true), and it maps to the "_id" column
         * rather than an upper-case name like the others.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Integer-typed properties are stored in INTEGER columns and written with bindLong, so
         * their values widen to long on the way in.
         */
        public final static Property Server_row_id = new Property(1, Integer.class, "server_row_id", false, "SERVER_ROW_ID");
        public final static Property B_user_id = new Property(2, Long.class, "b_user_id", false, "B_USER_ID");
        public final static Property Day_time_stamp = new Property(3, Long.class, "day_time_stamp", false, "DAY_TIME_STAMP");
        public final static Property Created_at = new Property(4, Long.class, "created_at", false, "CREATED_AT");
        public final static Property Updated_at = new Property(5, Long.class, "updated_at", false, "UPDATED_AT");
        public final static Property Distance = new Property(6, Double.class, "distance", false, "DISTANCE");
        public final static Property Burn_calories = new Property(7, Integer.class, "burn_calories", false, "BURN_CALORIES");
        public final static Property Walk_step = new Property(8, Integer.class, "walk_step", false, "WALK_STEP");
        public final static Property Sport_record = new Property(9, String.class, "sport_record", false, "SPORT_RECORD");
        public final static Property Sleep_start_time = new Property(10, Long.class, "sleep_start_time", false, "SLEEP_START_TIME");
        public final static Property Sleep_end_time = new Property(11, Long.class, "sleep_end_time", false, "SLEEP_END_TIME");
        public final static Property Deep_sleep_time = new Property(12, Integer.class, "deep_sleep_time", false, "DEEP_SLEEP_TIME");
        public final static Property Light_sleep_time = new Property(13, Integer.class, "light_sleep_time", false, "LIGHT_SLEEP_TIME");
        public final static Property Conscious_sleep_time = new Property(14, Integer.class, "conscious_sleep_time", false, "CONSCIOUS_SLEEP_TIME");
        public final static Property Sleep_record = new Property(15, String.class, "sleep_record", false, "SLEEP_RECORD");
        public final static Property Current_heart_rate = new Property(16, Integer.class, "current_heart_rate", false, "CURRENT_HEART_RATE");
        public final static Property Average_heart_rate = new Property(17, Integer.class, "average_heart_rate", false, "AVERAGE_HEART_RATE");
        public final static Property Rest_heart_rate = new Property(18, Integer.class, "rest_heart_rate", false, "REST_HEART_RATE");
        public final static Property Heart_rate_record = new Property(19, String.class, "heart_rate_record", false, "HEART_RATE_RECORD");
        public final static Property Total_active_time = new Property(20, Integer.class, "total_active_time", false, "TOTAL_ACTIVE_TIME");
        public final static Property Peak_exercise = new Property(21, Integer.class, "peak_exercise", false, "PEAK_EXERCISE");
        /**
         * The Java name, property name and column name all keep the same split spelling, and
         * queries must use it exactly as written here.
         */
        public final static Property Cardiopul_monary_exercise = new Property(22, Integer.class, "cardiopul_monary_exercise", false, "CARDIOPUL_MONARY_EXERCISE");
        public final static Property Fat_exercise = new Property(23, Integer.class, "fat_exercise", false, "FAT_EXERCISE");
    }


    /**
     * The config and session are handed straight to AbstractDao, which uses them for the
     * statements and the identity scope this DAO works with.
     */
    public WristDataInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true, calling this against an existing table does nothing instead of
        // failing, which lets it run on every schema open.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The column order below must match the Properties ordinals, because readEntity reads by
        // position and not by name.
        db.execSQL("CREATE TABLE " + constraint + "\"WRIST_DATA_INFO\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"SERVER_ROW_ID\" INTEGER," + // 1: server_row_id
                "\"B_USER_ID\" INTEGER," + // 2: b_user_id
                "\"DAY_TIME_STAMP\" INTEGER," + // 3: day_time_stamp
                "\"CREATED_AT\" INTEGER," + // 4: created_at
                "\"UPDATED_AT\" INTEGER," + // 5: updated_at
                "\"DISTANCE\" REAL," + // 6: distance
                "\"BURN_CALORIES\" INTEGER," + // 7: burn_calories
                "\"WALK_STEP\" INTEGER," + // 8: walk_step
                "\"SPORT_RECORD\" TEXT," + // 9: sport_record
                "\"SLEEP_START_TIME\" INTEGER," + // 10: sleep_start_time
                "\"SLEEP_END_TIME\" INTEGER," + // 11: sleep_end_time
                "\"DEEP_SLEEP_TIME\" INTEGER," + // 12: deep_sleep_time
                "\"LIGHT_SLEEP_TIME\" INTEGER," + // 13: light_sleep_time
                "\"CONSCIOUS_SLEEP_TIME\" INTEGER," + // 14: conscious_sleep_time
                "\"SLEEP_RECORD\" TEXT," + // 15: sleep_record
                "\"CURRENT_HEART_RATE\" INTEGER," + // 16: current_heart_rate
                "\"AVERAGE_HEART_RATE\" INTEGER," + // 17: average_heart_rate
                "\"REST_HEART_RATE\" INTEGER," + // 18: rest_heart_rate
                "\"HEART_RATE_RECORD\" TEXT," + // 19: heart_rate_record
                "\"TOTAL_ACTIVE_TIME\" INTEGER," + // 20: total_active_time
                "\"PEAK_EXERCISE\" INTEGER," + // 21: peak_exercise
                "\"CARDIOPUL_MONARY_EXERCISE\" INTEGER," + // 22: cardiopul_monary_exercise
                "\"FAT_EXERCISE\" INTEGER);"); // 23: fat_exercise
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, SQLite raises an error if the table is missing, so callers that are
        // not sure the table exists should pass true.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"WRIST_DATA_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, WristDataInfo entity) {
        // Clearing first matters because the statement is reused between entities: a null field
        // below is skipped rather than bound, and without the clear it would keep the previous
        // entity's value instead of becoming NULL.
        stmt.clearBindings();
 
        // A null id is left unbound, so the INTEGER PRIMARY KEY AUTOINCREMENT column receives NULL
        // and SQLite picks the next row id.
        Long id = entity.getId();
        if (id != null) {
            // Bind indices are 1-based, one higher than the Property ordinal, so id (ordinal 0)
            // goes to parameter 1.
            stmt.bindLong(1, id);
        }
 
        Integer server_row_id = entity.getServerRowId();
        if (server_row_id != null) {
            stmt.bindLong(2, server_row_id);
        }
 
        Long b_user_id = entity.getBUserId();
        if (b_user_id != null) {
            stmt.bindLong(3, b_user_id);
        }
 
        Long day_time_stamp = entity.getDayTimeStamp();
        if (day_time_stamp != null) {
            stmt.bindLong(4, day_time_stamp);
        }
 
        Long created_at = entity.getCreatedAt();
        if (created_at != null) {
            stmt.bindLong(5, created_at);
        }
 
        Long updated_at = entity.getUpdatedAt();
        if (updated_at != null) {
            stmt.bindLong(6, updated_at);
        }
 
        Double distance = entity.getDistance();
        if (distance != null) {
            // Distance is the only REAL column. It has ordinal 6, is bound here at index 7 and is
            // read back with getDouble at offset + 6.
            stmt.bindDouble(7, distance);
        }
 
        Integer burn_calories = entity.getBurnCalories();
        if (burn_calories != null) {
            stmt.bindLong(8, burn_calories);
        }
 
        Integer walk_step = entity.getWalkStep();
        if (walk_step != null) {
            stmt.bindLong(9, walk_step);
        }
 
        String sport_record = entity.getSportRecord();
        if (sport_record != null) {
            // The three record fields are stored as opaque TEXT, and this DAO does not parse or
            // check their contents.
            stmt.bindString(10, sport_record);
        }
 
        Long sleep_start_time = entity.getSleepStartTime();
        if (sleep_start_time != null) {
            stmt.bindLong(11, sleep_start_time);
        }
 
        Long sleep_end_time = entity.getSleepEndTime();
        if (sleep_end_time != null) {
            stmt.bindLong(12, sleep_end_time);
        }
 
        Integer deep_sleep_time = entity.getDeepSleepTime();
        if (deep_sleep_time != null) {
            stmt.bindLong(13, deep_sleep_time);
        }
 
        Integer light_sleep_time = entity.getLightSleepTime();
        if (light_sleep_time != null) {
            stmt.bindLong(14, light_sleep_time);
        }
 
        Integer conscious_sleep_time = entity.getConsciousSleepTime();
        if (conscious_sleep_time != null) {
            stmt.bindLong(15, conscious_sleep_time);
        }
 
        String sleep_record = entity.getSleepRecord();
        if (sleep_record != null) {
            stmt.bindString(16, sleep_record);
        }
 
        Integer current_heart_rate = entity.getCurrentHeartRate();
        if (current_heart_rate != null) {
            stmt.bindLong(17, current_heart_rate);
        }
 
        Integer average_heart_rate = entity.getAverageHeartRate();
        if (average_heart_rate != null) {
            stmt.bindLong(18, average_heart_rate);
        }
 
        Integer rest_heart_rate = entity.getRestHeartRate();
        if (rest_heart_rate != null) {
            stmt.bindLong(19, rest_heart_rate);
        }
 
        String heart_rate_record = entity.getHeartRateRecord();
        if (heart_rate_record != null) {
            stmt.bindString(20, heart_rate_record);
        }
 
        Integer total_active_time = entity.getTotalActiveTime();
        if (total_active_time != null) {
            stmt.bindLong(21, total_active_time);
        }
 
        Integer peak_exercise = entity.getPeakExercise();
        if (peak_exercise != null) {
            stmt.bindLong(22, peak_exercise);
        }
 
        Integer cardiopul_monary_exercise = entity.getCardiopulMonaryExercise();
        if (cardiopul_monary_exercise != null) {
            stmt.bindLong(23, cardiopul_monary_exercise);
        }
 
        Integer fat_exercise = entity.getFatExercise();
        if (fat_exercise != null) {
            // Fat_exercise has the last ordinal, 23, so it binds at index 24, which equals the 24
            // columns in the table.
            stmt.bindLong(24, fat_exercise);
        }
    }

    @Override
    public Long getKey(WristDataInfo entity) {
        // Returns null for a null entity instead of throwing, and also returns null for an entity
        // that has not been inserted yet, because its id is still unset.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override    
    public WristDataInfo readEntity(Cursor cursor, int offset) {
        // The offset lets this entity's columns start partway through a wider cursor row, for
        // example in a join. With offset 5, id is read from column 5 and fat_exercise from column
        // 28. Each SQL NULL becomes a Java null rather than 0, so callers can tell a missing
        // reading from a zero one.
        WristDataInfo entity = new WristDataInfo(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // server_row_id
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // b_user_id
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // day_time_stamp
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // created_at
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5), // updated_at
            cursor.isNull(offset + 6) ? null : cursor.getDouble(offset + 6), // distance
            cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7), // burn_calories
            cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8), // walk_step
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // sport_record
            cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10), // sleep_start_time
            cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11), // sleep_end_time
            cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12), // deep_sleep_time
            cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13), // light_sleep_time
            cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14), // conscious_sleep_time
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // sleep_record
            cursor.isNull(offset + 16) ? null : cursor.getInt(offset + 16), // current_heart_rate
            cursor.isNull(offset + 17) ? null : cursor.getInt(offset + 17), // average_heart_rate
            cursor.isNull(offset + 18) ? null : cursor.getInt(offset + 18), // rest_heart_rate
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // heart_rate_record
            cursor.isNull(offset + 20) ? null : cursor.getInt(offset + 20), // total_active_time
            cursor.isNull(offset + 21) ? null : cursor.getInt(offset + 21), // peak_exercise
            cursor.isNull(offset + 22) ? null : cursor.getInt(offset + 22), // cardiopul_monary_exercise
            cursor.isNull(offset + 23) ? null : cursor.getInt(offset + 23) // fat_exercise
        );
        // Builds a fresh object through the all-fields constructor, whose argument order must
        // follow the column order exactly.
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, WristDataInfo entity, int offset) {
        // This overload fills an existing entity in place instead of allocating a new one. Every
        // field is overwritten, including those whose column is NULL, so no stale value survives a
        // refresh.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setServerRowId(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setBUserId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setDayTimeStamp(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setCreatedAt(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setUpdatedAt(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
        entity.setDistance(cursor.isNull(offset + 6) ? null : cursor.getDouble(offset + 6));
        entity.setBurnCalories(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setWalkStep(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setSportRecord(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setSleepStartTime(cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10));
        entity.setSleepEndTime(cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11));
        entity.setDeepSleepTime(cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12));
        entity.setLightSleepTime(cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13));
        entity.setConsciousSleepTime(cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14));
        entity.setSleepRecord(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setCurrentHeartRate(cursor.isNull(offset + 16) ? null : cursor.getInt(offset + 16));
        entity.setAverageHeartRate(cursor.isNull(offset + 17) ? null : cursor.getInt(offset + 17));
        entity.setRestHeartRate(cursor.isNull(offset + 18) ? null : cursor.getInt(offset + 18));
        entity.setHeartRateRecord(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setTotalActiveTime(cursor.isNull(offset + 20) ? null : cursor.getInt(offset + 20));
        entity.setPeakExercise(cursor.isNull(offset + 21) ? null : cursor.getInt(offset + 21));
        entity.setCardiopulMonaryExercise(cursor.isNull(offset + 22) ? null : cursor.getInt(offset + 22));
        entity.setFatExercise(cursor.isNull(offset + 23) ? null : cursor.getInt(offset + 23));
     }
    
    @Override
    protected Long updateKeyAfterInsert(WristDataInfo entity, long rowId) {
        // Writes the row id assigned by SQLite onto the entity, so that a following update or
        // delete on the same object targets the inserted row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column at the given offset, letting greenDAO look up a cached entity
        // before it decodes the whole row.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    
    
    @Override
    protected boolean isEntityUpdateable() {
        // Returning true lets greenDAO run update statements against this table and refresh
        // entities in place through the fill-in readEntity.
        return true;
    }
    
}
