package ble;

import com.calnoto.foreign.measure.model.DeviceInfoModel;

import java.util.ArrayList;
import java.util.List;

import app.ble3.Logger;
import app.devices.DeviceInfoSync;
import app.measure.mapper.DeviceInfoMapper;
import rx.Observable;
import rx.functions.Func0;
import rx.functions.Func1;
import scale.model.DeviceInfoEntity;

/**
 * The device models (what a scale model measures and how it is shown): read from the local table,
 * which the server's model lists fill, and asked from the server when a model is missing there.
 * The streams look in the table when they are subscribed.
 */
public class DeviceListSource {

    private final DeviceInfoMapper mapper = new DeviceInfoMapper();
    private DeviceInfoSync deviceInfoSync;

    /** Made on first use, when the database is open. */
    private synchronized DeviceInfoSync deviceInfos() {
        if (deviceInfoSync == null) {
            deviceInfoSync = new DeviceInfoSync();
        }
        return deviceInfoSync;
    }

    /** Every stored model. */
    public List<DeviceInfoModel> loadDeviceInfos() {
        List<DeviceInfoModel> models = new ArrayList<>();
        for (DeviceInfoEntity entity : deviceInfos().loadAllDeviceInfo()) {
            DeviceInfoModel model = mapper.map(entity);
            if (model != null) {
                models.add(model);
            }
        }
        return models;
    }

    /**
     * The stored scale model with this internal model (wristbands left out), or null.
     */
    public DeviceInfoModel findDevice(String scaleName, String internalModel) {
        if (internalModel == null) {
            return null;
        }
        return mapper.map(deviceInfos().findDeviceInfoExcludingType1(internalModel));
    }

    /**
     * The stored model of this device type and internal model, or null; the server is not asked.
     */
    public DeviceInfoModel findStoredDeviceInfo(int deviceType, String internalModel) {
        if (internalModel == null) {
            return null;
        }
        return mapper.map(deviceInfos().findDeviceInfo(deviceType, internalModel));
    }

    /**
     * The model shown for a scale the app does not know: a plain scale with the usual indicators.
     */
    public DeviceInfoModel defaultDevice() {
        return DeviceInfoModel.createScaleDevice("QN-Scale", "0000");
    }

    /**
     * The model of a measurement's scale: the stored one, or else the server's (which is then
     * stored), or else a plain scale of this name and internal model. Emits exactly one model.
     *
     * @param isBalance whether the device is a wristband (device type 1) rather than a scale
     */
    public Observable<DeviceInfoModel> fetchDeviceInfo(final String scaleName, final String internalModel,
                                                final boolean isBalance) {
        final DeviceInfoModel fallback = DeviceInfoModel.createScaleDevice(scaleName, internalModel);
        return lookUp(internalModel, new Func0<DeviceInfoModel>() {
            @Override
            public DeviceInfoModel call() {
                return mapper.map(deviceInfos().findDeviceInfoByModel(scaleName, internalModel, isBalance));
            }
        }).map(new Func1<DeviceInfoModel, DeviceInfoModel>() {
            @Override
            public DeviceInfoModel call(DeviceInfoModel found) {
                return found != null ? found : fallback;
            }
        });
    }

    /**
     * The model of this device type and internal model: the stored one, or else the server's (which
     * is then stored). Emits null when neither knows it.
     */
    public Observable<DeviceInfoModel> queryDeviceInfo(String scaleName, final String internalModel, final int deviceType) {
        return lookUp(internalModel, new Func0<DeviceInfoModel>() {
            @Override
            public DeviceInfoModel call() {
                return findStoredDeviceInfo(deviceType, internalModel);
            }
        });
    }

    /**
     * find in the table; when it finds nothing, the server is asked for the internal model and
     * find runs again on the stored answer. A failed request counts as an empty answer.
     */
    private Observable<DeviceInfoModel> lookUp(final String internalModel, final Func0<DeviceInfoModel> find) {
        if (internalModel == null) {
            return Observable.just(null);
        }
        return Observable.just(internalModel).flatMap(new Func1<String, Observable<DeviceInfoModel>>() {
            @Override
            public Observable<DeviceInfoModel> call(String model) {
                DeviceInfoModel stored = find.call();
                if (stored != null) {
                    return Observable.just(stored);
                }
                String json = app.devicesync2.DeviceInfoSync.INSTANCE.toModelJson(model, 0L);
                return deviceInfos().getDeviceInfoByInternalmodel(json)
                        .lastOrDefault(null)
                        .onErrorReturn(new Func1<Throwable, com.google.gson.JsonObject>() {
                            @Override
                            public com.google.gson.JsonObject call(Throwable e) {
                                Logger.logError("DeviceListSource", "device model request failed: " + e);
                                return null;
                            }
                        })
                        .map(new Func1<com.google.gson.JsonObject, DeviceInfoModel>() {
                            @Override
                            public DeviceInfoModel call(com.google.gson.JsonObject answer) {
                                return find.call();
                            }
                        });
            }
        });
    }
}
