/*
 * Sets up the greenDAO schema for the app's SQLite database. The constructor registers a DaoConfig
 * for each of ten DAO classes, and newSession passes that config map to a new DaoSession, which
 * builds the actual DAOs. createAllTables and dropAllTables run each DAO's table DDL over the same
 * classes, and OpenHelper calls createAllTables when Android first creates the database. Adding an
 * entity means adding it to the constructor, both table methods and DaoSession.
 */
package database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.calnoto.foreign.domain.chart.dao.ChartDataDao;
import com.calnoto.foreign.domain.measure.dao.DeviceInfoDao;
import com.calnoto.foreign.domain.measure.dao.TorraVelDeviceDao;
import com.calnoto.foreign.domain.measure.dao.MeasuredDataDao;
import com.calnoto.foreign.domain.system.dao.SystemConfigDao;
import com.calnoto.foreign.domain.user.dao.UserDao;
import com.calnoto.foreign.domain.user.dao.UserTermsDao;
import com.calnoto.foreign.domain.version.dao.VersionInfoDao;
import com.calnoto.foreign.domain.wrist.dao.WristBandInfoDao;
import com.calnoto.foreign.domain.wrist.dao.WristDataInfoDao;

import de.greenrobot.dao.AbstractDaoMaster;
import de.greenrobot.dao.identityscope.IdentityScopeType;

public class DaoMaster extends AbstractDaoMaster {
    /**
     * The same value goes to AbstractDaoMaster and SQLiteOpenHelper; raising it makes Android call
     * onUpgrade on existing databases, which OpenHelper leaves abstract for subclasses to supply.
     */
    public static final int SCHEMA_VERSION = 56;

    public DaoMaster(SQLiteDatabase db) {
        // Every DAO class that DaoSession looks up must be registered here, or its map lookup
        // there finds no config.
        super(db, SCHEMA_VERSION);
        registerDaoClass(TorraVelDeviceDao.class);
        registerDaoClass(DeviceInfoDao.class);
        registerDaoClass(MeasuredDataDao.class);
        registerDaoClass(UserDao.class);
        registerDaoClass(ChartDataDao.class);
        registerDaoClass(VersionInfoDao.class);
        registerDaoClass(UserTermsDao.class);
        registerDaoClass(SystemConfigDao.class);
        registerDaoClass(WristDataInfoDao.class);
        registerDaoClass(WristBandInfoDao.class);
    }

    /**
     * Passing true lets the call run on a database that already has some of the tables without
     * failing on them.
     */
    public static void createAllTables(SQLiteDatabase db, boolean ifNotExists) {
        TorraVelDeviceDao.createTable(db, ifNotExists);
        DeviceInfoDao.createTable(db, ifNotExists);
        MeasuredDataDao.createTable(db, ifNotExists);
        UserDao.createTable(db, ifNotExists);
        ChartDataDao.createTable(db, ifNotExists);
        VersionInfoDao.createTable(db, ifNotExists);
        UserTermsDao.createTable(db, ifNotExists);
        SystemConfigDao.createTable(db, ifNotExists);
        WristDataInfoDao.createTable(db, ifNotExists);
        WristBandInfoDao.createTable(db, ifNotExists);
    }

    public static void dropAllTables(SQLiteDatabase db, boolean ifExists) {
        TorraVelDeviceDao.dropTable(db, ifExists);
        DeviceInfoDao.dropTable(db, ifExists);
        MeasuredDataDao.dropTable(db, ifExists);
        UserDao.dropTable(db, ifExists);
        ChartDataDao.dropTable(db, ifExists);
        VersionInfoDao.dropTable(db, ifExists);
        UserTermsDao.dropTable(db, ifExists);
        SystemConfigDao.dropTable(db, ifExists);
        WristDataInfoDao.dropTable(db, ifExists);
        WristBandInfoDao.dropTable(db, ifExists);
    }

    @Override
    public DaoSession newSession() {
        // A Session scope caches loaded entities per session, so two loads of the same key in one
        // session return the same object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    public static abstract class OpenHelper extends SQLiteOpenHelper {

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // false is enough here because onCreate only runs for a brand-new, empty database.
            createAllTables(db, false);
        }
    }
}
