/*
 * Builds byte payloads for wristband commands and hands each one, wrapped in a BleCommand, to the
 * enqueue method inherited from SendManager, which does the sending and response matching. Most
 * builders follow the same steps: create a BleCommand, set its request and response codes to the
 * same number, choose a frame type, build the payload, log it as hex, then enqueue it. Payloads of
 * the set and config methods mostly start with 0x03, those of the fetch methods with 0x02, and
 * those of the bindWrist, unbindWrist and cancelBindWrist methods with 0x04. Long call and
 * notification texts are split into several frames that are enqueued in order. Sync requests also
 * record their data type in a shared queue.
 */
package app.comm;

import android.content.Context;
import android.text.TextUtils;

import app.ble.BleGatt;
import app.ble.BleCommand;
import app.health.util.BindInfoFormatter;
import app.health.util.ConvertUtils;
import app.health.util.HealthCmdUtils;
import app.ble3.Logger;

import com.dravanex.wrist.model.WristAlarm;
import com.dravanex.wrist.model.WristBleUser;
import com.dravanex.wrist.model.WristCallPhone;
import com.dravanex.wrist.model.WristClearData;
import com.dravanex.wrist.model.WristGoal;
import com.dravanex.wrist.model.WristHeartModel;
import com.dravanex.wrist.model.WristHeartRemind;
import com.dravanex.wrist.model.WristMsg;
import com.dravanex.wrist.model.WristNoDisturb;
import com.dravanex.wrist.model.WristSectionState;
import com.dravanex.wrist.model.WristSedentary;
import com.dravanex.wrist.model.WristSport;
import com.dravanex.wrist.model.WristUnit;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Subclass of SendManager that adds one public builder per band command. Its only state of its own
 * is pendingSyncTypes. It relies on the inherited context field and enqueue method for everything
 * else.
 */
public class WristCommandSender extends SendManager {

    /**
     * Data types of sync requests, in the order they were issued. Each sync method offers its type
     * here before it enqueues the request. Nothing in this class removes entries, so removal
     * happens outside it. As a ConcurrentLinkedQueue, it can be offered to and polled from
     * different threads without extra locking.
     */
    public ConcurrentLinkedQueue<Integer> pendingSyncTypes = new ConcurrentLinkedQueue<>();

    /**
     * Passes the context and GATT connection straight to SendManager; this class does no setup of
     * its own.
     */
    public WristCommandSender(Context context, BleGatt bleGatt) {
        super(context, bleGatt);
    }

    /**
     * 设置功能是否开启
     *
     * @param type     功能类型
     * @param isEnable 是否开启
     */
    public void setFeatureEnable(int type, boolean isEnable) {
        BleCommand bleCommand1 = new BleCommand();
        bleCommand1.setUuid("");
        bleCommand1.setRequestCode(type);
        bleCommand1.setResponseCode(type);
        // Frame type 10 is used by every single-frame command in this class. The multi-frame
        // senders callPhone2 and remindMsg switch to 11, 20 and 13 by frame position.
        bleCommand1.setFrameType(10);
        ArrayList<Byte> cmdInfo = new ArrayList<>();
        // Each supported type writes a fixed two-byte header and then one flag byte, and the
        // mapping differs per type. For 2008, enabling sends 0x00 and disabling sends 0x01. 2009
        // uses 0x88/0xaa, 2010 and 2012 use 0xaa/0x55, and 2011 uses 0x02/0x00. A type that
        // matches no case leaves the payload empty and sets no response prefix, but the command is
        // still enqueued.
        switch (type) {
            case 2008:
                bleCommand1.setResponsePrefix(new byte[]{ }); //根据具体情况设置
                cmdInfo.add(0, (byte) 0x06);
                cmdInfo.add(1, (byte) 0x02);
                cmdInfo.add(2, isEnable ? (byte) 0x00 : (byte) 0x01);
                break;
            case 2009:
                bleCommand1.setResponsePrefix(new byte[]{ }); //根据具体情况设置
                cmdInfo.add(0, (byte) 0x03);
                cmdInfo.add(1, (byte) 0x25);
                cmdInfo.add(2, isEnable ? (byte) 0x88 : (byte) 0xaa);
                break;
            case 2010:
                bleCommand1.setResponsePrefix(new byte[]{ }); //根据具体情况设置
                cmdInfo.add(0, (byte) 0x03);
                cmdInfo.add(1, (byte) 0x28);
                cmdInfo.add(2, isEnable ? (byte) 0xaa : (byte) 0x55);
                // 2010 is the only type with a fourth byte, a fixed 0x05 written after the flag.
                cmdInfo.add(3, (byte) 0x05);
                break;
            case 2011:
                bleCommand1.setResponsePrefix(new byte[]{ }); //根据具体情况设置
                cmdInfo.add(0, (byte) 0x03);
                cmdInfo.add(1, (byte) 0x21);
                cmdInfo.add(2, isEnable ? (byte) 0x02 : (byte) 0x00);
                break;
            case 2012:
                bleCommand1.setResponsePrefix(new byte[]{ }); //根据具体情况设置
                cmdInfo.add(0, (byte) 0x03);
                cmdInfo.add(1, (byte) 0x26);
                cmdInfo.add(2, isEnable ? (byte) 0xaa : (byte) 0x55);
                break;
        }
        // The list was filled with indexed adds starting at 0, which here is the same as
        // appending. ConvertUtils turns the boxed list into the byte array that becomes the
        // payload.
        byte[] bytes = ConvertUtils.toByteArray(cmdInfo);
        bleCommand1.setData(bytes);
        Logger.i("IdoSendManager",
                "setEnable(int type, boolean isEnable) cmdInfo:" + Logger.toHex(bytes));
        enqueue(bleCommand1);
    }

