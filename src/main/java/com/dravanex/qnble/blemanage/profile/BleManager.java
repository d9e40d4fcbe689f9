package com.dravanex.qnble.blemanage.profile;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;

import java.util.LinkedList;
import java.util.Queue;
import java.util.UUID;

import app.ble3.Logger;
import broadcast.LocalBroadcast;

/**
 * <p>描述: [ble处理单元] One GATT link to one device: connects, discovers the services, runs the
 * set-up requests a subclass lists (enable notifications or indications, first reads and writes)
 * one after the other, then reads and writes characteristics for it.</p>
 *
 * <p>A subclass finds its characteristics and lists its set-up requests in its
 * {@link BleManagerGattCallback}; the link events go to the {@link BleProfileCallback} set with
 * {@link #setCallbacks}. Every callback runs on the main thread.</p>
 *
 * @param <E> the callback the subclass reports to
 */
public abstract class BleManager<E extends BleProfileCallback> {

    private static final String TAG = "BleManager";

    /** Client Characteristic Configuration, the descriptor that turns notifications on. */
    private static final UUID CLIENT_CHARACTERISTIC_CONFIG =
            UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    /** How long a connection may take until the services are found (ms). */
    private static final long CONNECT_TIMEOUT = 15_000L;

    protected final Context context;

