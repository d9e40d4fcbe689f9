/*
 * Maps ChartData objects to rows of the CHART_DATA SQLite table through greenDAO's AbstractDao,
 * which calls the overrides here to bind, read and key entities. One layout of eleven columns must
 * agree in four places: the Properties ordinals, the CREATE TABLE column order, the bind positions
 * in bindValues and the cursor offsets read back. A null field is stored as SQL NULL and read back
 * as null. SERVER_ID is the key, and after an insert the row id SQLite reports is copied into the
 * entity.
 */
package com.calnoto.foreign.domain.chart.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import database.DaoSession;

import chart.ChartData;

/**
 * DAO for table "CHART_DATA".
*/
public class ChartDataDao extends AbstractDao<ChartData, Long> {

    /**
     * Must match the quoted table name written into the SQL in createTable and dropTable.
     */
    public static final String TABLENAME = "CHART_DATA";

    /**
     * Properties of entity ChartData.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each ordinal is the column's index after the cursor offset and one less than its bind
         * position in bindValues. ServerId is the only property flagged as the primary key.
         */
        public final static Property ServerId = new Property(0, Long.class, "serverId", true, "SERVER_ID");
        public final static Property MeasureDate = new Property(1, java.util.Date.class, "measureDate", false, "MEASURE_DATE");
        public final static Property UserId = new Property(2, Long.class, "userId", false, "USER_ID");
        public final static Property Weight = new Property(3, Float.class, "weight", false, "WEIGHT");
        public final static Property Bodyfat = new Property(4, Float.class, "bodyfat", false, "BODYFAT");
        public final static Property Water = new Property(5, Float.class, "water", false, "WATER");
        public final static Property Bmr = new Property(6, Float.class, "bmr", false, "BMR");
        public final static Property Muscle = new Property(7, Float.class, "muscle", false, "MUSCLE");
        public final static Property Bone = new Property(8, Float.class, "bone", false, "BONE");
        public final static Property Bmi = new Property(9, Float.class, "bmi", false, "BMI");
        public final static Property Resistance = new Property(10, Integer.class, "resistance", false, "RESISTANCE");
    }


    public ChartDataDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true, calling this against a database that already has the table is a
        // no-op instead of an SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order here has to match the Properties ordinals. Declared as INTEGER PRIMARY KEY,
        // SERVER_ID aliases SQLite's rowid, so an insert with it left NULL gets a fresh id.
        db.execSQL("CREATE TABLE " + constraint + "\"CHART_DATA\" (" +
                "\"SERVER_ID\" INTEGER PRIMARY KEY ," + // 0: serverId
                "\"MEASURE_DATE\" INTEGER," + // 1: measureDate
                "\"USER_ID\" INTEGER," + // 2: userId
                "\"WEIGHT\" REAL," + // 3: weight
                "\"BODYFAT\" REAL," + // 4: bodyfat
                "\"WATER\" REAL," + // 5: water
                "\"BMR\" REAL," + // 6: bmr
                "\"MUSCLE\" REAL," + // 7: muscle
                "\"BONE\" REAL," + // 8: bone
                "\"BMI\" REAL," + // 9: bmi
                "\"RESISTANCE\" INTEGER);"); // 10: resistance
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists true, dropping a table that is not there does not fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CHART_DATA\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, ChartData entity) {
        // The statement is reused across entities, so without clearing, a null field would keep
        // the previous entity's value. After clearing, every position skipped below binds as NULL.
        stmt.clearBindings();
 
        Long serverId = entity.getServerId();
        if (serverId != null) {
            // Bind positions are 1-based, ordinal plus one: serverId (ordinal 0) goes to position
            // 1 and resistance (ordinal 10) to position 11.
            stmt.bindLong(1, serverId);
        }
 
        java.util.Date measureDate = entity.getMeasureDate();
        if (measureDate != null) {
            // The Date is stored as epoch milliseconds in an INTEGER column, and readEntity
            // rebuilds it with new Date(long).
            stmt.bindLong(2, measureDate.getTime());
        }
 
        Long userId = entity.getUserId();
        if (userId != null) {
            stmt.bindLong(3, userId);
        }
 
        Float weight = entity.getWeight();
        if (weight != null) {
            // The Float is widened to double for the REAL column and narrowed back with getFloat
            // on read.
            stmt.bindDouble(4, weight);
        }
 
        Float bodyfat = entity.getBodyfat();
        if (bodyfat != null) {
            stmt.bindDouble(5, bodyfat);
        }
 
        Float water = entity.getWater();
        if (water != null) {
            stmt.bindDouble(6, water);
        }
 
        Float bmr = entity.getBmr();
        if (bmr != null) {
            stmt.bindDouble(7, bmr);
        }
 
        Float muscle = entity.getMuscle();
        if (muscle != null) {
            stmt.bindDouble(8, muscle);
        }
 
        Float bone = entity.getBone();
        if (bone != null) {
            stmt.bindDouble(9, bone);
        }
 
        Float bmi = entity.getBmi();
        if (bmi != null) {
            stmt.bindDouble(10, bmi);
        }
 
        Integer resistance = entity.getResistance();
        if (resistance != null) {
            // The Integer is widened to long for binding and read back with getInt.
            stmt.bindLong(11, resistance);
        }
    }

    @Override
    public Long getKey(ChartData entity) {
        // A null entity yields a null key rather than an exception. An unsaved entity also gives
        // null, since serverId is only filled in after insert.
        if(entity != null) {
            return entity.getServerId();
        } else {
            return null;
        }
    }

    @Override
    protected boolean isEntityUpdateable() {
        // Returning true lets greenDAO write the key and reloaded values back into the same
        // object.
        return true;
    }
    
    @Override
    public ChartData readEntity(Cursor cursor, int offset) {
        // offset is the cursor index of SERVER_ID, so column n is read at offset + n. A NULL
        // column becomes a null argument instead of getLong's or getFloat's 0.
        ChartData entity = new ChartData(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // serverId
            cursor.isNull(offset + 1) ? null : new java.util.Date(cursor.getLong(offset + 1)), // measureDate
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // userId
            cursor.isNull(offset + 3) ? null : cursor.getFloat(offset + 3), // weight
            cursor.isNull(offset + 4) ? null : cursor.getFloat(offset + 4), // bodyfat
            cursor.isNull(offset + 5) ? null : cursor.getFloat(offset + 5), // water
            cursor.isNull(offset + 6) ? null : cursor.getFloat(offset + 6), // bmr
            cursor.isNull(offset + 7) ? null : cursor.getFloat(offset + 7), // muscle
            cursor.isNull(offset + 8) ? null : cursor.getFloat(offset + 8), // bone
            cursor.isNull(offset + 9) ? null : cursor.getFloat(offset + 9), // bmi
            cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10) // resistance
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, ChartData entity, int offset) {
        // Fills an existing object in place, field by field in column order, so any reference held
        // to it sees the stored values.
        entity.setServerId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMeasureDate(cursor.isNull(offset + 1) ? null : new java.util.Date(cursor.getLong(offset + 1)));
        entity.setUserId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setWeight(cursor.isNull(offset + 3) ? null : cursor.getFloat(offset + 3));
        entity.setBodyfat(cursor.isNull(offset + 4) ? null : cursor.getFloat(offset + 4));
        entity.setWater(cursor.isNull(offset + 5) ? null : cursor.getFloat(offset + 5));
        entity.setBmr(cursor.isNull(offset + 6) ? null : cursor.getFloat(offset + 6));
        entity.setMuscle(cursor.isNull(offset + 7) ? null : cursor.getFloat(offset + 7));
        entity.setBone(cursor.isNull(offset + 8) ? null : cursor.getFloat(offset + 8));
        entity.setBmi(cursor.isNull(offset + 9) ? null : cursor.getFloat(offset + 9));
        entity.setResistance(cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10));
     }
    
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column at offset + 0, with the same NULL-to-null rule as readEntity.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    protected Long updateKeyAfterInsert(ChartData entity, long rowId) {
        // Example: inserting an entity whose serverId is null makes SQLite assign a row id, say
        // 42. It is copied into serverId so later updates and deletes find the row.
        entity.setServerId(rowId);
        return rowId;
    }
    
}
