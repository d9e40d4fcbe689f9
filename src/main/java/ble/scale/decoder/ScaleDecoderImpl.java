/*
 * Decodes byte notifications from a Bluetooth body scale and reports weight, impedance, stored
 * records and device status through a ScaleCallback. onDataReceived switches on the first byte of
 * each frame. The 0x12 device-info frame sets deviceType, weightScale and the capability flags
 * that later frames, outgoing commands and sendConfig depend on. Live weight frames record
 * lastWeight and lastMeasureTime, and final frames compare against them. Delayed work runs on the
 * inherited handler: pollRunnable repeats until a 0x21 frame removes it, and weightTimeout reports
 * a stable weight 1.5 s after the last live frame. handleNotify filters two special
 * characteristics before forwarding to onDataReceived.
 */
package ble.scale.decoder;

import com.dravanex.scale.model.BleScale;
import com.dravanex.scale.model.BleScaleConfig;
import com.dravanex.scale.model.BleScaleData;
import com.dravanex.scale.model.BleUser;
import com.dravanex.scale.model.ScaleMeasuredBean;
import com.dravanex.scale.model.ScaleSettings;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import ble.ModelConstants;
import core.BaseScaleDecoder;
import protocol.CommandBuilder;
import app.ble3.Logger;
import pe.ScaleConfigManager;
import manager.ScaleSettingsListener;
import manager.ScaleSettingsListenerManager;
import manager.ScaleTaskManager;
import scale.ble.ConvertUtils;

/**
 * Holds per-connection decoding state for one scale and one user; the inherited state field
 * changes only through setState, and the checks against it keep completion callbacks from firing
 * twice.
 */
public class ScaleDecoderImpl extends BaseScaleDecoder implements WeightDecoder {


  /**
   * Settings snapshot created in the constructor, then filled with the MAC and version bytes from
   * each full device-info frame and pushed to the registered ScaleSettingsListener.
   */
  private ScaleSettings recordInfo;

  /**
   * Read from byte 2 of the 0x12 frame and embedded in every command built here, so commands sent
   * before that frame arrives carry 0.
   */
  private int deviceType; // 设备类型
  /**
   * Resolution passed to calcWeight for every weight field; it stays 100 until bit 0 of byte 10 in
   * the device-info frame selects 100 or 10.
   */
  private double weightScale = 100;
  protected ScaleCallback callback;

  /**
   * Zero until the first full device-info frame; the 0x14 branch passes the current value
   * immediately, while the delayed 0x12 runnable reads it 300 ms later and sees the timestamp
   * assigned after scheduling.
   */
  private long startTime = 0;
  /**
   * Spacing in milliseconds between time-command retries, also added to the delay before the 0x22
   * command.
   */
  private final long pollInterval = 250;
  /**
   * Most recent live weight; a final frame counts its impedance as fully measured only when its
   * weight equals this exactly.
   */
  private double lastWeight;
  /**
   * Makes the connected-or-error decision on the first live frame happen once; nothing here resets
   * it.
   */
  private boolean readCommandSent = false;
  private long lastMeasureTime;

  // 阻抗
  private double resistanceLH20, resistanceLH100; // 左手
  /**
   * Segment resistances, together with the left-hand pair above: on category 127, the non-final
   * 0x10 impedance packet fills LH, RH and LF20, the final packet fills LF100, RF and T, and
   * buildMeasuredData then reads all ten. Values from an earlier measurement remain if a packet is
   * missed.
   */
  private double resistanceRH20, resistanceRH100; // 右手
  private double resistanceLF20, resistanceLF100; // 左脚
  private double resistanceRF20, resistanceRF100; // 右脚
  private double resistanceT20, resistanceT100; // 躯干

  /**
   * Derived from byte 10 of the device-info frame: bit 1 or bit 2 sets supportsResistance, bit 2
   * sets eightElectrode, and both bits set fullResistance. For example, 0x06 sets all three and
   * 0x02 sets only the first.
   */
  private boolean supportsResistance; //  是否支持阻抗
  private boolean eightElectrode; // 是否为八电极
  private boolean fullResistance; // 是否支持全阻抗测量

  /**
   * Lets the first full device-info frame move state from 1 to 5 once.
   */
  private boolean handshakeDone;

  /**
   * Removed and reposted on each live frame, so it fires only 1.5 s after the last one. It reports
   * only if a weight exists and no final frame has changed state from 6, and it then moves state
   * to 7.
   */
  private Runnable weightTimeout = new Runnable() {
    @Override
    public void run() {
      if (lastWeight != 0 && callback != null && state == 6) {
        setState(7);
        callback.onWeightChanged(lastWeight);
      }
    }
  };

