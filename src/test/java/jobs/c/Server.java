package jobs.c;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;

import androidx.fragment.app.FragmentActivity;

import com.calnoto.foreign.measure.model.TorraVelDeviceModel;
import com.dravanex.scale.model.BleUser;
import com.google.gson.JsonObject;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.click.EighthMeasureFragment;
import app.crypto.PasswordEncryptor;
import app.network.ApiClient;
import app.network.RequestParams;
import app.user2.UserSession;
import ble.BleCase;
import ble.ModelConstants;
import contract.AccountApi;
import protocol.CommandBuilder;
import scan.device.ScanDevice;
import stubs.server.Shared;

import static org.robolectric.Shadows.shadowOf;

/** The scale tests' shared steps: signing up through the app's own client (the app then holds its session as after registering), a bound scale, the measuring tab, the scale found and its GATT, the scale's user and catalogue model. */
public final class Server {
    private Server() {
    }

    public static JsonObject signUp(String email) {
        RequestParams params = new RequestParams();
        params.putString("email", email);
        params.putString("password", PasswordEncryptor.encrypt("secret12"));
        params.putInt("secure_flag", 1);
        JsonObject reply = ApiClient.getInstance().post2(AccountApi.SIGN_UP, params);
        app.user2.UserSession.INSTANCE.loadSession(true);
        return reply;
    }

    /**
     * Signs up, binds a scale of this address to the new user (as the bind screen does) and opens the measuring tab.
     * As right after registering, no answer to the terms is recorded yet.
     */
    public static EighthMeasureFragment signUpBindAndOpenTab(String email, String mac) {
        signUp(email);
        bindScale(mac);
        // The bind screen stores the scale's model from the server's catalogue (requestDeviceInfo).
        Shared.server().putDeviceModel(catalogueModel("QN-Scale", "0000", 1, 0));
        new BleCase().fetchDeviceInfo("QN-Scale", "0000", false).toBlocking().single();
        FragmentActivity host = jobs.JobTest.keep(Robolectric.buildActivity(FragmentActivity.class));
        EighthMeasureFragment tab = new EighthMeasureFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        return tab;
    }

    /** Binds a QN-Scale of this address to the signed-in user, as the bind screen does. */
    public static void bindScale(String mac) {
        TorraVelDeviceModel bound = new TorraVelDeviceModel();
        bound.mac = mac;
        bound.scaleName = "QN-Scale";
        bound.internalModel = "0000";
        bound.scaleType = 0;
        bound.userId = UserSession.INSTANCE.currentUser().getUserId();
        new BleCase().bindDevice(bound, true).toBlocking().subscribe();
    }

    /**
     * The bound scale, advertising as a scale of this category (1 a Yolanda-CS10C, 100 a QN scale),
     * found by the tab's scan on a phone whose Bluetooth is on and allowed: the tab connects to it.
     */
    public static void scaleFound(EighthMeasureFragment tab, String mac, int category) {
        bluetoothOn();
        ScanDevice found = new ScanDevice();
        found.setMac(mac);
        found.setScaleName("QN-Scale");
        found.setIsHasBind(true);
        found.setStatusCode(category);
        tab.onDeviceScanned(found);
        // BlePresenter connects 150 ms after the scan.
        ShadowLooper.idleMainLooper(150, TimeUnit.MILLISECONDS);
    }

