/*
 * Drives one scale connection as a process-wide singleton. connectScale records the scale and user
 * and starts the link, onConnected picks a decoder by the scale's category, and every
 * characteristic that is notified, indicated or read is passed to that decoder. The decoder calls
 * back into this class, which writes replies through ScaleGattManager, computes body results, and
 * reports readings, connection state, OTA info and OTA progress through MeasureBroadcaster or
 * local broadcasts. release tears all of this down and clears the singleton, so the next
 * getInstance builds a fresh manager.
 */
package scale.ble2;

import android.bluetooth.BluetoothGattCharacteristic;
import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.ble3.Logger;

import decoder.Category1Decoder;
import decoder.Category2Decoder;
import decoder.ScaleDecoderCallback;
import ble.scale.decoder.ScaleDecoderImpl;
import ble.scale.decoder.WeightDecoder;
import ble.scale.decoder.WifiConfigDecoder;

import broadcast.MeasureBroadcaster;

import com.dravanex.qnble.blemanage.profile.BaseBleProfile;
import com.dravanex.qnble.blemanage.profile.BleManager;
import com.dravanex.scale.model.BleScale;
import com.dravanex.scale.model.BleScaleData;
import com.dravanex.scale.model.BleUser;
import com.dravanex.scale.model.ScaleMeasuredBean;

import bodycalc.BodyCalc;
import bodycalc.BodyCalcFactory;
import bodycalc.DefaultBodyCalc;

import scaleota.ScaleOtaManager;

import ota.OtaPacketizer;

import java.util.List;
import java.util.UUID;

public class ScaleBleServiceManager extends BaseBleProfile implements ScaleGattManager.ScaleCallback, ScaleDecoderCallback {
    /**
     * Set when initServices finds the FFF0 service; isWifiEnabled returns it.
     */
    private boolean ready;
    private static ScaleBleServiceManager instance;
    /**
     * Built lazily by createBleManager; onSendData, sendData and onProgress use it without a null
     * check.
     */
    private ScaleGattManager bleManager3;
    /**
     * Decoder chosen in onConnected. It is null before connection and after release, and
     * onCharacteristicChanged drops incoming data while it is null.
     */
    private WeightDecoder dataParser;

    private BleScale bleScale;
    private BleUser bleUser;
    private OtaPacketizer otaPacketizer;
    private MeasureBroadcaster measureCallback;
    /**
     * Counts the OTA writes reported so far; sendOtaProgress turns it into a percentage of the
     * packet count.
     */
    private int otaProgress = 0;
    private byte[] otaData;
    /**
     * Becomes true only through prepareOta, which runs when service discovery finds the OTA
     * service.
     */
    private boolean otaSupported;

    private ScaleBleServiceManager(final Context context) {
        super(context);
    }

    /**
     * Creates the singleton on the first call with the given context. Later calls ignore the
     * argument and return the same instance until release clears it.
     */
    protected static ScaleBleServiceManager getInstance(Context context) {
        if (instance == null) {
            instance = new ScaleBleServiceManager(context);
        }

        return instance;
    }

    @Override
    public void prepareOta() {
        // Reads the firmware from bleScale, so connectScale must have set the scale before service
        // discovery reaches this point.
        otaSupported = true;
        otaData = bleScale.getFirmwareData();
        otaPacketizer = new OtaPacketizer();
    }

    @Override
    public void onServiceReady() {
        ready = true;
    }

    @Override
    public void sendOtaProgress() {
        // Reports only while a packetizer with packets exists. Example: with 40 packets, the tenth
        // call broadcasts floor(10 / 40 * 100) = 25.
        if (otaPacketizer != null && otaPacketizer.getPacketCount() > 0) {
            Logger.log("ScaleBleServiceManager", "" + otaProgress + "" + otaPacketizer.getPacketCount());
            otaProgress++;
            Intent intent = new Intent("com.dravanex.scale.constant.BROADCAST_GET_OTA_PROGRESS");
            intent.putExtra("", deviceAddress);
            intent.putExtra("com.dravanex.scale.constant.EXTRA_OTA_PROGRESS", (int) Math.floor((otaProgress * 1d / otaPacketizer.getPacketCount()) * 100));
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        }
    }