    /** On the main looper; the link events are posted through it. */
    final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * The connection timeout: posted when a connection starts, removed once the services are found
     * (see {@link BaseBleProfile#onServicesDiscovered}). When it runs, the time-out is broadcast and
     * the attempt is given up.
     */
    final Runnable pendingRunnable = new Runnable() {
        @Override
        public void run() {
            Logger.info(TAG, "连接超时:" + deviceAddress);
            Intent intent = new Intent("com.dravanex.ble.BROADCAST_CONNECT_OUTTIME");
            intent.putExtra("com.dravanex.ble.EXTRA_DEVICE_ADDRESS", deviceAddress);
            LocalBroadcast.getInstance(context).sendBroadcast(intent);
            closeGatt();
            if (callbacks != null) {
                callbacks.onConnectFailed();
            }
        }
    };

    protected E callbacks;

    private BluetoothGatt bluetoothGatt;
    private String deviceAddress;
    private boolean connected;
    private boolean receiverRegistered;

    /** The set-up requests still to run; null once the device is ready. */
    private Queue<Request> initQueue;

    private final BroadcastReceiver bondStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            if (device == null || deviceAddress == null || !deviceAddress.equals(device.getAddress())) {
                return;
            }
            int bondState = intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE, BluetoothDevice.ERROR);
            if (callbacks == null) {
                return;
            }
            if (bondState == BluetoothDevice.BOND_BONDING) {
                callbacks.onBonding();
            } else if (bondState == BluetoothDevice.BOND_BONDED) {
                callbacks.onBonded();
            }
        }
    };

    private final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(final BluetoothGatt gatt, final int status, final int newState) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    onLinkStateChange(gatt, status, newState);
                }
            });
        }

        @Override
        public void onServicesDiscovered(final BluetoothGatt gatt, final int status) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    onServicesFound(gatt, status);
                }
            });
        }

        @Override
        public void onCharacteristicRead(final BluetoothGatt gatt, final BluetoothGattCharacteristic characteristic,
                                         final int status) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (status == BluetoothGatt.GATT_SUCCESS) {
                        getGattCallback().onCharacteristicRead(gatt, characteristic);
                    } else {
                        Logger.info(TAG, "读取特征值失败:" + status);
                    }
                    nextInitRequest(gatt);
                }
            });
        }

        @Override
        public void onCharacteristicWrite(final BluetoothGatt gatt, final BluetoothGattCharacteristic characteristic,
                                          final int status) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (status == BluetoothGatt.GATT_SUCCESS) {
                        getGattCallback().onCharacteristicWrite(gatt, characteristic);
                    } else {
                        Logger.info(TAG, "写入特征值失败:" + status);
                    }
                    nextInitRequest(gatt);
                }
            });
        }

        @Override
        public void onDescriptorWrite(final BluetoothGatt gatt, final BluetoothGattDescriptor descriptor,
                                      final int status) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (status != BluetoothGatt.GATT_SUCCESS) {
                        Logger.info(TAG, "写入描述符失败:" + status);
                    }
                    nextInitRequest(gatt);
                }
            });
        }

        @Override
        public void onCharacteristicChanged(final BluetoothGatt gatt, final BluetoothGattCharacteristic characteristic) {
            final boolean indication = (characteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_INDICATE) != 0
                    && (characteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_NOTIFY) == 0;
            final byte[] received = characteristic.getValue();
            final byte[] value = received != null ? received.clone() : null;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    characteristic.setValue(value);
                    if (indication) {
                        getGattCallback().onIndicateChanged(gatt, characteristic);
                    } else {
                        getGattCallback().onNotifyChanged(gatt, characteristic);
                    }
                }
            });
        }
    };

    public BleManager(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /**
     * @return the subclass's part of the GATT handling: which characteristics, which set-up
     * requests, and what to do with their values
     */
    protected abstract BleManagerGattCallback getGattCallback();

    public void setCallbacks(E callbacks) {
        this.callbacks = callbacks;
    }

    /**
     * Connects to the device; a link that is already open is closed first. The attempt times out
     * unless the services are found in time.
     */
    public void connect(BluetoothDevice device) {
        closeGatt();
        deviceAddress = device.getAddress();
        if (!receiverRegistered) {
            context.registerReceiver(bondStateReceiver, new IntentFilter(BluetoothDevice.ACTION_BOND_STATE_CHANGED));
            receiverRegistered = true;
        }
        handler.removeCallbacks(pendingRunnable);
        handler.postDelayed(pendingRunnable, CONNECT_TIMEOUT);
        Logger.info(TAG, "开始连接:" + deviceAddress);
        bluetoothGatt = device.connectGatt(context, false, gattCallback);
    }

    /**
     * Asks the device to drop the link; {@link BleProfileCallback#onDisconnected} follows.
     *
     * @return whether a disconnection was started (false when there was no open link)
     */
    public boolean disconnect() {
        if (bluetoothGatt == null || !connected) {
            return false;
        }
        if (callbacks != null) {
            callbacks.onDisconnecting();
        }
        bluetoothGatt.disconnect();
        return true;
    }

    /** Drops the link if there is one (the result of {@link #disconnect} is of no interest). */
    public void disconnectDevice() {
        disconnect();
    }

    /** Ends the link for good: the timeout, the bond watch and the GATT client are released. */
    public void close() {
        handler.removeCallbacks(pendingRunnable);
        if (receiverRegistered) {
            try {
                context.unregisterReceiver(bondStateReceiver);
            } catch (IllegalArgumentException e) {
                Logger.info(TAG, "bond receiver was not registered");
            }
            receiverRegistered = false;
        }
        closeGatt();
    }

    /**
     * Writes the value already set on the characteristic.
     *
     * @return whether the write was started
     */
    protected boolean writeGattCharacteristic(BluetoothGattCharacteristic characteristic) {
        if (bluetoothGatt == null || characteristic == null) {
            return false;
        }
        return bluetoothGatt.writeCharacteristic(characteristic);
    }

    /**
     * Reads the characteristic; the value comes to
     * {@link BleManagerGattCallback#onCharacteristicRead}.
     *
     * @return whether the read was started
     */
    protected boolean readGattCharacteristic(BluetoothGattCharacteristic characteristic) {
        if (bluetoothGatt == null || characteristic == null) {
            return false;
        }
        return bluetoothGatt.readCharacteristic(characteristic);
    }

    /**
     * The characteristic of a service, or null when the device lacks either.
     */
    protected BluetoothGattCharacteristic findCharacteristic(BluetoothGatt gatt, UUID serviceUuid, UUID characteristicUuid) {
        BluetoothGattService service = gatt.getService(serviceUuid);
        if (service == null) {
            return null;
        }
        return service.getCharacteristic(characteristicUuid);
    }

    private void closeGatt() {
        initQueue = null;
        if (bluetoothGatt != null) {
            if (connected) {
                getGattCallback().clearCharacteristics();
            }
            bluetoothGatt.close();
            bluetoothGatt = null;
        }
        connected = false;
    }

    private void onLinkStateChange(BluetoothGatt gatt, int status, int newState) {
        if (gatt != bluetoothGatt) {
            return;
        }
        if (status == BluetoothGatt.GATT_SUCCESS && newState == BluetoothProfile.STATE_CONNECTED) {
            connected = true;
            if (callbacks != null) {
                callbacks.onConnected();
            }
            gatt.discoverServices();
            return;
        }
        if (newState == BluetoothProfile.STATE_DISCONNECTED) {
            boolean wasConnected = connected;
            handler.removeCallbacks(pendingRunnable);
            closeGatt();
            if (callbacks != null) {
                if (wasConnected) {
                    callbacks.onDisconnected();
                } else {
                    callbacks.onConnectFailed();
                }
            }
        }
    }

    private void onServicesFound(BluetoothGatt gatt, int status) {
        if (gatt != bluetoothGatt) {
            return;
        }
        if (status != BluetoothGatt.GATT_SUCCESS) {
            reportError("发现服务失败", status);
            return;
        }
        BleManagerGattCallback callback = getGattCallback();
        if (!callback.initServices(gatt)) {
            Logger.info(TAG, "设备不支持所需服务:" + deviceAddress);
            if (callbacks != null) {
                callbacks.onServicesDiscoveredWithoutSecondary();
            }
            disconnect();
            return;
        }
        if (callbacks != null) {
            callbacks.onServicesDiscovered(false);
        }
        initQueue = callback.createRequests(gatt);
        if (initQueue == null) {
            initQueue = new LinkedList<>();
        }
        nextInitRequest(gatt);
    }

    /**
     * Runs the next set-up request; a request that cannot start is skipped. When none is left, the
     * device is ready.
     */
    private void nextInitRequest(BluetoothGatt gatt) {
        if (initQueue == null || gatt != bluetoothGatt) {
            return;
        }
        while (!initQueue.isEmpty()) {
            Request request = initQueue.poll();
            if (execute(gatt, request)) {
                return;
            }
        }
        initQueue = null;
        if (callbacks != null) {
            callbacks.onDeviceReady();
        }
    }

    private boolean execute(BluetoothGatt gatt, Request request) {
        BluetoothGattCharacteristic characteristic = request.characteristic;
        if (characteristic == null) {
            return false;
        }
        switch (request.type) {
            case READ:
                return gatt.readCharacteristic(characteristic);
            case WRITE:
                characteristic.setValue(request.value);
                return gatt.writeCharacteristic(characteristic);
            case ENABLE_NOTIFICATIONS:
            case ENABLE_INDICATIONS: {
                gatt.setCharacteristicNotification(characteristic, true);
                BluetoothGattDescriptor descriptor = characteristic.getDescriptor(CLIENT_CHARACTERISTIC_CONFIG);
                if (descriptor == null) {
                    return false;
                }
                descriptor.setValue(request.type == Request.Type.ENABLE_NOTIFICATIONS
                        ? BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE
                        : BluetoothGattDescriptor.ENABLE_INDICATION_VALUE);
                return gatt.writeDescriptor(descriptor);
            }
            default:
                return false;
        }
    }

    private void reportError(String message, int status) {
        Logger.info(TAG, message + ":" + status);
        if (callbacks != null) {
            callbacks.onError(message, status);
        }
    }

    /**
     * One set-up step run after the services are found.
     */
    protected static final class Request {

        enum Type {
            ENABLE_NOTIFICATIONS, ENABLE_INDICATIONS, READ, WRITE
        }

        final Type type;
        final BluetoothGattCharacteristic characteristic;
        final byte[] value;

        private Request(Type type, BluetoothGattCharacteristic characteristic, byte[] value) {
            this.type = type;
            this.characteristic = characteristic;
            this.value = value;
        }

        public static Request newEnableNotificationsRequest(BluetoothGattCharacteristic characteristic) {
            return new Request(Type.ENABLE_NOTIFICATIONS, characteristic, null);
        }

        public static Request newEnableIndicationsRequest(BluetoothGattCharacteristic characteristic) {
            return new Request(Type.ENABLE_INDICATIONS, characteristic, null);
        }

        public static Request newReadRequest(BluetoothGattCharacteristic characteristic) {
            return new Request(Type.READ, characteristic, null);
        }

        public static Request newWriteRequest(BluetoothGattCharacteristic characteristic, byte[] value) {
            return new Request(Type.WRITE, characteristic, value);
        }
    }

    /**
     * The subclass's part of the GATT handling.
     */
    protected abstract class BleManagerGattCallback {

        /**
         * @return the set-up requests, run in order once {@link #initServices} found what it needs
         */
        protected abstract Queue<Request> createRequests(BluetoothGatt gatt);

        /**
         * Finds the characteristics the manager needs.
         *
         * @return whether the device has them
         */
        protected abstract boolean initServices(BluetoothGatt gatt);

        /** A notification of a characteristic. */
        protected void onNotifyChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        }

        /** An indication of a characteristic. */
        protected void onIndicateChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        }

        /** A read finished; the value is on the characteristic. */
        protected void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        }

        /** A write finished. */
        protected void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        }

        /** The link is gone: forget the characteristics found. */
        protected abstract void clearCharacteristics();
    }
}
