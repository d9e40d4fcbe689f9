package jobs.e;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.content.Intent;
import android.os.Looper;

import com.calnoto.foreign.measure.view.view.ErosBindDeviceActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowBluetoothGatt;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.UUID;
import java.util.function.BooleanSupplier;

import app.ble.WristService;
import ble.BleCase;
import jobs.c.Server;
import scan.device.ScanDevice;
import stubs.server.StandInServer;

/**
 * A band, standing in on Robolectric's Bluetooth GATT shadow: when the app connects to its address it
 * offers the band's service (commands written to 0x0AF6, answers notified on 0x0AF7), records every
 * command the app writes and answers each as the band does, in the packets the app's decoders read:
 * its info, the id of the phone it was bound to before, a sync status with the days it holds, a day's
 * sport, sleep and heart-rate header and samples (today's for the today transfers, one past day after
 * the other for the history transfers), and an acknowledgement of anything else. The app's band
 * service (WristService) runs as Android runs it: each start the app asks for is handed to it.
 */
final class StandInBand {
    private static final UUID SERVICE = UUID.fromString("00000af0-0000-1000-8000-00805f9b34fb");
    private static final UUID WRITE = UUID.fromString("00000af6-0000-1000-8000-00805f9b34fb");
    private static final UUID NOTIFY = UUID.fromString("00000af7-0000-1000-8000-00805f9b34fb");
    private static final UUID CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    final String mac;
    /** Every command the app wrote, in order. */
    final List<byte[]> commands = new ArrayList<>();
    /** The other services the app started while the band's service ran. */
    final List<Intent> started = new ArrayList<>();
    /** How many past days the band holds; day k is k days before today. */
    private final int pastDays;
    private final Application app;
    private final WristService service;
    private String boundId = "";
    private final int[] nextDay = new int[256];
    private final int[] dayOf = new int[256];
    private BluetoothGatt gatt;

