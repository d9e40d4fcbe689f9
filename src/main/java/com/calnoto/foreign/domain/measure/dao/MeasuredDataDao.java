/*
 * Maps MeasureRecord objects to rows of the MEASURED_DATA SQLite table through greenDAO's
 * AbstractDao, which calls the overridden hooks during insert, update, load and refresh. Each of
 * the 44 columns has one fixed position. That position is shared by the Properties ordinals, the
 * column order in createTable, the 1-based parameter indices in bindValues and the cursor offsets
 * in both readEntity methods, so all four must stay in step. Writing goes from entity to statement
 * through bindValues. Reading goes from cursor to entity through readEntity, and getKey,
 * updateKeyAfterInsert and readKey carry the row id between them. No column is declared NOT NULL,
 * and null fields round-trip as SQL NULL.
 */
package com.calnoto.foreign.domain.measure.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import database.DaoSession;

import scale.model.MeasureRecord;

/**
 * DAO for table "MEASURED_DATA".
*/
public class MeasuredDataDao extends AbstractDao<MeasureRecord, Long> {

    /**
     * Table name exposed for callers. createTable and dropTable spell the same quoted name out in
     * their SQL rather than reading this constant, so renaming the table means changing those
     * strings too.
     */
    public static final String TABLENAME = "MEASURED_DATA";

