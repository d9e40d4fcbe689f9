/*
 * Opens the app's local SQLite database through DaoMaster, keeps the resulting DaoSession for the
 * rest of the app, and migrates older schemas when the helper reports a version change. initialize
 * must run before daoSession, getDaoSession or deleteAllRecords are touched, because the lateinit
 * field throws until it is set. Upgrades go through UpgradeHelper.onUpgrade. It either rebuilds
 * everything or adds missing columns and tables one at a time, using columnExists and tableExists
 * as guards so a step already applied is skipped. The outcome is written to shared preferences.
 */
package database

import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.util.Log
import app.ble3.Logger
import prefs.PreferenceHelper
import connection.ConnectionChecker
import sync.SyncStateUtils

object DbHelper {

    /**
     * Log tag used by onUpgrade and both existence probes, which the nested helper class reaches
     * through the enclosing object.
     */
    private val TAG = "DbHelper";

    /**
     * Set only by initialize. Reading it earlier throws UninitializedPropertyAccessException, and
     * a second initialize replaces it with a session on a newly opened helper.
     */
    lateinit var daoSession: DaoSession

    /**
     * The session for Kotlin callers that ask for it as getDaoSession(); Java code reads the
     * daoSession field.
     */
    @JvmName("requireDaoSession")
    fun getDaoSession(): DaoSession = daoSession


    /**
     * Built on first use, so a ConnectionChecker is constructed only when clearCache first runs.
     */
    private val manager: ConnectionChecker by lazy {
        ConnectionChecker()
    }

    /**
     * Removes every row of the wrist data table through its DAO. Other tables are untouched, and
     * it needs initialize to have run.
     */
    fun deleteAllRecords() {
        daoSession.wristDataInfoDao.deleteAll();
    }

    /**
     * Delegates to the lazily built ConnectionChecker, creating it on the first call.
     */
    fun clearCache() {
        manager.clear()
    }

    /**
     * Delegates to SyncStateUtils.clear and touches neither the database nor the checker.
     */
    fun clearSession() {
        SyncStateUtils.clear()
    }

    /**
     * Opening the writable database is what makes the helper run onCreate for a new file, or
     * onUpgrade when the stored schema version is older. Migrations therefore finish before the
     * session is built on that connection. The file name is fixed, so every call reopens the same
     * file.
     */
    fun initialize(context: Context) {

        val helper: DaoMaster.OpenHelper = UpgradeHelper(context, "king_new_foreign.db", null)
        val db = helper.writableDatabase
        daoSession = DaoMaster(db).newSession()
    }

