package ble;

import com.calnoto.foreign.domain.measure.dao.MeasuredDataDao;
import com.calnoto.foreign.domain.measure.dao.TorraVelDeviceDao;
import com.calnoto.foreign.measure.model.DeviceInfoModel;
import com.calnoto.foreign.measure.model.MeasuredDataModel;
import com.calnoto.foreign.measure.model.TorraVelDeviceModel;
import com.calnoto.foreign.system.model.AccountInfo;
import com.calnoto.foreign.system.model.CompanyModel;
import com.calnoto.foreign.user.model.UserModel;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.devices.KingDeviceRepository;
import app.measure.mapper.MeasuredDataMapper;
import app.measure.mapper.TorraVelDeviceMapper;
import app.user2.UserSession;
import database.DbHelper;
import mockid.AppUserSource;
import rx.Observable;
import rx.functions.Func1;
import scale.model.BodyRecord;
import scale.model.MeasureRecord;

/**
 * The devices bound to the account (scales and the wristband) and what the measure, device and
 * settings screens do with them: list, bind and unbind them, find the current one, and look up the
 * model of a device.
 *
 * <p>The bound devices are rows of the local device table (KING_NEW_DEVICE, one row per device and
 * user); binding and unbinding also reach the server when the app is online. Device models come
 * from {@link DeviceListSource}. A device handed out carries its model in {@code deviceInfo} when
 * the model is known. The streams read the table when they are subscribed.
 */
public class BleCase {

    private final TorraVelDeviceMapper deviceMapper = new TorraVelDeviceMapper();
    private final DeviceListSource deviceListSource = new DeviceListSource();
    private KingDeviceRepository deviceRepository;

    /** Made on first use, when the database is open. */
    private synchronized KingDeviceRepository devices() {
        if (deviceRepository == null) {
            deviceRepository = new KingDeviceRepository();
        }
        return deviceRepository;
    }

    private TorraVelDeviceDao deviceDao() {
        return DbHelper.daoSession.getTorraVelDeviceDao();
    }

    // ---- the bound devices ----

    /** The scales bound to the account, the wristband left out. */
    public List<TorraVelDeviceModel> getAllDevice() {
        List<TorraVelDeviceModel> scales = new ArrayList<>();
        for (TorraVelDeviceModel device : listByUser(accountUserId())) {
            if (device.deviceType == null || device.deviceType != 1) {
                scales.add(device);
            }
        }
        return scales;
    }

    /**
     * The devices bound to the account, or, offline ({@code isRealUser} false), to the local user
     * the app uses until it can reach the server.
     */
    public Observable<List<TorraVelDeviceModel>> listDevices(boolean isRealUser) {
        return Observable.just(isRealUser).map(new Func1<Boolean, List<TorraVelDeviceModel>>() {
            @Override
            public List<TorraVelDeviceModel> call(Boolean real) {
                return listByUser(real ? accountUserId() : AppUserSource.INSTANCE.fixedId());
            }
        });
    }

    /**
     * The device in use (the one saved as current, else any bound one, which then becomes
     * current), or null when none is bound.
     */
    public TorraVelDeviceModel getCurrentDevice() {
        return toModel(devices().getCurrentDevice());
    }

    /** {@link #getCurrentDevice()} as a stream; emits null when none is bound. */
    public Observable<TorraVelDeviceModel> toObservable() {
        return Observable.just(0).map(new Func1<Integer, TorraVelDeviceModel>() {
            @Override
            public TorraVelDeviceModel call(Integer ignored) {
                return getCurrentDevice();
            }
        });
    }

    public Observable<TorraVelDeviceModel> fetchDeviceModel() {
        return toObservable();
    }

    /** The bound wristband as a stream; emits null when none is bound. */
    public Observable<TorraVelDeviceModel> queryBoundDevice() {
        return Observable.just(0).map(new Func1<Integer, TorraVelDeviceModel>() {
            @Override
            public TorraVelDeviceModel call(Integer ignored) {
                return toModel(devices().findWristDevice());
            }
        });
    }

    public Observable<TorraVelDeviceModel> observeDevice() {
        return queryBoundDevice();
    }

