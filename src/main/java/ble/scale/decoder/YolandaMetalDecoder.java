/*
 * Decodes a second scale protocol's notify packets and replies with packets built by
 * ConvertUtils.buildPacket. A 18 packet schedules, 300 ms later, the connection status and a 19
 * reply carrying the version from byte 2. A 16 packet carries weight, two impedance values and a
 * phase byte, and a 20 packet is acknowledged. In phase 0 the stableTask timer is restarted for
 * each positive weight, and phase 1 builds the final measurement bean once.
 */
package ble.scale.decoder;

import com.dravanex.scale.model.BleScale;
import com.dravanex.scale.model.BleUser;
import com.dravanex.scale.model.ScaleMeasuredBean;

import java.util.Calendar;
import java.util.UUID;

import protocol.BaseDecoder;
import scale.ble.ConvertUtils;
import app.ble3.Logger;

public class YolandaMetalDecoder extends BaseDecoder implements WeightDecoder {

    protected ScaleCallback callback;

    @Override
    public void handleData(UUID deviceUuid, byte[] data) {
        if (data == null) return;

        handleNotify(deviceUuid, data);

    }

    /**
     * Runs only if no newer phase 0 packet cancelled it within 1.5 s; it moves state 6 to 7 and
     * reports the last weight, and does nothing for a zero weight or any other state.
     */
    private Runnable stableTask = new Runnable() {
        @Override
        public void run() {
            if (lastWeight == 0.0) return;

            if (callback == null) return;

            if (state == 6) {
                updateStatus(7);
                callback.onWeightChanged(lastWeight);
            }
        }
    };

    private double lastWeight;
    private boolean connectReported;
    private int protocolVersion;

    public YolandaMetalDecoder(BleScale scale, BleUser user, ScaleCallback callback) {
        super(scale, user, callback);
        this.callback = callback;
    }

    @Override
    public void handleNotify(final UUID deviceUuid, final byte[] value) {
        if (value == null) return;
        final int command = value[0];
        switch (command) {
            case 18:
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Connection status 5 is reported once, and only if the state is still 1
                        // when the delayed task runs.
                        if (!connectReported && state == 1) {
                            connectReported = true;
                            updateStatus(5);
                        }
                        // Byte 2 is stored here as a signed value.
                        protocolVersion = value[2];
                        byte[] data = ConvertUtils.buildPacket(19,
                                protocolVersion, 1);
                        callback.sendData(deviceUuid, data);
                    }
                }, 300);

                break;
            case 16:
                // Bytes 3 and 4 give the weight scaled by one tenth; bytes 6-7 and 8-9 give two
                // unsigned impedance readings that are passed to buildMeasureData.
                double value3 = ConvertUtils.decodeScaledValue(value[3], value[4], 1 / 10.0);
                int resistance2 = ConvertUtils.toUnsignedShort(value[6], value[7]);
                int resistance4 = ConvertUtils.toUnsignedShort(value[8], value[9]);

                // Bit 7 of byte 2 flags low battery; it is only logged and does not stop
                // processing.
                boolean isPowerOff = (value[2] >> 7 & 1) == 1;
                if (isPowerOff) {
                    Logger.logInfo("YolandaMetalDecoderImpl", "设备低电量！");
                }

                if (value[5] == 0) {
                    // Each phase 0 packet cancels the pending timer first, so the stable report
                    // waits for 1.5 s without new weight; a zero weight leaves no timer running.
                    handler.removeCallbacks(stableTask);
                    if (value3 > 0.0) {
                        handler.postDelayed(stableTask, 1500);
                    }
                    lastWeight = value3;
                    callback.onStableWeight(value3, 0);
                } else if (value[5] == 1) {
                    byte[] ack = ConvertUtils.buildPacket(31,
                            protocolVersion, 16);
                    callback.sendData(deviceUuid, ack);

                    // Only the first reading decides whether the measurement counts as having
                    // impedance.
                    boolean hasResistance = resistance2 > 0;
                    ScaleMeasuredBean data = buildMeasureData(value3, Calendar.getInstance().getTime(),
                            resistance2, resistance4, hasResistance);
                    ScaleMeasuredBean bean = buildBean(data, user);
                    // The state check reports the bean only once while the state stays 9.
                    if (state != 9) {
                        updateStatus(9);
                        callback.onBeanReady(bean);
                    }
                }

                break;
            case 20:
                callback.sendData(deviceUuid, ConvertUtils.buildPacket(31, protocolVersion, 20));
                break;
        }


    }

    @Override
    public void onImpedance(UUID deviceUuid, double bodyZ, int bodyFrequency, double handZ, int handFrequency) {

    }
}
