/*
 * Decodes notification packets from a wrist device into Parcelable results and sends them as local
 * broadcasts, and during health sync turns a device summary into follow-up BLE commands.
 * handleReceived branches on byte 0 and then byte 1; most branches build one result object and
 * hand it to broadcastParcelable, which wraps it for broadcastParcelableList. A sync runs in
 * steps: a 0x08 0x01 summary supplies per-type day counts and today flags, one pending type is
 * polled from sendManager.pendingSyncTypes, and the add* helpers expand it into commands that are
 * enqueued. Data packets are fed to the shared decoder, and a 0x08 0x02 packet or either
 * CmdCallback hook drains it and broadcasts the batch under currentCmd's type.
 */
package app.comm;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;

import com.dravanex.wrist.model.WristInfo;
import com.dravanex.wrist.model.response.BaseResponseData;
import com.dravanex.wrist.model.response.BindPhoneInfo;
import com.dravanex.wrist.model.response.NoBindInfoData;
import com.dravanex.wrist.model.response.WristBindStatusData;
import com.dravanex.wrist.model.response.WristCancelBindResult;
import com.dravanex.wrist.model.response.WristMac;
import com.dravanex.wrist.model.response.WristRealData;
import com.dravanex.wrist.model.response.WristSportData;
import com.dravanex.wrist.model.response.WristSportStatusData;
import com.dravanex.wrist.model.response.WristSupportFunctionData;
import com.dravanex.wrist.model.response.WristUnbindResult;

import app.health.util.BindInfoFormatter;
import app.health.util.ConvertUtils;
import app.health.util.FeatureFlags;
import app.health.util.HealthCmdUtils;
import app.health.util.SessionHolder;
import app.health.util.WristInfoHolder;
import app.health.util.WristOtaSender;

import callback.CmdCallback;
import app.ble.BleCommand;
import broadcast.LocalBroadcast;
import app.ble3.Logger;

import java.util.ArrayList;
import java.util.List;

public class WristReceiveManager extends ReceiveManager implements CmdCallback {

    /**
     * Holds health records decoded from the 0x08 data packets until drainHealthData hands them
     * out, so records from several packets go out as one broadcast.
     */
    private WristDataDecoder decoder;
    /**
     * Starts false and is set on the first device info packet (0x02 0x01), so the wrist state
     * broadcast goes out once for the life of this instance.
     */
    private boolean stateReported;

    public WristReceiveManager(Context context, WristCommandSender sendManager, WristDataDecoder dataDecoder) {
        super(context, sendManager);
        decoder = dataDecoder;
        // Registers this instance with the SessionHolder singleton during construction, so the
        // holder can reach it as soon as the object exists.
        SessionHolder.getInstance().setClient(this);
    }

    /**
     * 构造一次全量同步命令（历史 + 今日）。
     */
    private void addAllCommands(boolean newProtocol, boolean hasSleepToday, boolean hasHeartRateToday,
                                boolean hasRunToday, boolean hasWalkToday, boolean hasFitnessToday,
                                boolean hasBallToday, boolean hasSwimToday,
                                int sportCount, int sleepCount, int heartRateCount, int walkCount,
                                int runCount, int fitnessCount, int ballCount, int swimCount,
                                List<BleCommand> bleCommands) {
        // The today group goes first and the counted group second. The queue asks for the
        // 1017-1024 requests, built with isHistory false and closed by marker 1004, then the
        // 1025-1032 requests, built with isHistory true and closed by marker 1005.
        addHistoryCommands(newProtocol, hasSleepToday, hasHeartRateToday, hasRunToday, hasWalkToday,
                hasFitnessToday, hasBallToday, hasSwimToday, bleCommands);
        addDailyCommands(newProtocol, sportCount, sleepCount, heartRateCount, walkCount, runCount,
                fitnessCount, ballCount, swimCount, bleCommands);
    }

    /**
     * 按待同步天数构造历史数据同步命令。
     */
    private void addDailyCommands(boolean newProtocol, int sportCount, int sleepCount, int heartRateCount,
                                  int walkCount, int runCount, int fitnessCount, int ballCount, int swimCount,
                                  List<BleCommand> bleCommands) {
        // The new protocol adds walk, run, fitness, ball and swim only while FeatureFlags reports
        // ready; the old protocol covers only sport, sleep and heart rate. Each count repeats its
        // command set, so sportCount 3 gives three copies of the buildSyncCmds3(true) pieces.
        if (newProtocol) {
            addRepeatCommands(sportCount, 1025, bleCommands, true);
            addRepeatCommands(sleepCount, 1026, bleCommands, true);
            addRepeatCommands(heartRateCount, 1027, bleCommands, true);
            if (FeatureFlags.getInstance().isReady()) {
                addRepeatCommands(walkCount, 1029, bleCommands, true);
                addRepeatCommands(runCount, 1028, bleCommands, true);
                addRepeatCommands(fitnessCount, 1030, bleCommands, true);
                addRepeatCommands(ballCount, 1031, bleCommands, true);
                addRepeatCommands(swimCount, 1032, bleCommands, true);
            }
        } else {
            addRepeatCommands(sportCount, 1025, bleCommands, true);
            addRepeatCommands(sleepCount, 1026, bleCommands, true);
            addRepeatCommands(heartRateCount, 1027, bleCommands, true);
        }
        // The 1005 marker is appended even when every count is zero, so the group always ends with
        // it.
        bleCommands.add(HealthCmdUtils.buildSingleCmd13(1005));
    }

