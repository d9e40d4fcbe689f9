/*
 * Turns BleManager callbacks into local broadcasts about connection state, service discovery, bond
 * state, readiness and errors, each tagged with the stored device address. A subclass supplies the
 * manager through createBleManager, and the constructor registers this object as its callbacks.
 * connect stores the address, announces the connecting state, removes any existing bond and then
 * hands the device to the manager; later callbacks read the stored address and name. The
 * disconnect and error paths cancel the manager's pending runnable and call release, which closes
 * the manager and clears the stored state.
 */
package com.dravanex.qnble.blemanage.profile;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import broadcast.LocalBroadcast;
import app.ble3.Logger;

/**
 * <p>描述: [ble管理类]持有ble处理单元{@link BleManager}, 发送状态广播, 处理常用的连接，断开，清理工作</p>
 */
public abstract class BaseBleProfile implements BleProfileCallback {

    private static final String TAG = "BleProfileServiceManager";
    protected Context context;
    /**
     * Set true only in onConnected; onDisconnected, onConnectFailed and release set it back to
     * false.
     */
    protected boolean isConnected;
    /**
     * 与设备交互核心类
     */
    private BleManager<BleProfileCallback> bleManager;
    /**
     * Read from the BluetoothDevice in connect and sent only with the connected broadcast;
     * onDisconnected and release clear it.
     */
    private String deviceName;
    /**
     * 蓝牙设备地址
     */
    protected String deviceAddress;

    /**
     * Bound to the main looper; in this class it is read only by the null check in release, while
     * timed callbacks go through bleManager.handler.
     */
    protected Handler handler;


    /**
     * 构造函数.创建{@link BaseBleProfile}
     *
     * @param context 上下文
     */
    protected BaseBleProfile(final Context context) {
        this.context = context;
        handler = new Handler(Looper.getMainLooper());
        // createBleManager runs inside this constructor, so a subclass override executes before
        // the subclass's own field initializers and constructor body and must not depend on them.
        bleManager = createBleManager();
        // Routes the manager's events to the callback methods of this class.
        bleManager.setCallbacks(this);
    }

    /**
     * 创建ble交互管理类
     *
     * @return {@link BleManager}
     */
    protected abstract BleManager createBleManager();

    /**
     * 释放资源
     */
    public void release() {
        try {
            if (bleManager != null && handler != null) {
                // Cancels the manager's pending runnable before closing so that it does not run
                // after close.
                bleManager.handler.removeCallbacks(bleManager.pendingRunnable);
                bleManager.close();
            }
            // Once this is null, connect only logs that the manager is not initialised, so a
            // released profile cannot start a new connection.
            bleManager = null;
            deviceAddress = null;
            deviceName = null;
            isConnected = false;
        } catch (Exception e) {
            // Any exception is printed and swallowed, so the fields after the failing step keep
            // their old values.
            e.printStackTrace();
        }
    }

