/*
 * Wraps the scale's GATT link. GattCallback finds the characteristics for one of two service
 * layouts, queues the startup requests, and forwards every notification, indication and read to
 * ScaleCallback. Writes from the command, data and OTA paths share one pending slot and one queue,
 * so only one characteristic write is outstanding at a time, and each write confirmation sends the
 * next queued item. Writes to the OTA characteristic also trigger an OTA progress report.
 */
package scale.ble2;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.Context;

import com.dravanex.qnble.blemanage.profile.BleManager;
import com.dravanex.qnble.blemanage.profile.BleProfileCallback;
import com.dravanex.scale.model.CharacteristicData;

import ble.ModelConstants;

import java.util.LinkedList;
import java.util.Queue;
import java.util.UUID;
import java.util.concurrent.ConcurrentLinkedQueue;

public class ScaleGattManager extends BleManager<ScaleGattManager.ScaleCallback> {
    /**
     * These handles are filled by initServices. Any of them stays null when the scale lacks it,
     * and the methods that use a null handle skip their work.
     */
    BluetoothGattCharacteristic otaCharacteristic;
    BluetoothGattCharacteristic measureCharacteristic;
    BluetoothGattCharacteristic writeCharacteristic;
    BluetoothGattCharacteristic notifyCharacteristic;
    BluetoothGattCharacteristic batteryCharacteristic;
    BluetoothGattCharacteristic configCharacteristic;
    BluetoothGattCharacteristic commandCharacteristic;
    BluetoothGattCharacteristic indicateCharacteristic;
    BluetoothGattCharacteristic settingCharacteristic;
    /**
     * Writes waiting for the current one to be confirmed; processNextCommand sends them in order.
     */
    private ConcurrentLinkedQueue<CharacteristicData> commandQueue = new ConcurrentLinkedQueue<CharacteristicData>();
    /**
     * Non-null while a write is in flight. Every writer checks it to decide whether to write now
     * or to queue.
     */
    private byte[] pendingValue;

    private final ScaleGattManager.BleManagerGattCallback gattCallback = new GattCallback(this);

    ScaleGattManager(Context context) {
        super(context);
    }

    /**
     * Runs on each write confirmation: it sends the next queued write, or clears pendingValue so
     * the next caller writes directly. Example: three OTA writes in a row send the first at once
     * and queue two, which go out after the first and second confirmations.
     */
    final void processNextCommand() {

        if (!commandQueue.isEmpty()) {
            CharacteristicData itemData = commandQueue.poll();
            writeValue(itemData.getCharacteristic(), itemData.getValue());
        } else {
            pendingValue = null;
        }
    }

    private void writeValue(BluetoothGattCharacteristic characteristic, byte[] value) {
        // A null value leaves pendingValue as it was. A write that fails to start is treated as
        // nothing in flight, so later writes go out directly instead of waiting in the queue.
        if (value != null) pendingValue = value;
        characteristic.setValue(value);
        if (!writeGattCharacteristic(characteristic)) {
            pendingValue = null;
        }
        // every write to the OTA characteristic advances the progress report
        if (characteristic.getUuid().toString().equals(ModelConstants.PROTOCOL_SERVICE_2.toString())) {
            callbacks.sendOtaProgress();
        }
    }

    /**
     * Returns whether the read was started, and false when no config characteristic was found.
     */
    public boolean readConfig() {
        if (configCharacteristic != null) {
            return readGattCharacteristic(configCharacteristic);
        }
        return false;
    }


    public void readBattery() {
        if (batteryCharacteristic != null) {
            readGattCharacteristic(batteryCharacteristic);
        }
    }

    public void writeCommand(byte[] command) {
        // The command characteristic, which only the HM10 layout sets, is preferred over the write
        // characteristic.
        BluetoothGattCharacteristic characteristic = commandCharacteristic != null ? commandCharacteristic : writeCharacteristic;
        if (characteristic != null) {
            if (pendingValue == null) {
                writeValue(characteristic, command);
            } else {
                CharacteristicData obj = new CharacteristicData();
                obj.setCharacteristic(characteristic);
                obj.setValue(command);
                commandQueue.add(obj);
            }
        }
    }

    public void writeData(byte[] cmd) {
        if (writeCharacteristic != null) {
            if (pendingValue == null) {
                writeValue(writeCharacteristic, cmd);
            } else {
                writeCharacteristic.setValue(cmd);
                CharacteristicData obj = new CharacteristicData();
                obj.setCharacteristic(writeCharacteristic);
                obj.setValue(cmd);
                commandQueue.add(obj);
            }
        }
    }

    @Override
    protected BleManagerGattCallback getGattCallback() {
        return gattCallback;
    }

    /**
     * Uses the same queueing as writeCommand but targets the OTA characteristic. Nothing is sent
     * or counted when no OTA service was found.
     */
    public void writeOta(byte[] send) {
        if (otaCharacteristic != null) {
            if (pendingValue == null) {
                writeValue(otaCharacteristic, send);
            } else {
                CharacteristicData obj = new CharacteristicData();
                obj.setCharacteristic(otaCharacteristic);
                obj.setValue(send);
                commandQueue.add(obj);
            }
        }
    }

