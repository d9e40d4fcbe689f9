/*
 * Decodes one scale protocol's notify packets into status, weight and measurement callbacks and
 * writes the replies it expects. A 18 packet records the protocol version and triggers the user
 * settings command 19. A 16 packet carries weight plus a phase byte: phase 1 stores the impedance
 * and requests command 17, and phase 2 builds the final bean from that stored impedance.
 * protocolVersion and the resistance fields persist between packets, so the order matters: every
 * ack embeds a version that stays 0 until a 18 packet sets it.
 */
package ble.scale.decoder;

import com.dravanex.scale.model.BleScale;
import com.dravanex.scale.model.BleScaleConfig;
import com.dravanex.scale.model.BleUser;
import com.dravanex.scale.model.ScaleMeasuredBean;
import com.dravanex.scale.model.ScaleSettings;

import java.util.Calendar;
import java.util.UUID;

import pe.ScaleConfigManager;
import protocol.BaseDecoder;
import protocol.CommandBuilder;
import scale.ble.ConvertUtils;
import app.ble3.Logger;

public class YolandaDecoder extends BaseDecoder implements WeightDecoder {

    protected ScaleCallback callback;

    private int protocolVersion;
    private boolean connectReported;
    private int resistance;
    private int lastResistance;
    private ScaleSettings measureData;

    private double resistanceFactor = 10.0D;
    private boolean hasResistance = false;

    public YolandaDecoder(BleScale scale, BleUser user, ScaleCallback callback) {
        super(scale, user, callback);
        this.callback = callback;

        // Capacity comes from the scale category and the threshold from the configured protocol
        // type, which is left unset when no config is loaded.
        measureData = new ScaleSettings();
        measureData.setCapacity(scale.getScaleCategory());
        BleScaleConfig config = ScaleConfigManager.getInstance().getConfig();
        if (config != null) {
            measureData.setThreshold(config.getProtocolType());
        }
    }

    private void sendSettings(UUID deviceUuid, int protocolType) {
        int type;
        // Maps the protocol type to the type byte: 2 and 8 give 2, every other value gives 1; for
        // example 4 gives 1, and the default 1 used without a config gives 1.
        if (protocolType == 2) {
            type = 2;
        } else {
            type = (protocolType == 4
                    || protocolType != 8)
                    ? 1 : 2;
        }

        // Gender 1 is sent as 0 and any other gender as 1.
        byte[] result = CommandBuilder.buildCommand(19,
                protocolVersion, user.getHeight(), user.getAge(),
                user.getGender() == 1 ? 0 : 1, type);

        callback.sendData(deviceUuid, result);

    }

    @Override
    public void handleNotify(UUID deviceUuid, byte[] value) {
        if (value == null) return;
        int command = value[0];
        switch (command) {
            case 18:
                // The version is read as unsigned before the length check, so even a short 18
                // packet updates it.
                protocolVersion = ConvertUtils.unsignedByte(value[2]);

                if (value.length < 10) return;
                // Connection status 5 is reported once, and only while the state is still 1.
                if (!connectReported && state == 1) {
                    connectReported = true;
                    updateStatus(5);
                }

                BleScaleConfig config = ScaleConfigManager.getInstance().getConfig();
                int protocolType = config != null ? config.getProtocolType() : 1;

                sendSettings(deviceUuid, protocolType);
                break;
            case 20: {
                byte[] result = CommandBuilder.buildAck(protocolVersion, 20);
                callback.sendData(deviceUuid, result);
                break;
            }
            case 16: {
                // Bytes 3 and 4 form the unsigned raw weight, which decodeValue turns into the
                // reported weight using resistanceFactor.
                double weight = decodeValue(ConvertUtils.toUnsignedShort(value[3], value[4]), resistanceFactor);
                // Byte 5 is the phase: 0 reports weight with status 6, 1 stores the impedance
                // reading, and 2 ends the measurement.
                if (value[5] == 0) {
                    updateStatus(6);
                    callback.onStableWeight(weight, 0.0);
                } else if (value[5] == 1) {
                    byte[] result = CommandBuilder.buildAck(protocolVersion, 16);
                    callback.sendData(deviceUuid, result);

                    resistance = ConvertUtils.toUnsignedShort(value[6], value[7]);
                    // Both fields hold the same reading and keep it for the phase 2 packet that
                    // builds the measurement.
                    lastResistance = resistance;

                    // A zero impedance marks the measurement as lacking a full impedance result.
                    if (resistance > 0) {
                        hasResistance = true;
                    } else {
                        hasResistance = false;
                    }
                    Logger.logInfo("YolandaDecoderImpl", "本次测量时是否有完整的阻抗测量：" + hasResistance + ",阻抗值为：" + resistance);
                    byte[] data = CommandBuilder.buildMeasureCommand(17, protocolVersion, user);
                    callback.sendData(deviceUuid, data);

                    callback.onWeightChanged(weight);
                } else if (value[5] == 2) { // 测量结束
                    byte[] result = CommandBuilder.buildAck(protocolVersion, 16);
                    callback.sendData(deviceUuid, result);

                    ScaleMeasuredBean data = buildMeasureData(weight, Calendar.getInstance().getTime(),
                            resistance, lastResistance, hasResistance);
                    ScaleMeasuredBean bean = buildBean(data, user);

                    // The state check makes repeated phase 2 packets report the bean only once
                    // while the state stays 9.
                    if (state != 9) {
                        updateStatus(9);
                        callback.onBeanReady(bean);
                    }

                }
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void onImpedance(UUID deviceUuid, double bodyZ, int bodyFreq,
                            double handZ, int handFreq) {

        // Impedances are scaled by 10, truncated and split into high and low bytes; for example
        // bodyZ 512.3 gives 5123, which is sent as 20 and 3.
        int bz = (int) (bodyZ * 10.0);
        int hz = (int) (handZ * 10.0);

        byte[] data = CommandBuilder.buildCommand(31,
                protocolVersion, 16, bz >> 8, bz & 0xff, bodyFreq,
                hz >> 8, hz & 0xff, handFreq);

        callback.sendData(deviceUuid, data);

    }

    @Override
    public void handleData(UUID deviceUuid, byte[] data) {
        if (data == null) return;
        handleNotify(deviceUuid, data);
    }
}
