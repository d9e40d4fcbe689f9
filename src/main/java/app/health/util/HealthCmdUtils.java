/*
 * Builds BleCommand objects for sync exchanges with the band, each tagged with a three-byte
 * cmdInfo that starts with 0x08. Most builders return a pair in fixed order: a command with id 21
 * whose cmdInfo ends in 0x01, then one with id 23 whose cmdInfo ends in 0x02, both sharing the
 * same middle byte. The isNew flag selects request and response type 1005 instead of 1004 and a
 * higher middle byte. The two single builders return one command whose request and response type
 * are both the caller's state. Each cmdInfo is logged in hex before it is stored.
 */
package app.health.util;

import app.ble.BleCommand;
import app.ble3.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * 健康手环协议命令工具类
 */
public class HealthCmdUtils {

    private static final String TAG = "HealthCmdUtils";


    /**
     * 同步57号命令
     */
    public static List<BleCommand> buildSyncCmds57(boolean isNew) {
        // Callers receive the id-21 command first and the id-23 command second.
        List<BleCommand> cmds = new ArrayList<>();

        BleCommand bleCommand = new BleCommand();
        bleCommand.setLabel("");
        ArrayList<Byte> cmdInfo = new ArrayList<>();
        // Both request and response type follow isNew here, 1005 for the new form and 1004
        // otherwise; the second command below handles its request type differently.
        bleCommand.setRequestType(isNew ? 1005 : 1004);
        bleCommand.setResponseType(isNew ? 1005 : 1004);
        bleCommand.setCommandId(21);
        bleCommand.setPayload(new byte[]{});
        bleCommand.setExtraData(new byte[]{});
        // The explicit indices match plain appends on a list of that size, so the result is simply
        // 0x08, middle byte, 0x01.
        cmdInfo.add(0, (byte) 0x08);
        // The legacy middle byte 0x39 is decimal 57, the number in the method name; the new form
        // uses the next value, 0x3A.
        cmdInfo.add(1, (byte) (isNew ? 0x3A : 0x39));
        cmdInfo.add(2, (byte) 0x01);

        // toByteArray returns null only for a null or empty list, and this list always holds three
        // bytes, so a real array reaches setCmdInfo.
        byte[] bytes = ConvertUtils.toByteArray(cmdInfo);
        Logger.log(TAG, "cmdInfo:" + Logger.formatBytes(bytes));
        bleCommand.setCmdInfo(bytes);
        cmds.add(bleCommand);

        BleCommand bleCommand2 = new BleCommand();
        bleCommand2.setLabel("");
        ArrayList<Byte> cmdInfo2 = new ArrayList<>();
        // The second command's request type stays 1004 whatever isNew is, while its response type
        // follows isNew, so with isNew true it sends 1004 and expects 1005.
        bleCommand2.setRequestType(1004); // 1004
        bleCommand2.setResponseType(isNew ? 1005 : 1004);
        bleCommand2.setCommandId(23);
        // Unlike the first command, no extra data is set here, so it keeps whatever the BleCommand
        // constructor leaves.
        bleCommand2.setPayload(new byte[]{});
        cmdInfo2.add(0, (byte) 0x08);
        cmdInfo2.add(1, (byte) (isNew ? 0x3A : 0x39));
        // Only the last byte tells the pair apart: 0x01 for the id-21 command and 0x02 for the
        // id-23 one.
        cmdInfo2.add(2, (byte) 0x02);

        byte[] bytes2 = ConvertUtils.toByteArray(cmdInfo2);
        Logger.log(TAG, "cmdInfo:" + Logger.formatBytes(bytes2));
        bleCommand2.setCmdInfo(bytes2);
        cmds.add(bleCommand2);

        Logger.print("");
        return cmds;
    }