    /**
     * Open helper that overrides onUpgrade with version-gated migrations. onCreate is inherited
     * and reused for the full rebuild.
     */
    class UpgradeHelper(context: Context, name: String, factory: SQLiteDatabase.CursorFactory?) :
        DaoMaster.OpenHelper(context, name, factory) {

        /**
         * Creates the wrist data table with an autoincrement local _id separate from
         * SERVER_ROW_ID; the trailing comments pair each column with its entity property. Used
         * only when an upgrade finds the table missing, and the statement has no IF NOT EXISTS, so
         * it would fail on an existing table.
         */
        private fun createWristDataInfoTable(db: SQLiteDatabase) {
            val sql =
                ("CREATE TABLE \"WRIST_DATA_INFO\" (" +
                        "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // local row ID
                        "\"SERVER_ROW_ID\" INTEGER," + // id
                        "\"B_USER_ID\" INTEGER," + // userId
                        "\"DAY_TIME_STAMP\" INTEGER," + // dayTimeStamp
                        "\"CREATED_AT\" INTEGER," + // createdAt
                        "\"UPDATED_AT\" INTEGER," + // updatedAt
                        "\"DISTANCE\" REAL," + // distance
                        "\"BURN_CALORIES\" INTEGER," + // burnCalories
                        "\"WALK_STEP\" INTEGER," + // walkStep
                        "\"SPORT_RECORD\" TEXT," + // sportRecord
                        "\"SLEEP_START_TIME\" INTEGER," + // sleepStartTime
                        "\"SLEEP_END_TIME\" INTEGER," + // sleepEndTime
                        "\"DEEP_SLEEP_TIME\" INTEGER," + // deepSleepTime
                        "\"LIGHT_SLEEP_TIME\" INTEGER," + // lightSleepTime
                        "\"CONSCIOUS_SLEEP_TIME\" INTEGER," + // consciousSleepTime
                        "\"SLEEP_RECORD\" TEXT," + // sleepRecord
                        "\"CURRENT_HEART_RATE\" INTEGER," + // currentHeartRate
                        "\"AVERAGE_HEART_RATE\" INTEGER," + // averageHeartRate
                        "\"REST_HEART_RATE\" INTEGER," + // restHeartRate
                        "\"HEART_RATE_RECORD\" TEXT," + // heartRateRecord
                        "\"TOTAL_ACTIVE_TIME\" INTEGER," + // totalActiveTime
                        "\"PEAK_EXERCISE\" INTEGER," + // peakExercise
                        "\"CARDIOPUL_MONARY_EXERCISE\" INTEGER," + // cardiopulmonaryExercise
                        "\"FAT_EXERCISE\" INTEGER);") // fatBurnExercise
            // 新的建表语句
            db.execSQL(sql)
        }

        /**
         * Example: oldVersion 30 drops and recreates every table and sets key_is_delete_sql.
         * oldVersion 40 runs each guarded step below and stores 56 as key_control_version.
         * oldVersion 60 changes no schema but still stores 56. newVersion is only logged.
         */
        override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
            // One editor collects the preference writes from whichever branch runs; nothing is
            // saved until apply at the end.
            val editor = PreferenceHelper.getInstance().edit()
            Logger.logError(TAG, "老的版本" + oldVersion + "新的版本" + newVersion)
            // Below 36 the schema is not migrated. All tables are dropped and onCreate rebuilds
            // the current layout, so every stored row is lost, which the flag records.
            if (oldVersion < 36) {
                DaoMaster.dropAllTables(db, true)
                onCreate(db)
                editor.putBoolean("key_is_delete_sql", true)
            } else {
                // Every step in this block checks before it changes anything. An interrupted or
                // repeated upgrade therefore skips what already exists instead of failing on a
                // duplicate column or table.
                if (oldVersion < 56) {
                    // ALTER TABLE ADD gives existing rows NULL in the new column because no
                    // default is declared.
                    if (!columnExists(db, "MEASURED_DATA", "IS_UPLOAD_SAMSUNG_HEALTH")) {
                        val addColumn =
                            "ALTER TABLE 'MEASURED_DATA' ADD 'IS_UPLOAD_SAMSUNG_HEALTH' INTEGER;"; //添加是否同步到三方健康到表中
                        db.execSQL(addColumn);
                    }
                    if (!columnExists(db, "MEASURED_DATA", "IS_UPLOAD_HEALTH_CONNECT")) {
                        val addColumn =
                            "ALTER TABLE 'MEASURED_DATA' ADD 'IS_UPLOAD_HEALTH_CONNECT' INTEGER;"; //添加是否同步到三方健康到表中
                        db.execSQL(addColumn);
                    }
                    if (!columnExists(db, "USER", "BODYFAT_GOAL")) {
                        val addColumn =
                            "ALTER TABLE 'USER' ADD 'BODYFAT_GOAL' TEXT;"; //用户体脂减脂目标
                        db.execSQL(addColumn);
                    }
                    // tableExists guards whole tables here; the CREATE has no IF NOT EXISTS, so
                    // this check is what prevents a duplicate-table error.
                    if (!tableExists(db, "WRIST_DATA_INFO")) {
                        //表不存在，建表
                        createWristDataInfoTable(db)
                    }
                    // As with WRIST_DATA_INFO, only a missing table is created, and an existing
                    // one keeps whatever columns it already has.
                    if(!tableExists(db,"WRIST_BAND_INFO")) {
                        val sql =
                            ("CREATE TABLE \"WRIST_BAND_INFO\" (" +
                                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // local row ID
                                "\"B_USER_ID\" INTEGER," + // userId
                                "\"BLE_VERSION\" INTEGER," + // bleVersion
                                "\"FIRMWARE_VERSION\" INTEGER," + // firmwareVersion
                                "\"BATTERY_INFO\" INTEGER," + // batteryInfo
                                "\"COMPANY_CODE\" INTEGER," + // companyCode
                                "\"CODE\" INTEGER," + // code
                                "\"TIMESTAMP\" INTEGER);") // timestamp
                        db.execSQL(sql)
                    }
                    // LEFT_WEIGHT and RIGHT_WEIGHT are REAL, unlike the INTEGER flag columns, so
                    // fractional weights are kept.
                    if (!columnExists(
                            db,
                            "MEASURED_DATA",
                            "LEFT_WEIGHT"
                        )
                    ) {
                        val addColumn =
                            "ALTER TABLE 'MEASURED_DATA' ADD 'LEFT_WEIGHT' REAL;"; //添加表单里面的 左秤
                        db.execSQL(addColumn);
                    }
                    if (!columnExists(
                            db,
                            "MEASURED_DATA",
                            "RIGHT_WEIGHT"
                        )
                    ) {
                        val addColumn =
                            "ALTER TABLE 'MEASURED_DATA' ADD 'RIGHT_WEIGHT' REAL;"; //添加表单里面的右秤
                        db.execSQL(addColumn);
                    }
                    // columnExists returns false when the table is absent, since the probe query
                    // then throws. Checking for NAME therefore also decides whether SYSTEM_CONFIG
                    // must be created.
                    if (!columnExists(db, "SYSTEM_CONFIG", "NAME")) {
                        db.execSQL(
                            "CREATE TABLE 'SYSTEM_CONFIG'(" +
                                    "`_id` INTEGER PRIMARY KEY AUTOINCREMENT," +
                                    "NAME TEXT," +
                                    "VALUE TEXT, " +
                                    "USER_ID INTEGER," +
                                    "REMOVABLE INTEGER)"
                        )
                    }
                    // DEVICE_INFO gains several columns across this block (SCALE_TYPE, CATEGORY,
                    // UPDATED_STAMP, DEVICE_TYPE, BRAND_NAME, FORCE_FLAG). Each is added
                    // independently, so a database that already has some of them receives only the
                    // rest.
                    if (!columnExists(db, "DEVICE_INFO", "SCALE_TYPE")) {
                        val addColumn =
                            "ALTER TABLE 'DEVICE_INFO' ADD 'SCALE_TYPE' INTEGER;"; //添加秤类型
                        db.execSQL(addColumn);
                    }
                    if (!columnExists(db, "DEVICE_INFO", "CATEGORY")) {
                        val addColumn =
                            "ALTER TABLE 'DEVICE_INFO' ADD 'CATEGORY' INTEGER;"; //添加类型
                        db.execSQL(addColumn);
                    }
                    if (!columnExists(db, "USER", "ACCOUNT_TYPE")) {
                        val addColumn =
                            "ALTER TABLE 'USER' ADD 'ACCOUNT_TYPE' INTEGER;"; //添加类型
                        db.execSQL(addColumn);
                    }
                    // Same pattern as SYSTEM_CONFIG: a missing IS_AGREE column, including the case
                    // where the whole table is missing, leads to creating USER_TERMS.
                    if (!columnExists(db, "USER_TERMS", "IS_AGREE")) {
                        db.execSQL(
                            "CREATE TABLE 'USER_TERMS'(" +
                                    "`_id` INTEGER PRIMARY KEY AUTOINCREMENT," +
                                    "USER_ID INTEGER," +
                                    "IS_AGREE INTEGER, " +
                                    "TIME_STAMP INTEGER," +
                                    "UPLOAD_STATUS INTEGER)"
                        )
                    }
                    if (!columnExists(
                            db,
                            "MEASURED_DATA",
                            "ONLINE_TYPE"
                        )
                    ) {
                        val addColumn =
                            "ALTER TABLE 'MEASURED_DATA' ADD 'ONLINE_TYPE' INTEGER;"; //添加设备在线状态
                        db.execSQL(addColumn);
                    }
                    if (!columnExists(
                            db,
                            "DEVICE_INFO",
                            "UPDATED_STAMP"
                        )
                    ) {
                        val addColumn =
                            "ALTER TABLE 'DEVICE_INFO' ADD 'UPDATED_STAMP' INTEGER;";
                        db.execSQL(addColumn);
                    }

                    if (!columnExists(
                            db,
                            "DEVICE_INFO",
                            "DEVICE_TYPE"
                        )
                    ) {
                        val addColumn =
                            "ALTER TABLE 'DEVICE_INFO' ADD 'DEVICE_TYPE' INTEGER;";
                        db.execSQL(addColumn);
                    }

                    if (!columnExists(
                            db,
                            "MEASURED_DATA",
                            "PERSON_TYPE"
                        )
                    ) {
                        val addColumn =
                            "ALTER TABLE 'MEASURED_DATA' ADD 'PERSON_TYPE' INTEGER;";
                        db.execSQL(addColumn);
                    }

                    if (!columnExists(
                            db,
                            "MEASURED_DATA",
                            "METHOD"
                        )
                    ) {
                        val addColumn =
                            "ALTER TABLE 'MEASURED_DATA' ADD 'METHOD' INTEGER;";
                        db.execSQL(addColumn);
                    }

                    if (!columnExists(
                            db,
                            "KING_NEW_DEVICE",
                            "IS_BATTERY_SCALE"
                        )
                    ) {
                        val addColumn =
                            "ALTER TABLE 'KING_NEW_DEVICE' ADD 'IS_BATTERY_SCALE' INTEGER;";
                        db.execSQL(addColumn);
                    }

                    if (!columnExists(db, "DEVICE_INFO", "BRAND_NAME")) {
                        val addColumn =
                            "ALTER TABLE 'DEVICE_INFO' ADD 'BRAND_NAME' TEXT;";
                        db.execSQL(addColumn);
                    }

                    // VERSION_INFO uses tableExists rather than a column probe, so an existing
                    // table is left as is whatever columns it holds.
                    if (!tableExists(db, "VERSION_INFO")) {
                        db.execSQL(
                            "CREATE TABLE 'VERSION_INFO'(" +
                                    "`_id` INTEGER PRIMARY KEY AUTOINCREMENT," +
                                    "VERSION_CODE INTEGER, " +
                                    "VERSION_NAME TEXT)"
                        )
                    }

                    if (!columnExists(
                            db,
                            "MEASURED_DATA",
                            "RESISTANCE_TRUE_VALUE"
                        )
                    ) {
                        val addColumn =
                            "ALTER TABLE 'MEASURED_DATA' ADD 'RESISTANCE_TRUE_VALUE' INTEGER;";
                        db.execSQL(addColumn);
                    }
                    if (!columnExists(
                            db,
                            "MEASURED_DATA",
                            "RESISTANCE500_TRUE_VALUE"
                        )
                    ) {
                        val addColumn =
                            "ALTER TABLE 'MEASURED_DATA' ADD 'RESISTANCE500_TRUE_VALUE' INTEGER;";
                        db.execSQL(addColumn);
                    }
                    if (!columnExists(
                            db,
                            "MEASURED_DATA",
                            "HEART_INDEX"
                        )
                    ) {
                        val addColumn =
                            "ALTER TABLE 'MEASURED_DATA' ADD 'HEART_INDEX' REAL;";
                        db.execSQL(addColumn);
                    }
                    if (!columnExists(
                            db,
                            "MEASURED_DATA",
                            "HEART_RATE"
                        )
                    ) {
                        val addColumn =
                            "ALTER TABLE 'MEASURED_DATA' ADD 'HEART_RATE' INTEGER;";
                        db.execSQL(addColumn);
                    }
                    if (!columnExists(
                            db,
                            "MEASURED_DATA",
                            "DATA_TYPE"
                        )
                    ) {
                        val addColumn =
                            "ALTER TABLE 'MEASURED_DATA' ADD 'DATA_TYPE' INTEGER;";
                        db.execSQL(addColumn);
                    }

                    if (!columnExists(
                            db,
                            "MEASURED_DATA",
                            "SCALE_TYPE"
                        )
                    ) {
                        val addColumn =
                            "ALTER TABLE 'MEASURED_DATA' ADD 'SCALE_TYPE' INTEGER;";
                        db.execSQL(addColumn);
                    }

                    // SCALE_TYPE is checked again for KING_NEW_DEVICE. The earlier check covered
                    // only MEASURED_DATA, because columnExists looks at one table at a time.
                    if (!columnExists(
                            db,
                            "KING_NEW_DEVICE",
                            "SCALE_TYPE"
                        )
                    ) {
                        val addColumn =
                            "ALTER TABLE 'KING_NEW_DEVICE' ADD 'SCALE_TYPE' INTEGER;";
                        db.execSQL(addColumn);
                    }

                    if (!columnExists(db, "DEVICE_INFO", "FORCE_FLAG")) {
                        val addColumn =
                            "ALTER TABLE 'DEVICE_INFO' ADD 'FORCE_FLAG' INTEGER;";
                        db.execSQL(addColumn);
                    }
                }
                // Written for every oldVersion of 36 or more, including versions past 56 where no
                // step runs. The drop-and-rebuild branch does not write it.
                editor.putInt("key_control_version", 56)

            }
            // apply queues the preference write asynchronously and returns without waiting, so the
            // upgrade does not block on disk.
            editor.apply();
        }
    }

    /**
     * A LIMIT 0 query returns no rows, but its cursor still carries the table's column names, and
     * getColumnIndex gives -1 for a name not among them. Any exception, such as a missing table,
     * is logged and yields false. The table name is spliced into the SQL unquoted, so it must be a
     * plain identifier.
     */
    private fun columnExists(db: SQLiteDatabase, tableName: String, column: String): Boolean {
        var result = false
        var cursor: Cursor? = null
        try {
            cursor = db.rawQuery("SELECT * FROM $tableName LIMIT 0", null)
            if (cursor != null && cursor.getColumnIndex(column) != -1) {
                result = true
            }
        } catch (e: Exception) {
            Logger.logError(TAG, "checkColumnExists1..." + e.message)
        } finally {
            // Closed in finally so the cursor is released whether the probe succeeded or threw.
            if (cursor != null && !cursor.isClosed) {
                cursor.close()
            }
        }
        return result
    }

    /**
     * Returns true as soon as the probe query runs, which needs a table or view of that name; the
     * column list is ignored. A failed query is logged and gives false.
     */
    private fun tableExists(db: SQLiteDatabase, tableName: String): Boolean {
        var result = false
        var cursor: Cursor? = null
        try {
            cursor = db.rawQuery("SELECT * FROM $tableName LIMIT 0", null)
            result = true
        } catch (e: Exception) {
            Log.e(TAG, "checkColumnExists1..." + e.message)
        } finally {
            if (null != cursor && !cursor!!.isClosed) {
                cursor!!.close()
            }
        }
        return result
    }

}