    /**
     * 设置心率最大值
     *
     * @param heartMax 心率最大值
     */
    public void setHeartMax2(int heartMax) {
        BleCommand bleCommand1 = new BleCommand();
        bleCommand1.setUuid("");
        bleCommand1.setResponsePrefix(new byte[]{ });  //根据具体情况设置
        bleCommand1.setRequestCode(2013);
        bleCommand1.setResponseCode(2013);
        bleCommand1.setFrameType(10);
        ArrayList<Byte> cmdInfo3 = new ArrayList<>();
        cmdInfo3.add((byte) 0x03);
        cmdInfo3.add((byte) 0x24);
        // Each threshold is heartMax scaled, truncated toward zero and then narrowed to one byte.
        // A heartMax of 200 gives 100, 140 and 170, and 170 goes out as the byte 0xAA. A heartMax
        // of 195 gives 97 (from 97.5), 136 (from 136.5) and 165 (from 165.75).
        cmdInfo3.add((byte) (heartMax * 0.5));
        cmdInfo3.add((byte) (heartMax * 0.7));
        cmdInfo3.add((byte) (heartMax * 0.85));
        byte[] bytes = ConvertUtils.toByteArray(cmdInfo3);
        Logger.i("IdoSendManager",
                "setHeartMax(int heartMax) cmdInfo:" + Logger.toHex(bytes));
        bleCommand1.setData(bytes);
        enqueue(bleCommand1);
    }

    /**
     * 设置心率检测模式
     */
    public void setHeartModel2(WristHeartModel wristHeartModel) {
        // Sends header 0x03 0x25 followed by whatever the model's toBytes returns, under code
        // 2018. The same two header bytes are written by setFeatureEnable for type 2009.
        BleCommand bleCommand1 = new BleCommand();
        bleCommand1.setUuid("");
        bleCommand1.setResponsePrefix(new byte[]{ });  //根据具体情况设置
        bleCommand1.setRequestCode(2018);
        bleCommand1.setResponseCode(2018);
        bleCommand1.setFrameType(10);
        ArrayList<Byte> cmdInfo3 = new ArrayList<>();
        cmdInfo3.add((byte) 0x03);
        cmdInfo3.add((byte) 0x25);
        cmdInfo3.addAll(wristHeartModel.toBytes());
        byte[] bytes = ConvertUtils.toByteArray(cmdInfo3);
        Logger.i("IdoSendManager",
                "setHeartModel(WristHeartModel wristHeartModel) cmdInfo:" + Logger.toHex(bytes));
        bleCommand1.setData(bytes);
        enqueue(bleCommand1);
    }

    /**
     * 设置心率提醒条件
     */
    public void setHeartRemind2(WristHeartRemind wristHeartRemind) {
        // Sends header 0x03 0x32 followed by the remind model's bytes under code 2019. The payload
        // length depends only on what toBytes returns.
        BleCommand bleCommand1 = new BleCommand();
        bleCommand1.setUuid("");
        bleCommand1.setResponsePrefix(new byte[]{ });  //根据具体情况设置
        bleCommand1.setRequestCode(2019);
        bleCommand1.setResponseCode(2019);
        bleCommand1.setFrameType(10);
        ArrayList<Byte> cmdInfo3 = new ArrayList<>();
        cmdInfo3.add((byte) 0x03);
        cmdInfo3.add((byte) 0x32);
        cmdInfo3.addAll(wristHeartRemind.toBytes());
        byte[] bytes = ConvertUtils.toByteArray(cmdInfo3);
        Logger.i("IdoSendManager",
                "setHeartRemind(WristHeartRemind wristHeartRemind) cmdInfo:" +
                        Logger.toHex(bytes));
        bleCommand1.setData(bytes);
        enqueue(bleCommand1);
    }

    /**
     * 设置运动开始和结束
     */
    public void setSportStatus2(int sportType, int sportStatus) {
        BleCommand bleCommand1 = new BleCommand();
        bleCommand1.setUuid("");
        // Sport types are grouped by their offset within blocks of 16. Offsets 5, 6 and 8 (21, 22,
        // 24, 37 and so on up to 88) turn on the timeout check. Offsets 1 to 4 (17 to 20, 33 to 36
        // and so on up to 81 to 84) set a response prefix instead. Any other type, such as 16, 23
        // or 89, gets neither setting.
        switch (sportType) {
            case 21:
            case 22:
            case 24:
            case 37:
            case 38:
            case 40:
            case 53:
            case 54:
            case 56:
            case 69:
            case 70:
            case 72:
            case 85:
            case 86:
            case 88:
                bleCommand1.setTimeoutCheck(true);
                break;
            case 17:
            case 18:
            case 19:
            case 20:
            case 33:
            case 34:
            case 35:
            case 36:
            case 49:
            case 50:
            case 51:
            case 52:
            case 65:
            case 66:
            case 67:
            case 68:
            case 81:
            case 82:
            case 83:
            case 84:
                // The prefix repeats the first two payload bytes, 0x07 and the sport type. For
                // sportType 33 the prefix is 0x07 0x21.
                bleCommand1.setResponsePrefix(new byte[]{ 0x07, (byte) sportType });
                break;
        }
        bleCommand1.setRequestCode(1016);
        bleCommand1.setResponseCode(1016);
        bleCommand1.setFrameType(10);
        ArrayList<Byte> cmdInfo3 = new ArrayList<>();
        cmdInfo3.add((byte) 0x07);
        // sportType and sportStatus are each narrowed to a single byte. Every type named in the
        // switch is below 128, so those types are sent unchanged.
        cmdInfo3.add((byte) sportType);
        cmdInfo3.add((byte) sportStatus);
        byte[] bytes = ConvertUtils.toByteArray(cmdInfo3);
        Logger.i("IdoSendManager",
                "setSportStatus(int sportStatus) cmdInfo:" + Logger.toHex(bytes));
        bleCommand1.setData(bytes);
        enqueue(bleCommand1);

    }

    /**
     * 设置效果目标
     */
    public void setGoal(WristGoal wristGoal) {
        // Sends header 0x03 0x03 followed by the goal model's bytes under code 2007. It is built
        // in the same way as setUnit and setUser, which differ only in code and second header
        // byte.
        BleCommand bleCommand1 = new BleCommand();
        ArrayList<Byte> cmdInfo3 = new ArrayList<>();
        bleCommand1.setRequestCode(2007);
        bleCommand1.setResponseCode(2007);
        bleCommand1.setFrameType(10);
        bleCommand1.setResponsePrefix(new byte[]{ });  //根据具体情况设置
        bleCommand1.setUuid("");
        cmdInfo3.add(0, (byte) 0x03);
        cmdInfo3.add(1, (byte) 0x03);
        cmdInfo3.addAll(wristGoal.toBytes());
        byte[] bytes = ConvertUtils.toByteArray(cmdInfo3);
        Logger.i("IdoSendManager",
                "setWristGoal(WristGoal goal) cmdInfo:" + Logger.toHex(bytes));
        bleCommand1.setData(bytes);
        enqueue(bleCommand1);
    }