    /**
     * 同步41号命令
     */
    public static List<BleCommand> buildSyncCmds41(boolean isNew) {
        // Same layout as buildSyncCmds57, differing only in the middle byte.
        List<BleCommand> cmds = new ArrayList<>();

        BleCommand bleCommand = new BleCommand();
        bleCommand.setLabel("");
        ArrayList<Byte> cmdInfo = new ArrayList<>();
        bleCommand.setRequestType(isNew ? 1005 : 1004);
        bleCommand.setResponseType(isNew ? 1005 : 1004);
        bleCommand.setCommandId(21);
        bleCommand.setPayload(new byte[]{});
        bleCommand.setExtraData(new byte[]{});
        cmdInfo.add(0, (byte) 0x08);
        // Middle byte 0x29, decimal 41, or 0x2A for isNew.
        cmdInfo.add(1, (byte) (isNew ? 0x2A : 0x29));
        cmdInfo.add(2, (byte) 0x01);

        byte[] bytes = ConvertUtils.toByteArray(cmdInfo);
        Logger.log(TAG, "cmdInfo:" + Logger.formatBytes(bytes));
        bleCommand.setCmdInfo(bytes);
        cmds.add(bleCommand);

        BleCommand bleCommand2 = new BleCommand();
        bleCommand2.setLabel("");
        ArrayList<Byte> cmdInfo2 = new ArrayList<>();
        // As in buildSyncCmds57, the second request type is fixed at 1004 and only the response
        // type follows isNew.
        bleCommand2.setRequestType(1004); // 1004
        bleCommand2.setResponseType(isNew ? 1005 : 1004);
        bleCommand2.setCommandId(23);
        bleCommand2.setPayload(new byte[]{});
        cmdInfo2.add(0, (byte) 0x08);
        cmdInfo2.add(1, (byte) (isNew ? 0x2A : 0x29));
        cmdInfo2.add(2, (byte) 0x02);

        byte[] bytes2 = ConvertUtils.toByteArray(cmdInfo2);
        Logger.log(TAG, "cmdInfo:" + Logger.formatBytes(bytes2));
        bleCommand2.setCmdInfo(bytes2);
        cmds.add(bleCommand2);

        Logger.print("");
        return cmds;
    }

    /**
     * 同步13号命令
     */
    public static BleCommand buildSingleCmd13(int state) {
        BleCommand bleCommand = new BleCommand();
        ArrayList<Byte> cmdInfo = new ArrayList<>();
        // The caller's state is used unchanged as both request and response type; no extra data is
        // set, and the cmdInfo is always 0x08, 0x02, 0x00 whatever state is.
        bleCommand.setRequestType(state);
        bleCommand.setResponseType(state);
        bleCommand.setCommandId(13);
        bleCommand.setLabel("");
        bleCommand.setPayload(new byte[]{});
        cmdInfo.add(0, (byte) 0x08);
        cmdInfo.add(1, (byte) 0x02);
        cmdInfo.add(2, (byte) 0x00);

        byte[] bytes = ConvertUtils.toByteArray(cmdInfo);
        Logger.log(TAG, "cmdInfo:" + Logger.formatBytes(bytes));
        bleCommand.setCmdInfo(bytes);

        return bleCommand;
    }

    /**
     * 同步11号命令
     */
    public static BleCommand buildSingleCmd11(int state) {
        BleCommand bleCommand = new BleCommand();
        ArrayList<Byte> cmdInfo = new ArrayList<>();
        // Same shape as buildSingleCmd13 but with command id 11 and fixed cmdInfo 0x08, 0x01,
        // 0x01.
        bleCommand.setRequestType(state);
        bleCommand.setResponseType(state);
        bleCommand.setCommandId(11);
        bleCommand.setPayload(new byte[]{});
        bleCommand.setLabel("");
        cmdInfo.add(0, (byte) 0x08);
        cmdInfo.add(1, (byte) 0x01);
        cmdInfo.add(2, (byte) 0x01);

        byte[] bytes = ConvertUtils.toByteArray(cmdInfo);
        Logger.log(TAG, "cmdInfo:" + Logger.formatBytes(bytes));
        bleCommand.setCmdInfo(bytes);

        return bleCommand;
    }