    /** The device with this address bound to this user, or null. */
    public TorraVelDeviceModel findDevice(String mac, long userId) {
        BodyRecord record = deviceDao().queryBuilder()
                .where(TorraVelDeviceDao.Properties.Mac.eq(mac), TorraVelDeviceDao.Properties.UseId.eq(userId))
                .limit(1)
                .unique();
        return toModel(record);
    }

    /** The bound device a scan found: {@link #findDevice}. */
    public TorraVelDeviceModel createDevice(String mac, long userId) {
        return findDevice(mac, userId);
    }

    /**
     * The device a measurement came from: the one with this address bound to this user, else to
     * any user (a scale's name and model are its own), or else one that knows only the address.
     */
    public TorraVelDeviceModel buildDeviceModel(String mac, long userId) {
        TorraVelDeviceModel bound = mac == null ? null : findDevice(mac, userId);
        if (bound == null && mac != null) {
            bound = toModel(deviceDao().queryBuilder().where(TorraVelDeviceDao.Properties.Mac.eq(mac)).limit(1).unique());
        }
        if (bound != null) {
            return bound;
        }
        TorraVelDeviceModel device = new TorraVelDeviceModel();
        device.mac = mac;
        return device;
    }

    /**
     * Binds the device: stores it for the account (or, offline, for the local user) and, online,
     * registers it with the server. An earlier row of the same address is replaced.
     */
    public Observable<JsonObject> bindDevice(TorraVelDeviceModel device, boolean isOnline) {
        long userId = device.userId != null ? device.userId
                : isOnline ? accountUserId() : AppUserSource.INSTANCE.fixedId();
        return devices().addDevice(toRecord(device, userId), device.toBindRequest(), isOnline);
    }

    /**
     * Unbinds the device from the user: removes its row and, online, tells the server. Emits null
     * when the device was not bound to the user.
     */
    public Observable<JsonObject> unbind(TorraVelDeviceModel device, long userId, boolean isOnline) {
        return devices().removeDevice(device.mac, userId, isOnline);
    }

    /** The same as {@link #unbind} (the wristband settings unbind through it). */
    public Observable<JsonObject> connectDevice(TorraVelDeviceModel device, long userId, boolean isOnline) {
        return unbind(device, userId, isOnline);
    }

    /**
     * Records whether the device runs on a battery it reports (the measure screen then shows its
     * level), in the device and in its stored rows.
     */
    public void updateDevice(TorraVelDeviceModel device, boolean isBatteryScale) {
        device.isBatteryScale = isBatteryScale;
        List<BodyRecord> rows = deviceDao().queryBuilder()
                .where(TorraVelDeviceDao.Properties.Mac.eq(device.mac))
                .list();
        for (BodyRecord row : rows) {
            row.setBatteryScale(isBatteryScale);
        }
        if (!rows.isEmpty()) {
            deviceDao().updateInTx(rows);
        }
    }

    // ---- device models ----

    /**
     * The stored scale model of this name and internal model, else a plain scale of them (as
     * {@link #fetchDeviceInfo} falls back): the CSV export builds every row's report from it.
     */
    public DeviceInfoModel findDeviceInfo(String scaleName, String internalModel) {
        DeviceInfoModel stored = deviceListSource.findDevice(scaleName, internalModel);
        return stored != null ? stored : DeviceInfoModel.createScaleDevice(scaleName, internalModel);
    }

    /** See {@link DeviceListSource#fetchDeviceInfo}: always emits a model. */
    public Observable<DeviceInfoModel> fetchDeviceInfo(String scaleName, String internalModel, boolean isBalance) {
        return deviceListSource.fetchDeviceInfo(scaleName, internalModel, isBalance);
    }

    public Observable<DeviceInfoModel> getDeviceInfo(String scaleName, String internalModel, boolean isBalance) {
        return fetchDeviceInfo(scaleName, internalModel, isBalance);
    }

    /** See {@link DeviceListSource#queryDeviceInfo}: emits null for an unknown model. */
    public Observable<DeviceInfoModel> queryDeviceInfo(String scaleName, String internalModel, int deviceType) {
        return deviceListSource.queryDeviceInfo(scaleName, internalModel, deviceType);
    }