  /**
   * Read only when deviceType is 0xFF, from bits 4 and 5 of byte 10 and bit 6 of byte 12; for
   * other types they keep their previous values, false initially.
   */
  private boolean hasFlag;
  private boolean isSpecialFlag;
  private boolean extraFlag;

  // 阻抗系数
  private double resistanceFactor = 0.1;
  /**
   * Special mode changes three things: final frames skip the acknowledgement, stored records take
   * a heart rate from byte 15, and results go to onMeasured with state 8.
   */
  private boolean isSpecialMode() {
    return deviceType == 0x21 || isSpecialFlag;
  }

  /**
   * Settings are prepared before any frame arrives; the threshold is set only when a global config
   * exists.
   */
  public ScaleDecoderImpl(BleScale bleScale, BleUser bleUser, ScaleCallback callback) {
    super(bleScale, bleUser, callback);
    this.callback = callback;

    recordInfo = new ScaleSettings();
    recordInfo.setCapacity(bleScale.getScaleCategory());
    BleScaleConfig config = ScaleConfigManager.getInstance().getConfig();
    if (config != null) {
      recordInfo.setThreshold(config.getProtocolType());
    }
  }

  /**
   * Merges the two packets of one category-127 stored record: item1 supplies the timestamp, weight
   * and the first seven resistance bytes, and item2 the rest. The right-hand 100 pair spans both
   * packets. Results are appended to storedList, not reported.
   */
  private void decodeStoredData(byte[] item1, byte[] item2) {
    int weightRaw = ConvertUtils.toUnsignedShort(item1[9], item1[10]);
    double weightKg = calcWeight(weightRaw, weightScale);
    // 过滤异常数据
    if (weightKg == 0) {
      return;
    }
    long time = 0;
    // Little-endian: byte 5 is least significant, so bytes 05 01 00 00 give 261 seconds.
    for (int i = 0; i < 4; i++) {
      time |= ((long) (item1[i + 5] & 0xff)) << (8 * i);
    }
    // 存储数据
    long currentTimeStamp = System.currentTimeMillis();
    // 秒数加上偏移 946656000 后转为毫秒
    long storeTimeStamp = (time + 946656000) * 1000;
    // Drops records dated in the future or more than 365 days (31,536,000,000 ms) old; a record
    // 400 days old is logged and discarded.
    if (currentTimeStamp < storeTimeStamp || (currentTimeStamp - storeTimeStamp) > (1000L * 60 * 60 * 24 * 365)) {
      Logger.i("QNDecoderImpl", "存储的测量时间不正确，则丢弃数据：" + ((item1[3] >> 4) & 0xf) + "-" + (item1[3] & 0xf));
      return;
    }

    double imp200_LH = ConvertUtils.decodeScaledValue(item1[11], item1[12], resistanceFactor);
    double imp500_LH = ConvertUtils.decodeScaledValue(item1[13], item1[14], resistanceFactor);
    double imp200_RH = ConvertUtils.decodeScaledValue(item1[15], item1[16], resistanceFactor);
    double imp500_RH = ConvertUtils.decodeScaledValue(item1[17], item2[5], resistanceFactor);
    double imp200_LF = ConvertUtils.decodeScaledValue(item2[6], item2[7], resistanceFactor);
    double imp500_LF = ConvertUtils.decodeScaledValue(item2[8], item2[9], resistanceFactor);
    double imp200_RF = ConvertUtils.decodeScaledValue(item2[10], item2[11], resistanceFactor);
    double imp500_RF = ConvertUtils.decodeScaledValue(item2[12], item2[13], resistanceFactor);
    double imp200_T = ConvertUtils.decodeScaledValue(item2[14], item2[15], resistanceFactor);
    double imp500_T = ConvertUtils.decodeScaledValue(item2[16], item2[17], resistanceFactor);

    // Combined values are the left-foot plus right-foot resistance at each frequency, truncated:
    // 250.6 + 260.7 gives 511.
    int int_imp200 = (int) (imp200_LF + imp200_RF);
    int int_imp500 = (int) (imp500_LF + imp500_RF);

    BleScaleData data = new BleScaleData();
    data.setHasMeasured(false);
    data.setWeight(weightKg);
    data.setMeasureTime(new Date(storeTimeStamp));
    data.setMac(scale.getMac());
    data.setMethod(7);
    data.setResistance50(int_imp200);
    data.setResistance500(int_imp500);
    data.setTrueResistance50(int_imp200);
    data.setTrueResistance500(int_imp500);
    data.setResistanceLF20(imp200_LF);
    data.setResistanceLF100(imp500_LF);
    data.setResistanceLH20(imp200_LH);
    data.setResistanceLH100(imp500_LH);
    data.setResistanceRF20(imp200_RF);
    data.setResistanceRF100(imp500_RF);
    data.setResistanceRH20(imp200_RH);
    data.setResistanceRH100(imp500_RH);
    data.setResistanceT20(imp200_T);
    data.setResistanceT100(imp500_T);

    // Inherited step applied to both stored and live results before the measured bean is built.
    completeScaleData(data);

    // 计算并存储
    ScaleMeasuredBean scaleData = buildMeasuredBean(data, user);
    // The list is never cleared in this class, so onStoreData receives every record accumulated so
    // far.
    storedList.add(scaleData);
  }