    /**
     * 同步心率命令
     */
    public static List<BleCommand> buildHeartRateSyncCmds(boolean isNew) {
        List<BleCommand> cmds = new ArrayList<>();

        BleCommand bleCommand = new BleCommand();
        bleCommand.setLabel("");
        ArrayList<Byte> cmdInfo = new ArrayList<>();
        bleCommand.setRequestType(isNew ? 1005 : 1004);
        bleCommand.setResponseType(isNew ? 1005 : 1004);
        bleCommand.setCommandId(21);
        // Here the first command's payload repeats the cmdInfo bytes, 0x08, middle byte, 0x01,
        // instead of being empty; only this builder and buildSyncCmds4 fill the payload.
        bleCommand.setPayload(new byte[]{0x08, (byte) (isNew ? 0x08 : 0x07), 0x01});
        bleCommand.setExtraData(new byte[]{});
        cmdInfo.add(0, (byte) 0x08);
        // Middle byte 0x07 for the legacy form and 0x08 for isNew, one apart as in most builders.
        cmdInfo.add(1, (byte) (isNew ? 0x08 : 0x07));
        cmdInfo.add(2, (byte) 0x01);

        byte[] bytes = ConvertUtils.toByteArray(cmdInfo);
        Logger.log(TAG, "cmdInfo:" + Logger.formatBytes(bytes));
        bleCommand.setCmdInfo(bytes);
        cmds.add(bleCommand);

        BleCommand bleCommand2 = new BleCommand();
        bleCommand2.setLabel("");
        ArrayList<Byte> cmdInfo2 = new ArrayList<>();
        // The second command keeps request type 1004 and an empty payload, so only the first one
        // carries the repeated bytes.
        bleCommand2.setRequestType(1004); // 1004
        bleCommand2.setResponseType(isNew ? 1005 : 1004);
        bleCommand2.setCommandId(23);
        bleCommand2.setPayload(new byte[]{});
        cmdInfo2.add(0, (byte) 0x08);
        cmdInfo2.add(1, (byte) (isNew ? 0x08 : 0x07));
        cmdInfo2.add(2, (byte) 0x02);

        byte[] bytes2 = ConvertUtils.toByteArray(cmdInfo2);
        Logger.log(TAG, "cmdInfo:" + Logger.formatBytes(bytes2));
        bleCommand2.setCmdInfo(bytes2);
        cmds.add(bleCommand2);

        Logger.print("构建同步心率查询命令");
        return cmds;
    }

    /**
     * 同步9号命令
     */
    public static List<BleCommand> buildSyncCmds9(boolean isNew) {
        // Built exactly like buildSyncCmds57 apart from the middle byte.
        List<BleCommand> cmds = new ArrayList<>();

        BleCommand bleCommand = new BleCommand();
        bleCommand.setLabel("");
        ArrayList<Byte> cmdInfo = new ArrayList<>();
        bleCommand.setRequestType(isNew ? 1005 : 1004);
        bleCommand.setResponseType(isNew ? 1005 : 1004);
        bleCommand.setCommandId(21);
        bleCommand.setPayload(new byte[]{});
        bleCommand.setExtraData(new byte[]{});
        cmdInfo.add(0, (byte) 0x08);
        // Middle byte 0x09 or, for isNew, 0x0A.
        cmdInfo.add(1, (byte) (isNew ? 0x0A : 0x09));
        cmdInfo.add(2, (byte) 0x01);

        byte[] bytes = ConvertUtils.toByteArray(cmdInfo);
        Logger.log(TAG, "cmdInfo:" + Logger.formatBytes(bytes));
        bleCommand.setCmdInfo(bytes);
        cmds.add(bleCommand);

        BleCommand bleCommand2 = new BleCommand();
        bleCommand2.setLabel("");
        ArrayList<Byte> cmdInfo2 = new ArrayList<>();
        bleCommand2.setRequestType(1004); // 1004
        bleCommand2.setResponseType(isNew ? 1005 : 1004);
        bleCommand2.setCommandId(23);
        bleCommand2.setPayload(new byte[]{});
        cmdInfo2.add(0, (byte) 0x08);
        cmdInfo2.add(1, (byte) (isNew ? 0x0A : 0x09));
        cmdInfo2.add(2, (byte) 0x02);

        byte[] bytes2 = ConvertUtils.toByteArray(cmdInfo2);
        Logger.log(TAG, "cmdInfo:" + Logger.formatBytes(bytes2));
        bleCommand2.setCmdInfo(bytes2);
        cmds.add(bleCommand2);

        Logger.print("");
        return cmds;
    }