    /**
     * 构造单类型数据同步命令。
     */
    private void addSingleDataCommand(boolean newProtocol, int dataType, int count, List<BleCommand> bleCommands) {
        // With the new protocol any type uses its count. With the old one, only types below 1028
        // (1025 to 1027) get sync commands, so an old-protocol request for 1030 produces just the
        // marker.
        if (newProtocol) {
            addRepeatCommands(count, dataType, bleCommands, true);
        } else if (dataType < 1028) {
            addRepeatCommands(count, dataType, bleCommands, true);
        }
        // The marker for the requested type is appended in every case, including when no sync
        // commands were added.
        bleCommands.add(HealthCmdUtils.buildSingleCmd13(dataType));
    }

    /**
     * 按今日数据标记构造请求命令。
     */
    private void addHistoryCommands(boolean newProtocol, boolean hasSleepToday, boolean hasHeartRateToday,
                                    boolean hasRunToday, boolean hasWalkToday, boolean hasFitnessToday,
                                    boolean hasBallToday, boolean hasSwimToday,
                                    List<BleCommand> bleCommands) {
        // With the new protocol, 1017 is always requested once, while sleep and heart rate depend
        // on their today flags. The five sport types also need FeatureFlags.isEnabled. The old
        // protocol requests 1017 to 1019 without looking at any flag.
        if (newProtocol) {
            addRepeatCommands(1, 1017, bleCommands, false);
            if (hasSleepToday) {
                addRepeatCommands(1, 1018, bleCommands, false);
            }
            if (hasHeartRateToday) {
                addRepeatCommands(1, 1019, bleCommands, false);
            }
            if (FeatureFlags.getInstance().isEnabled()) {
                if (hasWalkToday) {
                    addRepeatCommands(1, 1021, bleCommands, false);
                }
                if (hasRunToday) {
                    addRepeatCommands(1, 1020, bleCommands, false);
                }
                if (hasFitnessToday) {
                    addRepeatCommands(1, 1022, bleCommands, false);
                }
                if (hasBallToday) {
                    addRepeatCommands(1, 1023, bleCommands, false);
                }
                if (hasSwimToday) {
                    addRepeatCommands(1, 1024, bleCommands, false);
                }
            }
        } else {
            addRepeatCommands(1, 1017, bleCommands, false);
            addRepeatCommands(1, 1018, bleCommands, false);
            addRepeatCommands(1, 1019, bleCommands, false);
        }
        // Closing marker for this group; it is added even when only the 1017 request precedes it.
        bleCommands.add(HealthCmdUtils.buildSingleCmd13(1004));
    }

    /**
     * 构造单类型今日数据请求命令。
     */
    private void addHealthTodayCommand(boolean newProtocol, int dataType, boolean hasTodayData, List<BleCommand> bleCommands) {
        Logger.info("buildHealthTodayCmdWithType",
                "isNewProtocol=" + newProtocol + ",sportType=" + dataType + ",isHasDataToday=" + hasTodayData);
        // With the new protocol, a false today flag skips the request, but the marker below is
        // still queued; the old protocol always requests. The caller always passes true for 1017.
        if (newProtocol) {
            if (hasTodayData) {
                addRepeatCommands(1, dataType, bleCommands, false);
            }
        } else {
            addRepeatCommands(1, dataType, bleCommands, false);
        }
        bleCommands.add(HealthCmdUtils.buildSingleCmd13(dataType));
    }