    @Override
    public void onBodyWeight(double bodyWeight, double impedance) {
        if (measureCallback != null) {
            measureCallback.sendRealTimeWeight(bodyWeight, impedance);
        }
    }

    @Override
    public void onMessage(String message) {
        if (measureCallback != null) {
            measureCallback.sendSn(message);
        }
    }

    @Override
    public void onPowerChanged(boolean isSupportHeart) {
        Intent heartIntent = new Intent("com.dravanex.scale.constant.BROADCAST_GET_IS_SUPPORT_DATA");
        heartIntent.putExtra("com.dravanex.scale.constant.IS_SUPPORT_HEART_DATA", isSupportHeart);
        LocalBroadcastManager.getInstance(context).sendBroadcast(heartIntent);
    }

    @Override
    protected BleManager createBleManager() {
        if (bleManager3 == null) {
            bleManager3 = new ScaleGattManager(context);
        }

        return bleManager3;
    }

    @Override
    public void release() {
        dataParser = null;
        // Only category 130 registers its decoder with ScaleOtaManager in onConnected, so only
        // that category is detached here.
        if (bleScale != null && bleScale.getScaleCategory() == 130) {
            ScaleOtaManager.getInstance().setDecoder(null);
        }
        // The disconnect is sent only while the link is up; the connected flag is cleared either
        // way.
        if (bleManager3 != null) {
            if (isConnected)
                bleManager3.disconnectDevice();
        }
        isConnected = false;
        // This is the broadcaster's last report, because it is dropped a few steps below.
        if (measureCallback != null) {
            measureCallback.sendConnectionState(0);
        }
        if (otaPacketizer != null) {
            otaPacketizer.clear();
            otaPacketizer = null;
        }
        deviceAddress = null;
        measureCallback = null;
        Logger.logMessage("");
        super.release();

        // Clearing the singleton makes the next getInstance build a new manager with fresh OTA and
        // decoder state.
        instance = null;
    }

    public void connectScale(Context context, BleScale bleScale, BleUser bleUser) {
        // Without both a scale and a user nothing is connected: an existing GATT manager is told
        // to disconnect, and otherwise the whole manager is released.
        if (bleUser == null || bleScale == null) {
            if (bleManager3 == null) {
                Logger.log("ScaleBleServiceManager", "mBleManager为空断开连接");
                release();
            } else {
                bleManager3.disconnectDevice();
            }
            Logger.log("ScaleBleServiceManager", "" + bleUser + ",bleScale=" + bleScale);
            return;
        }
        Logger.log("ScaleBleServiceManager", "" + bleUser + ",bleScale=" + bleScale);
        this.bleUser = bleUser;
        this.bleScale = bleScale;
        deviceAddress = this.bleScale.getMac();
        // The broadcaster is reused across connections and only pointed at the new address.
        if (measureCallback == null) {
            measureCallback = new MeasureBroadcaster(deviceAddress, this.context);
        } else {
            measureCallback.setDeviceAddress(deviceAddress);
        }
        super.connectDevice(deviceAddress);
    }

    public void disconnect() {
        release();
    }

    @Override
    public void onConnected() {
        super.onConnected();
        // Category 130 gets a WifiConfigDecoder that is also registered with ScaleOtaManager.
        // Categories 1 and 2 get their own decoders, and every other category falls back to
        // ScaleDecoderImpl. bleScale must already be set, so connectScale has to run first.
        if (bleScale.getScaleCategory() == 130) {
            WifiConfigDecoder wifiConfigDecoder = new WifiConfigDecoder(bleScale, bleUser, this);
            dataParser = wifiConfigDecoder;
            ScaleOtaManager.getInstance().setDecoder(wifiConfigDecoder);
        } else {
            dataParser = bleScale.getScaleCategory() == 1 ? new Category1Decoder(bleScale, bleUser, this) :
                    bleScale.getScaleCategory() == 2 ? new Category2Decoder(bleScale, bleUser, this) : new ScaleDecoderImpl(bleScale, bleUser, this);
        }
    }

    @Override
    public void onCharacteristicChanged(BluetoothGattCharacteristic characteristic) {
        // Data that arrives before onConnected or after release is ignored.
        if (dataParser == null) return;
        Logger.logMessage("" + Logger.bytesToHex(characteristic.getValue()));
        dataParser.decode(characteristic.getUuid(), characteristic.getValue());
    }