    /**
     * 同步4号命令
     */
    public static List<BleCommand> buildSyncCmds4(boolean isNew) {
        List<BleCommand> cmds = new ArrayList<>();

        BleCommand bleCommand = new BleCommand();
        bleCommand.setLabel("");
        ArrayList<Byte> cmdInfo = new ArrayList<>();
        bleCommand.setRequestType(isNew ? 1005 : 1004);
        bleCommand.setResponseType(isNew ? 1005 : 1004);
        bleCommand.setCommandId(21);
        // Payload mirrors cmdInfo as in buildHeartRateSyncCmds; the new form's middle byte 0x06 is
        // two above the legacy 0x04, not one.
        bleCommand.setPayload(new byte[]{0x08, (byte) (isNew ? 0x06 : 0x04), 0x01});
        bleCommand.setExtraData(new byte[]{});
        cmdInfo.add(0, (byte) 0x08);
        cmdInfo.add(1, (byte) (isNew ? 0x06 : 0x04));
        cmdInfo.add(2, (byte) 0x01);

        byte[] bytes = ConvertUtils.toByteArray(cmdInfo);
        Logger.log(TAG, "cmdInfo:" + Logger.formatBytes(bytes));
        bleCommand.setCmdInfo(bytes);
        cmds.add(bleCommand);

        BleCommand bleCommand2 = new BleCommand();
        bleCommand2.setLabel("");
        ArrayList<Byte> cmdInfo2 = new ArrayList<>();
        // This builder and buildSyncCmds3 give the second command request type 1006 rather than
        // 1004, while the response type still follows isNew, 1004 or 1005.
        bleCommand2.setRequestType(1006); // 1006
        bleCommand2.setResponseType(isNew ? 1005 : 1004);
        bleCommand2.setCommandId(23);
        bleCommand2.setPayload(new byte[]{});
        cmdInfo2.add(0, (byte) 0x08);
        cmdInfo2.add(1, (byte) (isNew ? 0x06 : 0x04));
        cmdInfo2.add(2, (byte) 0x02);

        byte[] bytes2 = ConvertUtils.toByteArray(cmdInfo2);
        Logger.log(TAG, "cmdInfo:" + Logger.formatBytes(bytes2));
        bleCommand2.setCmdInfo(bytes2);
        cmds.add(bleCommand2);

        Logger.print("");
        return cmds;
    }

    /**
     * 同步3号命令
     */
    public static List<BleCommand> buildSyncCmds3(boolean isNew) {
        List<BleCommand> cmds = new ArrayList<>();

        BleCommand bleCommand = new BleCommand();
        bleCommand.setLabel("");
        ArrayList<Byte> cmdInfo = new ArrayList<>();
        bleCommand.setRequestType(isNew ? 1005 : 1004);
        bleCommand.setResponseType(isNew ? 1005 : 1004);
        bleCommand.setCommandId(21);
        // Both branches set the same empty payload and extra data, so isNew only changes the types
        // and the middle byte here.
        if (isNew) {
            bleCommand.setPayload(new byte[]{});
            bleCommand.setExtraData(new byte[]{});
        }else {
            bleCommand.setPayload(new byte[]{});
            bleCommand.setExtraData(new byte[]{});
        }
        cmdInfo.add(0, (byte) 0x08);
        // Middle byte 0x03 or, for isNew, 0x05, again two apart.
        cmdInfo.add(1, (byte) (isNew ? 0x05 : 0x03));
        cmdInfo.add(2, (byte) 0x01);

        byte[] bytes = ConvertUtils.toByteArray(cmdInfo);
        Logger.log(TAG, "cmdInfo:" + Logger.formatBytes(bytes));
        bleCommand.setCmdInfo(bytes);
        cmds.add(bleCommand);

        BleCommand bleCommand2 = new BleCommand();
        bleCommand2.setLabel("");
        ArrayList<Byte> cmdInfo2 = new ArrayList<>();
        // Request type 1006, as in buildSyncCmds4, with the response type following isNew.
        bleCommand2.setRequestType(1006); // 1006
        bleCommand2.setResponseType(isNew ? 1005 : 1004);
        bleCommand2.setCommandId(23);
        bleCommand2.setPayload(new byte[]{});
        cmdInfo2.add(0, (byte) 0x08);
        cmdInfo2.add(1, (byte) (isNew ? 0x05 : 0x03));
        cmdInfo2.add(2, (byte) 0x02);

        byte[] bytes2 = ConvertUtils.toByteArray(cmdInfo2);
        Logger.log(TAG, "cmdInfo:" + Logger.formatBytes(bytes2));
        bleCommand2.setCmdInfo(bytes2);
        cmds.add(bleCommand2);

        Logger.print("构建同步运动查询命令");
        return cmds;
    }