    /**
     * 重复添加多组分包命令。
     */
    private void addRepeatCommands(int count, int type, List<BleCommand> commands, boolean isHistory) {
        Logger.info("repeatHealth", "size=" + count + ",type=" + type + "，isHistory=" + isHistory);
        // A zero or negative count adds nothing. Counts parsed from the summary are unsigned
        // bytes, so they fall in 0 to 255.
        if (count <= 0) {
            return;
        }
        // Each pass appends a fresh piece list. The two codes in each case pair share one builder
        // and differ only by the isHistory flag their callers pass, so count 2 for 1026 appends
        // two buildSyncCmds4(true) lists.
        for (int index = 0; index < count; index++) {
            List<BleCommand> pieceCommands;
            switch (type) {
                case 1017:
                case 1025:
                    pieceCommands = HealthCmdUtils.buildSyncCmds3(isHistory);
                    break;
                case 1018:
                case 1026:
                    pieceCommands = HealthCmdUtils.buildSyncCmds4(isHistory);
                    break;
                case 1019:
                case 1027:
                    pieceCommands = HealthCmdUtils.buildHeartRateSyncCmds(isHistory);
                    break;
                case 1020:
                case 1028:
                    pieceCommands = HealthCmdUtils.buildSyncCmds9(isHistory);
                    break;
                case 1021:
                case 1029:
                    pieceCommands = HealthCmdUtils.buildSyncCmds25(isHistory);
                    break;
                case 1022:
                case 1030:
                    pieceCommands = HealthCmdUtils.buildSyncCmds41(isHistory);
                    break;
                case 1023:
                case 1031:
                    pieceCommands = HealthCmdUtils.buildSyncCmds57(isHistory);
                    break;
                case 1024:
                case 1032:
                    pieceCommands = HealthCmdUtils.buildSyncCmds73(isHistory);
                    break;
                // Any type not listed falls back to the same builder as 1017 and 1025 rather than
                // adding nothing.
                default:
                    pieceCommands = HealthCmdUtils.buildSyncCmds3(isHistory);
                    break;
            }
            commands.addAll(pieceCommands);
        }
    }

    /**
     * Single results travel in a one-element list, so receivers read every decode result from the
     * same list extra.
     */
    private <T extends Parcelable> void broadcastParcelable(T data, int cmdType) {
        ArrayList<T> list = new ArrayList<>();
        list.add(data);
        broadcastParcelableList(list, cmdType);
    }

    /**
     * Receivers tell payload kinds apart by extra_wrist_cmd_type, because every decode result
     * shares the action_decode_data action.
     */
    private <T extends Parcelable> void broadcastParcelableList(ArrayList<T> list, int cmdType) {
        Intent intent = new Intent("action_decode_data");
        intent.putExtra("extra_wrist_cmd_type", cmdType);
        intent.putParcelableArrayListExtra("extra_decode_data", list);
        LocalBroadcast.getInstance(context).sendBroadcast(intent);
    }

    /**
     * Uses its own action, so receivers of decoded data never see the state value, and the
     * reverse.
     */
    private void broadcastWristState(int cmdType, int state) {
        Intent intent = new Intent();
        intent.setAction("action_wrist_state");
        intent.putExtra("extra_wrist_cmd_type", cmdType);
        intent.putExtra("extra_wrist_state", state);
        LocalBroadcast.getInstance(context).sendBroadcast(intent);
    }

    /**
     * The status and cmdType parameters are not read; the batch is labelled with currentCmd's type
     * from the base class, so currentCmd must be non-null when this fires.
     */
    @Override
    public void onDataListReady(int cmdType, int status) {
        ArrayList<? extends Parcelable> list = decoder.drainHealthData();
        broadcastParcelableList(list, currentCmd.getCmdType());
    }

    @Override
    public void onDataListRequested(int cmdType) {
        // Drains the same decoder buffer as onDataListReady and the 0x08 0x02 packet, so whichever
        // runs first takes the records.
        ArrayList<? extends Parcelable> list = decoder.drainHealthData();
        broadcastParcelableList(list, currentCmd.getCmdType());
    }

