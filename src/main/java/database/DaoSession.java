/*
 * Holds one DAO per entity for a single unit of database work, built from the config map that a
 * DaoMaster supplies. The constructor clones each shared DaoConfig, gives the clone its own
 * identity scope of the requested type, builds the DAO on it, and then registers the DAO under its
 * entity class so the inherited generic methods can find it. The getters return the same DAO
 * instances for the life of the session. Separate sessions get fresh clones, so their entity
 * caches stay apart.
 */
package database;

import android.database.sqlite.SQLiteDatabase;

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

import scale.model.BodyRecord;
import scale.model.DeviceInfoEntity;
import scale.model.MeasureRecord;
import user.User;
import chart.ChartData;
import app.version.AppVersion;
import user.UserTerms;
import system.SystemConfig;
import com.calnoto.foreign.domain.wrist.WristDataInfo;
import wrist.WristBandInfo;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

public class DaoSession extends AbstractDaoSession {

    /**
     * Session-owned copies of the master's configs; each carries the identity scope that its DAO
     * uses.
     */
    private final DaoConfig torraVelDeviceConfig;
    private final DaoConfig deviceInfoConfig;
    private final DaoConfig measuredDataConfig;
    private final DaoConfig userConfig;

    /**
     * Built once in the constructor and never replaced, so each entity type has exactly one DAO
     * per session.
     */
    private final TorraVelDeviceDao torraVelDeviceDao;
    private final DeviceInfoDao deviceInfoDao;
    private final MeasuredDataDao measuredDataDao;
    private final UserDao userDao;
    private final ChartDataDao chartDataDao;
    private final VersionInfoDao versionInfoDao;
    private final UserTermsDao userTermsDao;
    private final SystemConfigDao systemConfigDao;
    private final WristDataInfoDao wristDataInfoDao;
    private final WristBandInfoDao wristBandInfoDao;
    private final DaoConfig chartDataConfig;
    private final DaoConfig versionInfoConfig;
    private final DaoConfig userTermsConfig;
    private final DaoConfig systemConfigConfig;
    private final DaoConfig wristDataInfoConfig;
    private final DaoConfig wristBandInfoConfig;

    /**
     * daoConfigMap must hold an entry for each of the ten DAO classes, as DaoMaster's constructor
     * provides; a missing one makes get return null, and the clone call then throws
     * NullPointerException.
     */
    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning before initIdentityScope puts the scope on this session's copy and leaves the
        // master's map untouched for the next newSession call, which keeps sessions from sharing
        // cached entities.
        torraVelDeviceConfig = daoConfigMap.get(TorraVelDeviceDao.class).clone();
        torraVelDeviceConfig.initIdentityScope(type);

        deviceInfoConfig = daoConfigMap.get(DeviceInfoDao.class).clone();
        deviceInfoConfig.initIdentityScope(type);

        measuredDataConfig = daoConfigMap.get(MeasuredDataDao.class).clone();
        measuredDataConfig.initIdentityScope(type);

        userConfig = daoConfigMap.get(UserDao.class).clone();
        userConfig.initIdentityScope(type);

        chartDataConfig = daoConfigMap.get(ChartDataDao.class).clone();
        chartDataConfig.initIdentityScope(type);

        versionInfoConfig = daoConfigMap.get(VersionInfoDao.class).clone();
        versionInfoConfig.initIdentityScope(type);

        userTermsConfig = daoConfigMap.get(UserTermsDao.class).clone();
        userTermsConfig.initIdentityScope(type);

        systemConfigConfig = daoConfigMap.get(SystemConfigDao.class).clone();
        systemConfigConfig.initIdentityScope(type);

        wristDataInfoConfig = daoConfigMap.get(WristDataInfoDao.class).clone();
        wristDataInfoConfig.initIdentityScope(type);

        wristBandInfoConfig = daoConfigMap.get(WristBandInfoDao.class).clone();
        wristBandInfoConfig.initIdentityScope(type);

        // The DAOs are built only after every config has its scope, and each one receives this
        // session so it can reach back to it.
        torraVelDeviceDao = new TorraVelDeviceDao(torraVelDeviceConfig, this);
        deviceInfoDao = new DeviceInfoDao(deviceInfoConfig, this);
        measuredDataDao = new MeasuredDataDao(measuredDataConfig, this);
        userDao = new UserDao(userConfig, this);
        chartDataDao = new ChartDataDao(chartDataConfig, this);
        versionInfoDao = new VersionInfoDao(versionInfoConfig, this);
        userTermsDao = new UserTermsDao(userTermsConfig, this);
        systemConfigDao = new SystemConfigDao(systemConfigConfig, this);
        wristDataInfoDao = new WristDataInfoDao(wristDataInfoConfig, this);
        wristBandInfoDao = new WristBandInfoDao(wristBandInfoConfig, this);

        // Maps entity class to DAO for the session's generic insert, update, load and delete
        // calls. The pairing comes from these lines, not from the names, so BodyRecord goes to
        // TorraVelDeviceDao and AppVersion to VersionInfoDao.
        registerDao(BodyRecord.class, torraVelDeviceDao);
        // Each entity class maps to one DAO; registering a class twice would leave only the later
        // DAO for the generic calls.
        registerDao(DeviceInfoEntity.class, deviceInfoDao);
        registerDao(MeasureRecord.class, measuredDataDao);
        registerDao(User.class, userDao);
        registerDao(ChartData.class, chartDataDao);
        registerDao(AppVersion.class, versionInfoDao);
        registerDao(UserTerms.class, userTermsDao);
        registerDao(SystemConfig.class, systemConfigDao);
        registerDao(WristDataInfo.class, wristDataInfoDao);
        registerDao(WristBandInfo.class, wristBandInfoDao);
    }

    /**
     * Like the other getters, this returns the instance made in the constructor, so every caller
     * in the session shares that DAO and its identity scope.
     */
    public DeviceInfoDao getDeviceInfoDao() {
        return deviceInfoDao;
    }

    public TorraVelDeviceDao getTorraVelDeviceDao() {
        return torraVelDeviceDao;
    }

    /**
     * The bound-device DAO under the name the device model request uses.
     */
    public TorraVelDeviceDao getDeviceDao() {
        return torraVelDeviceDao;
    }

    /**
     * Measurement rows written through this DAO are cached by the session's scope, so later loads
     * in the same session see those objects.
     */
    public MeasuredDataDao getMeasuredDataDao() {
        return measuredDataDao;
    }

    public SystemConfigDao getSystemConfigDao() {
        return systemConfigDao;
    }

    public UserDao getUserDao() {
        return userDao;
    }

    public UserTermsDao getUserTermsDao() {
        return userTermsDao;
    }

    public VersionInfoDao getVersionInfoDao() {
        return versionInfoDao;
    }

    public WristBandInfoDao getWristBandInfoDao() {
        return wristBandInfoDao;
    }

    public WristDataInfoDao getWristDataInfoDao() {
        return wristDataInfoDao;
    }
}