    /**
     * 设置单位
     */
    public void setUnit(WristUnit wristUnit) {
        BleCommand bleCommand1 = new BleCommand();
        ArrayList<Byte> cmdInfo3 = new ArrayList<>();
        bleCommand1.setRequestCode(2002);
        bleCommand1.setResponseCode(2002);
        bleCommand1.setFrameType(10);
        bleCommand1.setResponsePrefix(new byte[]{ });  //根据具体情况设置
        bleCommand1.setUuid("");
        cmdInfo3.add(0, (byte) 0x03);
        cmdInfo3.add(1, (byte) 0x11);
        // The unit model's bytes follow header 0x03 0x11. setUser uses 0x03 0x10 and code 2001 in
        // exactly the same layout.
        cmdInfo3.addAll(wristUnit.toBytes());
        byte[] bytes = ConvertUtils.toByteArray(cmdInfo3);
        Logger.i("IdoSendManager",
                "setWristUnit(WristUnit unit) cmdInfo:" + Logger.toHex(bytes));
        bleCommand1.setData(bytes);
        enqueue(bleCommand1);
    }

    /**
     * 将手环个人属性设置
     */
    public void setUser(WristBleUser wristBleUser) {
        BleCommand bleCommand1 = new BleCommand();
        ArrayList<Byte> cmdInfo3 = new ArrayList<>();
        bleCommand1.setRequestCode(2001);
        bleCommand1.setResponseCode(2001);
        bleCommand1.setFrameType(10);
        bleCommand1.setResponsePrefix(new byte[]{ });  //根据具体情况设置
        bleCommand1.setUuid("");
        cmdInfo3.add(0, (byte) 0x03);
        cmdInfo3.add(1, (byte) 0x10);
        cmdInfo3.addAll(wristBleUser.toBytes());
        byte[] bytes = ConvertUtils.toByteArray(cmdInfo3);
        Logger.i("IdoSendManager",
                "setWristUser(WristBleUser user) cmdInfo:" +
                        Logger.toHex(bytes));
        bleCommand1.setData(bytes);
        enqueue(bleCommand1);
    }

    /**
     * 告诉手环可以进行OTA
     */
    public void startOta() {
        BleCommand bleCommand1 = new BleCommand();
        bleCommand1.setUuid("");
        // Marked for a deferred response. setClearData and restart2 are the only other commands in
        // this class marked this way.
        bleCommand1.setDeferredResponse(true);
        bleCommand1.setResponsePrefix(new byte[]{ });  //根据具体情况设置
        bleCommand1.setRequestCode(1012);
        bleCommand1.setResponseCode(1012);
        bleCommand1.setFrameType(10);
        ArrayList<Byte> cmdInfo3 = new ArrayList<>();
        // Fixed six-byte payload that takes no caller input. Its first byte, 0xcd, is not used as
        // a first byte by any other command in this class.
        cmdInfo3.add((byte) 0xcd);
        cmdInfo3.add((byte) 0x05);
        cmdInfo3.add((byte) 0xaa);
        cmdInfo3.add((byte) 0x55);
        cmdInfo3.add((byte) 0x55);
        cmdInfo3.add((byte) 0xaa);
        byte[] bytes = ConvertUtils.toByteArray(cmdInfo3);
        Logger.i("IdoSendManager",
                "startOTA() cmdInfo:" + Logger.toHex(bytes));
        bleCommand1.setData(bytes);
        enqueue(bleCommand1);
    }

    /**
     * 发送擦除命令
     */
    public void sendEraseCommand() {
        BleCommand bleCommand1 = new BleCommand();
        ArrayList<Byte> cmdInfo = new ArrayList<>();
        bleCommand1.setRequestCode(2021);
        bleCommand1.setResponseCode(2021);
        bleCommand1.setFrameType(10);
        bleCommand1.setUuid("");
        // Sets the timeout check and no response prefix, the same pairing hangUpPhone2 uses. The
        // payload is the fixed pair 0x16 0x00 under code 2021.
        bleCommand1.setTimeoutCheck(true);
        cmdInfo.add(0, (byte) 0x16);
        cmdInfo.add(1, (byte) 0x00);
        byte[] bytes = ConvertUtils.toByteArray(cmdInfo);
        Logger.i("IdoSendManager", "\u53d1\u9001\u64e6\u9664\u547d\u4ee4");
        Logger.i("IdoSendManager", "cmdInfo:" + Logger.toHex(bytes));
        bleCommand1.setData(bytes);
        enqueue(bleCommand1);
    }

    /**
     * The erase command (2021) under the name the firmware update uses: it clears the band's
     * update area before the first section is written.
     */
    public void sendClearCommand() {
        // Only delegates, so any change to the erase payload or its codes affects both method
        // names.
        sendEraseCommand();
    }

    /**
     * 发送绑定指令(手环与设备进行配对)
     */
    public void bindWrist2() {
        BleCommand bleCommand1 = new BleCommand();
        ArrayList<Byte> cmdInfo = new ArrayList<>();
        bleCommand1.setRequestCode(1008);
        bleCommand1.setResponseCode(1008);
        bleCommand1.setFrameType(10);
        bleCommand1.setResponsePrefix(new byte[]{ });  //根据具体情况设置
        bleCommand1.setUuid("");
        // Fixed six-byte payload under code 1008. bindWristWithMac uses the same code but a second
        // byte of 0x03 instead of 0x01, followed by a MAC string.
        cmdInfo.add(0, (byte) 0x04);
        cmdInfo.add(1, (byte) 0x01);
        cmdInfo.add(2, (byte) 0x02);
        cmdInfo.add(3, (byte) 0x15);
        cmdInfo.add(4, (byte) 0x55);
        cmdInfo.add(5, (byte) 0xaa);
        byte[] bytes = ConvertUtils.toByteArray(cmdInfo);
        Logger.i("IdoSendManager", "bindWrist() cmdInfo:" + Logger.toHex(bytes));
        bleCommand1.setData(bytes);
        enqueue(bleCommand1);
    }