    StandInBand(Application app, String mac, int pastDays) {
        this.app = app;
        this.mac = mac;
        this.pastDays = pastDays;
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT,
                Manifest.permission.BLUETOOTH_ADVERTISE);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        shadowOf(adapter.getRemoteDevice(mac)).setGattConnectionInterceptor(this::offerService);
        service = Robolectric.setupService(WristService.class);
    }

    /**
     * Binds this band of an internal model as the user does on the bind screen: the server's catalogue
     * knows the model, and the user taps the band the scanner found. The screen keeps it and connects to it.
     */
    void bindOnTheBindScreen(StandInServer server, String internalModel) {
        server.putDeviceModel(Server.catalogueModel("QN-Band", internalModel, 0, 1));
        ScanDevice found = new ScanDevice();
        found.setMac(mac);
        found.setScaleName("QN-Band");
        found.setInternalModel(internalModel);
        found.setDeviceInfo(new BleCase().queryDeviceInfo("QN-Band", internalModel, 1).toBlocking().single());
        ErosBindDeviceActivity screen = Robolectric.buildActivity(ErosBindDeviceActivity.class,
                ErosBindDeviceActivity.Companion.createIntent(app, true)).setup().get();
        screen.bleWaveView.getClickListener().invoke(found);
        // The screens first: the band's service gets its starts once run is called.
        long end = System.currentTimeMillis() + 1500;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Runs the main thread until done holds or ms have passed, handing the band's service its starts. */
    boolean runUntil(BooleanSupplier done, long ms) {
        long end = System.currentTimeMillis() + ms;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            run(20);
        }
        return done.getAsBoolean();
    }

    void run(long ms) {
        long end = System.currentTimeMillis() + ms;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next;
            while ((next = shadowOf(app).getNextStartedService()) != null) {
                if (WristService.class.getName().equals(next.getComponent().getClassName())) {
                    service.onStartCommand(next, 0, 0);
                } else {
                    started.add(next);
                }
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        } while (System.currentTimeMillis() < end);
    }

    /** Whether the app wrote a command starting with these bytes. */
    boolean got(int... prefix) {
        for (byte[] command : commands) {
            if (startsWith(command, prefix)) {
                return true;
            }
        }
        return false;
    }

    /** The last command the app wrote that starts with these bytes, or null. */
    byte[] last(int... prefix) {
        byte[] found = null;
        for (byte[] command : commands) {
            if (startsWith(command, prefix)) {
                found = command;
            }
        }
        return found;
    }

    /** Whether the band takes the commands the app writes from now on (a band that doesn't, fails each write). */
    void takeWrites(boolean take) {
        shadowOf(gatt).setWriteCharacteristicResult(take ? 0 : BluetoothGatt.GATT_FAILURE);
    }

    /** Stops the band's service, which lets the band go. */
    void close() {
        service.onDestroy();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static boolean startsWith(byte[] command, int... prefix) {
        if (command.length < prefix.length) {
            return false;
        }
        for (int i = 0; i < prefix.length; i++) {
            if (command[i] != (byte) prefix[i]) {
                return false;
            }
        }
        return true;
    }

    private void offerService(BluetoothGatt gatt) {
        this.gatt = gatt;
        ShadowBluetoothGatt shadow = shadowOf(gatt);
        BluetoothGattService band = new BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        band.addCharacteristic(new BluetoothGattCharacteristic(WRITE, BluetoothGattCharacteristic.PROPERTY_WRITE,
                BluetoothGattCharacteristic.PERMISSION_WRITE));
        BluetoothGattCharacteristic notify = new BluetoothGattCharacteristic(NOTIFY,
                BluetoothGattCharacteristic.PROPERTY_NOTIFY, 0);
        notify.addDescriptor(new BluetoothGattDescriptor(CONFIG, BluetoothGattDescriptor.PERMISSION_WRITE));
        band.addCharacteristic(notify);
        shadow.addDiscoverableService(band);
        BluetoothGattCallback phone = shadow.getGattCallback();
        shadow.setGattCallback(new BluetoothGattCallback() {
            @Override
            public void onConnectionStateChange(BluetoothGatt g, int status, int state) {
                phone.onConnectionStateChange(g, status, state);
            }

            @Override
            public void onServicesDiscovered(BluetoothGatt g, int status) {
                phone.onServicesDiscovered(g, status);
            }

            @Override
            public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor descriptor, int status) {
                phone.onDescriptorWrite(g, descriptor, status);
            }

            @Override
            public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic written, int status) {
                byte[] command = written.getValue().clone();
                commands.add(command);
                phone.onCharacteristicWrite(g, written, status);
                // Each answer in a characteristic of its own: the app reads the value only later, on
                // its main thread.
                BluetoothGattCharacteristic answer = new BluetoothGattCharacteristic(NOTIFY,
                        BluetoothGattCharacteristic.PROPERTY_NOTIFY, 0);
                answer.setValue(answer(command));
                phone.onCharacteristicChanged(g, answer);
            }
        });
        shadow.notifyConnection(mac);
    }

    private byte[] answer(byte[] c) {
        int family = c[0] & 0xff;
        int type = c[1] & 0xff;
        if (family == 0x02 && type == 0x01) {
            // band type 1, company 2, firmware 12, battery 80 %, BLE version 3
            return bytes(0x02, 0x01, 1, 0, 2, 0, 12, 80, 3);
        }
        if (family == 0x09 && type == 0x01) {
            String before = boundId;
            boundId = new String(Arrays.copyOfRange(c, 2, c.length));
            return concat(bytes(0x09, 0x01), before.getBytes());
        }
        if (family == 0x08 && type == 0x01) {
            Arrays.fill(nextDay, 1);
            return bytes(0x08, 0x01, 0, 0, pastDays, pastDays, pastDays);
        }
        if (family == 0x08 && type == 0x02) {
            return bytes(0x08, 0x02, 0x00);
        }
        if (family == 0x08 && (c[2] == 1 || c[2] == 2)) {
            return dayPacket(type, c[2]);
        }
        return bytes(family, type, 0x01);
    }

    /**
     * A day's header (serial 1) or samples (serial 2) of a data type: 0x03/0x05 sport, 0x04/0x06 sleep,
     * 0x07/0x08 heart rate, the first of each pair today's. Day k holds 1000 * k steps, sleeps 400 + k
     * minutes and beats at 60 + k at rest.
     */
    private byte[] dayPacket(int type, int serial) {
        if (serial == 1) {
            dayOf[type] = type == 0x05 || type == 0x06 || type == 0x08 ? nextDay[type]++ : 0;
        }
        int k = dayOf[type];
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, -k);
        byte[] head = bytes(0x08, type, 1, 2, day.get(Calendar.YEAR) & 0xff, day.get(Calendar.YEAR) >> 8,
                day.get(Calendar.MONTH) + 1, day.get(Calendar.DAY_OF_MONTH));
        switch (type) {
            case 0x03:
            case 0x05:
                return serial == 1
                        ? concat(head, le(1000 * k, 3), le(40 * k, 2), le(700 * k, 3), bytes(60, 2))
                        : bytes(0x08, type, 2, 2, (600 * k) & 0xff, (600 * k) >> 8, 20, 40,
                        (400 * k) & 0xff, (400 * k) >> 8, 20, 28);
            case 0x04:
            case 0x06:
                return serial == 1
                        ? concat(head, bytes(7, 0), le(400 + k, 2), le(300, 2), le(100 + k, 2), le(0, 2), bytes(2))
                        : bytes(0x08, type, 2, 2, 2, 150, 3, 250 + k);
            default:
                return serial == 1
                        ? concat(head, bytes(70, 72, 60 + k), le(30, 2), le(10, 2), le(0, 2), bytes(2))
                        : bytes(0x08, type, 2, 2, 0x2c, 0x01, 66, 0xd0, 0x02, 80);
        }
    }

    private static byte[] le(int value, int length) {
        byte[] b = new byte[length];
        for (int i = 0; i < length; i++) {
            b[i] = (byte) (value >> (8 * i));
        }
        return b;
    }

    private static byte[] bytes(int... values) {
        byte[] b = new byte[values.length];
        for (int i = 0; i < values.length; i++) {
            b[i] = (byte) values[i];
        }
        return b;
    }

    private static byte[] concat(byte[]... parts) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] part : parts) {
            out.write(part, 0, part.length);
        }
        return out.toByteArray();
    }
}
