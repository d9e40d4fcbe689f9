package app.ble;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.Context;
import android.text.TextUtils;

import com.dravanex.qnble.blemanage.profile.BleManager;
import com.dravanex.qnble.blemanage.profile.BleProfileCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Queue;
import java.util.UUID;

/**
 * GATT side of the band's connection: finds the band's service (0x0AF0, the one its
 * advertisement names), switches on every notification the band and its update characteristic
 * offer, hands each notified packet to the listener, and writes the queued commands
 * ({@link BleGatt}). An empty UUID writes to the band's command characteristic 0x0AF6; any other
 * UUID (the update characteristic 0xFF01, for instance) is looked up among the characteristics the
 * band offers.
 */
public class WristBleManager extends BleManager<WristBleManager.WristBleListener> implements BleGatt {

    static final UUID WRIST_SERVICE = UUID.fromString("00000af0-0000-1000-8000-00805f9b34fb");
    static final UUID WRITE_CHARACTERISTIC = UUID.fromString("00000af6-0000-1000-8000-00805f9b34fb");
    static final UUID OTA_CHARACTERISTIC = UUID.fromString("0000ff01-0000-1000-8000-00805f9b34fb");

    private BluetoothGattCharacteristic writeCharacteristic;
    private final List<BluetoothGattCharacteristic> notifyCharacteristics = new ArrayList<>();
    /**
     * Every characteristic of the band's service and of the update service, by lower-case UUID.
     */
    private final Map<String, BluetoothGattCharacteristic> characteristics = new HashMap<>();

    private final BleManagerGattCallback gattCallback = new GattCallback();

    public WristBleManager(Context context) {
        super(context);
    }

    @Override
    protected BleManagerGattCallback getGattCallback() {
        return gattCallback;
    }

    @Override
    public boolean write(byte[] data, String uuid, boolean withResponse) {
        BluetoothGattCharacteristic characteristic = TextUtils.isEmpty(uuid)
                ? writeCharacteristic
                : characteristics.get(uuid.toLowerCase(Locale.US));
        if (characteristic == null || data == null) {
            return false;
        }
        characteristic.setValue(data);
        characteristic.setWriteType(withResponse || (characteristic.getProperties()
                & BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE) == 0
                ? BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT : BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
        return writeGattCharacteristic(characteristic);
    }

    /**
     * The band's connection events, and each packet the band notifies.
     */
    public interface WristBleListener extends BleProfileCallback {
        void onCharacteristicChanged(BluetoothGattCharacteristic characteristic);
    }

    private class GattCallback extends BleManagerGattCallback {

        @Override
        protected Queue<Request> createRequests(BluetoothGatt gatt) {
            Queue<Request> requests = new LinkedList<>();
            for (BluetoothGattCharacteristic characteristic : notifyCharacteristics) {
                requests.add(Request.newEnableNotificationsRequest(characteristic));
            }
            return requests;
        }

        @Override
        protected boolean initServices(BluetoothGatt gatt) {
            BluetoothGattService service = gatt.getService(WRIST_SERVICE);
            if (service == null) {
                return false;
            }
            collect(service);
            writeCharacteristic = service.getCharacteristic(WRITE_CHARACTERISTIC);
            // The update characteristic may sit in a service of its own.
            for (BluetoothGattService other : gatt.getServices()) {
                if (other != service && other.getCharacteristic(OTA_CHARACTERISTIC) != null) {
                    collect(other);
                }
            }
            return writeCharacteristic != null && !notifyCharacteristics.isEmpty();
        }

        private void collect(BluetoothGattService service) {
            for (BluetoothGattCharacteristic characteristic : service.getCharacteristics()) {
                characteristics.put(characteristic.getUuid().toString().toLowerCase(Locale.US), characteristic);
                if ((characteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_NOTIFY) != 0) {
                    notifyCharacteristics.add(characteristic);
                }
            }
        }

        @Override
        protected void onNotifyChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            callbacks.onCharacteristicChanged(characteristic);
        }

        @Override
        protected void onIndicateChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            callbacks.onCharacteristicChanged(characteristic);
        }

        @Override
        protected void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            callbacks.onCharacteristicChanged(characteristic);
        }

        @Override
        protected void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            // The send queue moves on with the band's answer (or its timeout), not with the write.
        }

        @Override
        protected void clearCharacteristics() {
            writeCharacteristic = null;
            notifyCharacteristics.clear();
            characteristics.clear();
        }
    }
}