    /** The phone's Bluetooth is on and the app may scan and connect. */
    public static void bluetoothOn() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_ADVERTISE, Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
    }

    /** A second on, the scale advertises as a Yolanda-CS10C: the phone's LE scan, if one runs, reports it to the app. */
    public static void advertises(String mac) {
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        byte[] name = "Yolanda-CS10C".getBytes();
        byte[] record = new byte[name.length + 2];
        record[0] = (byte) (name.length + 1);
        record[1] = 0x09;
        System.arraycopy(name, 0, record, 2, name.length);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        ScanResult advert = new ScanResult(adapter.getRemoteDevice(mac), ScanRecord.parseFromBytes(record), -50, 0);
        for (ScanCallback scan : shadowOf(adapter.getBluetoothLeScanner()).getScanCallbacks()) {
            scan.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, advert);
        }
    }

    /** The scale answers the GATT connection the app opened to it: connected, its FFE0 service there. */
    public static BluetoothGatt scaleConnected(String mac) {
        List<BluetoothGatt> gatts = shadowOf(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(mac)).getBluetoothGatts();
        BluetoothGatt gatt = gatts.get(gatts.size() - 1);
        BluetoothGattService ffe0 = new BluetoothGattService(ModelConstants.HM10_SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        ffe0.addCharacteristic(new BluetoothGattCharacteristic(ModelConstants.HM10_NOTIFY_CHARACTERISTIC,
                BluetoothGattCharacteristic.PROPERTY_NOTIFY, 0));
        ffe0.addCharacteristic(new BluetoothGattCharacteristic(ModelConstants.HM10_CHARACTERISTIC_FFE3,
                BluetoothGattCharacteristic.PROPERTY_WRITE, 0));
        shadowOf(gatt).addDiscoverableService(ffe0);
        shadowOf(gatt).getGattCallback().onConnectionStateChange(gatt, BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED);
        return gatt;
    }

    /** The scale notifies these frames on FFE1, through the app's GATT callback. */
    public static void notify(BluetoothGatt gatt, byte[]... frames) {
        for (byte[] frame : frames) {
            BluetoothGattCharacteristic ffe1 = new BluetoothGattCharacteristic(ModelConstants.HM10_NOTIFY_CHARACTERISTIC,
                    BluetoothGattCharacteristic.PROPERTY_NOTIFY, 0);
            ffe1.setValue(frame);
            shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, ffe1);
        }
    }

    /** A weighing on a Yolanda-CS10C: device info, the weight (tenths of a kilogram), then with both impedances. */
    public static byte[][] weighing(int tenths) {
        return new byte[][]{CommandBuilder.buildCommand(18, 1, 0, 0, 0, 0, 0, 0),
                CommandBuilder.buildCommand(16, 1, tenths >> 8, tenths & 0xFF, 0, 0, 0),
                CommandBuilder.buildCommand(16, 1, tenths >> 8, tenths & 0xFF, 1, 0x01, 0xF4),
                CommandBuilder.buildCommand(16, 1, tenths >> 8, tenths & 0xFF, 2, 0, 0)};
    }

    /** The person on the scale: 175 cm, male, 30 years old. */
    public static BleUser scaleUser() {
        BleUser user = new BleUser();
        user.setHeight(175);
        user.setGender(1);
        Calendar birthday = Calendar.getInstance();
        birthday.add(Calendar.YEAR, -30);
        user.setBirthday(birthday.getTime());
        return user;
    }

    /** A device model as the server's catalogue holds it, every indicator shown (1) or hidden (0). */
    public static JsonObject catalogueModel(String name, String internalModel, int indicators, int deviceType) {
        JsonObject brand = new JsonObject();
        brand.addProperty("logo", "");
        brand.addProperty("logo_ico", "");
        brand.addProperty("company_name", "Calnoto");
        JsonObject model = new JsonObject();
        model.addProperty("scale_name", name);
        model.addProperty("internal_model", internalModel);
        model.add("brand_info", brand);
        model.addProperty("ble_profile_version", "");
        model.addProperty("model", name);
        model.addProperty("method", "");
        for (String indicator : new String[]{"body_shape", "fat_free_weight", "weight", "bmi", "bodyfat", "subfat",
                "visfat", "water", "muscle", "bone", "sinew", "protein", "bmr", "bodyage"}) {
            model.addProperty(indicator, indicators);
        }
        model.addProperty("device_type", deviceType);
        return model;
    }
}