    /**
     * 按指定mac地址绑定手环
     *
     * @param mac mac地址
     */
    public void bindWristWithMac(String mac) {
        BleCommand bleCommand1 = new BleCommand();
        bleCommand1.setUuid("");
        bleCommand1.setResponsePrefix(new byte[]{ });  //根据具体情况设置
        bleCommand1.setRequestCode(1008);
        bleCommand1.setResponseCode(1008);
        bleCommand1.setFrameType(10);
        // The payload is always 20 bytes. It holds two header bytes, then the MAC's UTF-8 bytes
        // starting at index 2, then zeros in any bytes left. A 17-character MAC in colon form
        // fills indices 2 to 18 and leaves index 19 zero. A MAC whose UTF-8 form exceeds 18 bytes
        // runs past the array and throws ArrayIndexOutOfBoundsException.
        byte[] bind_cmd = new byte[20];
        bind_cmd[0] = 0x04;
        bind_cmd[1] = 0x03;
        byte[] mac_bytes = ConvertUtils.stringToUtf8Bytes(mac);
        for (int i = 0; i < mac_bytes.length; i++) {
            bind_cmd[i + 2] = mac_bytes[i];
        }
        Logger.i("IdoSendManager",
                "bindWrist(" + mac + ") cmdInfo:" + Logger.toHex(bind_cmd));
        bleCommand1.setData(bind_cmd);
        enqueue(bleCommand1);
    }

    /**
     * 来电提醒
     */
    public void callPhone2(WristCallPhone wristCallPhone) {
        String user_name = wristCallPhone.getUserName();
        // TextUtils.isEmpty is true for null and for "", and either case is replaced by one space.
        // The name part is therefore never empty, and its length byte is at least 1. The phone
        // number gets no such default.
        if (TextUtils.isEmpty(user_name)) {
            user_name = " ";
        }
        byte[] user_name_bytes = ConvertUtils.stringToUtf8Bytes(user_name);
        byte[] user_phone_bytes = ConvertUtils.stringToUtf8Bytes(wristCallPhone.getUserPhone());
        // Phone bytes come first and the name follows directly, with no separator. The receiver
        // can split the two only by the two length bytes in the first frame.
        byte[] content = new byte[user_phone_bytes.length + user_name_bytes.length];

        System.arraycopy(user_phone_bytes, 0, content, 0, user_phone_bytes.length);
        System.arraycopy(user_name_bytes, 0, content, user_phone_bytes.length,
                user_name_bytes.length);
        // The chunk sizes 14 and 16 match the headers built below. The first frame has six header
        // bytes and later frames have four, so 6 + 14 and 4 + 16 both come to 20 bytes per frame.
        ArrayList<byte[]> arrayLists = ConvertUtils.splitArray(content, 14, 16);
        int count = arrayLists.size();
        for (int i = 0; i < count; i++) {
            //将获取数据的封装好，后边需要从队列中获取
            BleCommand bleCommand2 = new BleCommand();
            bleCommand2.setUuid("");
            bleCommand2.setResponsePrefix(new byte[]{ });  //根据具体情况设置
            bleCommand2.setRequestCode(2003);
            bleCommand2.setResponseCode(2003);
            // Frame types mark position: 10 for a lone frame, 11 for the first, 13 for the last
            // and 20 for any frame in between. Three frames go out as 11, 20, 13, and two frames
            // as 11, 13.
            if (count == 1) {
                bleCommand2.setFrameType(10);
            } else if (i == 0) {
                bleCommand2.setFrameType(11);
            } else if (i == (count - 1)) {
                bleCommand2.setFrameType(13);
            } else {
                bleCommand2.setFrameType(20);
            }
            ArrayList<Byte> cmdInfo2 = new ArrayList<>();
            cmdInfo2.add((byte) 0x05);
            cmdInfo2.add((byte) 0x01);
            // The total frame count and this frame's 1-based index, each narrowed to one byte. For
            // example, frame 2 of 3 carries 0x03 0x02.
            cmdInfo2.add((byte) arrayLists.size());
            cmdInfo2.add((byte) (i + 1));
            if (i == 0) {
                // Only the first frame carries the phone and name byte lengths, each narrowed to
                // one byte. That is why it has room for two fewer content bytes than later frames.
                cmdInfo2.add((byte) user_phone_bytes.length);
                cmdInfo2.add((byte) user_name_bytes.length);
            }
            cmdInfo2.addAll(ConvertUtils.toByteList(arrayLists.get(i)));
            byte[] bytes = ConvertUtils.toByteArray(cmdInfo2);
            Logger.i("IdoSendManager", "callPhone(WristCallPhone callPhone) cmdInfo:" +
                            Logger.toHex(bytes));
            bleCommand2.setData(bytes);
            // All frames are enqueued in index order inside one loop, so they enter the send queue
            // back to back. Another thread calling enqueue at the same moment could still
            // interleave its commands.
            enqueue(bleCommand2);
        }

    }

    /**
     * 取消绑定手环
     */
    public void cancelBindWrist() {
        BleCommand bleCommand1 = new BleCommand();
        bleCommand1.setUuid("");
        // Uses code 1033 and payload 0x04 0x04 0x00 0x00. This is separate from unbindWrist, which
        // uses code 1009 with header 0x04 0x02.
        bleCommand1.setResponsePrefix(new byte[]{ });
        bleCommand1.setRequestCode(1033);
        bleCommand1.setResponseCode(1033);
        bleCommand1.setFrameType(10);
        ArrayList<Byte> cmdInfo = new ArrayList<>();
        cmdInfo.add((byte) 0x04);
        cmdInfo.add((byte) 0x04);
        cmdInfo.add((byte) 0x00);
        cmdInfo.add((byte) 0x00);
        byte[] bytes = ConvertUtils.toByteArray(cmdInfo);
        Logger.i("IdoSendManager", "cancelBindWrist:" + Logger.toHex(bytes));
        bleCommand1.setData(bytes);
        enqueue(bleCommand1);
    }

