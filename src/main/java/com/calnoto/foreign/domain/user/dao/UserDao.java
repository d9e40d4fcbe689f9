/*
 * Maps User objects to and from the 45-column USER table for the greenDAO base class. On insert or
 * update the base class calls bindValues to fill a prepared statement, and it calls
 * updateKeyAfterInsert with the new row id. On load it calls readKey and one of the two readEntity
 * methods on a cursor positioned at a row. Every field is a nullable wrapper or object, and a null
 * field maps to SQL NULL both ways. Dates are kept as INTEGER milliseconds and floats as REAL.
 */
package com.calnoto.foreign.domain.user.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import user.User;

/**
 * DAO for table "USER".
 *
 * Keeps the users of this device, keyed by the user's id in "_id" (User.getId(), also
 * User.getUserId()). Columns are addressed by position: Properties, createTable, bindValues and
 * both readEntity methods must change together.
 */
public class UserDao extends AbstractDao<User, Long> {

    /**
     * The bare table name; createTable and dropTable spell the same name in quotes, so renaming
     * the table means changing all three.
     */
    public static final String TABLENAME = "USER";

    /**
     * Properties of entity User.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The ordinal (first argument) of each property is its cursor offset in readEntity and one
         * less than its bind index in bindValues, e.g. Weight has ordinal 13, is read at offset +
         * 13 and bound at index 14. Only Id has the primary-key flag set to true.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Account = new Property(1, String.class, "account", false, "ACCOUNT");
        public final static Property Email = new Property(2, String.class, "email", false, "EMAIL");
        public final static Property AccountName = new Property(3, String.class, "accountName", false, "ACCOUNT_NAME");
        /**
         * An Integer property, so it is bound with bindLong and read back with getInt.
         */
        public final static Property AccountType = new Property(4, Integer.class, "accountType", false, "ACCOUNT_TYPE");
        public final static Property Nickname = new Property(5, String.class, "nickname", false, "NICKNAME");
        public final static Property DefaultName = new Property(6, String.class, "defaultName", false, "DEFAULT_NAME");
        public final static Property NameType = new Property(7, Integer.class, "nameType", false, "NAME_TYPE");
        public final static Property AvatarUrl = new Property(8, String.class, "avatarUrl", false, "AVATAR_URL");
        public final static Property Gender = new Property(9, Integer.class, "gender", false, "GENDER");
        /**
         * Declared as a Date, but its column is INTEGER because the value is kept as milliseconds.
         */
        public final static Property Birthday = new Property(10, java.util.Date.class, "birthday", false, "BIRTHDAY");
        public final static Property Height = new Property(11, Integer.class, "height", false, "HEIGHT");
        public final static Property HeightUnit = new Property(12, Integer.class, "heightUnit", false, "HEIGHT_UNIT");
        /**
         * Float properties such as this one use REAL columns and are bound with bindDouble.
         */
        public final static Property Weight = new Property(13, Float.class, "weight", false, "WEIGHT");
        public final static Property WeightUnit = new Property(14, Integer.class, "weightUnit", false, "WEIGHT_UNIT");
        public final static Property BodyType = new Property(15, Integer.class, "bodyType", false, "BODY_TYPE");
        public final static Property Waistline = new Property(16, Integer.class, "waistline", false, "WAISTLINE");
        public final static Property Hip = new Property(17, Integer.class, "hip", false, "HIP");
        public final static Property AthleteLevel = new Property(18, Integer.class, "athleteLevel", false, "ATHLETE_LEVEL");
        public final static Property ExerciseLevel = new Property(19, Integer.class, "exerciseLevel", false, "EXERCISE_LEVEL");
        public final static Property SportGoal = new Property(20, Integer.class, "sportGoal", false, "SPORT_GOAL");
        public final static Property BodyFat = new Property(21, Float.class, "bodyFat", false, "BODY_FAT");
        public final static Property MuscleRate = new Property(22, Float.class, "muscleRate", false, "MUSCLE_RATE");
        public final static Property Impedance = new Property(23, Integer.class, "impedance", false, "IMPEDANCE");
        public final static Property PersonType = new Property(24, Integer.class, "personType", false, "PERSON_TYPE");
        public final static Property CategoryType = new Property(25, Integer.class, "categoryType", false, "CATEGORY_TYPE");
        public final static Property CurrentGoalWeight = new Property(26, Float.class, "currentGoalWeight", false, "CURRENT_GOAL_WEIGHT");
        public final static Property WeightGoal = new Property(27, Float.class, "weightGoal", false, "WEIGHT_GOAL");
        public final static Property WeightGoalUnit = new Property(28, Integer.class, "weightGoalUnit", false, "WEIGHT_GOAL_UNIT");
        public final static Property WeightGoalDate = new Property(29, java.util.Date.class, "weightGoalDate", false, "WEIGHT_GOAL_DATE");
        /**
         * Unlike the other goal values this one is a String in a TEXT column, so it is bound with
         * bindString and read with getString.
         */
        public final static Property BodyfatGoal = new Property(30, String.class, "bodyfatGoal", false, "BODYFAT_GOAL");
        public final static Property FacebookAccount = new Property(31, String.class, "facebookAccount", false, "FACEBOOK_ACCOUNT");
        public final static Property TwitterAccount = new Property(32, String.class, "twitterAccount", false, "TWITTER_ACCOUNT");
        public final static Property LineAccount = new Property(33, String.class, "lineAccount", false, "LINE_ACCOUNT");
        /**
         * TimeStamp, RegisterDate and UpdateDate are Dates, all stored as INTEGER milliseconds.
         */
        public final static Property TimeStamp = new Property(34, java.util.Date.class, "timeStamp", false, "TIME_STAMP");
        public final static Property RegisterDate = new Property(35, java.util.Date.class, "registerDate", false, "REGISTER_DATE");
        public final static Property UpdateDate = new Property(36, java.util.Date.class, "updateDate", false, "UPDATE_DATE");
        public final static Property Status = new Property(37, Integer.class, "status", false, "STATUS");
        public final static Property SyncState = new Property(38, Integer.class, "syncState", false, "SYNC_STATE");
        public final static Property DataSource = new Property(39, Integer.class, "dataSource", false, "DATA_SOURCE");
        public final static Property ExtraInfo1 = new Property(40, String.class, "extraInfo1", false, "EXTRA_INFO1");
        public final static Property ExtraInfo2 = new Property(41, String.class, "extraInfo2", false, "EXTRA_INFO2");
        public final static Property ExtraInfo3 = new Property(42, String.class, "extraInfo3", false, "EXTRA_INFO3");
        public final static Property ExtraText = new Property(43, String.class, "extraText", false, "EXTRA_TEXT");
        /**
         * The last ordinal is 44, so a row has 45 columns and bindValues uses indexes 1 to 45.
         */
        public final static Property ExtraFlag = new Property(44, Integer.class, "extraFlag", false, "EXTRA_FLAG");
    }


    /**
     * Passes config and session to the base class unchanged; all reads and writes go through the
     * overrides below.
     */
    public UserDao(DaoConfig config, AbstractDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // The clause keeps its trailing space so the result reads CREATE TABLE IF NOT EXISTS
        // "USER"; with false it is empty and the statement reads CREATE TABLE "USER".
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // "_id" is the user's own id, so it is a plain INTEGER PRIMARY KEY; a user inserted without
        // one gets a new rowid. BODYFAT_GOAL and ACCOUNT_TYPE are the columns DbHelper adds to older
        // tables.
        db.execSQL("CREATE TABLE " + constraint + "\"USER\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"ACCOUNT\" TEXT," + // 1: account
                "\"EMAIL\" TEXT," + // 2: email
                "\"ACCOUNT_NAME\" TEXT," + // 3: accountName
                "\"ACCOUNT_TYPE\" INTEGER," + // 4: accountType
                "\"NICKNAME\" TEXT," + // 5: nickname
                "\"DEFAULT_NAME\" TEXT," + // 6: defaultName
                "\"NAME_TYPE\" INTEGER," + // 7: nameType
                "\"AVATAR_URL\" TEXT," + // 8: avatarUrl
                "\"GENDER\" INTEGER," + // 9: gender
                "\"BIRTHDAY\" INTEGER," + // 10: birthday
                "\"HEIGHT\" INTEGER," + // 11: height
                "\"HEIGHT_UNIT\" INTEGER," + // 12: heightUnit
                "\"WEIGHT\" REAL," + // 13: weight
                "\"WEIGHT_UNIT\" INTEGER," + // 14: weightUnit
                "\"BODY_TYPE\" INTEGER," + // 15: bodyType
                "\"WAISTLINE\" INTEGER," + // 16: waistline
                "\"HIP\" INTEGER," + // 17: hip
                "\"ATHLETE_LEVEL\" INTEGER," + // 18: athleteLevel
                "\"EXERCISE_LEVEL\" INTEGER," + // 19: exerciseLevel
                "\"SPORT_GOAL\" INTEGER," + // 20: sportGoal
                "\"BODY_FAT\" REAL," + // 21: bodyFat
                "\"MUSCLE_RATE\" REAL," + // 22: muscleRate
                "\"IMPEDANCE\" INTEGER," + // 23: impedance
                "\"PERSON_TYPE\" INTEGER," + // 24: personType
                "\"CATEGORY_TYPE\" INTEGER," + // 25: categoryType
                "\"CURRENT_GOAL_WEIGHT\" REAL," + // 26: currentGoalWeight
                "\"WEIGHT_GOAL\" REAL," + // 27: weightGoal
                "\"WEIGHT_GOAL_UNIT\" INTEGER," + // 28: weightGoalUnit
                "\"WEIGHT_GOAL_DATE\" INTEGER," + // 29: weightGoalDate
                "\"BODYFAT_GOAL\" TEXT," + // 30: bodyfatGoal
                "\"FACEBOOK_ACCOUNT\" TEXT," + // 31: facebookAccount
                "\"TWITTER_ACCOUNT\" TEXT," + // 32: twitterAccount
                "\"LINE_ACCOUNT\" TEXT," + // 33: lineAccount
                "\"TIME_STAMP\" INTEGER," + // 34: timeStamp
                "\"REGISTER_DATE\" INTEGER," + // 35: registerDate
                "\"UPDATE_DATE\" INTEGER," + // 36: updateDate
                "\"STATUS\" INTEGER," + // 37: status
                "\"SYNC_STATE\" INTEGER," + // 38: syncState
                "\"DATA_SOURCE\" INTEGER," + // 39: dataSource
                "\"EXTRA_INFO1\" TEXT," + // 40: extraInfo1
                "\"EXTRA_INFO2\" TEXT," + // 41: extraInfo2
                "\"EXTRA_INFO3\" TEXT," + // 42: extraInfo3
                "\"EXTRA_TEXT\" TEXT," + // 43: extraText
                "\"EXTRA_FLAG\" INTEGER);"); // 44: extraFlag
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false the statement has no IF EXISTS, and SQLite rejects DROP TABLE on a
        // missing table, so execSQL then throws.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER\"";
        // Runs directly on db, with no transaction opened here; a caller that needs the drop in a
        // transaction opens it first.
        db.execSQL(sql);
    }

    /**
     * Binds each field at its property ordinal plus one, because SQLiteStatement indexes start at
     * 1. A field that is null is skipped, and after clearBindings that leaves its slot NULL.
     */
    @Override
    protected void bindValues(SQLiteStatement stmt, User entity) {
        // Cleared first, so a null field binds as SQL NULL instead of the value an earlier entity
        // left on the reused statement.
        stmt.clearBindings();
 
        // A null id stays NULL; on insert the INTEGER PRIMARY KEY then gets a new rowid, which
        // updateKeyAfterInsert copies into the entity.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        // Strings go in unchanged with bindString, and an empty string is stored as an empty TEXT
        // value, not as NULL.
        String account = entity.getAccount();
        if (account != null) {
            stmt.bindString(2, account);
        }
 
        String email = entity.getEmail();
        if (email != null) {
            stmt.bindString(3, email);
        }
 
        String accountName = entity.getAccountName();
        if (accountName != null) {
            stmt.bindString(4, accountName);
        }
 
        // The Integer unboxes and widens to long for bindLong with no loss; readEntity narrows it
        // back with getInt.
        Integer accountType = entity.getAccountType();
        if (accountType != null) {
            stmt.bindLong(5, accountType);
        }
 
        // Index 6 holds ordinal 5, NICKNAME.
        String nickname = entity.getNickname();
        if (nickname != null) {
            stmt.bindString(6, nickname);
        }
 
        String defaultName = entity.getDefaultName();
        if (defaultName != null) {
            stmt.bindString(7, defaultName);
        }
 
        Integer nameType = entity.getNameType();
        if (nameType != null) {
            stmt.bindLong(8, nameType);
        }
 
        String avatarUrl = entity.getAvatarUrl();
        if (avatarUrl != null) {
            stmt.bindString(9, avatarUrl);
        }
 
        // Bound as whatever number the entity holds; nothing here checks the value against a set
        // of allowed codes.
        Integer gender = entity.getGender();
        if (gender != null) {
            stmt.bindLong(10, gender);
        }
 
        // Dates are bound as milliseconds from getTime() and read back into a new Date.
        java.util.Date birthday = entity.getBirthday();
        if (birthday != null) {
            // A date at 0 milliseconds binds 0, not NULL, so it reads back as a Date of 0 and not
            // as null.
            stmt.bindLong(11, birthday.getTime());
        }
 
        Integer height = entity.getHeight();
        if (height != null) {
            // Index 12 holds ordinal 11, HEIGHT; HEIGHT_UNIT follows at 13.
            stmt.bindLong(12, height);
        }
 
        Integer heightUnit = entity.getHeightUnit();
        if (heightUnit != null) {
            stmt.bindLong(13, heightUnit);
        }
 
        // Floats widen to double for the REAL column; getFloat narrows them back unchanged.
        Float weight = entity.getWeight();
        if (weight != null) {
            // For example, 70.5f binds as 70.5 and reads back as 70.5f.
            stmt.bindDouble(14, weight);
        }
 
        Integer weightUnit = entity.getWeightUnit();
        if (weightUnit != null) {
            stmt.bindLong(15, weightUnit);
        }
 
        Integer bodyType = entity.getBodyType();
        if (bodyType != null) {
            stmt.bindLong(16, bodyType);
        }
 
        Integer waistline = entity.getWaistline();
        if (waistline != null) {
            // WAISTLINE and HIP are Integers like HEIGHT, bound at indexes 17 and 18.
            stmt.bindLong(17, waistline);
        }
 
        Integer hip = entity.getHip();
        if (hip != null) {
            stmt.bindLong(18, hip);
        }
 
        Integer athleteLevel = entity.getAthleteLevel();
        if (athleteLevel != null) {
            stmt.bindLong(19, athleteLevel);
        }
 
        Integer exerciseLevel = entity.getExerciseLevel();
        if (exerciseLevel != null) {
            stmt.bindLong(20, exerciseLevel);
        }
 
        Integer sportGoal = entity.getSportGoal();
        if (sportGoal != null) {
            stmt.bindLong(21, sportGoal);
        }
 
        Float bodyFat = entity.getBodyFat();
        if (bodyFat != null) {
            // Index 22 holds ordinal 21, BODY_FAT; MUSCLE_RATE follows at 23.
            stmt.bindDouble(22, bodyFat);
        }
 
        Float muscleRate = entity.getMuscleRate();
        if (muscleRate != null) {
            stmt.bindDouble(23, muscleRate);
        }
 
        Integer impedance = entity.getImpedance();
        if (impedance != null) {
            // Index 24 holds ordinal 23, IMPEDANCE, an Integer.
            stmt.bindLong(24, impedance);
        }
 
        Integer personType = entity.getPersonType();
        if (personType != null) {
            stmt.bindLong(25, personType);
        }
 
        Integer categoryType = entity.getCategoryType();
        if (categoryType != null) {
            stmt.bindLong(26, categoryType);
        }
 
        Float currentGoalWeight = entity.getCurrentGoalWeight();
        if (currentGoalWeight != null) {
            // Index 27 holds ordinal 26, CURRENT_GOAL_WEIGHT, the third Float column.
            stmt.bindDouble(27, currentGoalWeight);
        }
 
        Float weightGoal = entity.getWeightGoal();
        if (weightGoal != null) {
            stmt.bindDouble(28, weightGoal);
        }
 
        Integer weightGoalUnit = entity.getWeightGoalUnit();
        if (weightGoalUnit != null) {
            stmt.bindLong(29, weightGoalUnit);
        }
 
        java.util.Date weightGoalDate = entity.getWeightGoalDate();
        if (weightGoalDate != null) {
            // Index 30 holds ordinal 29; like birthday it is bound as getTime() milliseconds.
            stmt.bindLong(30, weightGoalDate.getTime());
        }
 
        String bodyfatGoal = entity.getBodyfatGoal();
        if (bodyfatGoal != null) {
            // Index 31 holds ordinal 30, BODYFAT_GOAL, bound as text.
            stmt.bindString(31, bodyfatGoal);
        }
 
        String facebookAccount = entity.getFacebookAccount();
        if (facebookAccount != null) {
            // FACEBOOK_ACCOUNT, TWITTER_ACCOUNT and LINE_ACCOUNT take indexes 32 to 34 in that
            // order.
            stmt.bindString(32, facebookAccount);
        }
 
        String twitterAccount = entity.getTwitterAccount();
        if (twitterAccount != null) {
            stmt.bindString(33, twitterAccount);
        }
 
        String lineAccount = entity.getLineAccount();
        if (lineAccount != null) {
            stmt.bindString(34, lineAccount);
        }
 
        java.util.Date timeStamp = entity.getTimeStamp();
        if (timeStamp != null) {
            // TIME_STAMP, REGISTER_DATE and UPDATE_DATE take indexes 35 to 37, each as
            // milliseconds.
            stmt.bindLong(35, timeStamp.getTime());
        }
 
        java.util.Date registerDate = entity.getRegisterDate();
        if (registerDate != null) {
            stmt.bindLong(36, registerDate.getTime());
        }
 
        java.util.Date updateDate = entity.getUpdateDate();
        if (updateDate != null) {
            stmt.bindLong(37, updateDate.getTime());
        }
 
        Integer status = entity.getStatus();
        if (status != null) {
            // STATUS, SYNC_STATE and DATA_SOURCE take indexes 38 to 40, each an Integer bound with
            // bindLong.
            stmt.bindLong(38, status);
        }
 
        Integer syncState = entity.getSyncState();
        if (syncState != null) {
            stmt.bindLong(39, syncState);
        }
 
        Integer dataSource = entity.getDataSource();
        if (dataSource != null) {
            stmt.bindLong(40, dataSource);
        }
 
        String extraInfo1 = entity.getExtraInfo1();
        if (extraInfo1 != null) {
            // The three EXTRA_INFO strings take indexes 41 to 43.
            stmt.bindString(41, extraInfo1);
        }
 
        String extraInfo2 = entity.getExtraInfo2();
        if (extraInfo2 != null) {
            stmt.bindString(42, extraInfo2);
        }
 
        String extraInfo3 = entity.getExtraInfo3();
        if (extraInfo3 != null) {
            stmt.bindString(43, extraInfo3);
        }
 
        String extraText = entity.getExtraText();
        if (extraText != null) {
            stmt.bindString(44, extraText);
        }
 
        Integer extraFlag = entity.getExtraFlag();
        if (extraFlag != null) {
            // Index 45 is the last slot, matching the 45 columns of createTable; a column added to
            // the table needs a bind here at the next index.
            stmt.bindLong(45, extraFlag);
        }
    }

    /**
     * Returns the id as the key. A null entity gives null instead of throwing, and so does an
     * entity whose id is still null.
     */
    @Override
    public Long getKey(User entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * Reads only the primary-key column at offset. offset is where USER's columns start in the
     * cursor, which lets a cursor that holds other columns before them still be read.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // A NULL _id gives a null key rather than 0 from getLong.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * Builds a new User from the 45 columns starting at offset. The constructor takes its
     * arguments in ordinal order, so its parameter order has to stay in step with Properties.
     */
    @Override
    public User readEntity(Cursor cursor, int offset) {
        // Each argument checks isNull first, because getInt, getLong and getFloat would turn NULL
        // into 0 and a nullable field would lose its null.
        User entity = new User(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // account
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // email
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // accountName
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // accountType
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // nickname
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // defaultName
            cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7), // nameType
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // avatarUrl
            cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9), // gender
            cursor.isNull(offset + 10) ? null : new java.util.Date(cursor.getLong(offset + 10)), // birthday
            cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11), // height
            cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12), // heightUnit
            cursor.isNull(offset + 13) ? null : cursor.getFloat(offset + 13), // weight
            cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14), // weightUnit
            cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15), // bodyType
            cursor.isNull(offset + 16) ? null : cursor.getInt(offset + 16), // waistline
            cursor.isNull(offset + 17) ? null : cursor.getInt(offset + 17), // hip
            cursor.isNull(offset + 18) ? null : cursor.getInt(offset + 18), // athleteLevel
            cursor.isNull(offset + 19) ? null : cursor.getInt(offset + 19), // exerciseLevel
            cursor.isNull(offset + 20) ? null : cursor.getInt(offset + 20), // sportGoal
            cursor.isNull(offset + 21) ? null : cursor.getFloat(offset + 21), // bodyFat
            cursor.isNull(offset + 22) ? null : cursor.getFloat(offset + 22), // muscleRate
            cursor.isNull(offset + 23) ? null : cursor.getInt(offset + 23), // impedance
            cursor.isNull(offset + 24) ? null : cursor.getInt(offset + 24), // personType
            cursor.isNull(offset + 25) ? null : cursor.getInt(offset + 25), // categoryType
            cursor.isNull(offset + 26) ? null : cursor.getFloat(offset + 26), // currentGoalWeight
            cursor.isNull(offset + 27) ? null : cursor.getFloat(offset + 27), // weightGoal
            cursor.isNull(offset + 28) ? null : cursor.getInt(offset + 28), // weightGoalUnit
            cursor.isNull(offset + 29) ? null : new java.util.Date(cursor.getLong(offset + 29)), // weightGoalDate
            cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30), // bodyfatGoal
            cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31), // facebookAccount
            cursor.isNull(offset + 32) ? null : cursor.getString(offset + 32), // twitterAccount
            cursor.isNull(offset + 33) ? null : cursor.getString(offset + 33), // lineAccount
            cursor.isNull(offset + 34) ? null : new java.util.Date(cursor.getLong(offset + 34)), // timeStamp
            cursor.isNull(offset + 35) ? null : new java.util.Date(cursor.getLong(offset + 35)), // registerDate
            cursor.isNull(offset + 36) ? null : new java.util.Date(cursor.getLong(offset + 36)), // updateDate
            cursor.isNull(offset + 37) ? null : cursor.getInt(offset + 37), // status
            cursor.isNull(offset + 38) ? null : cursor.getInt(offset + 38), // syncState
            cursor.isNull(offset + 39) ? null : cursor.getInt(offset + 39), // dataSource
            cursor.isNull(offset + 40) ? null : cursor.getString(offset + 40), // extraInfo1
            cursor.isNull(offset + 41) ? null : cursor.getString(offset + 41), // extraInfo2
            cursor.isNull(offset + 42) ? null : cursor.getString(offset + 42), // extraInfo3
            cursor.isNull(offset + 43) ? null : cursor.getString(offset + 43), // extraText
            cursor.isNull(offset + 44) ? null : cursor.getInt(offset + 44) // extraFlag
        );
        // The new entity is returned as is; any caching of loaded entities is left to the base
        // class.
        return entity;
    }

    /**
     * Overwrites every field of an existing entity from the row, setting a field to null where its
     * column is NULL, so no value from before the read survives.
     */
    @Override
    public void readEntity(Cursor cursor, User entity, int offset) {
        // The id is overwritten too, so after the read the entity holds the row's key even if it
        // held another id before.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setAccount(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setEmail(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setAccountName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setAccountType(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setNickname(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setDefaultName(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setNameType(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setAvatarUrl(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setGender(cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9));
        // Builds a new Date from the stored milliseconds, the reverse of getTime() in bindValues.
        entity.setBirthday(cursor.isNull(offset + 10) ? null : new java.util.Date(cursor.getLong(offset + 10)));
        entity.setHeight(cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11));
        entity.setHeightUnit(cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12));
        // getFloat narrows the REAL value back to the float that bindValues widened.
        entity.setWeight(cursor.isNull(offset + 13) ? null : cursor.getFloat(offset + 13));
        entity.setWeightUnit(cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14));
        entity.setBodyType(cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15));
        entity.setWaistline(cursor.isNull(offset + 16) ? null : cursor.getInt(offset + 16));
        entity.setHip(cursor.isNull(offset + 17) ? null : cursor.getInt(offset + 17));
        entity.setAthleteLevel(cursor.isNull(offset + 18) ? null : cursor.getInt(offset + 18));
        entity.setExerciseLevel(cursor.isNull(offset + 19) ? null : cursor.getInt(offset + 19));
        entity.setSportGoal(cursor.isNull(offset + 20) ? null : cursor.getInt(offset + 20));
        entity.setBodyFat(cursor.isNull(offset + 21) ? null : cursor.getFloat(offset + 21));
        entity.setMuscleRate(cursor.isNull(offset + 22) ? null : cursor.getFloat(offset + 22));
        entity.setImpedance(cursor.isNull(offset + 23) ? null : cursor.getInt(offset + 23));
        entity.setPersonType(cursor.isNull(offset + 24) ? null : cursor.getInt(offset + 24));
        entity.setCategoryType(cursor.isNull(offset + 25) ? null : cursor.getInt(offset + 25));
        entity.setCurrentGoalWeight(cursor.isNull(offset + 26) ? null : cursor.getFloat(offset + 26));
        entity.setWeightGoal(cursor.isNull(offset + 27) ? null : cursor.getFloat(offset + 27));
        entity.setWeightGoalUnit(cursor.isNull(offset + 28) ? null : cursor.getInt(offset + 28));
        entity.setWeightGoalDate(cursor.isNull(offset + 29) ? null : new java.util.Date(cursor.getLong(offset + 29)));
        // Read as a String, matching the bindString used at index 31.
        entity.setBodyfatGoal(cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30));
        entity.setFacebookAccount(cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31));
        entity.setTwitterAccount(cursor.isNull(offset + 32) ? null : cursor.getString(offset + 32));
        entity.setLineAccount(cursor.isNull(offset + 33) ? null : cursor.getString(offset + 33));
        // TIME_STAMP, REGISTER_DATE and UPDATE_DATE are each turned back into a new Date.
        entity.setTimeStamp(cursor.isNull(offset + 34) ? null : new java.util.Date(cursor.getLong(offset + 34)));
        entity.setRegisterDate(cursor.isNull(offset + 35) ? null : new java.util.Date(cursor.getLong(offset + 35)));
        entity.setUpdateDate(cursor.isNull(offset + 36) ? null : new java.util.Date(cursor.getLong(offset + 36)));
        entity.setStatus(cursor.isNull(offset + 37) ? null : cursor.getInt(offset + 37));
        entity.setSyncState(cursor.isNull(offset + 38) ? null : cursor.getInt(offset + 38));
        entity.setDataSource(cursor.isNull(offset + 39) ? null : cursor.getInt(offset + 39));
        entity.setExtraInfo1(cursor.isNull(offset + 40) ? null : cursor.getString(offset + 40));
        entity.setExtraInfo2(cursor.isNull(offset + 41) ? null : cursor.getString(offset + 41));
        entity.setExtraInfo3(cursor.isNull(offset + 42) ? null : cursor.getString(offset + 42));
        entity.setExtraText(cursor.isNull(offset + 43) ? null : cursor.getString(offset + 43));
        // Offset 44 is the last column; a column added to the table also needs a line here and an
        // argument in the constructor call above.
        entity.setExtraFlag(cursor.isNull(offset + 44) ? null : cursor.getInt(offset + 44));
    }

    /**
     * Called after an insert with the new row's id. Since _id is an INTEGER PRIMARY KEY, that id
     * is the _id value, e.g. a user inserted with a null id that gets rowId 7 now has id 7.
     */
    @Override
    protected Long updateKeyAfterInsert(User entity, long rowId) {
        // Writing the id back lets later updates and deletes through getKey find the same row.
        entity.setId(rowId);
        return rowId;
    }

    /**
     * Returning true means the base class may write fields into an entity it already holds, as the
     * readEntity overload that fills an existing User does.
     */
    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

}
