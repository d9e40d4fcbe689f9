/*
 * Keeps the local device-model table in step with the server. Both request methods return the API
 * observable with a listener attached through doOnNext, so the database is written as each
 * response passes, and only once something subscribes. Model requests update rows one pair of
 * device type and internal model at a time. List requests replace the whole table and record the
 * list version and sync time in PreferenceStore. The find methods read that table, each returning
 * the first matching row or null.
 */
package app.devices;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.calnoto.foreign.domain.measure.dao.DeviceInfoDao;
import com.calnoto.foreign.domain.other.data.DateUtils;

import api.DeviceInfoApi;
import app.network.ApiClient;

import bodydata.ScaleProfileParser;

import database.DbHelper;

import scale.model.DeviceInfoEntity;

import java.util.List;

import rx.Observable;
import prefs.PreferenceHelper;
import rx.functions.Action1;
import prefs.PreferenceStore;

public class DeviceInfoSync {
    /**
     * These fields are set up when the object is created, so DbHelper.daoSession must already
     * exist by then or construction fails.
     */
    DeviceInfoApi deviceInfoApi = new DeviceInfoApi(ApiClient.getInstance());
    PreferenceHelper prefs = PreferenceHelper.getInstance();
    DeviceInfoDao deviceInfoDao = DbHelper.daoSession.getDeviceInfoDao();
    ScaleProfileParser converter = new ScaleProfileParser();

    public List<DeviceInfoEntity> loadAllDeviceInfo() {
        return deviceInfoDao.loadAll();
    }

    public Observable<JsonObject> requestDeviceModels(String path) {
        // doOnNext runs the listener before subscribers get the response; an error from the API
        // skips it and leaves the table as it is.
        return deviceInfoApi.getDeviceModels(path).doOnNext(deviceModelListener);
    }

    /**
     * Asks the server for the models a JSON array names ([{"internal_model":..,
     * "updated_stamp":..}, ...], a device_type too where known) and stores the answer.
     */
    public Observable<JsonObject> getDeviceInfoByInternalmodel(String json) {
        return requestDeviceModels(json);
    }

    public Observable<JsonObject> requestDeviceLists(String path) {
        return deviceInfoApi.getDeviceLists(path).doOnNext(deviceDataListener);
    }

    /**
     * 设备类型：1 手环   其他为体脂秤版本
     */
    private Action1<JsonObject> deviceModelListener = new Action1<JsonObject>() {
        @Override
        public void call(JsonObject jsonObject) {
            if (jsonObject == null) {
                return;
            }
            // Only a status_code of "20000", compared ignoring case, counts as success; any other
            // answer leaves the table unchanged.
            if (jsonObject.get("status_code").getAsString().equalsIgnoreCase("20000")) {
                JsonArray jsonAry = jsonObject.get("device_model_ary").getAsJsonArray();
                if (jsonAry.size() == 0) {
                    return;
                }

                List<DeviceInfoEntity> deviceList = converter.parseList(jsonAry);

                for (DeviceInfoEntity device : deviceList) {
                    // An upsert by the pair of device type and internal model: the old row for
                    // that pair is deleted and the server's row inserted, while rows for other
                    // pairs stay.
                    DeviceInfoEntity existingDeviceInfo = findDeviceInfo(device.getDeviceType(), device.getInternalModel());
                    if (existingDeviceInfo != null) {
                        deviceInfoDao.delete(existingDeviceInfo);
                    }
                    deviceInfoDao.insert(device);
                }
            }
        }
    };
    /**
     * 同步获取的的时候，如果返回数据为空，或者array数量为0，则不可以清除数据库的数据，采取维持现状
     */
    private Action1<JsonObject> deviceDataListener = new Action1<JsonObject>() {
        @Override
        public void call(JsonObject jsonObject) {
            // The list may arrive wrapped in a device_data object or at the top level; both shapes
            // are read.
            if (jsonObject != null && jsonObject.has("device_data")) {
                jsonObject = jsonObject.get("device_data").getAsJsonObject();
            }
            if (jsonObject != null && jsonObject.has("device_lists_ary")) {
                JsonArray jsonAry = jsonObject.get("device_lists_ary").getAsJsonArray();
                if (jsonAry.size() == 0) {
                    return;
                }
                List<DeviceInfoEntity> deviceList = converter.parseList(jsonAry);
                // Unlike the model listener this replaces the whole table, so models the server no
                // longer lists are dropped.
                deviceInfoDao.deleteAll(); //先删除再同步
                deviceInfoDao.insertOrReplaceInTx(deviceList);

                // version must be present whenever device_lists_ary is non-empty; the version and
                // the local time of this sync are saved only after the rows are written.
                String version = jsonObject.get("version").getAsString();
                PreferenceStore.INSTANCE.putString("device_info_version", version, 0L, 1);
                String currentTimeStamp = DateUtils.getNowDateTimeString();
                PreferenceStore.INSTANCE.putString("device_info_updated_stamp", currentTimeStamp, 0L, 1);
            }
        }
    };
    /**
     * 根据设备类型和内部型号查询设备
     */
    public DeviceInfoEntity findDeviceInfo(int device_type, String my_model) {
        DeviceInfoEntity deviceInfo = deviceInfoDao.queryBuilder().where(DeviceInfoDao.Properties.Internalmodel.eq(my_model),
                DeviceInfoDao.Properties.Device_type.eq(device_type)).limit(1).unique();
        return deviceInfo;
    }


    /**
     * 根据内部型号查询设备类型不为1的设备
     */
    public DeviceInfoEntity findDeviceInfoExcludingType1(String my_model) {
        DeviceInfoEntity deviceInfo = deviceInfoDao.queryBuilder().where(DeviceInfoDao.Properties.Internalmodel.eq(my_model),
                DeviceInfoDao.Properties.Device_type.notEq(1)).limit(1).unique();
        return deviceInfo;
    }

    public DeviceInfoEntity findDeviceInfoByModel(String model, String internalModel, boolean isBalance) {
        if (isBalance) {
            // With isBalance only type 1 rows match; otherwise the first row with that internal
            // model is returned, whatever its type.
            DeviceInfoEntity deviceInfo = deviceInfoDao.queryBuilder().where(DeviceInfoDao.Properties.Internalmodel.eq(internalModel),
                    DeviceInfoDao.Properties.Device_type.eq(1)).limit(1).unique();
            return deviceInfo;
        } else {
            DeviceInfoEntity deviceInfo = deviceInfoDao.queryBuilder().where(DeviceInfoDao.Properties.Internalmodel.eq(internalModel)).limit(1).unique();
            return deviceInfo;
        }
    }


    /**
     * The device info of an internal model for a device of that type, as the wristband settings
     * ask for their bound band; isBalance narrows the search to device type 1 as above.
     */
    public DeviceInfoEntity findDeviceInfoByModel(String internalModel, Integer deviceType, boolean isBalance) {
        // Type 1 is used when isBalance is set or no type is given; for example isBalance false
        // with deviceType 3 searches type 3, and a null deviceType searches type 1.
        int type = isBalance || deviceType == null ? 1 : deviceType;
        return findDeviceInfo(type, internalModel);
    }
}