    /**
     * 清除设备数据
     */
    public void setClearData(WristClearData wristClearData) {
        BleCommand bleCommand1 = new BleCommand();
        bleCommand1.setUuid("");
        bleCommand1.setDeferredResponse(true);
        bleCommand1.setResponsePrefix(new byte[]{ });  //根据具体情况设置
        bleCommand1.setRequestCode(2014);
        bleCommand1.setResponseCode(2014);
        bleCommand1.setFrameType(10);
        ArrayList<Byte> cmdInfo4 = new ArrayList<>();
        // Header 0x09 0x02, followed by the clear-data model's bytes. bindPhone2 uses the
        // neighbouring header 0x09 0x01.
        cmdInfo4.add((byte) 0x09);
        cmdInfo4.add((byte) 0x02);
        cmdInfo4.addAll(wristClearData.toBytes());
        byte[] bytes = ConvertUtils.toByteArray(cmdInfo4);
        Logger.i("IdoSendManager",
                "clearSet(WristClearData clearData) cmdInfo:" +
                        Logger.toHex(bytes));
        bleCommand1.setData(bytes);
        enqueue(bleCommand1);
    }

    /**
     * 配置勿扰时间段
     */
    public void configNoDisturb2(WristNoDisturb wristNoDisturb) {
        BleCommand bleCommand1 = new BleCommand();
        bleCommand1.setUuid("");
        bleCommand1.setResponsePrefix(new byte[]{ });  //根据具体情况设置
        bleCommand1.setRequestCode(2015);
        bleCommand1.setResponseCode(2015);
        bleCommand1.setFrameType(10);
        ArrayList<Byte> cmdInfo5 = new ArrayList<>();
        cmdInfo5.add((byte) 0x03);
        cmdInfo5.add((byte) 0x29);
        // The no-disturb model's bytes follow header 0x03 0x29 in a single frame under code 2015.
        cmdInfo5.addAll(wristNoDisturb.toBytes());
        byte[] bytes = ConvertUtils.toByteArray(cmdInfo5);
        Logger.i("IdoSendManager",
                "configNoDisturb(WristNoDisturb noDisturb) cmdInfo:" +
                        Logger.toHex(bytes));
        bleCommand1.setData(bytes);
        enqueue(bleCommand1);
    }

    /**
     * Sends header 0x03 0x31 followed by the section-state model's bytes under code 2016. It is
     * built the same way as configNoDisturb2.
     */
    public void configSectionState2(WristSectionState wristSectionState) {
        BleCommand bleCommand1 = new BleCommand();
        bleCommand1.setUuid("");
        bleCommand1.setResponsePrefix(new byte[]{ });  //根据具体情况设置
        bleCommand1.setRequestCode(2016);
        bleCommand1.setResponseCode(2016);
        bleCommand1.setFrameType(10);
        ArrayList<Byte> cmdInfo5 = new ArrayList<>();
        cmdInfo5.add((byte) 0x03);
        cmdInfo5.add((byte) 0x31);
        cmdInfo5.addAll(wristSectionState.toBytes());
        byte[] bytes = ConvertUtils.toByteArray(cmdInfo5);
        Logger.i("IdoSendManager",
                "configSectionState(WristSectionState sectionState) cmdInfo:"
                        + Logger.toHex(bytes));
        bleCommand1.setData(bytes);
        enqueue(bleCommand1);
    }

    /**
     * 获取实时数据
     */
    public void fetchRealData2() {
        BleCommand bleCommand1 = new BleCommand();
        ArrayList<Byte> cmdInfo2 = new ArrayList<>();
        bleCommand1.setRequestCode(1011);
        bleCommand1.setResponseCode(1011);
        bleCommand1.setFrameType(10);
        bleCommand1.setResponsePrefix(new byte[]{ });  //根据具体情况设置
        bleCommand1.setUuid("");
        // Fixed two-byte request 0x02 0xA0 that takes no caller input. Like the other fetch
        // methods, it only sends the request. The reply arrives under response code 1011 and is
        // handled outside this class.
        cmdInfo2.add(0, (byte) 0x02);
        cmdInfo2.add(1, (byte) 0xA0);
        byte[] bytes = ConvertUtils.toByteArray(cmdInfo2);
        Logger.i("IdoSendManager",
                "fetchRealData() cmdInfo:" + Logger.toHex(bytes));
        bleCommand1.setData(bytes);
        enqueue(bleCommand1);
    }

    /**
     * 手环数据
     */
    public void fetchWristInfo2() {
        BleCommand bleCommand1 = new BleCommand();
        ArrayList<Byte> cmdInfo1 = new ArrayList<>();
        bleCommand1.setRequestCode(1001);
        bleCommand1.setResponseCode(1001);
        bleCommand1.setFrameType(10);
        bleCommand1.setResponsePrefix(new byte[]{ });  //根据具体情况设置
        bleCommand1.setUuid("");
        // Request 0x02 0x01 under code 1001. The three other fetch methods differ only in their
        // second byte and code.
        cmdInfo1.add(0, (byte) 0x02);
        cmdInfo1.add(1, (byte) 0x01);
        byte[] bytes = ConvertUtils.toByteArray(cmdInfo1);
        Logger.i("IdoSendManager",
                "fetchWristInfo() cmdInfo:" + Logger.toHex(bytes));
        bleCommand1.setData(bytes);
        enqueue(bleCommand1);
    }

    /**
     * 拉取固件MAC地址
     */
    public void fetchWristMac2() {
        BleCommand bleCommand1 = new BleCommand();
        ArrayList<Byte> cmdInfo2 = new ArrayList<>();
        bleCommand1.setRequestCode(1002);
        bleCommand1.setResponseCode(1002);
        bleCommand1.setFrameType(10);
        bleCommand1.setResponsePrefix(new byte[]{ });  //根据具体情况设置
        bleCommand1.setUuid("");
        // Request 0x02 0x04 under code 1002, with no payload beyond the two header bytes.
        cmdInfo2.add(0, (byte) 0x02);
        cmdInfo2.add(1, (byte) 0x04);
        byte[] bytes = ConvertUtils.toByteArray(cmdInfo2);
        Logger.i("IdoSendManager",
                "fetchWristMac() cmdInfo:" + Logger.toHex(bytes));
        bleCommand1.setData(bytes);
        enqueue(bleCommand1);
    }