  /**
   * Keyed by packet index and kept across records, so each new record overwrites the entries of
   * the previous one under the same keys.
   */
  private HashMap<Integer, byte[]> packetMap = new HashMap<>();
  private List<ScaleMeasuredBean> storedList = new ArrayList<>();

  @Override
  public void onDataReceived(UUID uuid, byte[] rawData) {
    // Empty frames are ignored, since every branch switches on byte 0.
    if (rawData == null || rawData.length == 0) {
      return;
    }
    switch (rawData[0]) {
      case (byte) 0xFD:
        // Reports bit 0 of byte 3 only when byte 2 is 0x71 and the frame is long enough.
        if (rawData.length > 3 && rawData[2] == 0x71) {
          int deviceStatus = rawData[3] & 0x01;
          callback.onStatusCode(deviceStatus);
        }
        break;
      case 0x21:
        // Ends time-command polling and resets its counter, so a later poll starts with three
        // fresh sends.
        retryCount = 0;
        handler.removeCallbacks(pollRunnable);
        ScaleTaskManager.getInstance().stop();
        long delayTime = 0;
        // The 0x22 command goes out 250 ms later, or 550 ms for category 135, while onComplete
        // fires immediately and before it.
        if (scale.getScaleCategory() == 135) {
          delayTime = 300;
        }
        callback.setPending(null);
        handler.postDelayed(new Runnable() {
          @Override public void run() {
            byte[] setProtocol = CommandBuilder.build(0x22, deviceType);
            callback.onSendData(uuid, setProtocol);
          }
        }, delayTime + pollInterval);
        callback.onComplete();
        break;

      case 0x1B:
        if (rawData.length < 4) {
          break;
        }
        // Confirms the mode change requested by sendMeasureMode, which clears the flag first so it
        // reflects only this reply.
        fatModeOn = rawData[3] == 1;
        Logger.i("设置秤体测脂模式是否成功: " + fatModeOn);
        break;


      case 0x14:
        // Only the Wi-Fi path starts polling here; without Wi-Fi the 0x12 branch does it instead.
        if (callback.isWifiEnabled()) {
          byte[] cmd = CommandBuilder.buildTimeCommand(deviceType, startTime);
          callback.onSendData(uuid, cmd);
          handler.postDelayed(pollRunnable, pollInterval);
        }
        break;

      // device info
      case 0x12:
        if (rawData.length < 3) {
          return;
        }
        // Stored from any frame of at least 3 bytes, before the 15-byte check that guards the
        // rest.
        deviceType = ConvertUtils.unsignedByte(rawData[2]);
        if (rawData.length < 15) {
          return;
        }

        if (!handshakeDone && state == 1) {
          handshakeDone = true;
          setState(5);
        }
        // Main version comes from byte 9 and minor version from byte 11; both feed the settings
        // snapshot and onProgress.
        mainVersion = rawData[9];
        minorVersion = rawData[11];
        recordInfo.setDeviceName(scale.getMac());
        recordInfo.setMinValue(minorVersion);
        recordInfo.setMaxValue(mainVersion);
        ScaleSettingsListener listener = ScaleSettingsListenerManager.getInstance().getListener();
        if (listener != null) {
          listener.onScaleSettings(recordInfo);
        }
        weightScale = (rawData[10] & 0x01) == 1 ? 100 : 10; // 1为百分之一，0为0.1
        BleScaleConfig config = ScaleConfigManager.getInstance().getConfig();
        // Without a config the protocol defaults to 1, which sendConfig maps to 0x01, and the unit
        // defaults to 16.
        int protocol = config == null ? 1 : config.getProtocolType();
        int unit = config == null ? 16 : config.getUnit();

        // These must be computed before sendConfig below, which limits the requested protocol by
        // them.
        supportsResistance = ((rawData[10] >> 1) & 0x01) == 1 || ((rawData[10] >> 2) & 0x01) == 1;
        eightElectrode = ((rawData[10] >> 2) & 0x01) == 1;
        fullResistance = ((rawData[10] >> 1) & 0x01) == 1 && ((rawData[10] >> 2) & 0x01) == 1;

        // 特殊 flag 判断
        if(deviceType == 0xFF) {
          hasFlag = ((rawData[10] >> 4) & 0x01) == 1;
          isSpecialFlag = ((rawData[10] >> 5) & 0x01) == 1;
          extraFlag = ((rawData[12] >> 6) & 0x01) == 1;
        }

        callback.onWifiResult(scale.getMac(), scale.getName());
        callback.onPowerChanged(isSpecialMode());
        sendConfig(uuid, protocol, unit);

        // Without Wi-Fi, the first time command goes out 300 ms later and polling follows every
        // 250 ms.
        if (!callback.isWifiEnabled()) {
          handler.postDelayed(new Runnable() {
            @Override public void run() {
              byte[] cmd = CommandBuilder.buildTimeCommand(deviceType, startTime);
              callback.onSendData(uuid, cmd);
              handler.postDelayed(pollRunnable, pollInterval);
            }
          }, 300);
        }
        startTime = System.currentTimeMillis();

        callback.onProgress(mainVersion, minorVersion);
        break;
      case 0x23:
        // Category-127 records arrive in two packets. Byte 3 holds the total record count in its
        // high nibble and the current record in its low nibble, and byte 4 does the same for
        // packets. A byte 4 of 0x22 marks packet 2 of 2 and triggers the merge.
        if (scale.getScaleCategory() == 127) {
          if (rawData.length < 18) {
            return;
          }
          int totalCount = (rawData[3] >> 4) & 0x0F;
          if (totalCount == 0) {
            Logger.i("QNDecoderImpl", "没有存储数据");
            return;
          }
          int currentCount = rawData[3] & 0x0F;
          Logger.i("QNDecoderImpl", "总的存储数据笔数: " + totalCount);
          Logger.i("QNDecoderImpl", "当前存储数据笔数: " + currentCount);
          int totalPackets = (rawData[4] >> 4) & 0x0F;
          int currentPacket = rawData[4] & 0x0F;
          Logger.i("QNDecoderImpl", "存储数据总包数: " + totalPackets);
          Logger.i("QNDecoderImpl", "存储数据当前包数: " + currentPacket);
          packetMap.put(currentPacket, rawData);
          if (currentPacket == totalPackets) {
            Set<Map.Entry<Integer, byte[]>> entries = packetMap.entrySet();
            // Merges only when the map holds exactly the expected number of packets; key 1 is the
            // first packet and any other key is taken as the second.
            if (entries.size() == totalPackets) {
              byte[] firstPacket = null;
              byte[] secondPacket = null;
              for (Map.Entry<Integer, byte[]> entry : entries) {
                if (entry.getKey() == 1) {
                  firstPacket = entry.getValue();
                } else {
                  secondPacket = entry.getValue();
                }
              }
              if (firstPacket != null && secondPacket != null) {
                // Both packets must carry the same record index in the low nibble of byte 3, or
                // the pair is discarded.
                if ((firstPacket[3] & 0x0F) == (secondPacket[3] & 0x0F)) {
                  decodeStoredData(firstPacket, secondPacket);
                } else {
                  Logger.i("QNDecoderImpl", "两包数据的CurCNT不一致，不属于同一条存储数据");
                }
              } else {
                Logger.i("QNDecoderImpl", "两包数据有一包数据为null");
              }
            }
          }
          // Reports only after the last packet of the last record with a non-empty list; for
          // example, byte 3 of 0x33 with byte 4 of 0x22 reports.
          if (totalCount != currentCount || totalPackets != currentPacket || storedList.size() <= 0) {
            return;
          }
          Logger.debug("QNDecoderImpl", "storeList:" + storedList.size());
        } else {
          // Other categories send one packet per record with the same timestamp and weight layout;
          // impedances of 60000 or more become 0.
          if (rawData.length < 16) {
            return;
          }
          double storedWeight = calcWeight(ConvertUtils.toUnsignedShort(rawData[9], rawData[10]), weightScale);
          if (storedWeight == 0) {
            return;
          }
          long time = 0;
          for (int i = 0; i < 4; i++) {
            time |= ((long) (rawData[i + 5] & 0xff)) << (8 * i);
          }
          long currentTimeStamp = System.currentTimeMillis();
          long storeTimeStamp = (time + 946656000) * 1000;
          if (currentTimeStamp < storeTimeStamp || (currentTimeStamp - storeTimeStamp) > (1000L * 60 * 60 * 24 * 365)) {
            Logger.i("QNDecoderImpl", "存储的测量时间不正确，则丢弃数据");
            return;
          }
          int imp200 = ConvertUtils.toUnsignedShort(rawData[11], rawData[12]);
          int imp500 = ConvertUtils.toUnsignedShort(rawData[13], rawData[14]);
          // 过滤无效数据，阻抗值大于等于 60000 无效
          int int_imp200 = imp200 >= 60000 ? 0 : imp200;
          int int_imp500 = imp500 >= 60000 ? 0 : imp500;
          BleScaleData data = buildScaleData(storedWeight, new Date(storeTimeStamp), int_imp200, int_imp500, false);
          if (isSpecialMode()) {
            data.setHeartRate(rawData[15] & 0xFF);
          }
          // When byte 1 is 14, bytes 16 and 17 are also decoded as the left weight.
          if (rawData[1] == 14 && rawData.length > 17) {
            data.setLeftWeight(calcWeight(ConvertUtils.toUnsignedShort(rawData[16], rawData[17]), weightScale));
          }
          ScaleMeasuredBean storedBean = buildMeasuredBean(data, user);
          if (recordInfo != null && recordInfo.getScaleType() != 0) {
            storedBean.setScaleType(recordInfo.getScaleType());
          }
          storedList.add(storedBean);
          Logger.debug("QNDecoderImpl", "storeList:" + storedList.size());
          // Compares the whole bytes 3 and 4, so the list is reported only when they are equal.
          if (rawData[3] != rawData[4] || storedList.size() <= 0) {
            return;
          }
        }
        callback.onStoreData(storedList);
        return;
      case 0x41:
        if (rawData.length > 4) {
          // Model bytes are logged with byte 4 first, then byte 3.
          Logger.debug("获取型号:" + String.format("%02X%02X", rawData[4], rawData[3]));
        }
        ScaleTaskManager.getInstance().start(null);
        // 开始测量
        this.callback.onStart();
        break;

      case 0x10:
        if (rawData.length < 6) {
          return;
        }
        // 3-4 位的称重上秤体重
        double weightKG = calcWeight(ConvertUtils.toUnsignedShort(rawData[3], rawData[4]), weightScale);
        // Byte 5 selects the frame kind: 0 is live, 1 is final, 2 is final with a heart rate, and
        // 0x11 or 0x12 is weight only.
        if (rawData[5] == 0) { // 实时称重
          if (!readCommandSent) {
            readCommandSent = true;
            // On the first live frame only, deviceType 0x20 or hasFlag leads to onConnected;
            // anything else leads to onErrorCode(-1).
            if(deviceType == 0x20 || hasFlag) {
              Logger.debug("QNDecoderImpl", "发送读取命令");
              callback.onConnected(uuid);
            } else {
              callback.onErrorCode(-1);
            }
          }

          // Each live frame sets state 6 and restarts the 1.5 s timer, so a final frame processed
          // before the timer fires suppresses its report.
          setState(6);
          lastWeight = weightKG;
          lastMeasureTime = System.currentTimeMillis();
          double restWeight = 0;
          if (rawData[1] == 14 && rawData.length > 12) {
            restWeight = calcWeight(ConvertUtils.toUnsignedShort(rawData[11], rawData[12]), weightScale);
          }
          callback.onWeightReceived(weightKG, restWeight);
          handler.removeCallbacks(weightTimeout);
          // 体重大于 0 时，1.5s 后上报一次体重
          if (weightKG > 0) {
            handler.postDelayed(weightTimeout, 1500);
          }
          return;
        }
        if (rawData[5] == 1) {
          // Each category-127 impedance packet is acknowledged with a 0x1F command echoing byte 6;
          // the packet whose current count equals its total count is the last.
          if (scale.getScaleCategory() == 127) {
            if (rawData.length < 17) {
              return;
            }
            int storeCount = (rawData[6] >> 4) & 0x0F;
            int currentCount = rawData[6] & 0x0F;
            Logger.i("QNDecoderImpl", "count => " + storeCount);
            Logger.i("QNDecoderImpl", "current => " + currentCount);
            byte[] readCMD = CommandBuilder.build(0x1F, deviceType, 0x10, rawData[6]);
            callback.sendData(uuid, readCMD);

            // 最后一包
            if (storeCount == currentCount) {
              resistanceLF100 = ConvertUtils.decodeScaledValue(rawData[7], rawData[8], resistanceFactor);
              resistanceRF20 = ConvertUtils.decodeScaledValue(rawData[9], rawData[10], resistanceFactor);
              resistanceRF100 = ConvertUtils.decodeScaledValue(rawData[11], rawData[12], resistanceFactor);
              resistanceT20 = ConvertUtils.decodeScaledValue(rawData[13], rawData[14], resistanceFactor);
              resistanceT100 = ConvertUtils.decodeScaledValue(rawData[15], rawData[16], resistanceFactor);
              Logger.i("QNDecoderImpl", "解析到的电阻 LH100K" + " => " + resistanceLF100);
              Logger.i("QNDecoderImpl", "解析到的电阻 RH20K" + " => " + resistanceRF20);
              Logger.i("QNDecoderImpl", "解析到的电阻 RH100K" + " => " + resistanceRF100);
              Logger.i("QNDecoderImpl", "解析到的电阻 T20K" + " => " + resistanceT20);
              Logger.i("QNDecoderImpl", "解析到的电阻 T100K" + " => " + resistanceT100);
              long intervalTime = System.currentTimeMillis() - lastMeasureTime;
              Logger.i("QNDecoderImpl", "上次体重" + " => " + lastWeight);
              Logger.i("QNDecoderImpl", "本次体重" + " => " + weightKG);
              Logger.i("QNDecoderImpl", "时间差值" + " => " + intervalTime);
              // True only if the final weight equals the latest live weight and at least 4500 ms
              // have passed since that live frame. With 65.40 live at t, a final frame at t+5000
              // passes, but one at t+4000 does not.
              boolean hasMeasuredImp = lastWeight == weightKG && intervalTime >= 4500;

              Logger.i("QNDecoderImpl", "本次测量时是否有完整的阻抗测量：" + hasMeasuredImp);
              // Reads the resistance fields, including those stored from the previous packet.
              BleScaleData data = buildMeasuredData(weightKG, Calendar.getInstance().getTime(), hasMeasuredImp);
              data.calcEightData(user, BleScaleData.CATEGORY_SINGLE_BLE_EIGHT);
              // Runs 200 ms later; the state-9 check lets onMeasureCompleted fire once, while
              // onWeightChanged fires on every run.
              handler.postDelayed(new Runnable() {
                @Override public void run() {
                  ScaleMeasuredBean entity = buildMeasuredBean(data, user);
                  Logger.i("QNDecoderImpl", "本次测量数据: " + entity.toString());
                  if (state != 9) {
                    setState(9);
                    callback.onMeasureCompleted(entity);
                  }
                  callback.onWeightChanged(weightKG);
                }
              }, 200);
            } else {
              resistanceLH20 = ConvertUtils.decodeScaledValue(rawData[7], rawData[8], resistanceFactor);
              resistanceLH100 = ConvertUtils.decodeScaledValue(rawData[9], rawData[10], resistanceFactor);
              resistanceRH20 = ConvertUtils.decodeScaledValue(rawData[11], rawData[12], resistanceFactor);
              resistanceRH100 = ConvertUtils.decodeScaledValue(rawData[13], rawData[14], resistanceFactor);
              resistanceLF20 = ConvertUtils.decodeScaledValue(rawData[15], rawData[16], resistanceFactor);
              Logger.i("QNDecoderImpl", "解析到的电阻 LF20K" + " => " + resistanceLH20);
              Logger.i("QNDecoderImpl", "解析到的电阻 LF100K" + " => " + resistanceLH100);
              Logger.i("QNDecoderImpl", "解析到的电阻 RF20K" + " => " + resistanceRH20);
              Logger.i("QNDecoderImpl", "解析到的电阻 RF100K" + " => " + resistanceRH100);
              Logger.i("QNDecoderImpl", "解析到的电阻 LH20K" + " => " + resistanceLF20);
            }
          } else {
            if (rawData.length < 10) {
              return;
            }
            // Outside special mode, the final frame is acknowledged before decoding.
            if (!isSpecialMode()) {
              byte[] cmd = CommandBuilder.buildAckCommand(deviceType, 0x10);
              callback.sendData(uuid, cmd);
            }
            int imp200 = ConvertUtils.toUnsignedShort(rawData[6], rawData[7]);
            int imp500 = ConvertUtils.toUnsignedShort(rawData[8], rawData[9]);
            // 过滤无效数据，阻抗值大于等于 60000 无效
            int int_imp200 = imp200 >= 60000 ? 0 : imp200;
            int int_imp500 = imp500 >= 60000 ? 0 : imp500;
            // 体重与上次相同且间隔至少 4500ms，才认为有完整的阻抗测量
            boolean hasMeasuredImp = lastWeight == weightKG && System.currentTimeMillis() - lastMeasureTime >= 4500;
            Logger.i("QNDecoderImpl", "本次测量时是否有完整的阻抗测量：" + hasMeasuredImp);
            Date date = Calendar.getInstance().getTime();
            BleScaleData data = buildScaleData(weightKG, date, int_imp200, int_imp500, hasMeasuredImp);

            if (rawData[1] == 14 && rawData.length > 12) {
              data.setLeftWeight(calcWeight(ConvertUtils.toUnsignedShort(rawData[11], rawData[12]), weightScale));
            }
            handler.postDelayed(new Runnable() {
              @Override public void run() {
                // The user is rebuilt from bytes 11 to 18 of this frame where they exist, not
                // taken from the stored user alone.
                ScaleMeasuredBean entity = buildMeasuredBean(data, buildUser(rawData));
                if (isSpecialMode()) {
                  setState(8);
                  callback.onMeasured(uuid, entity);
                } else {
                  if (state != 9) {
                    setState(9);
                    // On category 135 without fat support and with fat mode confirmed, only BMI is
                    // computed and the result goes to onFinalMeasured.
                    if (scale.getScaleCategory() == 135 && !scale.isSupportFat() && fatModeOn) { // 只计算 BMI
                      entity.getData().setBmi(entity.getData().calcBmi(user.getHeight(), entity.getData().getWeight()));
                      callback.onFinalMeasured(entity);
                    } else {
                      callback.onMeasureCompleted(entity);
                    }
                  }
                }
                callback.onWeightChanged(weightKG);
              }
            }, 200);
          }
        } else if (rawData[5] == 2) {
          if (rawData.length < 11) {
            return;
          }
          // Mode 2 is always acknowledged, takes its heart rate from byte 10 and reports without
          // the 200 ms delay.
          byte[] cmd = CommandBuilder.buildAckCommand(deviceType, 0x10);
          callback.sendData(uuid, cmd);
          int imp200 = ConvertUtils.toUnsignedShort(rawData[6], rawData[7]);
          int imp500 = ConvertUtils.toUnsignedShort(rawData[8], rawData[9]);
          // 过滤无效数据，阻抗值大于等于 60000 无效
          int int_imp200 = imp200 >= 60000 ? 0 : imp200;
          int int_imp500 = imp500 >= 60000 ? 0 : imp500;
          boolean hasMeasuredImp = lastWeight == weightKG && System.currentTimeMillis() - lastMeasureTime >= 4500;
          Logger.i("QNDecoderImpl", "本次测量时是否有完整的阻抗测量：" + hasMeasuredImp);
          Date date = Calendar.getInstance().getTime();
          BleScaleData data = buildScaleData(weightKG, date, int_imp200, int_imp500, hasMeasuredImp);
          if (rawData[1] == 14 && rawData.length > 12) {
            data.setLeftWeight(calcWeight(ConvertUtils.toUnsignedShort(rawData[11], rawData[12]), weightScale));
          }
          int heartRate = rawData[10] & 0xFF;
          data.setHeartRate(heartRate);

          ScaleMeasuredBean entity = buildMeasuredBean(data, buildUser(rawData));
          if (state != 9) {
            setState(9);
            if (scale.getScaleCategory() == 135 && !scale.isSupportFat() && fatModeOn) { // 只计算 BMI
              entity.getData().setBmi(entity.getData().calcBmi(user.getHeight(), entity.getData().getWeight()));
              callback.onFinalMeasured(entity);
            } else {
              callback.onMeasureCompleted(entity);
            }
          }
        } else if ((rawData[5] == 0x11 || rawData[5] == 0x12)) {
          // Weight-only frames report weight without touching state, timers or lastWeight.
          double restWeight = 0;
          if (rawData[1] == 14 && rawData.length > 12) {
            restWeight = calcWeight(ConvertUtils.toUnsignedShort(rawData[11], rawData[12]), weightScale);
          }
          callback.onWeightReceived(weightKG, restWeight);
          return;
        }
        break;

    }
  }

