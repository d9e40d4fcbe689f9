/*
 * Stores the devices bound to users in a local table keyed mainly by MAC and keeps it in step with
 * the server. Adding writes the row at once and, when logged in, marks it uploaded once the server
 * answers. Removing deletes the row after the server answers, or on subscription when offline.
 * syncDevices reloads the table from a server array for one user and, if no current device is
 * stored, picks the current scale and the wristband model from it. The current device's MAC is
 * shared through PreferenceStore under current_device, which getCurrentDevice and syncDevices both
 * read and write.
 */
package app.devices;

import android.content.SharedPreferences;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.calnoto.foreign.domain.measure.dao.TorraVelDeviceDao;

import de.greenrobot.dao.query.Query;

import api.KingDeviceApi;
import app.network.ApiClient;
import app.network.RequestParams;

import bodydata.BodyRecordParser;

import database.DbHelper;

import scale.model.BodyRecord;

import java.util.List;

import rx.Observable;
import prefs.PreferenceHelper;
import rx.functions.Action0;
import rx.functions.Action1;
import prefs.PreferenceStore;

/**
 * 真正操作数据的模型，负责设备的数据请求和数据库操作
 */
public class KingDeviceRepository {
    PreferenceHelper prefs = PreferenceHelper.getInstance();
    TorraVelDeviceDao kingDeviceDao = DbHelper.daoSession.getTorraVelDeviceDao();
    KingDeviceApi deviceApi = new KingDeviceApi(ApiClient.getInstance());
    BodyRecordParser converter = new BodyRecordParser();

    Query<BodyRecord> allDevicesQuery = kingDeviceDao.queryBuilder().build();

    public Observable<JsonObject> addDevice(final BodyRecord record, RequestParams params, boolean isLogin) {
        // Any row with the same MAC, whoever it belongs to, is removed first, so a MAC is held by
        // one row; this delete and the insert run at call time, not on subscription.
        kingDeviceDao.queryBuilder().where(TorraVelDeviceDao.Properties.Mac.eq(record.getMac())).buildDelete().executeDeleteWithoutDetachingEntities();
        kingDeviceDao.insert(record);

        if (isLogin) {
            return deviceApi.addDevice(params).doOnNext(new Action1<JsonObject>() {
                @Override
                public void call(JsonObject jsonObject) {
                    // Status 2 marks a record the server has accepted; offline, the record keeps
                    // whatever status it was inserted with.
                    record.setUploadStatus(2);
                    kingDeviceDao.update(record);
                }
            });
        }
        return Observable.just(new JsonObject());
    }

    public Observable<JsonObject> removeDevice(final String MAC, long uid, boolean isLogin) {
        final BodyRecord record = kingDeviceDao.queryBuilder().where(TorraVelDeviceDao.Properties.Mac.eq(MAC), TorraVelDeviceDao.Properties.UseId.eq(uid)).limit(1).unique();
        if (record == null) {
            // Emits a single null, so subscribers must handle a null response.
            return Observable.just(null);
        }

        if (isLogin) {
            // Online, the local row is deleted only after the server responds, so a failed request
            // keeps it.
            return deviceApi.removeDevice(MAC).doOnNext(new Action1<JsonObject>() {
                @Override
                public void call(JsonObject jo) {
                    kingDeviceDao.delete(record);
                }
            });
        }

        // Offline, deletion waits until the returned observable is subscribed.
        return Observable.just(new JsonObject()).doOnSubscribe(new Action0() {
            @Override
            public void call() {
                kingDeviceDao.delete(record);
            }
        });
    }

    public List<BodyRecord> listDevicesByUser(long userId) {
        return kingDeviceDao.queryBuilder().where(TorraVelDeviceDao.Properties.UseId.eq(userId)).list();
    }


    /** The devices bound to the user, as the device-info sync names it ({@link #listDevicesByUser}). */
    public List<BodyRecord> getDevicesByUserId(long userId) {
        return listDevicesByUser(userId);
    }

    public BodyRecord getCurrentDevice() {
        String mac = PreferenceStore.INSTANCE.getString("current_device", "", 0L);
        BodyRecord currDevice = kingDeviceDao.queryBuilder().where(TorraVelDeviceDao.Properties.Mac.eq(mac)).limit(1).unique();

        // When no row has the stored MAC, the first row in the table becomes current and its MAC
        // is saved, so null comes back only when the table is empty.
        if (currDevice == null) {
            currDevice = kingDeviceDao.queryBuilder().limit(1).unique();
            if (currDevice != null) {
                PreferenceStore.INSTANCE.putString("current_device", currDevice.getMac(), 0L, 1);
            }
        }
        return currDevice;
    }


    public BodyRecord findWristDevice() {
        BodyRecord watch = kingDeviceDao.queryBuilder().where(TorraVelDeviceDao.Properties.DeviceType.eq(1),
                TorraVelDeviceDao.Properties.UploadStatus.notEq(-1)).limit(1).unique();

        return watch;
    }

    public BodyRecord findDevice(String mac, long useId) {
        BodyRecord record = kingDeviceDao.queryBuilder().where(TorraVelDeviceDao.Properties.Mac.eq(mac),
                TorraVelDeviceDao.Properties.UseId.eq(useId)).unique();
        return record;
    }

    public void syncDevices(JsonArray deviceArray, long uid) {
        List<BodyRecord> records = converter.parseList(deviceArray);
        if (records == null || records.size() == 0) {
            return;
        }

        // Only other users' rows are deleted; this user's existing rows stay and the parsed ones
        // are added beside them. forCurrentThread lets the delete query run on whatever thread
        // calls this.
        kingDeviceDao.queryBuilder().where(TorraVelDeviceDao.Properties.UseId.notEq(uid)).buildDelete().forCurrentThread().executeDeleteWithoutDetachingEntities();
        kingDeviceDao.insertInTx(records);

        String currentDevice = PreferenceStore.INSTANCE.getString("current_device", "", 0L);

        // 如果有当前设备，则不需要同步下来的当前设备
        if (!currentDevice.isEmpty()) {
            return;
        }

        // With records A of type 0, B of type 1 and C of type 0, the walk visits C, B, A, leaving
        // current_device as A and the wrist model as B.
        for (int i = records.size() - 1; i >= 0; i--) {
            BodyRecord r = records.get(i);
            if (r.getDeviceType().intValue() == 0) {
                // The type-0 record's own MAC; records are walked last to first, so the earliest
                // type-0 record wins.
                String mac = r.getMac();
                PreferenceStore.INSTANCE.putString("current_device", mac, 0L, 1);
            } else if (r.getDeviceType().intValue() == 1) {
                SharedPreferences.Editor editor = prefs.getEditor();
                editor.putString("key_wrist_internal_model", r.getInternalModel());
                editor.commit();
            }
        }
    }
}
