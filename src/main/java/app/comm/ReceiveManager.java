/*
 * Passes each non-empty packet from the band to a subclass parser, then checks it against the
 * current command's packets to decide whether the sender's command queue may move on. It reads the
 * sender's current command and cancels or triggers the runnables on the sender's handler, so it
 * works on the sender's shared state rather than keeping its own queue.
 */
package app.comm;

import android.content.Context;
import android.text.TextUtils;

import app.health.util.ConvertUtils;
import app.ble.BleCommand;
import app.ble3.Logger;

/**
 * 接收数据管理基类
 */
public abstract class ReceiveManager {
    protected Context context;
    protected WristCommandSender sendManager;
    /**
     * Null until a packet arrives while the sender has a command.
     */
    protected BleCommand currentCmd;

    public ReceiveManager(Context context, WristCommandSender sendManager) {
        this.context = context;
        this.sendManager = sendManager;
    }

    public void onReceive(byte[] value) {
        if (value == null || value.length == 0)
            return;
        // Only overwritten when the sender has a command, so packets that arrive after the queue
        // drains are still matched against the last command instead of being dropped at the null
        // check below.
        if (sendManager.currentCmd != null)
            currentCmd = sendManager.currentCmd;
        Logger.info("IReceiveManager",
                "接收的手环数据：" + ConvertUtils.bytesToString(value));

        if (currentCmd == null) {
            Logger.error("IReceiveManager", "收到回复，且当前命令为null");
            return;
        }

        // For the listed types, a reply in group 13 cancels the sender's 20 s long timeout; the
        // normal reply timeout is handled further down.
        if (currentCmd.getType() == 1004 || currentCmd.getType() == 1005
                || currentCmd.getType() == 1006 || currentCmd.getType() == 1017
                || currentCmd.getType() == 1018 || currentCmd.getType() == 1019
                || currentCmd.getType() == 1021 || currentCmd.getType() == 1020
                || currentCmd.getType() == 1022 || currentCmd.getType() == 1023
                || currentCmd.getType() == 1024 || currentCmd.getType() == 1025
                || currentCmd.getType() == 1026 || currentCmd.getType() == 1027
                || currentCmd.getType() == 1029 || currentCmd.getType() == 1028
                || currentCmd.getType() == 1030 || currentCmd.getType() == 1031
                || currentCmd.getType() == 1032) {
            if (currentCmd.getGroupIndex() == 13) {
                sendManager.handler.removeCallbacks(sendManager.longTimeoutRunnable);
            }
        }
        // Parsing runs before any queue advance, so the subclass still sees currentCmd as the
        // command this packet answers.
        handleReceived(value);

        String receive = ConvertUtils.bytesToString(value);
        // 多条命令的类型，根据第一条命令做判断
        String first = ConvertUtils.bytesToString(currentCmd.getFirstCmd());
        // 单条和多条的最后一条命令判断
        String last = ConvertUtils.bytesToString(currentCmd.getLastCmd());
        // With no last packet and a reply expected, a reply containing the first packet's hex
        // completes the command. An empty last with isNoResponse true falls to the next branch,
        // where contains("") is always true, so the queue advances, and the 500 ms advance that
        // nextCmd scheduled for it is dropped.
        if (TextUtils.isEmpty(last) && !currentCmd.isNoResponse()) {
            Logger.debug(
                    "IReceiveManager",
                    "收到回复，且当前命令需要回复,校验方式为第一条命令");
            // The match is a substring test on the string forms; with no match the 5 s timeout
            // stays armed and will advance the queue itself.
            if (receive.contains(first)) {
                sendManager.handler.removeCallbacks(sendManager.timeOutRunnable);
                sendManager.nextCmd();
            }
        } else if (receive.contains(last)) {
            Logger.debug("IReceiveManager", "收到回复，且当前命令需要回复,校验方式为最后一条命令");
            sendManager.handler.removeCallbacks(sendManager.timeOutRunnable);
            sendManager.handler.removeCallbacks(sendManager.nextCmdRunnable);
            sendManager.nextCmd();
        } else {
            sendManager.handler.removeCallbacks(sendManager.timeOutRunnable);
            Logger.debug("IReceiveManager", "收到回复，且当前命令不需要回复或为手环回复的多条命令中的一条");
        }
    }

    /**
     * Called for every non-empty packet once a current command is known.
     */
    protected abstract void handleReceived(byte[] value);
}