    /**
     * 从手环获取可支持功能集合
     */
    public void fetchSupportFunction() {
        BleCommand bleCommand1 = new BleCommand();
        bleCommand1.setUuid("");
        bleCommand1.setResponsePrefix(new byte[]{ });  //根据具体情况设置
        bleCommand1.setRequestCode(2017);
        bleCommand1.setResponseCode(2017);
        bleCommand1.setFrameType(10);
        ArrayList<Byte> cmdInfo4 = new ArrayList<>();
        // Request 0x02 0xAA under code 2017. The reply is matched by that code and no response
        // prefix.
        cmdInfo4.add((byte) 0x02);
        cmdInfo4.add((byte) 0xAA);
        byte[] bytes = ConvertUtils.toByteArray(cmdInfo4);
        Logger.i("IdoSendManager",
                "fetchWristSupportFunction() cmdInfo:" + Logger.toHex(bytes));
        bleCommand1.setData(bytes);
        enqueue(bleCommand1);
    }

    /**
     * 挂断电话
     */
    public void hangUpPhone2() {
        BleCommand bleCommand1 = new BleCommand();
        bleCommand1.setUuid("");
        // Sets only the timeout check and no response prefix. endSport2 sends exactly this command
        // under the same code 1015.
        bleCommand1.setTimeoutCheck(true);
        bleCommand1.setRequestCode(1015);
        bleCommand1.setResponseCode(1015);
        bleCommand1.setFrameType(10);
        ArrayList<Byte> cmdInfo2 = new ArrayList<>();
        cmdInfo2.add((byte) 0x06);
        cmdInfo2.add((byte) 0x03);
        cmdInfo2.add((byte) 0x02);
        byte[] bytes = ConvertUtils.toByteArray(cmdInfo2);
        Logger.i("IdoSendManager",
                "hangUpPhone() cmdInfo:" + Logger.toHex(bytes));
        bleCommand1.setData(bytes);
        enqueue(bleCommand1);
    }

    /**
     * Command 1015 as the band's service sends it: the hang-up command above (0x06 0x03 0x02),
     * which the band acknowledges with 0x06 0x03 0x01.
     */
    public void endSport2() {
        hangUpPhone2();
    }

    /**
     * 消息提醒
     */
    public void remindMsg(WristMsg wristMsg) {
        String msg = wristMsg.getNotificationText();
        // Empty or null text becomes a single space. The title gets no such default and is
        // converted exactly as given.
        if (TextUtils.isEmpty(msg)) {
            msg = " ";
        }
        byte[] msgBytes = ConvertUtils.stringToUtf8Bytes(msg);
        String title = wristMsg.getNotificationTitle();
        byte[] titleBytes = ConvertUtils.stringToUtf8Bytes(title);
        // Text bytes come first and title bytes follow. The first frame's header lists the title
        // length before the text length, so the receiver must still split the content as text
        // first, then title.
        byte[] content = new byte[msgBytes.length + titleBytes.length];
        System.arraycopy(msgBytes, 0, content, 0, msgBytes.length);
        System.arraycopy(titleBytes, 0, content, msgBytes.length, titleBytes.length);

        // The chunk sizes 12 and 16 match the headers built below. The first frame has 8 header
        // bytes plus 12 content bytes, and later frames have 4 plus 16, so every frame comes to 20
        // bytes.
        ArrayList<byte[]> arrayLists = ConvertUtils.splitArray(content, 12, 16);
        int count = arrayLists.size();

        for (int i = 0; i < count; i++) {
            //将获取数据的封装好，后边需要从队列中获取
            BleCommand bleCommand2 = new BleCommand();
            bleCommand2.setUuid("");
            bleCommand2.setResponsePrefix(new byte[]{ });  //根据具体情况设置
            bleCommand2.setRequestCode(2006);
            bleCommand2.setResponseCode(2006);
            // Frame types follow the same position rule as callPhone2: 10 alone, 11 first, 20
            // middle, 13 last.
            if (count == 1) {
                bleCommand2.setFrameType(10);
            } else if (i == 0) {
                bleCommand2.setFrameType(11);
            } else if (i == (count - 1)) {
                bleCommand2.setFrameType(13);
            } else {
                bleCommand2.setFrameType(20);
            }
            ArrayList<Byte> cmdInfo2 = new ArrayList<>();
            cmdInfo2.add((byte) 0x05);
            cmdInfo2.add((byte) 0x03);
            cmdInfo2.add((byte) arrayLists.size());
            cmdInfo2.add((byte) (i + 1));
            if (i == 0) {
                // First-frame header after the count and index: message type, title length, a
                // fixed 0x00, then text length, each one byte. A text of 300 bytes is sent with a
                // length byte of 44, because only the low eight bits fit.
                int type = wristMsg.getMsgType();
                cmdInfo2.add((byte) type);
                cmdInfo2.add((byte) titleBytes.length);
                cmdInfo2.add((byte) 0x00);
                cmdInfo2.add((byte) msgBytes.length);
            }
            cmdInfo2.addAll(ConvertUtils.toByteList(arrayLists.get(i)));
            byte[] bytes = ConvertUtils.toByteArray(cmdInfo2);
            Logger.i("IdoSendManager",
                    "msgRemind(WristMsg wristMsg) cmdInfo:" + Logger.toHex(bytes));
            bleCommand2.setData(bytes);
            enqueue(bleCommand2);
        }
    }

    /**
     * 重启
     */
    public void restart2() {
        BleCommand bleCommand1 = new BleCommand();
        bleCommand1.setUuid("");
        bleCommand1.setResponsePrefix(new byte[]{ });
        // Payload 0xf0 0x01 with a deferred response, one of three commands in this class marked
        // this way.
        bleCommand1.setDeferredResponse(true);
        bleCommand1.setRequestCode(1007);
        bleCommand1.setResponseCode(1007);
        bleCommand1.setFrameType(10);
        ArrayList<Byte> cmdInfo3 = new ArrayList<>();
        cmdInfo3.add((byte) 0xf0);
        cmdInfo3.add((byte) 0x01);
        byte[] bytes = ConvertUtils.toByteArray(cmdInfo3);
        Logger.i("IdoSendManager",
                "restart() cmdInfo:" + Logger.toHex(bytes));
        bleCommand1.setData(bytes);
        enqueue(bleCommand1);
    }