    class GattCallback extends ScaleGattManager.BleManagerGattCallback {
        final ScaleGattManager manager;

        GattCallback(ScaleGattManager bleManager3) {
            manager = bleManager3;
        }

        @Override
        protected Queue<Request> createRequests(BluetoothGatt gatt) {
            final Queue<Request> requests = new LinkedList<>();

            requests.add(Request.newEnableNotificationsRequest(manager.measureCharacteristic));
            if (manager.notifyCharacteristic != null) {
                requests.add(Request.newReadRequest(manager.notifyCharacteristic));
            }

            if (manager.indicateCharacteristic != null) {
                requests.add(Request.newEnableIndicationsRequest(manager.indicateCharacteristic));
            }

            if (manager.settingCharacteristic != null) {
                requests.add(Request.newWriteRequest(manager.settingCharacteristic, new byte[]{}));
            }

            return requests;
        }

        @Override
        protected boolean initServices(final BluetoothGatt gatt) {
            final BluetoothGattService service = gatt.getService(ModelConstants.FFF0_SERVICE);
            boolean fff0;
            if (service != null) {
                fff0 = true;
            } else {
                fff0 = false;
            }

            manager.configCharacteristic = findCharacteristic(gatt, ModelConstants.BATTERY_SERVICE, ModelConstants.BATTERY_LEVEL_CHARACTERISTIC);

            // FFF0 scales mark the service as ready, which the service manager then reports from
            // isWifiEnabled.
            if (fff0) {
                ((ScaleCallback) manager.callbacks).onServiceReady();
                manager.measureCharacteristic = findCharacteristic(gatt, ModelConstants.FFF0_SERVICE, ModelConstants.FFF1_CHARACTERISTIC);
                manager.writeCharacteristic = findCharacteristic(gatt, ModelConstants.FFF0_SERVICE, ModelConstants.FFF2_CHARACTERISTIC);
                final BluetoothGattService extraService = gatt.getService(UUID.fromString(""));
                if (extraService != null) {
                    manager.batteryCharacteristic = extraService.getCharacteristic(UUID.fromString(""));
                }

            } else {
                manager.measureCharacteristic = findCharacteristic(gatt, ModelConstants.HM10_SERVICE, ModelConstants.HM10_NOTIFY_CHARACTERISTIC);
                manager.writeCharacteristic = findCharacteristic(gatt, ModelConstants.HM10_SERVICE, ModelConstants.HM10_CHARACTERISTIC_FFE3);

                manager.notifyCharacteristic = findCharacteristic(gatt, ModelConstants.HM10_SERVICE, ModelConstants.FFE2_CHARACTERISTIC);
                manager.commandCharacteristic = findCharacteristic(gatt, ModelConstants.HM10_SERVICE, ModelConstants.FFE4_CHARACTERISTIC);
                manager.indicateCharacteristic = findCharacteristic(gatt, ModelConstants.GENERIC_ACCESS_SERVICE, ModelConstants.DEVICE_NAME_CHARACTERISTIC);
                manager.settingCharacteristic = findCharacteristic(gatt, ModelConstants.HM10_SERVICE, ModelConstants.FFE5_CHARACTERISTIC);
            }

            // An OTA service, in either layout, sets the OTA characteristic and has the service
            // manager prepare the firmware.
            if (gatt.getService(ModelConstants.PROTOCOL_SERVICE_1) != null) {
                manager.otaCharacteristic = findCharacteristic(gatt, ModelConstants.PROTOCOL_SERVICE_1, ModelConstants.PROTOCOL_SERVICE_2);
                ((ScaleCallback) manager.callbacks).prepareOta();
            }

            return manager.measureCharacteristic != null &&
                    manager.writeCharacteristic != null;
        }

        @Override
        protected void onNotifyChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            ((ScaleCallback) manager.callbacks).onCharacteristicChanged(characteristic);
        }

        @Override
        protected void onIndicateChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            ((ScaleCallback) manager.callbacks).onCharacteristicChanged(characteristic);
        }

        /**
         * Read results travel the same path as notifications, so config and battery reads reach
         * the decoder.
         */
        @Override
        protected void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            ((ScaleCallback) manager.callbacks).onCharacteristicChanged(characteristic);
        }

        @Override
        protected void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            // Each confirmed write moves the shared queue forward.
            manager.processNextCommand();
        }

        @Override
        protected void clearCharacteristics() {
            manager.measureCharacteristic = null;
            manager.writeCharacteristic = null;
            manager.notifyCharacteristic = null;
            manager.commandCharacteristic = null;
            manager.indicateCharacteristic = null;
            manager.settingCharacteristic = null;
            manager.configCharacteristic = null;
            // A write left pending by the lost link must not hold back the next link's writes.
            manager.pendingValue = null;
            manager.commandQueue.clear();
        }

    }

    /**
     * Extra callbacks beyond BleProfileCallback, invoked by GattCallback and writeValue: the FFF0
     * service is ready, data has arrived, an OTA service is available, and one OTA write has been
     * made.
     */
    public interface ScaleCallback extends BleProfileCallback {

        void onServiceReady();

        void onCharacteristicChanged(BluetoothGattCharacteristic characteristic);

        void prepareOta();

        void sendOtaProgress();
    }

}