    /**
     * Properties of entity MeasureRecord.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal 0 is the key property, as the boolean true marks, and maps to the "_id" INTEGER
         * PRIMARY KEY AUTOINCREMENT column. For every Property here, the ordinal equals its column
         * position in createTable and its cursor offset in readEntity, and is one less than its
         * parameter index in bindValues.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * ServerId is kept in its own column, separate from the local "_id" key, and both may be
         * null independently; nothing in this class links the two values.
         */
        public final static Property ServerId = new Property(1, Long.class, "serverId", false, "SERVER_ID");
        public final static Property ScaleName = new Property(2, String.class, "scaleName", false, "SCALE_NAME");
        public final static Property InternalModel = new Property(3, String.class, "internalModel", false, "INTERNAL_MODEL");
        public final static Property UserId = new Property(4, Long.class, "userId", false, "USER_ID");
        /**
         * Float properties such as this one map to REAL columns, Integer and Long ones to INTEGER,
         * and String ones to TEXT. The Java class given here must agree with the bind call in
         * bindValues and the cursor getter in readEntity for the same position.
         */
        public final static Property Weight = new Property(5, Float.class, "weight", false, "WEIGHT");
        public final static Property Bodyfat = new Property(6, Float.class, "bodyfat", false, "BODYFAT");
        public final static Property Subfat = new Property(7, Float.class, "subfat", false, "SUBFAT");
        public final static Property Visfat = new Property(8, Integer.class, "visfat", false, "VISFAT");
        public final static Property Water = new Property(9, Float.class, "water", false, "WATER");
        public final static Property Bmr = new Property(10, Float.class, "bmr", false, "BMR");
        public final static Property Bodyage = new Property(11, Integer.class, "bodyage", false, "BODYAGE");
        public final static Property Muscle = new Property(12, Float.class, "muscle", false, "MUSCLE");
        public final static Property Bmi = new Property(13, Float.class, "bmi", false, "BMI");
        public final static Property Bone = new Property(14, Float.class, "bone", false, "BONE");
        public final static Property Score = new Property(15, Float.class, "score", false, "SCORE");
        public final static Property Gender = new Property(16, Integer.class, "gender", false, "GENDER");
        /**
         * Birthday is stored as TEXT exactly as the entity holds it. This class neither parses nor
         * validates the string, so any format the entity carries is written and read back
         * unchanged.
         */
        public final static Property Birthday = new Property(17, String.class, "birthday", false, "BIRTHDAY");
        public final static Property Height = new Property(18, Integer.class, "height", false, "HEIGHT");
        public final static Property UserType = new Property(19, Integer.class, "userType", false, "USER_TYPE");
        public final static Property Waistline = new Property(20, Integer.class, "waistline", false, "WAISTLINE");
        public final static Property Hip = new Property(21, Integer.class, "hip", false, "HIP");
        public final static Property Mac = new Property(22, String.class, "mac", false, "MAC");
        public final static Property Resistance = new Property(23, Integer.class, "resistance", false, "RESISTANCE");
        public final static Property Resistance500 = new Property(24, Integer.class, "resistance500", false, "RESISTANCE500");
        public final static Property Protein = new Property(25, Float.class, "protein", false, "PROTEIN");
        public final static Property Ffm = new Property(26, Float.class, "ffm", false, "FFM");
        public final static Property SkeletalMuscle = new Property(27, Float.class, "skeletalMuscle", false, "SKELETAL_MUSCLE");
        public final static Property BodyShapeType = new Property(28, Integer.class, "bodyShapeType", false, "BODY_SHAPE_TYPE");
        /**
         * TimeStamp is one of the four Long properties, along with Id, ServerId and UserId. It is
         * read with getLong, so values above 2147483647 are kept intact, which a getInt read would
         * not do.
         */
        public final static Property TimeStamp = new Property(29, Long.class, "timeStamp", false, "TIME_STAMP");
        public final static Property TimeZone = new Property(30, String.class, "timeZone", false, "TIME_ZONE");
        public final static Property ResistanceTrueValue = new Property(31, Integer.class, "resistanceTrueValue", false, "RESISTANCE_TRUE_VALUE");
        public final static Property Resistance500TrueValue = new Property(32, Integer.class, "resistance500TrueValue", false, "RESISTANCE500_TRUE_VALUE");
        public final static Property HeartIndex = new Property(33, Float.class, "heartIndex", false, "HEART_INDEX");
        public final static Property HeartRate = new Property(34, Integer.class, "heartRate", false, "HEART_RATE");
        public final static Property ScaleType = new Property(35, Integer.class, "scaleType", false, "SCALE_TYPE");
        public final static Property DataType = new Property(36, Integer.class, "dataType", false, "DATA_TYPE");
        public final static Property PersonType = new Property(37, Integer.class, "personType", false, "PERSON_TYPE");
        public final static Property Method = new Property(38, Integer.class, "method", false, "METHOD");
        public final static Property IsUploadHealthConnect = new Property(39, Integer.class, "isUploadHealthConnect", false, "IS_UPLOAD_HEALTH_CONNECT");
        /**
         * This property's field name and its column name are spelled differently. Query code
         * needing this column should therefore reference this constant, or its columnName, instead
         * of deriving the column name from the field name.
         */
        public final static Property IsUploadSyvoZa = new Property(40, Integer.class, "isUploadSyvoZa", false, "IS_UPLOAD_SAMSUNG_HEALTH");
        /**
         * The property name keeps its underscore, while the entity accessors used in bindValues
         * and readEntity are getOnlineType and setOnlineType.
         */
        public final static Property Online_type = new Property(41, Integer.class, "online_type", false, "ONLINE_TYPE");
        public final static Property LeftWeight = new Property(42, Float.class, "leftWeight", false, "LEFT_WEIGHT");
        /**
         * This is the last ordinal, 43. A new column would take ordinal 44, bind index 45 and
         * cursor offset 44. It would also need matching entries in createTable, bindValues, both
         * readEntity methods and the MeasureRecord constructor argument list.
         */
        public final static Property RightWeight = new Property(43, Float.class, "rightWeight", false, "RIGHT_WEIGHT");
    }


    /**
     * Passes both arguments unchanged to AbstractDao. This class declares no instance fields, so
     * all per-DAO state lives in the superclass.
     */
    public MeasuredDataDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true, the statement becomes CREATE TABLE IF NOT EXISTS "MEASURED_DATA"
        // (...). Running it against a database that already has the table then does nothing
        // instead of throwing an SQLException.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The column order here sets the positions that bindValues and readEntity address, and the
        // trailing comments give each column's ordinal. Because "_id" is INTEGER PRIMARY KEY
        // AUTOINCREMENT, it aliases the SQLite rowid: inserting NULL there gets a new id larger
        // than any used before, and ids of deleted rows are not reused.
        db.execSQL("CREATE TABLE " + constraint + "\"MEASURED_DATA\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"SERVER_ID\" INTEGER," + // 1: serverId
                "\"SCALE_NAME\" TEXT," + // 2: scaleName
                "\"INTERNAL_MODEL\" TEXT," + // 3: internalModel
                "\"USER_ID\" INTEGER," + // 4: userId
                "\"WEIGHT\" REAL," + // 5: weight
                "\"BODYFAT\" REAL," + // 6: bodyfat
                "\"SUBFAT\" REAL," + // 7: subfat
                "\"VISFAT\" INTEGER," + // 8: visfat
                "\"WATER\" REAL," + // 9: water
                "\"BMR\" REAL," + // 10: bmr
                "\"BODYAGE\" INTEGER," + // 11: bodyage
                "\"MUSCLE\" REAL," + // 12: muscle
                "\"BMI\" REAL," + // 13: bmi
                "\"BONE\" REAL," + // 14: bone
                "\"SCORE\" REAL," + // 15: score
                "\"GENDER\" INTEGER," + // 16: gender
                "\"BIRTHDAY\" TEXT," + // 17: birthday
                "\"HEIGHT\" INTEGER," + // 18: height
                "\"USER_TYPE\" INTEGER," + // 19: userType
                "\"WAISTLINE\" INTEGER," + // 20: waistline
                "\"HIP\" INTEGER," + // 21: hip
                "\"MAC\" TEXT," + // 22: mac
                "\"RESISTANCE\" INTEGER," + // 23: resistance
                "\"RESISTANCE500\" INTEGER," + // 24: resistance500
                "\"PROTEIN\" REAL," + // 25: protein
                "\"FFM\" REAL," + // 26: ffm
                "\"SKELETAL_MUSCLE\" REAL," + // 27: skeletalMuscle
                "\"BODY_SHAPE_TYPE\" INTEGER," + // 28: bodyShapeType
                "\"TIME_STAMP\" INTEGER," + // 29: timeStamp
                "\"TIME_ZONE\" TEXT," + // 30: timeZone
                "\"RESISTANCE_TRUE_VALUE\" INTEGER," + // 31: resistanceTrueValue
                "\"RESISTANCE500_TRUE_VALUE\" INTEGER," + // 32: resistance500TrueValue
                "\"HEART_INDEX\" REAL," + // 33: heartIndex
                "\"HEART_RATE\" INTEGER," + // 34: heartRate
                "\"SCALE_TYPE\" INTEGER," + // 35: scaleType
                "\"DATA_TYPE\" INTEGER," + // 36: dataType
                "\"PERSON_TYPE\" INTEGER," + // 37: personType
                "\"METHOD\" INTEGER," + // 38: method
                "\"IS_UPLOAD_HEALTH_CONNECT\" INTEGER," + // 39: isUploadHealthConnect
                "\"IS_UPLOAD_SAMSUNG_HEALTH\" INTEGER," + // 40: isUploadSyvoZa
                "\"ONLINE_TYPE\" INTEGER," + // 41: online_type
                "\"LEFT_WEIGHT\" REAL," + // 42: leftWeight
                "\"RIGHT_WEIGHT\" REAL);"); // 43: rightWeight
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, the statement throws if the table is absent. With true, it succeeds
        // silently either way. In both cases every stored record is deleted along with the table.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MEASURED_DATA\"";
        db.execSQL(sql);
    }

    /**
     * Copies an entity's fields into a prepared insert or update statement. Parameter index n
     * receives the property with ordinal n-1; for example, weight has ordinal 5 and binds at index
     * 6.
     */
    @Override
    protected void bindValues(SQLiteStatement stmt, MeasureRecord entity) {
        // Clearing first matters because the same statement is reused for different entities. Any
        // field skipped below for being null stays SQL NULL rather than keeping the previous
        // entity's value.
        stmt.clearBindings();
 
        // A null id leaves parameter 1 as NULL, so SQLite assigns a fresh rowid on insert, which
        // updateKeyAfterInsert then copies back into the entity.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long serverId = entity.getServerId();
        if (serverId != null) {
            stmt.bindLong(2, serverId);
        }
 
        String scaleName = entity.getScaleName();
        if (scaleName != null) {
            stmt.bindString(3, scaleName);
        }
 
        String internalModel = entity.getInternalModel();
        if (internalModel != null) {
            stmt.bindString(4, internalModel);
        }
 
        Long userId = entity.getUserId();
        if (userId != null) {
            stmt.bindLong(5, userId);
        }
 
        // Float values are widened to double for binding; for example, 70.1f binds as
        // 70.09999847412109. readEntity's getFloat narrows it back to 70.1f, so the round trip
        // loses nothing.
        Float weight = entity.getWeight();
        if (weight != null) {
            stmt.bindDouble(6, weight);
        }
 
        Float bodyfat = entity.getBodyfat();
        if (bodyfat != null) {
            stmt.bindDouble(7, bodyfat);
        }
 
        Float subfat = entity.getSubfat();
        if (subfat != null) {
            stmt.bindDouble(8, subfat);
        }
 
        // Integer values are widened to long for bindLong and read back with getInt. Because they
        // started as ints, the round trip cannot overflow.
        Integer visfat = entity.getVisfat();
        if (visfat != null) {
            stmt.bindLong(9, visfat);
        }
 
        Float water = entity.getWater();
        if (water != null) {
            stmt.bindDouble(10, water);
        }
 
        Float bmr = entity.getBmr();
        if (bmr != null) {
            stmt.bindDouble(11, bmr);
        }
 
        Integer bodyage = entity.getBodyage();
        if (bodyage != null) {
            stmt.bindLong(12, bodyage);
        }
 
        Float muscle = entity.getMuscle();
        if (muscle != null) {
            stmt.bindDouble(13, muscle);
        }
 
        Float bmi = entity.getBmi();
        if (bmi != null) {
            stmt.bindDouble(14, bmi);
        }
 
        Float bone = entity.getBone();
        if (bone != null) {
            stmt.bindDouble(15, bone);
        }
 
        Float score = entity.getScore();
        if (score != null) {
            stmt.bindDouble(16, score);
        }
 
        Integer gender = entity.getGender();
        if (gender != null) {
            stmt.bindLong(17, gender);
        }
 
        // Strings go through bindString. Only a null reference is skipped; an empty string is
        // bound as an empty TEXT value, so it reads back as an empty string, not null.
        String birthday = entity.getBirthday();
        if (birthday != null) {
            stmt.bindString(18, birthday);
        }
 
        Integer height = entity.getHeight();
        if (height != null) {
            stmt.bindLong(19, height);
        }
 
        Integer userType = entity.getUserType();
        if (userType != null) {
            stmt.bindLong(20, userType);
        }
 
        Integer waistline = entity.getWaistline();
        if (waistline != null) {
            stmt.bindLong(21, waistline);
        }
 
        Integer hip = entity.getHip();
        if (hip != null) {
            stmt.bindLong(22, hip);
        }
 
        String mac = entity.getMac();
        if (mac != null) {
            stmt.bindString(23, mac);
        }
 
        Integer resistance = entity.getResistance();
        if (resistance != null) {
            stmt.bindLong(24, resistance);
        }
 
        Integer resistance500 = entity.getResistance500();
        if (resistance500 != null) {
            stmt.bindLong(25, resistance500);
        }
 
        Float protein = entity.getProtein();
        if (protein != null) {
            stmt.bindDouble(26, protein);
        }
 
        Float ffm = entity.getFfm();
        if (ffm != null) {
            stmt.bindDouble(27, ffm);
        }
 
        Float skeletalMuscle = entity.getSkeletalMuscle();
        if (skeletalMuscle != null) {
            stmt.bindDouble(28, skeletalMuscle);
        }
 
        Integer bodyShapeType = entity.getBodyShapeType();
        if (bodyShapeType != null) {
            stmt.bindLong(29, bodyShapeType);
        }
 
        // Long values bind without conversion, so the full 64-bit range is stored.
        Long timeStamp = entity.getTimeStamp();
        if (timeStamp != null) {
            stmt.bindLong(30, timeStamp);
        }
 
        String timeZone = entity.getTimeZone();
        if (timeZone != null) {
            stmt.bindString(31, timeZone);
        }
 
        Integer resistanceTrueValue = entity.getResistanceTrueValue();
        if (resistanceTrueValue != null) {
            stmt.bindLong(32, resistanceTrueValue);
        }
 
        Integer resistance500TrueValue = entity.getResistance500TrueValue();
        if (resistance500TrueValue != null) {
            stmt.bindLong(33, resistance500TrueValue);
        }
 
        Float heartIndex = entity.getHeartIndex();
        if (heartIndex != null) {
            stmt.bindDouble(34, heartIndex);
        }
 
        Integer heartRate = entity.getHeartRate();
        if (heartRate != null) {
            stmt.bindLong(35, heartRate);
        }
 
        Integer scaleType = entity.getScaleType();
        if (scaleType != null) {
            stmt.bindLong(36, scaleType);
        }
 
        Integer dataType = entity.getDataType();
        if (dataType != null) {
            stmt.bindLong(37, dataType);
        }
 
        Integer personType = entity.getPersonType();
        if (personType != null) {
            stmt.bindLong(38, personType);
        }
 
        Integer method = entity.getMethod();
        if (method != null) {
            stmt.bindLong(39, method);
        }
 
        Integer isUploadHealthConnect = entity.getIsUploadHealthConnect();
        if (isUploadHealthConnect != null) {
            stmt.bindLong(40, isUploadHealthConnect);
        }
 
        // Bound at index 41, which matches column position 40 in createTable; the binding follows
        // position, not the column name.
        Integer isUploadSyvoZa = entity.getIsUploadSyvoZa();
        if (isUploadSyvoZa != null) {
            stmt.bindLong(41, isUploadSyvoZa);
        }
 
        // The local variable keeps the property's underscore spelling, but the entity getter is
        // getOnlineType.
        Integer online_type = entity.getOnlineType();
        if (online_type != null) {
            stmt.bindLong(42, online_type);
        }
 
        Float leftWeight = entity.getLeftWeight();
        if (leftWeight != null) {
            stmt.bindDouble(43, leftWeight);
        }
 
        // This is the final bind, at index 44. The statement therefore expects exactly 44
        // parameters, in createTable column order.
        Float rightWeight = entity.getRightWeight();
        if (rightWeight != null) {
            stmt.bindDouble(44, rightWeight);
        }
    }

    /**
     * Returns the entity's id. The result is null both for a null entity and for an entity not yet
     * inserted, so callers cannot tell those two cases apart from the return value.
     */
    @Override
    public Long getKey(MeasureRecord entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * Receives the rowid SQLite produced for the insert and stores it in the entity, so later
     * getKey, update or delete calls target the new row. It returns that same rowid.
     */
    @Override    
    protected Long updateKeyAfterInsert(MeasureRecord entity, long rowId) {
        // This replaces whatever id the entity held, including one bound at parameter 1 before the
        // insert.
        entity.setId(rowId);
        return rowId;
    }
    
    /**
     * Builds a new MeasureRecord from the row's columns starting at offset. The offset is non-zero
     * when this table's columns come after other columns in the cursor. Each NULL column becomes a
     * null field, and the constructor arguments must follow ordinal order 0 to 43.
     */
    @Override
    public MeasureRecord readEntity(Cursor cursor, int offset) {
        MeasureRecord entity = new MeasureRecord(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // serverId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // scaleName
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // internalModel
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // userId
            cursor.isNull(offset + 5) ? null : cursor.getFloat(offset + 5), // weight
            cursor.isNull(offset + 6) ? null : cursor.getFloat(offset + 6), // bodyfat
            cursor.isNull(offset + 7) ? null : cursor.getFloat(offset + 7), // subfat
            cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8), // visfat
            cursor.isNull(offset + 9) ? null : cursor.getFloat(offset + 9), // water
            cursor.isNull(offset + 10) ? null : cursor.getFloat(offset + 10), // bmr
            cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11), // bodyage
            cursor.isNull(offset + 12) ? null : cursor.getFloat(offset + 12), // muscle
            cursor.isNull(offset + 13) ? null : cursor.getFloat(offset + 13), // bmi
            cursor.isNull(offset + 14) ? null : cursor.getFloat(offset + 14), // bone
            cursor.isNull(offset + 15) ? null : cursor.getFloat(offset + 15), // score
            cursor.isNull(offset + 16) ? null : cursor.getInt(offset + 16), // gender
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // birthday
            cursor.isNull(offset + 18) ? null : cursor.getInt(offset + 18), // height
            cursor.isNull(offset + 19) ? null : cursor.getInt(offset + 19), // userType
            cursor.isNull(offset + 20) ? null : cursor.getInt(offset + 20), // waistline
            cursor.isNull(offset + 21) ? null : cursor.getInt(offset + 21), // hip
            cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // mac
            cursor.isNull(offset + 23) ? null : cursor.getInt(offset + 23), // resistance
            cursor.isNull(offset + 24) ? null : cursor.getInt(offset + 24), // resistance500
            cursor.isNull(offset + 25) ? null : cursor.getFloat(offset + 25), // protein
            cursor.isNull(offset + 26) ? null : cursor.getFloat(offset + 26), // ffm
            cursor.isNull(offset + 27) ? null : cursor.getFloat(offset + 27), // skeletalMuscle
            cursor.isNull(offset + 28) ? null : cursor.getInt(offset + 28), // bodyShapeType
            cursor.isNull(offset + 29) ? null : cursor.getLong(offset + 29), // timeStamp
            cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30), // timeZone
            cursor.isNull(offset + 31) ? null : cursor.getInt(offset + 31), // resistanceTrueValue
            cursor.isNull(offset + 32) ? null : cursor.getInt(offset + 32), // resistance500TrueValue
            cursor.isNull(offset + 33) ? null : cursor.getFloat(offset + 33), // heartIndex
            cursor.isNull(offset + 34) ? null : cursor.getInt(offset + 34), // heartRate
            cursor.isNull(offset + 35) ? null : cursor.getInt(offset + 35), // scaleType
            cursor.isNull(offset + 36) ? null : cursor.getInt(offset + 36), // dataType
            cursor.isNull(offset + 37) ? null : cursor.getInt(offset + 37), // personType
            cursor.isNull(offset + 38) ? null : cursor.getInt(offset + 38), // method
            cursor.isNull(offset + 39) ? null : cursor.getInt(offset + 39), // isUploadHealthConnect
            cursor.isNull(offset + 40) ? null : cursor.getInt(offset + 40), // isUploadSyvoZa
            cursor.isNull(offset + 41) ? null : cursor.getInt(offset + 41), // online_type
            cursor.isNull(offset + 42) ? null : cursor.getFloat(offset + 42), // leftWeight
            cursor.isNull(offset + 43) ? null : cursor.getFloat(offset + 43) // rightWeight
        );
        return entity;
    }
     
    /**
     * Refills an existing entity in place, using the same offsets and null handling as the
     * constructing readEntity, so code already holding that object sees refreshed values. Every
     * setter is called, so a column that is now NULL clears the matching field rather than leaving
     * the old value.
     */
    @Override
    public void readEntity(Cursor cursor, MeasureRecord entity, int offset) {
        // The id is reloaded as well, so the entity ends up keyed to whichever row the cursor
        // points at.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setServerId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setScaleName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setInternalModel(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setUserId(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setWeight(cursor.isNull(offset + 5) ? null : cursor.getFloat(offset + 5));
        entity.setBodyfat(cursor.isNull(offset + 6) ? null : cursor.getFloat(offset + 6));
        entity.setSubfat(cursor.isNull(offset + 7) ? null : cursor.getFloat(offset + 7));
        entity.setVisfat(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setWater(cursor.isNull(offset + 9) ? null : cursor.getFloat(offset + 9));
        entity.setBmr(cursor.isNull(offset + 10) ? null : cursor.getFloat(offset + 10));
        entity.setBodyage(cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11));
        entity.setMuscle(cursor.isNull(offset + 12) ? null : cursor.getFloat(offset + 12));
        entity.setBmi(cursor.isNull(offset + 13) ? null : cursor.getFloat(offset + 13));
        entity.setBone(cursor.isNull(offset + 14) ? null : cursor.getFloat(offset + 14));
        entity.setScore(cursor.isNull(offset + 15) ? null : cursor.getFloat(offset + 15));
        entity.setGender(cursor.isNull(offset + 16) ? null : cursor.getInt(offset + 16));
        entity.setBirthday(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setHeight(cursor.isNull(offset + 18) ? null : cursor.getInt(offset + 18));
        entity.setUserType(cursor.isNull(offset + 19) ? null : cursor.getInt(offset + 19));
        entity.setWaistline(cursor.isNull(offset + 20) ? null : cursor.getInt(offset + 20));
        entity.setHip(cursor.isNull(offset + 21) ? null : cursor.getInt(offset + 21));
        entity.setMac(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setResistance(cursor.isNull(offset + 23) ? null : cursor.getInt(offset + 23));
        entity.setResistance500(cursor.isNull(offset + 24) ? null : cursor.getInt(offset + 24));
        entity.setProtein(cursor.isNull(offset + 25) ? null : cursor.getFloat(offset + 25));
        entity.setFfm(cursor.isNull(offset + 26) ? null : cursor.getFloat(offset + 26));
        entity.setSkeletalMuscle(cursor.isNull(offset + 27) ? null : cursor.getFloat(offset + 27));
        entity.setBodyShapeType(cursor.isNull(offset + 28) ? null : cursor.getInt(offset + 28));
        // TimeStamp is read with getLong to match the Long binding in bindValues; reading it with
        // getInt would truncate large values.
        entity.setTimeStamp(cursor.isNull(offset + 29) ? null : cursor.getLong(offset + 29));
        entity.setTimeZone(cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30));
        entity.setResistanceTrueValue(cursor.isNull(offset + 31) ? null : cursor.getInt(offset + 31));
        entity.setResistance500TrueValue(cursor.isNull(offset + 32) ? null : cursor.getInt(offset + 32));
        entity.setHeartIndex(cursor.isNull(offset + 33) ? null : cursor.getFloat(offset + 33));
        entity.setHeartRate(cursor.isNull(offset + 34) ? null : cursor.getInt(offset + 34));
        entity.setScaleType(cursor.isNull(offset + 35) ? null : cursor.getInt(offset + 35));
        entity.setDataType(cursor.isNull(offset + 36) ? null : cursor.getInt(offset + 36));
        entity.setPersonType(cursor.isNull(offset + 37) ? null : cursor.getInt(offset + 37));
        entity.setMethod(cursor.isNull(offset + 38) ? null : cursor.getInt(offset + 38));
        entity.setIsUploadHealthConnect(cursor.isNull(offset + 39) ? null : cursor.getInt(offset + 39));
        entity.setIsUploadSyvoZa(cursor.isNull(offset + 40) ? null : cursor.getInt(offset + 40));
        entity.setOnlineType(cursor.isNull(offset + 41) ? null : cursor.getInt(offset + 41));
        entity.setLeftWeight(cursor.isNull(offset + 42) ? null : cursor.getFloat(offset + 42));
        // This is the last offset, 43, so the cursor must expose at least offset + 44 columns for
        // this entity.
        entity.setRightWeight(cursor.isNull(offset + 43) ? null : cursor.getFloat(offset + 43));
     }
    
    /**
     * Reads only the key column at offset. greenDAO can use it to look up an already loaded entity
     * before building a new one, and a NULL key gives null.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /**
     * Returning true allows update and refresh for this table. Updates go through bindValues, and
     * refreshes go through the in-place readEntity.
     */
    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
    
}