    @Override
    public void onWifiResult(String mac, String internalModel) {
        Intent wifiResultIntent = new Intent("com.dravanex.scale.constant.BROADCAST_WRITE_SCALE_MODEL");
        wifiResultIntent.putExtra("com.dravanex.scale.constant.EXTRA_WRITE_SCALE_MODEL_MAC", mac);
        wifiResultIntent.putExtra("com.dravanex.scale.constant.EXTRA_WRITE_SCALE_MODEL_INTERNALMODEL", internalModel);
        LocalBroadcastManager.getInstance(context).sendBroadcast(wifiResultIntent);
    }

    @Override
    public void onSendData(UUID serviceUuid, byte[] data) {
        Logger.logMessage("" + Logger.bytesToHex(data));
        // Decoder commands go to the command characteristic when the scale has one, and to the
        // write characteristic otherwise; see ScaleGattManager.writeCommand.
        bleManager3.writeCommand(data);
    }

    @Override
    public void onMeasured(UUID key, ScaleMeasuredBean data) {
        // Fills in defaults, then computes body index and score with the factory's calculator, or
        // with DefaultBodyCalc when the factory has none. These results, together with body fat
        // and BMI, go back to the decoder under the same key.
        ScaleMeasuredBean measured = data.generateDefault();
        if (dataParser != null) {
            BodyCalc calcHandler = BodyCalcFactory.getInstance().getBodyCalc();
            if (calcHandler == null) {
                calcHandler = new DefaultBodyCalc();
            }

            if (measured != null) {
                BleScaleData result = measured.getScaleData();
                dataParser.sendCalculatedData(
                        key,
                        result.getBodyfat(),
                        calcHandler.calcBodyIndex(result),
                        result.getBmi(),
                        calcHandler.calcBodyScore(result)
                );
            }
        }
    }

    @Override
    public void onFinalMeasured(ScaleMeasuredBean data) {
        if (measureCallback != null) {
            measureCallback.sendMeasuredData(data);
        }
    }

    @Override
    public void sendData(UUID serviceUuid, byte[] data) {
        Logger.logMessage("" + Logger.bytesToHex(data));
        // Unlike onSendData, this always targets the write characteristic.
        bleManager3.writeData(data);
    }

    @Override
    public void notifyMeasured(ScaleMeasuredBean data) {
        if (measureCallback != null) {
            measureCallback.sendRealTimeData(data);
        }
    }

    @Override
    public void requestBattery(UUID serviceUuid) {
        ScaleGattManager bleManager3 = this.bleManager3;
        boolean readState = false;
        if (bleManager3 != null) {
            // Reads the config characteristic, which initServices takes from the battery service's
            // level characteristic. The value comes back through onCharacteristicChanged to the
            // decoder.
            readState = bleManager3.readConfig();
        }

        Logger.logDebug("ScaleBleServiceManager", "readBattery:" + readState);
    }

    @Override
    public void notifyHistory(List<ScaleMeasuredBean> bleScales) {
        if (measureCallback != null) {
            measureCallback.sendStoreData(bleScales);
        }
    }

    @Override
    public void onStart() {
        Intent wifiResultIntent = new Intent("com.dravanex.scale.constant.BROADCAST_WRITE_SCALE_MODEL_SUCCESS");
        LocalBroadcastManager.getInstance(context).sendBroadcast(wifiResultIntent);
    }

    @Override
    public boolean isWifiEnabled() {
        return ready;
    }

    @Override
    public boolean setPending(Boolean abnormalAlert) {
        // Only category 135 scales handled by ScaleDecoderImpl accept this. A null flag resends
        // the stored measure-fat setting unchanged, and a false return tells the caller nothing
        // was sent.
        if (dataParser instanceof ScaleDecoderImpl && bleScale != null && bleScale.getScaleCategory() == 135) {
            if (abnormalAlert != null) {
                bleScale.setOpenMeasureFat(abnormalAlert);
            }
            ((ScaleDecoderImpl) dataParser).sendMeasureMode(bleScale.isOpenMeasureFat());
            return true;
        }
        return false;
    }