  private int retryCount = 0;

  /**
   * Sends the time command only while retryCount is 0, 1 or 2, but keeps rescheduling every 250 ms
   * until the 0x21 frame removes it.
   */
  private Runnable pollRunnable = new Runnable() {
    @Override
    public void run() {
      if (retryCount < 3) {
        byte[] cmd = CommandBuilder.buildTimeCommand(deviceType, startTime);
        callback.onSendData(null, cmd);
      }
      retryCount++;
      handler.postDelayed(this, pollInterval);
    }
  };

  /**
   * Maps the configured protocol to what the device supports. Protocol 8 without eight electrodes
   * becomes 0x02, protocol 4 without resistance becomes 0x01, and unknown values become 0x01.
   * Every branch overwrites the initial 0x10.
   */
  private void sendConfig(UUID uuid, int protocol, int unit) {
    int newProtocol = 0x10;
    switch (protocol) {
      case 2:
        newProtocol = 0x02;
        break;
      case 4:
        newProtocol = supportsResistance ? 0x04 : 0x01;
        break;
      case 8:
        newProtocol = eightElectrode ? 0x08 : 0x02;
        break;
      case 16:
        newProtocol = fullResistance ? 0x10 : 0x02;
        break;
      default:
        newProtocol = 0x01;
        break;
    }

    // 阻抗，单位，身高，年龄，性别
    byte[] cmd = CommandBuilder.build(0x13, deviceType, newProtocol, unit, user.getHeight(), user.getAge(), user.getGender() == 1 ? 0 : 1);
    callback.sendData(uuid, cmd);
  }