    /**
     * 久坐提醒
     */
    public void remindSedentary(WristSedentary wristSedentary) {
        BleCommand bleCommand1 = new BleCommand();
        bleCommand1.setUuid("");
        bleCommand1.setResponsePrefix(new byte[]{ });  //根据具体情况设置
        bleCommand1.setRequestCode(2004);
        bleCommand1.setResponseCode(2004);
        bleCommand1.setFrameType(10);
        ArrayList<Byte> cmdInfo4 = new ArrayList<>();
        cmdInfo4.add((byte) 0x03);
        cmdInfo4.add((byte) 0x20);
        // The sedentary model's bytes follow header 0x03 0x20 and are sent under code 2004.
        cmdInfo4.addAll(wristSedentary.toBytes());
        byte[] bytes = ConvertUtils.toByteArray(cmdInfo4);
        Logger.i("IdoSendManager",
                "sedentaryRemind(WristSedentary sedentary) cmdInfo:" +
                        Logger.toHex(bytes));
        bleCommand1.setData(bytes);
        enqueue(bleCommand1);
    }

    /**
     * 发送运动数据到设备
     */
    public void sendSportData2(WristSport wristSport) {
        BleCommand bleCommand1 = new BleCommand();
        bleCommand1.setUuid("");
        bleCommand1.setResponsePrefix(new byte[]{ });  //根据具体情况设置
        bleCommand1.setRequestCode(2020);
        bleCommand1.setResponseCode(2020);
        bleCommand1.setFrameType(10);
        ArrayList<Byte> cmdInfo7 = new ArrayList<>();
        cmdInfo7.add((byte) 0x07);
        // The second byte is the step count narrowed to one byte, so only its low eight bits are
        // sent: 300 steps becomes 0x2C (44). The full model bytes from toBytes follow it.
        cmdInfo7.add((byte) wristSport.getSteps());
        cmdInfo7.addAll(wristSport.toBytes());
        byte[] bytes = ConvertUtils.toByteArray(cmdInfo7);
        Logger.i("IdoSendManager",
                "sendSportData(WristSport wristSport) cmdInfo:" +
                        Logger.toHex(bytes));
        bleCommand1.setData(bytes);
        enqueue(bleCommand1);
    }

    /**
     * 同步全部数据
     */
    public void syncAllData2() {
        // The type is offered before the command is enqueued, so the queue already holds it by the
        // time the request can go out. This method uses 1006, syncHistoryData2 uses 1005 and
        // syncTodayData2 uses 1004.
        pendingSyncTypes.offer(1006);
        enqueue(HealthCmdUtils.buildSingleCmd11(1006));

        Logger.i("IdoSendManager", "syncAllData() ");
    }

    /**
     * 同步历史数据
     */
    public void syncHistoryData2() {
        pendingSyncTypes.offer(1005);
        enqueue(HealthCmdUtils.buildSingleCmd11(1005));

        Logger.i("IdoSendManager", "syncHistoryData() ");
    }

    /**
     * 通过type拉取数据
     *
     * @param type 数据类型
     */
    public void syncHistoryDataWithType2(int type) {
        // Any caller type is recorded and sent as given, and no check limits it to the fixed types
        // used by the other sync methods.
        pendingSyncTypes.offer(type);
        enqueue(HealthCmdUtils.buildSingleCmd11(type));

        Logger.i("IdoSendManager", "syncHistoryDataWithType(" + type + ")");
    }

    /**
     * 同步时间
     */
    public void syncTime2() {
        BleCommand bleCommand1 = new BleCommand();
        ArrayList<Byte> cmdInfo1 = new ArrayList<>();
        bleCommand1.setRequestCode(1003);
        bleCommand1.setResponseCode(1003);
        bleCommand1.setFrameType(10);
        bleCommand1.setResponsePrefix(new byte[]{ });  //根据具体情况设置
        bleCommand1.setUuid("");
        cmdInfo1.add(0, (byte) 0x03);
        cmdInfo1.add(1, (byte) 0x01);
        // Calendar.getInstance returns the current time broken into fields in the device's default
        // time zone.
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        // Calendar months run from 0 to 11, so adding 1 sends 1 to 12.
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        int second = calendar.get(Calendar.SECOND);
        int week = calendar.get(Calendar.DAY_OF_WEEK);
        // Maps Calendar's Sunday=1 to Saturday=7 onto Monday=0 to Sunday=6. Wednesday (4) becomes
        // 2, Monday (2) becomes 0 and Sunday (1) becomes 6.
        week = week == 1 ? 6 : week - 2;
        // The year is sent low byte first, then high byte. The second byte comes from an
        // arithmetic shift, which for any positive year is the same as the upper eight bits.
        cmdInfo1.add((byte) (year & 0xff));
        cmdInfo1.add((byte) (year >> 8));
        cmdInfo1.add((byte) month);
        cmdInfo1.add((byte) day);
        cmdInfo1.add((byte) hour);
        cmdInfo1.add((byte) minute);
        cmdInfo1.add((byte) second);
        cmdInfo1.add((byte) week);
        byte[] bytes = ConvertUtils.toByteArray(cmdInfo1);
        Logger.i("IdoSendManager", "syncTime() cmdInfo:" + Logger.toHex(bytes));
        bleCommand1.setData(bytes);
        enqueue(bleCommand1);
    }

    /**
     * 同步时间
     *
     * @param milli 时间戳
     */
    public void syncTimeMillis(long milli) {
        BleCommand bleCommand1 = new BleCommand();
        ArrayList<Byte> cmdInfo1 = new ArrayList<>();
        bleCommand1.setRequestCode(1003);
        bleCommand1.setResponseCode(1003);
        bleCommand1.setFrameType(10);
        bleCommand1.setResponsePrefix(new byte[]{ });  //根据具体情况设置
        bleCommand1.setUuid("");
        cmdInfo1.add(0, (byte) 0x03);
        cmdInfo1.add(1, (byte) 0x01);
        Calendar calendar = Calendar.getInstance();
        // milli is read as epoch milliseconds and broken into fields in the default time zone. The
        // same milli can therefore produce different hour or day bytes on devices set to different
        // zones. The byte layout matches syncTime2.
        calendar.setTime(new Date(milli));

        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        int second = calendar.get(Calendar.SECOND);
        int week = calendar.get(Calendar.DAY_OF_WEEK);
        week = week == 1 ? 6 : week - 2;
        cmdInfo1.add((byte) (year & 0xff));
        cmdInfo1.add((byte) (year >> 8));
        cmdInfo1.add((byte) month);
        cmdInfo1.add((byte) day);
        cmdInfo1.add((byte) hour);
        cmdInfo1.add((byte) minute);
        cmdInfo1.add((byte) second);
        cmdInfo1.add((byte) week);
        byte[] bytes = ConvertUtils.toByteArray(cmdInfo1);
        Logger.i("IdoSendManager", "syncTime(long mills) cmdInfo:" + Logger.toHex(bytes));
        bleCommand1.setData(bytes);
        enqueue(bleCommand1);
    }

