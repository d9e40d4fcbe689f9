/*
 * Drives the scale's Wi-Fi provisioning handshake over BLE. configWifi checks the network name and
 * password and splits them into chunks, then retryTask announces the name chunk count with command
 * 96 until the device answers. handleData then walks a fixed exchange: a 97 reply starts the name
 * chunks (98), each 99 ack sends the next, and after the last one command 100 sends the password
 * chunk count, security and mode. A 101 reply starts the password chunks (102), 103 acks continue
 * them, and 104 carries the result, echoed back with 105. Progress and failures go out as
 * updateStatus codes.
 */
package ble.scale.decoder;

import android.text.TextUtils;

import com.dravanex.scale.model.BleScale;
import com.dravanex.scale.model.BleUser;

import java.util.ArrayList;
import java.util.UUID;

import ble.ModelConstants;
import protocol.CommandBuilder;
import scale.ble.ConvertUtils;
import app.ble3.Logger;

public class WifiConfigDecoder extends ScaleDecoderImpl implements manager.ScaleDevice {
    /**
     * Starts at 3 and drops by one per announce; when the task finds it at 0 it reports status 21,
     * so at most three 96 commands go out per attempt.
     */
    private int retryCount2 = 3;

    private ArrayList<byte[]> ssidChunks;
    private ArrayList<byte[]> passwordChunks;

    /**
     * Count of chunks already sent in the current phase, shared by the name and password phases;
     * sendWifiChunk uses it as the list index and sends it, after incrementing, as the 1-based
     * chunk number. Zero means nothing has been sent yet in this phase.
     */
    private int chunkIndex;
    private int wifiSecurity;
    private int wifiMode;

    /**
     * Re-posts itself every 400 ms until a 97 reply removes it in handleData; each run resets
     * chunkIndex so the name phase starts from the first chunk.
     */
    private Runnable retryTask = new Runnable() {
        @Override
        public void run() {
            if (retryCount2 <= 0) {
                Logger.logWarning("已经发送了三次启动wifi配网的命令了");
                updateStatus(21);
                return;
            }

            chunkIndex = 0;
            byte[] data = CommandBuilder.buildCommand(96, ssidChunks.size());
            callback.sendData(null, data);
            retryCount2--;
            handler.postDelayed(retryTask, 400L);
        }
    };

    public WifiConfigDecoder(BleScale scale, BleUser user, ScaleCallback callback) {
        super(scale, user, callback);
    }

    @Override
    public boolean configWifi(String ssid, String password, int security, int mode) {
        if (ssid == null) {
            updateStatus(201);
            return false;
        }

        // A null or empty password is replaced with a fixed 8-character default, which passes the
        // 8-to-64-byte rule below.
        if (TextUtils.isEmpty(password)) {
            password = "12345678";
        }

        // Limits are checked on the encoded bytes, not characters; under Android's UTF-8 default,
        // a name of 11 three-byte characters is 33 bytes and is refused with 201.
        final byte[] bssid = ssid.getBytes();
        final byte[] bpassword = password.getBytes();

        if (bssid.length > 32) { // ssid名称长度不符合要求
            updateStatus(201);
            return false;
        }
        if (bpassword.length < 8 || bpassword.length > 64) { // 密码长度不符合要求
            updateStatus(202);
            return false;
        }

        ArrayList<byte[]> ssidChunks = ConvertUtils.splitBytes(bssid, 16, 16);
        ArrayList<byte[]> passwordChunks = ConvertUtils.splitBytes(bpassword, 16, 16);

        this.ssidChunks = ssidChunks;
        this.passwordChunks = passwordChunks;
        this.wifiSecurity = security;
        this.wifiMode = mode;
        // Restoring the retry budget and posting the task starts a fresh attempt; status 20
        // signals that provisioning has begun.
        this.retryCount2 = 3;
        updateStatus(20);
        handler.post(retryTask);
        return true;
    }