  /**
   * Volatile because it is written during frame handling and sendMeasureMode and read inside
   * delayed runnables.
   */
  private volatile boolean fatModeOn;

  /**
   * Builds a live eight-electrode result from the resistance fields gathered by the two
   * category-127 impedance packets, summing foot values as in decodeStoredData.
   */
  private BleScaleData buildMeasuredData(double weightKG, Date date, boolean measuredImp) {
    BleScaleData data = new BleScaleData();
    data.setHasMeasured(measuredImp);
    data.setWeight(weightKG);
    data.setMeasureTime(date);
    data.setMac(scale.getMac());

    data.setMethod(7);
    int int_imp200 = (int)(resistanceLF20 + resistanceRF20);
    int int_imp500 = (int)(resistanceLF100 + resistanceRF100);
    data.setResistance50(int_imp200);
    data.setResistance500(int_imp500);
    data.setTrueResistance50(int_imp200);
    data.setTrueResistance500(int_imp500);
    data.setResistanceLF20(resistanceLF20);
    data.setResistanceLF100(resistanceLF100);
    data.setResistanceLH20(resistanceLH20);
    data.setResistanceLH100(resistanceLH100);
    data.setResistanceRF20(resistanceRF20);
    data.setResistanceRF100(resistanceRF100);
    data.setResistanceRH20(resistanceRH20);
    data.setResistanceRH100(resistanceRH100);
    data.setResistanceT20(resistanceT20);
    data.setResistanceT100(resistanceT100);

    completeScaleData(data);
    return data;
  }