    /**
     * 连接设备
     *
     * @param deviceAddress 设备的蓝牙地址
     */
    public void connect(final String deviceAddress) {
        // Stored first, so broadcasts carry this address even when the checks below end the
        // attempt.
        this.deviceAddress = deviceAddress;
        /**
         * 发送正在连接广播
         */
        final Intent broadcast = new Intent("com.dravanex.ble.BROADCAST_CONNECTION_STATE");
        // State 2 marks connecting; it is broadcast before the address is checked, so listeners
        // receive it even for a null or empty address.
        broadcast.putExtra("com.dravanex.ble.EXTRA_CONNECTION_STATE", 2);
        broadcast.putExtra("com.dravanex.ble.EXTRA_DEVICE_ADDRESS", deviceAddress);
        LocalBroadcast.getInstance(context).sendBroadcast(broadcast);
        final BluetoothAdapter adapter = ((BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        // Either a null or an empty address ends the attempt with only a log entry.
        if (deviceAddress == null || TextUtils.isEmpty(deviceAddress)) {
            Logger.info(TAG, "开始连接设备时，设备蓝牙地址异常:" + deviceAddress);
            return;
        }
        // getRemoteDevice throws IllegalArgumentException for a string that is not a valid
        // Bluetooth address, and this method does not catch it.
        BluetoothDevice device = adapter.getRemoteDevice(deviceAddress);
        if (device == null) {
            Logger.info(TAG, "通过蓝牙地址获取蓝牙设备失败:" + deviceAddress);
            return;
        }
        deviceName = device.getName();
        Logger.log(TAG, "开始连接设备时，设备绑定状态:" + device.getBondState());
        //是绑定状态,取消绑定
        if (device.getBondState() != BluetoothDevice.BOND_NONE) {
            // Any state other than BOND_NONE (bonding or bonded) triggers removal; the result is
            // only logged, so the connect goes ahead even if removal returns false.
            boolean result = removeBond(device);
            Logger.info(TAG, "开始连接设备时，设备是绑定状态:" + result);
        }

        if (bleManager != null) {
            bleManager.connect(device);
        } else {
            Logger.info(TAG, "mBleManager还未初始化");
        }

    }

    /**
     * Connects the device, as {@link #connect(String)} does (the name the scale service uses).
     */
    public void connectDevice(final String deviceAddress) {
        connect(deviceAddress);
    }

    /**
     * Calls BluetoothDevice.removeBond through reflection and returns its boolean result; a
     * missing method, an access failure or an exception thrown inside the call is printed and
     * yields false.
     */
    protected boolean removeBond(BluetoothDevice device) {
        boolean isBond = false;
        //需解除绑定状态
        try {
            Method removeBondMethod = device.getClass().getMethod("removeBond");
            if (removeBondMethod != null) {
                isBond = (boolean) removeBondMethod.invoke(device);
            }
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return isBond;
    }

    @Override
    public void onServicesDiscovered(final boolean optionalServicesFound) {
        // Cancels the manager's pending runnable; primary is reported as true, and the argument
        // tells whether optional services were found.
        bleManager.handler.removeCallbacks(bleManager.pendingRunnable);
        final Intent broadcast = new Intent("com.dravanex.ble.BROADCAST_SERVICES_DISCOVERED");
        broadcast.putExtra("com.dravanex.ble.EXTRA_DEVICE_ADDRESS", deviceAddress);
        broadcast.putExtra("com.dravanex.ble.EXTRA_SERVICE_PRIMARY", true);
        broadcast.putExtra("com.dravanex.ble.EXTRA_SERVICE_SECONDARY", optionalServicesFound);
        LocalBroadcast.getInstance(context).sendBroadcast(broadcast);
    }

    @Override
    public void onServicesDiscoveredWithoutSecondary() {
        // Uses the same action as onServicesDiscovered and is told apart by both flags being
        // false; unlike that method, it leaves the pending runnable scheduled.
        final Intent broadcast = new Intent("com.dravanex.ble.BROADCAST_SERVICES_DISCOVERED");
        broadcast.putExtra("com.dravanex.ble.EXTRA_DEVICE_ADDRESS", deviceAddress);
        broadcast.putExtra("com.dravanex.ble.EXTRA_SERVICE_PRIMARY", false);
        broadcast.putExtra("com.dravanex.ble.EXTRA_SERVICE_SECONDARY", false);
        LocalBroadcast.getInstance(context).sendBroadcast(broadcast);
    }

    @Override
    public void onConnected() {
        isConnected = true;
        final Intent broadcast = new Intent("com.dravanex.ble.BROADCAST_CONNECTION_STATE");
        // State 1; this is the only connection-state broadcast that carries the device name
        // captured in connect.
        broadcast.putExtra("com.dravanex.ble.EXTRA_CONNECTION_STATE", 1);
        broadcast.putExtra("com.dravanex.ble.EXTRA_DEVICE_ADDRESS", deviceAddress);
        broadcast.putExtra("com.dravanex.ble.EXTRA_DEVICE_NAME", deviceName);
        LocalBroadcast.getInstance(context).sendBroadcast(broadcast);
    }

    @Override
    public void onDisconnected() {
        isConnected = false;
        deviceName = null;
        if (bleManager != null) {
            if (bleManager.handler != null) {
                bleManager.handler.removeCallbacks(bleManager.pendingRunnable);
            }
        }
        final Intent broadcast = new Intent("com.dravanex.ble.BROADCAST_CONNECTION_STATE");
        // State 0 is sent with the address before deviceAddress is cleared below, so the broadcast
        // must come first.
        broadcast.putExtra("com.dravanex.ble.EXTRA_CONNECTION_STATE", 0);
        broadcast.putExtra("com.dravanex.ble.EXTRA_DEVICE_ADDRESS", deviceAddress);
        LocalBroadcast.getInstance(context).sendBroadcast(broadcast);
        deviceAddress = null;
        // release closes and nulls the manager, so after a disconnect this profile cannot connect
        // again.
        release();
    }

    @Override
    public void onBonded() {
        // Bond broadcasts use the platform BOND_* constants as the state value, while connection
        // broadcasts use plain integers.
        final Intent broadcast = new Intent("com.dravanex.ble.BROADCAST_BOND_STATE");
        broadcast.putExtra("com.dravanex.ble.EXTRA_DEVICE_ADDRESS", deviceAddress);
        broadcast.putExtra("com.dravanex.ble.EXTRA_BOND_STATE", BluetoothDevice.BOND_BONDED);
        LocalBroadcast.getInstance(context).sendBroadcast(broadcast);
    }

    /**
     * 发送断开中，正在被断开的广播
     */
    @Override
    public void onDisconnecting() {
        final Intent broadcast = new Intent("com.dravanex.ble.BROADCAST_CONNECTION_STATE");
        // State 3; nothing is cleared here, and the cleanup waits for onDisconnected.
        broadcast.putExtra("com.dravanex.ble.EXTRA_CONNECTION_STATE", 3);
        broadcast.putExtra("com.dravanex.ble.EXTRA_DEVICE_ADDRESS", deviceAddress);
        LocalBroadcast.getInstance(context).sendBroadcast(broadcast);
    }

    /**
     * 设备准备好数据交互
     */
    @Override
    public void onDeviceReady() {
        // Readiness has its own action rather than a connection-state value.
        final Intent broadcast = new Intent("com.dravanex.ble.DEVICE_READY");
        broadcast.putExtra("com.dravanex.ble.EXTRA_DEVICE_ADDRESS", deviceAddress);
        LocalBroadcast.getInstance(context).sendBroadcast(broadcast);
    }

    /**
     * 发送蓝牙交互错误的广播
     *
     * @param message 提示信息
     * @param errorCode 错误码
     */
    @Override
    public void onError(final String message, final int errorCode) {
        final Intent broadcastError = new Intent("com.dravanex.ble.BROADCAST_ERROR");
        broadcastError.putExtra("com.dravanex.ble.EXTRA_DEVICE_ADDRESS", deviceAddress);
        broadcastError.putExtra("com.dravanex.ble.EXTRA_ERROR_MESSAGE", message);
        broadcastError.putExtra("com.dravanex.ble.EXTRA_ERROR_CODE", errorCode);
        LocalBroadcast.getInstance(context).sendBroadcast(broadcastError);
        // After the error is broadcast, the pending runnable is cancelled, the manager disconnects
        // and release closes it and clears the address and name.
        bleManager.handler.removeCallbacks(bleManager.pendingRunnable);
        bleManager.disconnect();
        release();
    }

    /**
     * 连接失败
     */
    @Override
    public void onConnectFailed() {
        isConnected = false;
        if (bleManager != null) {
            if (bleManager.handler != null) {
                bleManager.handler.removeCallbacks(bleManager.pendingRunnable);
            }
        }
        final Intent broadcast = new Intent("com.dravanex.ble.BROADCAST_CONNECTION_STATE");
        // State -1; unlike onDisconnected, the address and manager are kept, so connect can be
        // called again on this profile.
        broadcast.putExtra("com.dravanex.ble.EXTRA_CONNECTION_STATE", -1);
        broadcast.putExtra("com.dravanex.ble.EXTRA_DEVICE_ADDRESS", deviceAddress);
        LocalBroadcast.getInstance(context).sendBroadcast(broadcast);
    }

    /**
     * 发送设备正在绑定的广播
     */
    @Override
    public void onBonding() {
        final Intent broadcast = new Intent("com.dravanex.ble.BROADCAST_BOND_STATE");
        broadcast.putExtra("com.dravanex.ble.EXTRA_DEVICE_ADDRESS", deviceAddress);
        broadcast.putExtra("com.dravanex.ble.EXTRA_BOND_STATE", BluetoothDevice.BOND_BONDING);
        LocalBroadcast.getInstance(context).sendBroadcast(broadcast);
    }
}