    /**
     * 同步73号命令
     */
    public static List<BleCommand> buildSyncCmds73(boolean isNew) {
        // Same layout as buildSyncCmds57 with its own middle byte.
        List<BleCommand> cmds = new ArrayList<>();

        BleCommand bleCommand = new BleCommand();
        bleCommand.setLabel("");
        ArrayList<Byte> cmdInfo = new ArrayList<>();
        bleCommand.setRequestType(isNew ? 1005 : 1004);
        bleCommand.setResponseType(isNew ? 1005 : 1004);
        bleCommand.setCommandId(21);
        bleCommand.setPayload(new byte[]{});
        bleCommand.setExtraData(new byte[]{});
        cmdInfo.add(0, (byte) 0x08);
        // Middle byte 0x49, decimal 73, or 0x4A for isNew.
        cmdInfo.add(1, (byte) (isNew ? 0x4A : 0x49));
        cmdInfo.add(2, (byte) 0x01);

        byte[] bytes = ConvertUtils.toByteArray(cmdInfo);
        Logger.log(TAG, "cmdInfo:" + Logger.formatBytes(bytes));
        bleCommand.setCmdInfo(bytes);
        cmds.add(bleCommand);

        BleCommand bleCommand2 = new BleCommand();
        bleCommand2.setLabel("");
        ArrayList<Byte> cmdInfo2 = new ArrayList<>();
        // Second request type fixed at 1004, response type following isNew.
        bleCommand2.setRequestType(1004); // 1004
        bleCommand2.setResponseType(isNew ? 1005 : 1004);
        bleCommand2.setCommandId(23);
        bleCommand2.setPayload(new byte[]{});
        cmdInfo2.add(0, (byte) 0x08);
        cmdInfo2.add(1, (byte) (isNew ? 0x4A : 0x49));
        cmdInfo2.add(2, (byte) 0x02);

        byte[] bytes2 = ConvertUtils.toByteArray(cmdInfo2);
        Logger.log(TAG, "cmdInfo:" + Logger.formatBytes(bytes2));
        bleCommand2.setCmdInfo(bytes2);
        cmds.add(bleCommand2);

        Logger.print("");
        return cmds;
    }

    /**
     * 同步25号命令
     */
    public static List<BleCommand> buildSyncCmds25(boolean isNew) {
        // Same layout as buildSyncCmds57 with its own middle byte.
        List<BleCommand> cmds = new ArrayList<>();

        BleCommand bleCommand = new BleCommand();
        bleCommand.setLabel("");
        ArrayList<Byte> cmdInfo = new ArrayList<>();
        bleCommand.setRequestType(isNew ? 1005 : 1004);
        bleCommand.setResponseType(isNew ? 1005 : 1004);
        bleCommand.setCommandId(21);
        bleCommand.setPayload(new byte[]{});
        bleCommand.setExtraData(new byte[]{});
        cmdInfo.add(0, (byte) 0x08);
        // Middle byte 0x19, decimal 25, or 0x1A for isNew.
        cmdInfo.add(1, (byte) (isNew ? 0x1A : 0x19));
        cmdInfo.add(2, (byte) 0x01);

        byte[] bytes = ConvertUtils.toByteArray(cmdInfo);
        Logger.log(TAG, "cmdInfo:" + Logger.formatBytes(bytes));
        bleCommand.setCmdInfo(bytes);
        cmds.add(bleCommand);

        BleCommand bleCommand2 = new BleCommand();
        bleCommand2.setLabel("");
        ArrayList<Byte> cmdInfo2 = new ArrayList<>();
        // Second request type fixed at 1004, as in all pairs except buildSyncCmds4 and
        // buildSyncCmds3.
        bleCommand2.setRequestType(1004); // 1004
        bleCommand2.setResponseType(isNew ? 1005 : 1004);
        bleCommand2.setCommandId(23);
        bleCommand2.setPayload(new byte[]{});
        cmdInfo2.add(0, (byte) 0x08);
        cmdInfo2.add(1, (byte) (isNew ? 0x1A : 0x19));
        cmdInfo2.add(2, (byte) 0x02);

        byte[] bytes2 = ConvertUtils.toByteArray(cmdInfo2);
        Logger.log(TAG, "cmdInfo:" + Logger.formatBytes(bytes2));
        bleCommand2.setCmdInfo(bytes2);
        cmds.add(bleCommand2);

        Logger.print("构建同步行走查询命令");
        return cmds;
    }

}