  /**
   * Copies the stored user, then, when the frame has more than 14 bytes, overrides it from the
   * frame. Byte 11 gives the scale user id as a signed decimal, byte 12 gives gender (1 becomes 0,
   * anything else 1), byte 13 the height, and byte 14 an age converted to a birthday.
   */
  private BleUser buildUser(byte[] data) {
    BleUser bleUser = new BleUser();
    bleUser.setAthleteType(user.getAthleteType());
    bleUser.setBirthday(user.getBirthday());
    bleUser.setHeight(user.getHeight());
    bleUser.setGender(user.getGender());
    bleUser.setUserId(user.getUserId());
    bleUser.setClothesWeight(user.getClothesWeight());

    if (data.length > 14) {
      bleUser.setScaleUserId(data[11] + "");
      bleUser.setGender(((data[12] & 0xFF) == 0x01) ? 0 : 1);
      bleUser.setHeight(data[13] & 0xFF);
      int age = data[14] & 0xFF;
      bleUser.setBirthday(user.getBirthdayByAge(age));

      if (data.length > 18) {
        // Fat and BMI are tenths, so a raw 250 becomes 25.0; they are read only when the frame has
        // more than 18 bytes.
        bleUser.setFat(ConvertUtils.toUnsignedShort(data[15], data[16]) * 0.1);
        bleUser.setBmi(ConvertUtils.toUnsignedShort(data[17], data[18]) * 0.1);
      }
    }
    return bleUser;
  }