    public Observable<DeviceInfoModel> getDeviceInfoWithInternalModel(String deviceName, String internalModel, int deviceType) {
        return queryDeviceInfo(deviceName, internalModel, deviceType);
    }

    // ---- measurements ----

    /**
     * The latest stored measurement of each user, of this data type (0 weighed on a scale, 1
     * entered by hand); the measure screen compares a new weight with them to guess whose it is.
     */
    public List<MeasuredDataModel> getMeasuredData(int dataType) {
        List<MeasureRecord> records = DbHelper.daoSession.getMeasuredDataDao().queryBuilder()
                .where(MeasuredDataDao.Properties.DataType.eq(dataType))
                .orderDesc(MeasuredDataDao.Properties.TimeStamp)
                .list();
        MeasuredDataMapper mapper = new MeasuredDataMapper();
        Set<Long> users = new HashSet<>();
        List<MeasuredDataModel> latest = new ArrayList<>();
        for (MeasureRecord record : records) {
            if (users.add(record.getUserId())) {
                MeasuredDataModel model = mapper.toModel(record);
                if (model != null) {
                    latest.add(model);
                }
            }
        }
        return latest;
    }

    // ---- the account ----

    /** The account's own user, or null when no one is logged in. */
    public UserModel getUserInfo() {
        return UserSession.INSTANCE.getMasterUserInfo();
    }

    /**
     * The account with the company that made its scale: the company of the device in use, else of
     * the first bound device whose model names one; no company when none does.
     */
    public AccountInfo getAccountInfo() {
        UserModel account = getUserInfo();
        String companyName = null;
        TorraVelDeviceModel current = account == null ? null : getCurrentDevice();
        if (current != null && current.deviceInfo != null && !isEmpty(current.deviceInfo.getCompany())) {
            companyName = current.deviceInfo.getCompany();
        } else if (account != null) {
            for (TorraVelDeviceModel device : getAllDevice()) {
                if (device.deviceInfo != null && !isEmpty(device.deviceInfo.getCompany())) {
                    companyName = device.deviceInfo.getCompany();
                    break;
                }
            }
        }
        return new AccountInfo(account, companyName == null ? null : new CompanyModel(companyName));
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    // ---- helpers ----

    private long accountUserId() {
        UserModel account = UserSession.INSTANCE.getMasterUserInfo();
        return account == null ? 0L : account.userId;
    }

    private List<TorraVelDeviceModel> listByUser(long userId) {
        List<TorraVelDeviceModel> devices = new ArrayList<>();
        for (BodyRecord record : devices().listDevicesByUser(userId)) {
            TorraVelDeviceModel device = toModel(record);
            if (device != null) {
                devices.add(device);
            }
        }
        return devices;
    }

    /** The device of a row, with its model when the model is known. */
    private TorraVelDeviceModel toModel(BodyRecord record) {
        if (record == null) {
            return null;
        }
        TorraVelDeviceModel device = deviceMapper.map(record);
        if (device == null) {
            return null;
        }
        device.isBatteryScale = Boolean.TRUE.equals(record.getBatteryScale());
        device.hwBleVersion = record.getBleVersion();
        device.hwSoftwareVersion = record.getSoftwareVersion();
        device.deviceInfo = deviceListSource.findStoredDeviceInfo(
                device.deviceType == null ? 0 : device.deviceType, device.internalModel);
        return device;
    }

    private BodyRecord toRecord(TorraVelDeviceModel device, long userId) {
        return new BodyRecord(
                null,
                device.mac,
                userId,
                device.bindTime != null ? device.bindTime : new Date(),
                device.hwBleVersion,
                device.hwSoftwareVersion,
                device.deviceType != null ? device.deviceType : 0,
                device.scaleName,
                device.internalModel,
                device.alias,
                null,
                device.isBatteryScale,
                0,
                device.scaleType,
                device.mac, // the token a band is reconnected by (WristCommands.connectWrist)
                null);
    }
}