    @Override
    public void handleData(UUID uuid, byte[] value) {
        super.handleData(uuid, value);

        if (value == null) return;
        // One-byte packets on the notify characteristic are ignored; longer ones are dispatched by
        // their first byte read as a signed value.
        if (uuid.equals(ModelConstants.UUID_NOTIFY) && value.length == 1) return;

        int command = value[0];
        switch (command) {
            case 18: {
                if (value.length < 15) return;

                // A set bit 7 in byte 10 ends handling without a status; otherwise status 23 is
                // reported.
                boolean isPowerOff = (value[10] >> 7 & 1) == 1;
                if (isPowerOff) return;

                updateStatus(23);
                break;
            }
            case 108: {
                // Byte 2 equal to 1 gives status 24; any other value gives 25.
                updateStatus((value[2] == 1) ? 24 : 25);
                break;
            }
            // wifi密码分包应答
            case 103: {
                if (value[2] != 1) {
                    updateStatus(21);
                    return;
                }
                if (passwordChunks == null) return;
                // Zero means no password chunk has gone out, so the ack is ignored; a count equal
                // to the size means every chunk was acknowledged and nothing more is sent.
                if (chunkIndex == 0) return;

                if (chunkIndex == passwordChunks.size()) {
                    Logger.logDebug("DoubleDecoderImpl", "发送所有设置wifi秘钥的命令");
                    return;
                }

                sendWifiChunk(uuid, false);
                break;
            }
            // 开始发送wifi名称分包
            case 97: {
                // The device answered the announce, so the pending retry is cancelled and its
                // budget restored before the first name chunk is sent.
                retryCount2 = 3;
                handler.removeCallbacks(retryTask);
                if (value[2] != 1) {
                    updateStatus(21);
                    return;
                }
                sendWifiChunk(uuid, true);

                break;
            }
            // 开始发送wifi密码分包
            case 101:
                if (value[2] != 1) {
                    updateStatus(21);
                    return;
                }

                sendWifiChunk(uuid, false);
                break;
            // wifi名称分包应答
            case 99: {
                if (value[2] != 1) {
                    updateStatus(21);
                    return;
                }

                if (ssidChunks == null) return;
                if (chunkIndex == 0) return;

                // Example: with 3 name chunks, the 97 reply sends chunk 1 and the acks for chunks
                // 1 and 2 send chunks 2 and 3; the third ack finds chunkIndex 3 equal to the size
                // and switches to the password phase.
                if (chunkIndex == ssidChunks.size()) {
                    Logger.logDebug("DoubleDecoderImpl", "发送所有设置wifi名字的命令");

                    if (passwordChunks == null || passwordChunks.isEmpty()) {
                        updateStatus(21);
                        return;
                    }

                    // Reset so the password chunks start from the first entry once the 101 reply
                    // arrives.
                    chunkIndex = 0;
                    byte[] data = CommandBuilder.buildCommand(100,
                            passwordChunks.size(), wifiSecurity, wifiMode);
                    callback.sendData(uuid, data);
                    return;
                }

                sendWifiChunk(uuid, true);
                break;
            }
            // 配网结果
            case 104:
                if (value[2] != 1) {
                    updateStatus(21);
                } else {
                    updateStatus(22);
                }
                // The result byte is echoed back in command 105 whether it reports success or
                // failure.
                byte[] data = CommandBuilder.buildCommand(105, value[2]);
                callback.sendData(uuid, data);
                break;
        }
    }

    private void sendWifiChunk(UUID uuid, boolean ssid) {
        final int cmd;
        final ArrayList<byte[]> ary;

        if (ssid) {
            cmd = 98;
            ary = ssidChunks;
        } else {
            cmd = 102;
            ary = passwordChunks;
        }

        if (ary == null || ary.isEmpty()) {
            Logger.logInfo("DoubleDecoderImpl", "构建WIFI配网命令数据异常");
            return;
        }

        // Stops a further ack from reading past the last chunk of the list.
        if (chunkIndex > ary.size() - 1) {
            Logger.logInfo("DoubleDecoderImpl", "构建WIFI配网命令条数异常");
            return;
        }

        int[] intAry = ConvertUtils.toIntArray(ary.get(chunkIndex));
        // The pre-increment makes the sent chunk number 1-based and leaves chunkIndex pointing at
        // the next chunk for the following ack.
        byte[] data = CommandBuilder.buildDataCommand(cmd, ++chunkIndex, intAry);

        callback.sendData(uuid, data);
    }
}