  /**
   * Scales each impedance by 10, truncates it and splits it into high and low bytes; 512.34
   * becomes 5123, sent as 0x14 then 0x03.
   */
  @Override public void onImpedance(UUID uuid, double imp50LH, int zone1, double imp500LH, int zone2) {
    int newImp50LH = (int)(imp50LH * 10);
    int newImp500LH = (int)(imp500LH * 10);
    byte[] data = CommandBuilder.build(0x1F, deviceType, 0x10, newImp50LH >> 8, newImp50LH & 0xFF, zone1, newImp500LH >> 8, newImp500LH & 0xFF, zone2);
    callback.sendData(uuid, data);
  }



  @Override public void handleNotify(UUID uuid, byte[] value) {
    if (value == null) {
      return;
    }
    // A one-byte value on the error characteristic is reported as an unsigned code and not decoded
    // further.
    if (uuid.equals(ModelConstants.ERROR_CODE_UUID) && value.length == 1) {
      int errorCode = value[0] & 0xFF;
      callback.onErrorCode(errorCode);
      return;
    }

    // The standard Serial Number String characteristic is passed to onMessage as text instead of
    // being decoded as a frame.
    if (uuid.toString().equals("00002a25-0000-1000-8000-00805f9b34fb")) {
      String sn = ConvertUtils.bytesToString(value);
      Logger.i("QNDecoderImpl", "读取的SN=" + sn);
      callback.onMessage(sn);
      return;
    }
    onDataReceived(uuid, value);
  }

  public void sendMeasureMode(boolean fatMode) {
    // Only category 135 supports this; the flag is cleared so that a 0x1B reply sets it again.
    if (scale.getScaleCategory() == 135) {
      fatModeOn = false; // 切换模式前初始化标记位
      byte[] cmd = CommandBuilder.build(0x1A, deviceType, fatMode ? 1 : 0);
      callback.sendData(null, cmd);
    }
  }

}
