/*
 * Maps DeviceInfoEntity objects to rows of the DEVICE_INFO SQLite table through greenDAO's
 * AbstractDao, which calls the overrides here to bind, read and key entities. The twenty-nine
 * columns are tied to entity accessors by position, not by name. bindValues and the setter form of
 * readEntity use accessors whose names differ from the column names, while the constructor form of
 * readEntity passes values in column order apart from two swapped arguments. Column order must
 * agree across Properties, CREATE TABLE, the bind positions and the cursor offsets. The _id column
 * is the key and is filled from the insert row id.
 */
package com.calnoto.foreign.domain.measure.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import database.DaoSession;

import scale.model.DeviceInfoEntity;

/**
 * DAO for table "DEVICE_INFO".
*/
public class DeviceInfoDao extends AbstractDao<DeviceInfoEntity, Long> {

    /**
     * Must match the quoted table name written into the SQL in createTable and dropTable.
     */
    public static final String TABLENAME = "DEVICE_INFO";

    /**
     * Properties of entity DeviceInfoEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The key column is named "_id", unlike the other upper-case names. Id is the only
         * property flagged as the primary key, and its ordinal 0 is the cursor offset that readKey
         * reads.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ScaleName = new Property(1, String.class, "scaleName", false, "SCALE_NAME");
        /**
         * Each ordinal is the column's index after the cursor offset and one less than its bind
         * position, so Internalmodel (ordinal 2) binds at position 3.
         */
        public final static Property Internalmodel = new Property(2, String.class, "internalmodel", false, "INTERNALMODEL");
        public final static Property Logo = new Property(3, String.class, "logo", false, "LOGO");
        public final static Property Icon = new Property(4, String.class, "icon", false, "ICON");
        public final static Property Company = new Property(5, String.class, "company", false, "COMPANY");
        public final static Property DecoderType = new Property(6, Integer.class, "decoderType", false, "DECODER_TYPE");
        public final static Property Method = new Property(7, Integer.class, "method", false, "METHOD");
        public final static Property ShowName = new Property(8, String.class, "showName", false, "SHOW_NAME");
        public final static Property Bodyshape = new Property(9, Integer.class, "bodyshape", false, "BODYSHAPE");
        public final static Property Ffm = new Property(10, Integer.class, "ffm", false, "FFM");
        /**
         * WEIGHT through BODYAGE hold Integer values in INTEGER columns, unlike the REAL columns
         * of the same names in CHART_DATA.
         */
        public final static Property Weight = new Property(11, Integer.class, "weight", false, "WEIGHT");
        public final static Property Bmi = new Property(12, Integer.class, "bmi", false, "BMI");
        public final static Property Bodyfat = new Property(13, Integer.class, "bodyfat", false, "BODYFAT");
        public final static Property Subfat = new Property(14, Integer.class, "subfat", false, "SUBFAT");
        public final static Property Visfat = new Property(15, Integer.class, "visfat", false, "VISFAT");
        public final static Property Water = new Property(16, Integer.class, "water", false, "WATER");
        public final static Property Muscle = new Property(17, Integer.class, "muscle", false, "MUSCLE");
        public final static Property Bone = new Property(18, Integer.class, "bone", false, "BONE");
        public final static Property SkeletalMuscle = new Property(19, Integer.class, "skeletalMuscle", false, "SKELETAL_MUSCLE");
        public final static Property Protein = new Property(20, Integer.class, "protein", false, "PROTEIN");
        public final static Property Bmr = new Property(21, Integer.class, "bmr", false, "BMR");
        public final static Property Bodyage = new Property(22, Integer.class, "bodyage", false, "BODYAGE");
        public final static Property ForceFlag = new Property(23, Integer.class, "forceFlag", false, "FORCE_FLAG");
        /**
         * The only Long column besides the key. It is read with getLong, so values beyond the int
         * range survive.
         */
        public final static Property Updated_stamp = new Property(24, Long.class, "updated_stamp", false, "UPDATED_STAMP");
        public final static Property Device_type = new Property(25, Integer.class, "device_type", false, "DEVICE_TYPE");
        public final static Property BrandName = new Property(26, String.class, "brandName", false, "BRAND_NAME");
        public final static Property ScaleType = new Property(27, Integer.class, "scaleType", false, "SCALE_TYPE");
        /**
         * Category is the last ordinal, 28, so there are twenty-nine columns and bind positions
         * run from 1 to 29.
         */
        public final static Property Category = new Property(28, Integer.class, "category", false, "CATEGORY");
    }


    public DeviceInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true, calling this against a database that already has the table is a
        // no-op instead of an SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order here has to match the Properties ordinals. "_id" declared INTEGER PRIMARY
        // KEY aliases SQLite's rowid, so an insert with it left NULL gets a fresh id.
        db.execSQL("CREATE TABLE " + constraint + "\"DEVICE_INFO\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"SCALE_NAME\" TEXT," + // 1: scaleName
                "\"INTERNALMODEL\" TEXT," + // 2: internalmodel
                "\"LOGO\" TEXT," + // 3: logo
                "\"ICON\" TEXT," + // 4: icon
                "\"COMPANY\" TEXT," + // 5: company
                "\"DECODER_TYPE\" INTEGER," + // 6: decoderType
                "\"METHOD\" INTEGER," + // 7: method
                "\"SHOW_NAME\" TEXT," + // 8: showName
                "\"BODYSHAPE\" INTEGER," + // 9: bodyshape
                "\"FFM\" INTEGER," + // 10: ffm
                "\"WEIGHT\" INTEGER," + // 11: weight
                "\"BMI\" INTEGER," + // 12: bmi
                "\"BODYFAT\" INTEGER," + // 13: bodyfat
                "\"SUBFAT\" INTEGER," + // 14: subfat
                "\"VISFAT\" INTEGER," + // 15: visfat
                "\"WATER\" INTEGER," + // 16: water
                "\"MUSCLE\" INTEGER," + // 17: muscle
                "\"BONE\" INTEGER," + // 18: bone
                "\"SKELETAL_MUSCLE\" INTEGER," + // 19: skeletalMuscle
                "\"PROTEIN\" INTEGER," + // 20: protein
                "\"BMR\" INTEGER," + // 21: bmr
                "\"BODYAGE\" INTEGER," + // 22: bodyage
                "\"FORCE_FLAG\" INTEGER," + // 23: forceFlag
                "\"UPDATED_STAMP\" INTEGER," + // 24: updated_stamp
                "\"DEVICE_TYPE\" INTEGER," + // 25: device_type
                "\"BRAND_NAME\" TEXT," + // 26: brandName
                "\"SCALE_TYPE\" INTEGER," + // 27: scaleType
                "\"CATEGORY\" INTEGER);"); // 28: category
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists true, dropping a table that is not there does not fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DEVICE_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, DeviceInfoEntity entity) {
        // The statement is reused across entities, so without clearing, a null field would keep
        // the previous entity's value. After clearing, every position skipped below binds as NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        // From here on, the getter names differ from the column names. What decides the column is
        // the bind position, so getName lands in SCALE_NAME at position 2, and moving a getter to
        // another position would store it in a different column.
        String scaleName = entity.getName();
        if (scaleName != null) {
            stmt.bindString(2, scaleName);
        }
 
        String internalmodel = entity.getModel();
        if (internalmodel != null) {
            stmt.bindString(3, internalmodel);
        }
 
        String logo = entity.getSerial();
        if (logo != null) {
            stmt.bindString(4, logo);
        }
 
        String icon = entity.getVersion();
        if (icon != null) {
            stmt.bindString(5, icon);
        }
 
        String company = entity.getRegion();
        if (company != null) {
            stmt.bindString(6, company);
        }
 
        // Integer values are widened to long for binding and read back with getInt.
        Integer decoderType = entity.getStatus();
        if (decoderType != null) {
            stmt.bindLong(7, decoderType);
        }
 
        Integer method = entity.getMode();
        if (method != null) {
            stmt.bindLong(8, method);
        }
 
        String showName = entity.getLanguage();
        if (showName != null) {
            stmt.bindString(9, showName);
        }
 
        Integer bodyshape = entity.getUnitType();
        if (bodyshape != null) {
            stmt.bindLong(10, bodyshape);
        }
 
        Integer ffm = entity.getLevel();
        if (ffm != null) {
            stmt.bindLong(11, ffm);
        }
 
        Integer weight = entity.getBrightness();
        if (weight != null) {
            stmt.bindLong(12, weight);
        }
 
        Integer bmi = entity.getVolume();
        if (bmi != null) {
            stmt.bindLong(13, bmi);
        }
 
        Integer bodyfat = entity.getWifiMode();
        if (bodyfat != null) {
            stmt.bindLong(14, bodyfat);
        }
 
        Integer subfat = entity.getSleepTime();
        if (subfat != null) {
            stmt.bindLong(15, subfat);
        }
 
        Integer visfat = entity.getTempMode();
        if (visfat != null) {
            stmt.bindLong(16, visfat);
        }
 
        Integer water = entity.getDisplayMode();
        if (water != null) {
            stmt.bindLong(17, water);
        }
 
        Integer muscle = entity.getFirmwareId();
        if (muscle != null) {
            stmt.bindLong(18, muscle);
        }
 
        Integer bone = entity.getCycle();
        if (bone != null) {
            stmt.bindLong(19, bone);
        }
 
        // getOffset binds at 20, which is SKELETAL_MUSCLE (ordinal 19), and getTimeout below binds
        // at 21, which is PROTEIN (ordinal 20). Both readEntity methods must keep this pairing for
        // values to round-trip.
        Integer skeletalMuscle = entity.getOffset();
        if (skeletalMuscle != null) {
            stmt.bindLong(20, skeletalMuscle);
        }
 
        Integer protein = entity.getTimeout();
        if (protein != null) {
            stmt.bindLong(21, protein);
        }
 
        Integer bmr = entity.getFlags();
        if (bmr != null) {
            stmt.bindLong(22, bmr);
        }
 
        Integer bodyage = entity.getRate();
        if (bodyage != null) {
            stmt.bindLong(23, bodyage);
        }
 
        Integer forceFlag = entity.getThreshold();
        if (forceFlag != null) {
            stmt.bindLong(24, forceFlag);
        }
 
        // getCreatedTime supplies a Long that is stored in UPDATED_STAMP and later restored
        // through setCreatedTime.
        Long updated_stamp = entity.getCreatedTime();
        if (updated_stamp != null) {
            stmt.bindLong(25, updated_stamp);
        }
 
        Integer device_type = entity.getOrder();
        if (device_type != null) {
            stmt.bindLong(26, device_type);
        }
 
        String brandName = entity.getBrandName();
        if (brandName != null) {
            stmt.bindString(27, brandName);
        }
 
        Integer scaleType = entity.getScaleType();
        if (scaleType != null) {
            stmt.bindLong(28, scaleType);
        }
 
        // The last bind position, 29, is CATEGORY at ordinal 28.
        Integer category = entity.getCategory();
        if (category != null) {
            stmt.bindLong(29, category);
        }
    }

    @Override
    public Long getKey(DeviceInfoEntity entity) {
        // A null entity yields a null key rather than an exception. An unsaved entity also gives
        // null, since id is only filled in after insert.
        if(entity != null) {
            return entity.getId();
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
    public DeviceInfoEntity readEntity(Cursor cursor, int offset) {
        // Arguments go to the constructor by position in column order, but for PROTEIN and
        // SKELETAL_MUSCLE, which its timeout and offset parameters take in the other order (as
        // bindValues stores them). A NULL column becomes a null argument. offset is where "_id"
        // sits in the cursor, non-zero when these columns follow others in a joined query.
        DeviceInfoEntity entity = new DeviceInfoEntity(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // scaleName
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // internalmodel
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // logo
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // icon
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // company
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // decoderType
            cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7), // method
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // showName
            cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9), // bodyshape
            cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10), // ffm
            cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11), // weight
            cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12), // bmi
            cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13), // bodyfat
            cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14), // subfat
            cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15), // visfat
            cursor.isNull(offset + 16) ? null : cursor.getInt(offset + 16), // water
            cursor.isNull(offset + 17) ? null : cursor.getInt(offset + 17), // muscle
            cursor.isNull(offset + 18) ? null : cursor.getInt(offset + 18), // bone
            cursor.isNull(offset + 20) ? null : cursor.getInt(offset + 20), // protein (timeout)
            cursor.isNull(offset + 19) ? null : cursor.getInt(offset + 19), // skeletalMuscle (offset)
            cursor.isNull(offset + 21) ? null : cursor.getInt(offset + 21), // bmr
            cursor.isNull(offset + 22) ? null : cursor.getInt(offset + 22), // bodyage
            cursor.isNull(offset + 23) ? null : cursor.getInt(offset + 23), // forceFlag
            cursor.isNull(offset + 24) ? null : cursor.getLong(offset + 24), // updated_stamp
            cursor.isNull(offset + 25) ? null : cursor.getInt(offset + 25), // device_type
            cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26), // brandName
            cursor.isNull(offset + 27) ? null : cursor.getInt(offset + 27), // scaleType
            cursor.isNull(offset + 28) ? null : cursor.getInt(offset + 28) // category
        );
        // The constructor's argument order is the only link to the columns, so any change to the
        // constructor's parameters needs the same change here.
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, DeviceInfoEntity entity, int offset) {
        // Fills an existing object in place through setters that mirror the getters in bindValues.
        // A NULL column becomes null, not the 0 that getInt or getLong would return.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setModel(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setSerial(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setVersion(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setRegion(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setStatus(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setMode(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setLanguage(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setUnitType(cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9));
        entity.setLevel(cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10));
        entity.setBrightness(cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11));
        entity.setVolume(cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12));
        entity.setWifiMode(cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13));
        entity.setSleepTime(cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14));
        entity.setTempMode(cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15));
        entity.setDisplayMode(cursor.isNull(offset + 16) ? null : cursor.getInt(offset + 16));
        entity.setFirmwareId(cursor.isNull(offset + 17) ? null : cursor.getInt(offset + 17));
        entity.setCycle(cursor.isNull(offset + 18) ? null : cursor.getInt(offset + 18));
        // setOffset takes index 19 (SKELETAL_MUSCLE) and setTimeout takes index 20 (PROTEIN), the
        // same pairing bindValues uses.
        entity.setOffset(cursor.isNull(offset + 19) ? null : cursor.getInt(offset + 19));
        entity.setTimeout(cursor.isNull(offset + 20) ? null : cursor.getInt(offset + 20));
        entity.setFlags(cursor.isNull(offset + 21) ? null : cursor.getInt(offset + 21));
        entity.setRate(cursor.isNull(offset + 22) ? null : cursor.getInt(offset + 22));
        entity.setThreshold(cursor.isNull(offset + 23) ? null : cursor.getInt(offset + 23));
        // getLong is used here because UPDATED_STAMP is the Long column, so a value beyond the int
        // range is kept whole.
        entity.setCreatedTime(cursor.isNull(offset + 24) ? null : cursor.getLong(offset + 24));
        entity.setOrder(cursor.isNull(offset + 25) ? null : cursor.getInt(offset + 25));
        entity.setBrandName(cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26));
        entity.setScaleType(cursor.isNull(offset + 27) ? null : cursor.getInt(offset + 27));
        entity.setCategory(cursor.isNull(offset + 28) ? null : cursor.getInt(offset + 28));
     }
    
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the "_id" column at offset + 0, with the same NULL-to-null rule as
        // readEntity.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    protected Long updateKeyAfterInsert(DeviceInfoEntity entity, long rowId) {
        // Example: inserting an entity whose id is null makes SQLite assign a row id, say 7. It is
        // copied into id so later updates and deletes find that row.
        entity.setId(rowId);
        return rowId;
    }
    
}