    @Override
    protected void handleReceived(byte[] data) {
        // Each branch reads fixed indexes, so a packet shorter than the highest index a branch
        // reads throws ArrayIndexOutOfBoundsException instead of being skipped.
        switch (data[0]) {
            case 0x07:
                if (data[1] == 0x01) {
                    BaseResponseData baseResponseData = new BaseResponseData();
                    // Broadcast type 2008 here carries no packet content; the reply is built from
                    // the two header bytes alone.
                    baseResponseData.a(2008);
                    broadcastParcelable(baseResponseData, 2008);
                } else if (data[1] == 0x02) {
                    BaseResponseData baseResponseData = new BaseResponseData();
                    // Reads bytes 3 and 2, in that argument order, as one unsigned 16-bit status.
                    int status = ConvertUtils.bytesToUnsignedShort(data[3], data[2]);
                    // Only the raw value 0x0f00 is replaced by 2012; any other status passes
                    // through unchanged, and the broadcast type is 2012 either way.
                    if (status == 0x0f00) {
                        status = 2012;
                    }
                    baseResponseData.a(status);
                    broadcastParcelable(baseResponseData, 2012);
                } else if (data[1] == 23 || data[1] == 39 || data[1] == 55 || data[1] == 71 || data[1] == 87) {
                    WristSportData wristSportData = new WristSportData();
                    wristSportData.setDataType(data[1] & 0xff);
                    wristSportData.setDistance(ConvertUtils.bytesToUnsignedMedium(data[4], data[3], data[2]));
                    wristSportData.setCalories(ConvertUtils.bytesToUnsignedMedium(data[7], data[6], data[5]));
                    wristSportData.setDuration(ConvertUtils.bytesToUnsignedMedium(data[10], data[9], data[8]));
                    wristSportData.setStartHour(data[11] & 0xff);
                    wristSportData.setStartMinute(data[12] & 0xff);
                    wristSportData.setEndHour(data[13] & 0xff);
                    wristSportData.setEndMinute(data[14] & 0xff);
                    wristSportData.setSportMode(data[15] & 0xff);
                    wristSportData.setSportType(data[16] & 0xff);
                    broadcastParcelable(wristSportData, 2020);
                } else if (data[1] == 17 || data[1] == 18 || data[1] == 19 || data[1] == 20 || data[1] == 21 || data[1] == 22 || data[1] == 24) {
                    WristSportStatusData wristSportData = new WristSportStatusData();
                    wristSportData.setSportType(23);
                    wristSportData.setStatus(data[1] & 0xff);
                    // Only a zero byte 2 counts as success; every other value marks the step as
                    // failed.
                    if (data[2] == 0x00) {
                        wristSportData.setSuccess(true);
                    } else {
                        wristSportData.setSuccess(false);
                    }
                    broadcastParcelable(wristSportData, 1016);
                } else if (data[1] == 33 || data[1] == 34 || data[1] == 35 || data[1] == 36 || data[1] == 37 || data[1] == 38 || data[1] == 40) {
                    WristSportStatusData wristSportData = new WristSportStatusData();
                    wristSportData.setSportType(39);
                    wristSportData.setStatus(data[1] & 0xff);
                    if (data[2] == 0x00) {
                        wristSportData.setSuccess(true);
                    } else {
                        wristSportData.setSuccess(false);
                    }
                    broadcastParcelable(wristSportData, 1016);
                } else if (data[1] == 49 || data[1] == 50 || data[1] == 51 || data[1] == 52 || data[1] == 53 || data[1] == 54 || data[1] == 56) {
                    WristSportStatusData wristSportData = new WristSportStatusData();
                    wristSportData.setSportType(55);
                    wristSportData.setStatus(data[1] & 0xff);
                    if (data[2] == 0x00) {
                        wristSportData.setSuccess(true);
                    } else {
                        wristSportData.setSuccess(false);
                    }
                    broadcastParcelable(wristSportData, 1016);
                } else if (data[1] == 65 || data[1] == 66 || data[1] == 67 || data[1] == 68 || data[1] == 69 || data[1] == 70 || data[1] == 72) {
                    WristSportStatusData wristSportData = new WristSportStatusData();
                    wristSportData.setSportType(71);
                    wristSportData.setStatus(data[1] & 0xff);
                    if (data[2] == 0x00) {
                        wristSportData.setSuccess(true);
                    } else {
                        wristSportData.setSuccess(false);
                    }
                    broadcastParcelable(wristSportData, 1016);
                } else if (data[1] == 81 || data[1] == 82 || data[1] == 83 || data[1] == 84 || data[1] == 85 || data[1] == 86 || data[1] == 88) {
                    WristSportStatusData wristSportData = new WristSportStatusData();
                    wristSportData.setSportType(87);
                    wristSportData.setStatus(data[1] & 0xff);
                    if (data[2] == 0x00) {
                        wristSportData.setSuccess(true);
                    } else {
                        wristSportData.setSuccess(false);
                    }
                    broadcastParcelable(wristSportData, 1016);
                }
                break;
            case 0x08:
                byte sub = data[1];
                switch (sub) {
                    case 0x01:
                        // 新协议的数据包更长，带有各类型的同步天数和今日数据标记
                        boolean hasNewVersion = data.length > 17;
                        // Fields missing from the short layout default to zero days and to having
                        // today data, so old-protocol packets behave as if every today flag were
                        // set.
                        int walkSyncCount = 0;
                        int runningSyncCount = 0;
                        int fitnessSyncCount = 0;
                        int ballSyncCount = 0;
                        int swimSyncCount = 0;
                        boolean isHasWalkDataToday = true;
                        boolean isHasRunningDataToday = true;
                        boolean isHasFitnessDataToday = true;
                        boolean isHasBallDataToday = true;
                        boolean isHasSwimDataToday = true;
                        boolean isHasSleepDataToday = true;
                        boolean isHasHeartDataToday = true;
                        // Sport, sleep and heart rate counts sit at bytes 4-6 in both layouts, so
                        // even a short packet needs at least 7 bytes. The long layout also uses
                        // bytes 2 and 3 for walk and run.
                        int sportSyncCount = data[4] & 0xff;
                        int sleepSyncCount = data[5] & 0xff;
                        int heartRateSyncCount = data[6] & 0xff;

                        if (hasNewVersion) {
                            walkSyncCount = data[2] & 0xff;
                            runningSyncCount = data[3] & 0xff;
                            fitnessSyncCount = data[7] & 0xff;
                            ballSyncCount = data[8] & 0xff;
                            swimSyncCount = data[9] & 0xff;
                            isHasWalkDataToday = data[10] == 1;
                            isHasRunningDataToday = data[11] == 1;
                            isHasFitnessDataToday = data[12] == 1;
                            isHasBallDataToday = data[13] == 1;
                            isHasSwimDataToday = data[14] == 1;
                            isHasSleepDataToday = data[15] == 1;
                            isHasHeartDataToday = data[16] == 1;
                        }

                        Logger.info("IdoReceiveManager", "健康数据解析--运动:" + sportSyncCount + "天，睡眠:" + sleepSyncCount
                                + "天，心率:" + heartRateSyncCount + "天，行走:" + walkSyncCount + "天，跑步:" + runningSyncCount
                                + "天，健身:" + fitnessSyncCount + "天，球类：" + ballSyncCount + "天，游泳:" + swimSyncCount + "天，，是否有今日行走数据：" + isHasWalkDataToday
                                + "，是否有今日跑步数据：" + isHasRunningDataToday + ",是否有今日健身数据：" + isHasFitnessDataToday
                                + ",是否有今日球类数据：" + isHasBallDataToday + ",是否有今日游泳数据：" + isHasSwimDataToday
                                + ",是否有今日睡眠数据：" + isHasSleepDataToday + ",是否有今日心率数据：" + isHasHeartDataToday);
                        // Resets the decoder's progress counter before a new round of sync
                        // commands is queued.
                        decoder.syncProgress = 0;
                        // With nothing pending, the summary is only parsed and logged, and no
                        // commands are sent.
                        if (!sendManager.pendingSyncTypes.isEmpty()) {
                            // poll removes the head type, so each summary packet drives exactly
                            // one pending sync type.
                            int nextCmdType = sendManager.pendingSyncTypes.poll();
                            List<BleCommand> bleCmds = new ArrayList<>();
                            // 1004, 1005 and 1006 map to the grouped builders, 1017-1024 to single
                            // today requests gated by their flag, and 1025-1032 to counted syncs.
                            // Example: pending 1026 with the short layout and sleep count 2 queues
                            // two buildSyncCmds4(true) lists, then marker 1026. Unknown types
                            // leave the list empty.
                            switch (nextCmdType) {
                                case 1004:
                                    addHistoryCommands(hasNewVersion, isHasSleepDataToday, isHasHeartDataToday,
                                            isHasRunningDataToday, isHasWalkDataToday, isHasFitnessDataToday,
                                            isHasBallDataToday, isHasSwimDataToday, bleCmds);
                                    break;
                                case 1005:
                                    addDailyCommands(hasNewVersion, sportSyncCount, sleepSyncCount, heartRateSyncCount,
                                            walkSyncCount, runningSyncCount, fitnessSyncCount,
                                            ballSyncCount, swimSyncCount, bleCmds);
                                    break;
                                case 1006:
                                    addAllCommands(hasNewVersion, isHasSleepDataToday, isHasHeartDataToday,
                                            isHasRunningDataToday, isHasWalkDataToday, isHasFitnessDataToday,
                                            isHasBallDataToday, isHasSwimDataToday, sportSyncCount,
                                            sleepSyncCount, heartRateSyncCount, walkSyncCount,
                                            runningSyncCount, fitnessSyncCount,
                                            ballSyncCount, swimSyncCount, bleCmds);
                                    break;
                                case 1017:
                                    // 1017 has no today flag in the summary, so it is always
                                    // requested.
                                    addHealthTodayCommand(hasNewVersion, 1017, true, bleCmds);
                                    break;
                                case 1018:
                                    addHealthTodayCommand(hasNewVersion, 1018, isHasSleepDataToday, bleCmds);
                                    break;
                                case 1019:
                                    addHealthTodayCommand(hasNewVersion, 1019, isHasHeartDataToday, bleCmds);
                                    break;
                                case 1020:
                                    addHealthTodayCommand(hasNewVersion, 1020, isHasRunningDataToday, bleCmds);
                                    break;
                                case 1021:
                                    addHealthTodayCommand(hasNewVersion, 1021, isHasWalkDataToday, bleCmds);
                                    break;
                                case 1022:
                                    addHealthTodayCommand(hasNewVersion, 1022, isHasFitnessDataToday, bleCmds);
                                    break;
                                case 1023:
                                    addHealthTodayCommand(hasNewVersion, 1023, isHasBallDataToday, bleCmds);
                                    break;
                                case 1024:
                                    addHealthTodayCommand(hasNewVersion, 1024, isHasSwimDataToday, bleCmds);
                                    break;
                                case 1025:
                                    addSingleDataCommand(hasNewVersion, 1025, sportSyncCount, bleCmds);
                                    break;
                                case 1026:
                                    addSingleDataCommand(hasNewVersion, 1026, sleepSyncCount, bleCmds);
                                    break;
                                case 1027:
                                    addSingleDataCommand(hasNewVersion, 1027, heartRateSyncCount, bleCmds);
                                    break;
                                case 1028:
                                    addSingleDataCommand(hasNewVersion, 1028, runningSyncCount, bleCmds);
                                    break;
                                case 1029:
                                    addSingleDataCommand(hasNewVersion, 1029, walkSyncCount, bleCmds);
                                    break;
                                case 1030:
                                    addSingleDataCommand(hasNewVersion, 1030, fitnessSyncCount, bleCmds);
                                    break;
                                case 1031:
                                    addSingleDataCommand(hasNewVersion, 1031, ballSyncCount, bleCmds);
                                    break;
                                case 1032:
                                    addSingleDataCommand(hasNewVersion, 1032, swimSyncCount, bleCmds);
                                    break;
                                default:
                                    break;
                            }
                            // Commands are enqueued in build order, which keeps each group's
                            // marker after its data requests.
                            for (BleCommand bleCmd : bleCmds) {
                                sendManager.enqueue(bleCmd);
                            }
                        }
                        break;
                    case 0x02:
                        // Broadcasts everything decoded since the last drain under the type of the
                        // command in progress.
                        ArrayList<? extends Parcelable> list = decoder.drainHealthData();
                        broadcastParcelableList(list, currentCmd.getCmdType());
                        Logger.info("回调数据：" + currentCmd.getCmdType() + ",datas:" + list.toString());
                        break;
                    case 0x03:
                    case 0x05:
                        // Each pair of sub codes goes to the same decoder method with the whole
                        // packet; parsing of the payload happens inside the decoder.
                        decoder.decodeSportData(data);
                        break;
                    case 0x04:
                    case 0x06:
                        decoder.decodeSleepData(data);
                        break;
                    case 0x07:
                    case 0x08:
                        decoder.decodeHeartRateData(data);
                        break;
                    case 0x09:
                    case 0x0A:
                        decoder.decodeRunningData(data);
                        break;
                    case 0x19:
                    case 0x1A:
                        decoder.decodeWalkData(data);
                        break;
                    case 0x29:
                    case 0x2A:
                        decoder.decodeFitnessData(data);
                        break;
                    case 0x39:
                    case 0x3A:
                        decoder.decodeBallData(data);
                        break;
                    case 0x49:
                    case 0x4A:
                        decoder.decodeSwimData(data);
                        break;
                    default:
                        break;
                }
                break;
            case 0x09:
                if (data[1] == 0x01) {
                    // Bytes from index 2 to the end become the earlier bind id, decoded with the
                    // platform default charset. A packet shorter than 2 bytes would give a
                    // negative array size. Both ids are only logged and broadcast under 1010; no
                    // comparison is made here.
                    String curBindId = BindInfoFormatter.getBindId(context);
                    byte[] beforeBindBytes = new byte[data.length - 2];
                    System.arraycopy(data, 2, beforeBindBytes, 0, beforeBindBytes.length);
                    String beforeBindId = new String(beforeBindBytes);
                    Logger.debug("IdoReceiveManager", "curBindId:" + curBindId + ";beforeBindId:" + beforeBindId);
                    BindPhoneInfo bindPhoneInfo = new BindPhoneInfo();
                    bindPhoneInfo.a(1010);
                    bindPhoneInfo.d(curBindId);
                    bindPhoneInfo.e(beforeBindId);
                    broadcastParcelable(bindPhoneInfo, 1010);
                }
                break;
            case 0x0E:
                // Only the exact header 0x0E 0x06 0x14 is forwarded, with the full packet, to the
                // OTA broadcast helper.
                if (data[1] == 0x06 && data[2] == 0x14) {
                    WristOtaSender.sendOtaBroadcast(context, "EXTRA_OTA_UPGRADE_TYPE_FW_WRITE_START", data);
                }
                break;
            case 0x02:
                switch (data[1]) {
                    case 0x01:
                        WristInfo wristInfo = new WristInfo();
                        // Device info values come from bytes 2-8: two 16-bit values from 2-5 and
                        // single bytes from 6-8, masked to 0-255.
                        wristInfo.g(ConvertUtils.bytesToUnsignedShort(data[3], data[2]));
                        wristInfo.j(ConvertUtils.bytesToUnsignedShort(data[5], data[4]));
                        wristInfo.f(data[7] & 0xff);
                        wristInfo.i(data[6] & 0xff);
                        wristInfo.h(data[8] & 0xff);
                        // The holder is updated before anything is broadcast, so receivers reading
                        // WristInfoHolder already see the new values.
                        WristInfoHolder.getInstance().setInfo(wristInfo);
                        // The state broadcast fires only on the first info packet of this
                        // instance; later info packets only repeat the 1001 broadcast.
                        if (!stateReported) {
                            broadcastWristState(0, 0x09);
                            stateReported = true;
                        }
                        broadcastParcelable(wristInfo, 1001);
                        break;
                    case 0x04:
                        byte[] macBytes = new byte[data.length - 2];
                        System.arraycopy(data, 2, macBytes, 0, macBytes.length);
                        String macStr = ConvertUtils.bytesToString(macBytes);
                        // Trimming and replacing spaces turns space-separated text such as "AA BB
                        // CC DD EE FF " into "AA:BB:CC:DD:EE:FF". The 2008 status is fixed and
                        // does not depend on the packet.
                        String mac = macStr.trim().replace(" ", ":");
                        Logger.debug("IdoReceiveManager", "macStr:" + macStr + ";mac:" + mac);
                        WristMac wristMac = new WristMac();
                        wristMac.setStatus(2008);
                        wristMac.setMac(mac);
                        broadcastParcelable(wristMac, 1002);
                        break;
                    // The casts are needed because 0xAA and 0xA0 lie outside the signed byte range
                    // that case labels for a byte switch must fit.
                    case (byte) 0xAA:
                        // Bytes 2, 4 and 5 are flags that count only when equal to 0x55, byte 6
                        // counts when it is 1, and byte 3 is not read.
                        boolean isSupportBp = data[2] == 0x55;
                        boolean isSupportOxygen = data[4] == 0x55;
                        boolean isSupportPressure = data[5] == 0x55;
                        boolean isSupportLatestHealthData = data[6] == 0x01;

                        // Byte 7 is a bit field with bits 0 to 5 mapped in order. For example,
                        // 0x05 sets bits 0 and 2, so find phone and contacts are true. Sign
                        // extension from the shift never reaches the masked bit.
                        boolean isSupportFindPhone = (data[7] & 0x01) == 0x01;
                        boolean isSupportLift = ((data[7] >> 1) & 0x01) == 0x01;
                        boolean isSupportContacts = ((data[7] >> 2) & 0x01) == 0x01;
                        boolean isSupportNfc = ((data[7] >> 3) & 0x01) == 0x01;
                        boolean isSupportDirectionCount = ((data[7] >> 4) & 0x01) == 0x01;
                        boolean isSupportAlipay = ((data[7] >> 5) & 0x01) == 0x01;
                        WristSupportFunctionData wristSupportFunctionData = new WristSupportFunctionData();
                        wristSupportFunctionData.setSupportOxygen(isSupportOxygen);
                        wristSupportFunctionData.setSupportBloodPressure(isSupportBp);
                        wristSupportFunctionData.setSupportPressure(isSupportPressure);
                        wristSupportFunctionData.setSupportLatestHealthData(isSupportLatestHealthData);

                        wristSupportFunctionData.setSupportFindPhone(isSupportFindPhone);
                        wristSupportFunctionData.setSupportLift(isSupportLift);
                        wristSupportFunctionData.setSupportContacts(isSupportContacts);
                        wristSupportFunctionData.setSupportNfc(isSupportNfc);
                        wristSupportFunctionData.setSupportDirectionCount(isSupportDirectionCount);
                        wristSupportFunctionData.setSupportAlipay(isSupportAlipay);
                        broadcastParcelable(wristSupportFunctionData, 2017);
                        break;
                    case (byte) 0xA0:
                        // Each field is read by start index and byte count: steps 2/3, distance
                        // 5/2, calories 7/3, heart rate 10/2, sleep 12/1 and step frequency 13/2.
                        // The packet therefore needs at least 15 bytes.
                        long stepCount = ConvertUtils.bytesToIntLittleEndian(data, 2, 3);
                        long distanceM = ConvertUtils.bytesToIntLittleEndian(data, 5, 2);
                        long calorie = ConvertUtils.bytesToIntLittleEndian(data, 7, 3);
                        long heartRate = ConvertUtils.bytesToIntLittleEndian(data, 10, 2);
                        long sleepMinutes = ConvertUtils.bytesToIntLittleEndian(data, 12, 1);
                        long stepFrequency = ConvertUtils.bytesToIntLittleEndian(data, 13, 2);
                        WristRealData realData = new WristRealData();
                        realData.setSteps(stepCount);
                        realData.setDistance(distanceM);
                        realData.setCalories(calorie);
                        realData.setHeartRate(heartRate);
                        realData.setSleepMinutes(sleepMinutes);
                        realData.setStepFrequency(stepFrequency);
                        broadcastParcelable(realData, 1011);
                        break;
                    default:
                        break;
                }
                break;
            // The cast lets 0xF1 match the signed first byte, which holds that value as a negative
            // number.
            case (byte) 0xF1:
                // Bytes 1-3 must match exactly before bytes 4 and 5 are converted to text and
                // broadcast under 1013.
                if (data[1] == 0x01 && data[2] == 0x55 && data[3] == (byte) 0xAA) {
                    NoBindInfoData noBind = new NoBindInfoData();
                    noBind.a(ConvertUtils.bytesToString(new byte[]{data[4], data[5]}));
                    broadcastParcelable(noBind, 1013);
                }
                break;
            case 0x04:
                switch (data[1]) {
                    case 0x02:
                        WristUnbindResult wristUnbindResult = new WristUnbindResult();
                        // Only the packet length decides the result: three bytes or fewer count as
                        // success, and any longer reply as failure, whatever its contents.
                        if (data.length > 3) {
                            wristUnbindResult.setSuccess(false);
                        } else {
                            wristUnbindResult.setSuccess(true);
                        }
                        broadcastParcelable(wristUnbindResult, 1009);
                        break;
                    case 0x04:
                        WristCancelBindResult wristCancelBindResult = new WristCancelBindResult();
                        // Only byte 2 equal to 1 counts as a successful cancel; every other value
                        // is reported as failure under 1033.
                        if (data[2] == 0x01) {
                            wristCancelBindResult.a(true);
                        } else {
                            wristCancelBindResult.a(false);
                        }
                        broadcastParcelable(wristCancelBindResult, 1033);
                        break;
                    default:
                        // The remaining sub codes share one status object. Sub codes with no case
                        // below, such as 0x01, produce no broadcast at all.
                        WristBindStatusData wristBindCode = new WristBindStatusData();
                        switch (data[1]) {
                            case 0x03:
                                // The 0xAA test needs the byte cast, because the signed packet
                                // byte can never equal the int 170. A byte 2 matching none of the
                                // three values still broadcasts 1008, but with no code assigned.
                                if (data[2] == (byte) 0x55) {
                                    wristBindCode.a(101);
                                    Logger.info("手环被同一用户绑定");
                                } else if (data[2] == 0x66) {
                                    wristBindCode.a(103);
                                    Logger.info("手环被其他用户绑定");
                                } else if (data[2] == (byte) 0xAA) {
                                    wristBindCode.a(102);
                                }
                                broadcastParcelable(wristBindCode, 1008);
                                break;
                            case 0x05:
                                // Codes 0x02 and 0x03 are broadcast as 104 and 105. Code 0x01
                                // broadcasts nothing and instead queues a follow-up 0x04 0x06
                                // command, and any other value is ignored.
                                if (data[2] == 0x02) {
                                    wristBindCode.a(104);
                                    broadcastParcelable(wristBindCode, 1008);
                                } else if (data[2] == 0x03) {
                                    wristBindCode.a(105);
                                    broadcastParcelable(wristBindCode, 1008);
                                } else if (data[2] == 0x01) {
                                    BleCommand sendCmd = new BleCommand();
                                    sendCmd.setServiceUuid("00000af6-0000-1000-8000-00805f9b34fb");
                                    sendCmd.setPayload(new byte[]{0x04, 0x06});
                                    sendCmd.setType(1014);
                                    sendCmd.setExpectType(1014);
                                    sendCmd.setType(10);
                                    sendCmd.setResponseData(new byte[]{0x04, 0x06});
                                    // The follow-up goes through the same send queue as the sync
                                    // commands, so it waits behind anything already enqueued.
                                    sendManager.enqueue(sendCmd);
                                }
                                break;
                            case 0x06:
                                // Sub code 0x06 always maps to 100, without reading any further
                                // byte.
                                wristBindCode.a(100);
                                broadcastParcelable(wristBindCode, 1008);
                                break;
                        }
                        break;
                }
                break;
            case 0x06:
                // Only the exact sequence 0x06 0x03 0x01 produces the 1015 broadcast; other 0x06
                // packets are dropped.
                if (data[1] == 0x03) {
                    if (data[2] == 0x01) {
                        BaseResponseData baseResponseData = new BaseResponseData();
                        baseResponseData.a(1015);
                        broadcastParcelable(baseResponseData, 1015);
                    }
                }
                break;
            // Packets whose first byte has no case are dropped silently, with no broadcast and no
            // log.
            default:
                break;
        }
    }
}
