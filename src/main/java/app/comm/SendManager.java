/*
 * Keeps a FIFO queue of band commands and writes them one at a time through the BLE writer, using
 * a main-looper handler to time each one. After a write, nextCmd arms a 20 s long timeout, a 5 s
 * reply timeout or a 500 ms advance, except for writes to the ff01 UUID, which advance at once. A
 * matching reply, a timeout or that advance calls nextCmd again, which broadcasts the end of the
 * current command and starts the next. Local broadcasts report state 1 after a write, 2 when a
 * command ends, -1 on a reply timeout and 3 when the queue is empty.
 */
package app.comm;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import app.ble.BleGatt;
import app.health.util.SessionHolder;
import broadcast.LocalBroadcast;
import callback.CmdCallback;
import app.ble.BleCommand;
import app.ble3.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * 发送数据管理基类
 */
public abstract class SendManager {
    protected Context context;
    protected BleGatt writer;
    /**
     * Result of the last write; it is sent with the end-state broadcast and forced to false by the
     * reply timeout, so that broadcast shows failure.
     */
    protected boolean wristCmd;
    /**
     * Main-looper handler, so all three runnables run on the main thread.
     */
    protected Handler handler = new Handler(Looper.getMainLooper());
    private List<BleCommand> cmdQueue = new ArrayList<BleCommand>();
    /**
     * Command being written or awaiting its reply; null means idle, which lets enqueue start the
     * queue.
     */
    protected BleCommand currentCmd;
    /* 正在等待手环回复超时 */
    protected Runnable timeOutRunnable = new Runnable() {

        @Override
        public void run() {
            // Cleared first so the end-state broadcast from the nextCmd call below reports this
            // command as failed.
            wristCmd = false;
            if (currentCmd != null) {
                // For the listed types, any pending long timeout is cancelled and the session
                // client is told of the timeout; every type gets the -1 broadcast.
                if (currentCmd.getType() == 1004 || currentCmd.getType() == 1005
                        || currentCmd.getType() == 1006
                        || currentCmd.getType() == 1017
                        || currentCmd.getType() == 1018
                        || currentCmd.getType() == 1019
                        || currentCmd.getType() == 1021
                        || currentCmd.getType() == 1020
                        || currentCmd.getType() == 1022
                        || currentCmd.getType() == 1023
                        || currentCmd.getType() == 1024
                        || currentCmd.getType() == 1025
                        || currentCmd.getType() == 1026
                        || currentCmd.getType() == 1027
                        || currentCmd.getType() == 1029
                        || currentCmd.getType() == 1028
                        || currentCmd.getType() == 1030
                        || currentCmd.getType() == 1031
                        || currentCmd.getType() == 1032) {
                    handler.removeCallbacks(longTimeoutRunnable);
                    CmdCallback client = SessionHolder.getInstance().getClient();
                    if (client != null) {
                        client.onTimeout(currentCmd.getType());
                    }
                }
                broadcastState(-1, currentCmd.getType(), currentCmd.getGroupIndex(), false);

                Logger.debug("ISendManager", "timeOutRunnable--type:" + currentCmd.getType());
                // Drops queued commands of the same type waiting at the head of the queue, so they
                // are not sent after this one timed out.
                removeQueuedType(currentCmd.getType());
            }
            nextCmd();

        }
    };
    /* 等待回复的长超时 */
    protected Runnable longTimeoutRunnable = new Runnable() {

        @Override
        public void run() {
            // Fires 20 s after a group-11 write of the listed types; unlike the reply timeout it
            // leaves wristCmd alone, so the end broadcast carries the write result.
            if (currentCmd != null) {
                removeQueuedType(currentCmd.getType());
                CmdCallback client = SessionHolder.getInstance().getClient();
                if (client != null) {
                    client.onTimeout(currentCmd.getType());
                }
            }
            nextCmd();

        }
    };
    /* 直接进行下一条命令 */
    protected Runnable nextCmdRunnable = new Runnable() {

        // Used for the 500 ms advance after a write that expects no reply or a failed write; a
        // reply matching the last packet cancels it.
        @Override
        public void run() {
            nextCmd();
        }
    };


    public SendManager(Context context, BleGatt writer) {
        this.context = context;
        this.writer = writer;
    }

    private void clearQueue() {
        this.cmdQueue.clear();
    }

    private BleCommand pollCmd() {
        if (cmdQueue.isEmpty() || cmdQueue.size() == 0)
            return null;
        return cmdQueue.remove(0);
    }

    /* 移除队列开头与该类型相同的命令 */
    private void removeQueuedType(int type) {
        Logger.log("发送命令超时被移除");
        // Example: queue [A, A, B, A] with type A removes the first two and leaves [B, A]; the
        // loop stops at the first other type.
        int size = cmdQueue.size();
        if (size < 1)
            return;
        // Iterates over a copy so that removing from cmdQueue does not break the for-each
        // iterator.
        List<BleCommand> cmd = new ArrayList<BleCommand>(size);
        cmd.addAll(cmdQueue);
        for (BleCommand bleCommand : cmd) {
            if (bleCommand.getType() != type)
                break;
            cmdQueue.remove(bleCommand);
        }

    }