    /**
     * 同步今天的数据
     */
    public void syncTodayData2() {
        // Records type 1004 before enqueueing the request, using the same ordering as the other
        // sync methods.
        pendingSyncTypes.offer(1004);
        enqueue(HealthCmdUtils.buildSingleCmd11(1004));
        Logger.i("IdoSendManager", "syncTodayData() ");
    }

    /**
     * 通过type同步今天的数据
     *
     * @param type 数据类型
     */
    public void syncTodayDataWithType2(int type) {
        // Records and sends the type exactly as syncHistoryDataWithType2 does; the two differ only
        // in their log text.
        pendingSyncTypes.offer(type);
        enqueue(HealthCmdUtils.buildSingleCmd11(type));

        Logger.i("IdoSendManager", "syncTodayDataWithType(" + type + ")");
    }

    /**
     * 发送解绑指令(手环与设备解除配对)
     */
    public void unbindWrist() {
        BleCommand bleCommand1 = new BleCommand();
        ArrayList<Byte> cmdInfo = new ArrayList<>();
        bleCommand1.setRequestCode(1009);
        bleCommand1.setResponseCode(1009);
        bleCommand1.setFrameType(10);
        bleCommand1.setResponsePrefix(new byte[]{ });  //根据具体情况设置
        bleCommand1.setUuid("");
        cmdInfo.add(0, (byte) 0x04);
        // Same header as unbindWristWithMac, which adds a MAC and pads to 20 bytes. This form
        // sends only the two header bytes.
        cmdInfo.add(1, (byte) 0x02);
        byte[] bytes = ConvertUtils.toByteArray(cmdInfo);
        Logger.i("IdoSendManager", "unbindWrist() cmdInfo:" + Logger.toHex(bytes));
        bleCommand1.setData(bytes);
        enqueue(bleCommand1);
    }

    /**
     * 按指定mac地址解绑
     *
     * @param mac mac地址
     */
    public void unbindWristWithMac(String mac) {
        BleCommand bleCommand1 = new BleCommand();
        bleCommand1.setRequestCode(1009);
        bleCommand1.setResponseCode(1009);
        bleCommand1.setFrameType(10);
        bleCommand1.setResponsePrefix(new byte[]{ });  //根据具体情况设置
        bleCommand1.setUuid("");
        // Same 20-byte layout as bindWristWithMac: header at indices 0 and 1, MAC UTF-8 bytes from
        // index 2, and zeros after. A MAC over 18 bytes throws ArrayIndexOutOfBoundsException.
        byte[] unbind_cmd = new byte[20];
        unbind_cmd[0] = 0x04;
        unbind_cmd[1] = 0x02;
        byte[] mac_bytes = ConvertUtils.stringToUtf8Bytes(mac);
        for (int i = 0; i < mac_bytes.length; i++) {
            unbind_cmd[i + 2] = mac_bytes[i];
        }
        Logger.i("IdoSendManager",
                "unbindWrist(" + mac + ") cmdInfo:" + Logger.toHex(unbind_cmd));
        bleCommand1.setData(unbind_cmd);
        enqueue(bleCommand1);
    }

    /**
     * 闹钟提醒
     */
    public void remindAlarm(WristAlarm wristAlarm) {
        BleCommand bleCommand1 = new BleCommand();
        bleCommand1.setUuid("");
        bleCommand1.setResponsePrefix(new byte[]{ });  //根据具体情况设置
        bleCommand1.setRequestCode(2005);
        bleCommand1.setResponseCode(2005);
        bleCommand1.setFrameType(10);
        ArrayList<Byte> cmdInfo3 = new ArrayList<>();
        cmdInfo3.add((byte) 0x03);
        cmdInfo3.add((byte) 0x02);
        // The alarm model's bytes follow header 0x03 0x02 in one frame under code 2005.
        cmdInfo3.addAll(wristAlarm.toBytes());
        byte[] bytes = ConvertUtils.toByteArray(cmdInfo3);
        Logger.i("IdoSendManager",
                "alarmRemind(WristAlarm alarm) cmdInfo:" + Logger.toHex(bytes));
        bleCommand1.setData(bytes);
        enqueue(bleCommand1);
    }

    /**
     * 设置绑定信息
     */
    public void bindPhone2() {
        BleCommand bleCommand1 = new BleCommand();
        bleCommand1.setRequestCode(1010);
        bleCommand1.setResponseCode(1010);
        bleCommand1.setFrameType(10);
        bleCommand1.setResponsePrefix(new byte[]{ });  //根据具体情况设置
        bleCommand1.setUuid("");
        // BindInfoFormatter builds the bind text from the context held by SendManager. getBytes
        // with no argument uses the platform default charset, which on Android is UTF-8.
        String data = BindInfoFormatter.format(context);
        byte[] bytes = data.getBytes();
        ArrayList<Byte> bindInfo = ConvertUtils.toByteList(bytes);
        // Header 0x09 0x01 followed by every byte of that text in a single frame. Unlike
        // callPhone2 and remindMsg, the length is neither split nor checked here.
        ArrayList<Byte> cmdInfo4 = new ArrayList<>();
        cmdInfo4.add(0, (byte) 0x09);
        cmdInfo4.add(1, (byte) 0x01);
        cmdInfo4.addAll(bindInfo);
        byte[] bytes1 = ConvertUtils.toByteArray(cmdInfo4);
        Logger.i("IdoSendManager", "bindPhone() bindInfo:" + Logger.toHex(bytes1));
        bleCommand1.setData(bytes1);
        enqueue(bleCommand1);

    }
}