    @Override
    public void onProgress(int scaleVersion, int bleVersion) {
        Intent wifiResultIntent = new Intent("com.dravanex.scale.constant.BROADCAST_GET_SCALE_OTA_INFO");
        wifiResultIntent.putExtra("", deviceAddress);
        wifiResultIntent.putExtra("com.dravanex.scale.constant.EXTRA_OTA_SCALE_VERSION", scaleVersion);
        wifiResultIntent.putExtra("com.dravanex.scale.constant.EXTRA_OTA_BLE_VERSION", bleVersion);
        // Tells the app whether an OTA service was found on this scale.
        wifiResultIntent.putExtra("com.dravanex.scale.constant.EXTRA_IS_SUPPORT_OTA", otaSupported);
        LocalBroadcastManager.getInstance(context).sendBroadcast(wifiResultIntent);
        // The firmware transfer starts only after the version info is broadcast, and only when
        // prepareOta loaded a non-empty image.
        if (otaData != null && otaSupported) {
            if (otaData.length > 0) {
                otaPacketizer.setFirmware(otaData);
                // When nothing is pending, this empty write goes out at once and leaves
                // pendingValue non-null. Every packet below is then queued and sent one per write
                // confirmation instead of all at once.
                bleManager3.writeOta(new byte[]{});
                while (otaPacketizer.hasNextPacket()) {
                    final byte[] chunk = otaPacketizer.nextPacket();
                    bleManager3.writeOta(chunk);
                    // After the last packet of each block, a trailer packet follows.
                    if (otaPacketizer.isBlockEnd()) {
                        int checksum = otaPacketizer.getChecksum();

                        // block trailer: checksum, its complement, then the CRC filled in by the packetizer
                        byte[] checksumPacket = new byte[8];
                        checksumPacket[0] = (byte) 0x02;
                        checksumPacket[1] = (byte) 0xFF;
                        // Checksum and complement are written low byte first. For checksum 0x1234,
                        // bytes 2 to 5 become 0x34, 0x12, 0xCB, 0xED.
                        checksumPacket[2] = (byte) (checksum & 0xFF);
                        checksumPacket[3] = (byte) ((checksum >> 8) & 0xFF);
                        checksum = ~checksum;
                        checksumPacket[4] = (byte) (checksum & 0xFF);
                        checksumPacket[5] = (byte) ((checksum >> 8) & 0xFF);

                        // calcCrc receives only the block's last packet, not the whole block.
                        int crc16 = otaPacketizer.calcCrc(chunk);

                        otaPacketizer.putCrc(checksumPacket, crc16);

                        bleManager3.writeOta(checksumPacket);
                    }
                }
            }
        }
    }


    @Override
    public void onWeightChanged(double weight) {
        Intent wifiResultIntent = new Intent("com.dravanex.scale.constant.BROADCAST_GET_STABLE_WEIGHT");
        wifiResultIntent.putExtra("", deviceAddress);
        wifiResultIntent.putExtra("com.dravanex.scale.constant.STABLE_WEIGHT", weight);
        LocalBroadcastManager.getInstance(context).sendBroadcast(wifiResultIntent);
    }

    @Override
    public void onMeasureState(final int newState) {
        Logger.logDebug("ScaleBleServiceManager", "onMeasureStateChange--newState:" + newState);
        // State changes that arrive after the link is marked down are dropped, so none follow the
        // final report sent by release.
        if (!isConnected) return;
        if (measureCallback != null) {
            measureCallback.sendConnectionState(newState);
        }
    }


    @Override
    public void onStatusCode(int statusCode) {
        if (measureCallback != null) {
            measureCallback.sendEndAutomation(statusCode);
        }
    }

    @Override
    public void onErrorCode(int data) {
        Intent wifiResultIntent = new Intent("com.dravanex.scale.constant.BROADCAST_GET_BATTERY_DATA");
        wifiResultIntent.putExtra("com.dravanex.scale.constant.EXTRA_BATTERY_DATA", data);
        wifiResultIntent.putExtra("", deviceAddress);
        LocalBroadcastManager.getInstance(context).sendBroadcast(wifiResultIntent);
    }

    @Override
    public void onComplete() {
        // Reads the battery characteristic if service discovery found one; the value reaches the
        // decoder through onCharacteristicChanged.
        if (bleManager3 != null)
            bleManager3.readBattery();
    }

}