    /**
     * Only starts sending when nothing is current; otherwise the new command waits for the running
     * chain of nextCmd calls.
     */
    private void startIfIdle() {
        if (currentCmd == null) {
            nextCmd();
        }
    }

    public boolean enqueue(final BleCommand bleCommand) {
        // A command that asks to clear the queue drops all pending ones first, but not the current
        // command. If idle, sending starts at once on the caller's thread.
        if (bleCommand.shouldClearQueue()) {
            clearQueue();
        }
        boolean success = cmdQueue.add(bleCommand);
        startIfIdle();
        return success;
    }

    protected void nextCmd() {
        // Reports the end of the outgoing command with its write result before replacing it.
        if (currentCmd != null) {
            Logger.debug("ISendManager", "nextCmd--ACTION_CMD_END_STATE");
            broadcastState(2, currentCmd.getType(), currentCmd.getGroupIndex(), wristCmd);
        }

        currentCmd = pollCmd();
        if (currentCmd != null) {
            wristCmd = writer.write(currentCmd.getData(), currentCmd.getUuid(), currentCmd.isWriteWithResponse());
            // Writes to this UUID move straight on, with no timeout and no state-1 broadcast for
            // that command.
            if (currentCmd.getUuid().equals("0000ff01-0000-1000-8000-00805f9b34fb")) {
                nextCmd();
                return;
            }
            if (wristCmd) {
                // Listed types in group 11 get the 20 s long timeout; other commands get the 5 s
                // reply timeout, or a 500 ms advance when no reply is expected.
                if ((currentCmd.getType() == 1004 || currentCmd.getType() == 1005
                        || currentCmd.getType() == 1006
                        || currentCmd.getType() == 1017
                        || currentCmd.getType() == 1018
                        || currentCmd.getType() == 1019
                        || currentCmd.getType() == 1021
                        || currentCmd.getType() == 1020
                        || currentCmd.getType() == 1022
                        || currentCmd.getType() == 1023
                        || currentCmd.getType() == 1024
                        || currentCmd.getType() == 1025
                        || currentCmd.getType() == 1026
                        || currentCmd.getType() == 1027
                        || currentCmd.getType() == 1029
                        || currentCmd.getType() == 1028
                        || currentCmd.getType() == 1030
                        || currentCmd.getType() == 1031
                        || currentCmd.getType() == 1032) && currentCmd.getGroupIndex() == 11) {
                    handler.postDelayed(longTimeoutRunnable, 20000);
                } else {
                    if (!currentCmd.isNoResponse())
                        handler.postDelayed(timeOutRunnable, 5000);
                    else
                        handler.postDelayed(nextCmdRunnable, 500);
                }
            } else {
                // Write failed: listed types notify the client, then same-type commands at the
                // queue head are dropped and the queue moves on after 500 ms.
                if (currentCmd.getType() == 1004 || currentCmd.getType() == 1005
                        || currentCmd.getType() == 1017
                        || currentCmd.getType() == 1018
                        || currentCmd.getType() == 1019
                        || currentCmd.getType() == 1021
                        || currentCmd.getType() == 1020
                        || currentCmd.getType() == 1022
                        || currentCmd.getType() == 1023
                        || currentCmd.getType() == 1024
                        || currentCmd.getType() == 1025
                        || currentCmd.getType() == 1026
                        || currentCmd.getType() == 1027
                        || currentCmd.getType() == 1029
                        || currentCmd.getType() == 1028
                        || currentCmd.getType() == 1030
                        || currentCmd.getType() == 1031
                        || currentCmd.getType() == 1032) {
                    handler.removeCallbacks(longTimeoutRunnable);
                    CmdCallback client = SessionHolder.getInstance().getClient();
                    if (client != null) {
                        client.onWriteFailed(currentCmd.getType(), currentCmd.getGroupIndex());
                    }
                }
                removeQueuedType(currentCmd.getType());
                handler.postDelayed(nextCmdRunnable, 500);

            }
            Logger.debug("ISendManager", "nextCmd--wristCmd：" + wristCmd);
            // Reached for every polled command except those on the UUID above, carrying false when
            // the write failed.
            broadcastState(1, currentCmd.getType(), currentCmd.getGroupIndex(), wristCmd);
        } else {
            // Queue drained: currentCmd is now null, so the next enqueue restarts sending.
            Logger.debug("ISendManager", "nextCmd--ACTION_CMD_COMPLETED");
            broadcastState(3, 0, 0, true);
        }

    }

    /**
     * Sends an in-process local broadcast with action_cmd_state; wristType and index come from the
     * command's type and group index.
     */
    protected void broadcastState(int stateType, int wristType, int index, boolean isSuc) {
        Intent state = new Intent();
        state.setAction("action_cmd_state");
        state.putExtra("extra_cmd_state_type", stateType);
        state.putExtra("extra_cmd_state_issuc", isSuc);
        state.putExtra("extra_wrist_cmd_type", wristType);
        state.putExtra("extra_cmd_group_index", index);
        LocalBroadcast.getInstance(context).sendBroadcast(state);
    }
}
