/*
 * Drives a sectioned firmware upload to the band over one BLE characteristic. setData loads the
 * image and counts its packets. handleResponse checks the band's verdict on the last section and
 * builds the header announcing the next one, and nextPacket slices that section into packets.
 * Sections are 4096 bytes sent as 205 packets: 204 of 20 bytes plus a final 16. sectionIndex,
 * sentPackets and checksum are shared between these calls, so a rejected section can be rewound
 * and sent again. buildUpgradeEnd closes the upload with the length and checksum of the whole
 * image.
 */
package app.health.util;

import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.ArrayList;

import app.ble.BleCommand;
import app.ble3.Logger;

public class WristOtaSender {

    private static String tag = "d";

    /**
     * Packets needed for the whole image, set by setData; both handleResponse and nextPacket
     * return null once sentPackets reaches it.
     */
    private int totalPackets;

    private static WristOtaSender instance;

    /**
     * Byte length of the section most recently announced: 4096, or the image's remainder for a
     * final partial section.
     */
    private int chunkLength;

    /**
     * Packets already sent across all sections; divided by 205 it gives the current section, and
     * the remainder gives the position inside it.
     */
    private int sentPackets;

    public int getTotalPackets() {
        return totalPackets;
    }

    public int getSentPackets() {
        return sentPackets;
    }

    private byte[] data;

    /**
     * Creates the shared instance on first call; the constructor is public, so separate instances
     * with their own progress can also be made.
     */
    public static WristOtaSender getInstance() {
        if (instance == null) {
            instance = new WristOtaSender();
        }
        return instance;
    }

    public WristOtaSender() {
        chunkLength = 0;
        sentPackets = 0;
        sectionIndex = 0;
        checksum = 0;
    }

    /**
     * Index of the next section to announce; once a header is built it points one past the section
     * whose packets are being sent.
     */
    private int sectionIndex;
    /**
     * Unmasked byte sum of the section last announced, kept so the next handleResponse can compare
     * it with the value the band reports.
     */
    private int checksum;

    public void setData(byte[] data) {
        this.data = data;
        // Each full 4096-byte section takes 205 packets, and the remainder takes one packet per 20
        // bytes, rounded up. For 10000 bytes, 2 full sections give 410 packets. The remaining 1808
        // bytes give 90 packets plus 1 for the last 8 bytes, so the total is 501.
        int i = data.length % 4096;
        if (i == 0) {
            totalPackets = data.length / 4096 * 205;
        } else {
            int j = i % 20;
            if (j == 0) {
                totalPackets = data.length / 4096 * 205 + i / 20;
            } else {
                totalPackets = data.length / 4096 * 205 + (i / 20 + 1);
            }
        }
        // Resetting progress makes a newly loaded image always start from section 0.
        chunkLength = 0;
        sentPackets = 0;
        sectionIndex = 0;
        checksum = 0;
    }

    /**
     * Checks the device's reply to the previous section and builds the header of the next section,
     * or returns null when all packets have been sent.
     */
    public BleCommand handleResponse(byte[] bytes) {

        // a previous section was sent: resend it if the device reports an error or a checksum mismatch
        if (sectionIndex != 0 && bytes != null) {
            // A zero status byte at index 3 leads to the checksum comparison; any other value goes
            // to the else branch and rewinds without checking.
            if (bytes[3] == 0) {
                // compare the device's section checksum (bytes 6-7) with ours
                int checkDevice = (((int) bytes[6] & 0xff) | (((int) bytes[7] & 0xff) << 8)) & 0xffff;
                int checkApp = checksum & 0xffff;
                if (checkDevice != checkApp) {
                    Logger.info(tag, "SECTION resend:" + sectionIndex + " check device:" + checkDevice + " check app:" + checksum);
                    // Rewinding both counters makes the header below announce the same section
                    // again and makes nextPacket restart at its first packet. For example, after
                    // section 2 fails, sectionIndex drops from 3 to 2 and sentPackets to 410.
                    sectionIndex--;
                    sentPackets = 205 * sectionIndex;
                }
            } else {
                sectionIndex--;
                sentPackets = 205 * sectionIndex;
            }
        }

        // A full section is chosen when at least 4096 bytes lie past this section's start.
        // Otherwise, if every packet has been sent the upload is finished, which also covers
        // images that are an exact multiple of 4096. If not, the last section takes the remainder.
        if (data.length - sectionIndex * 4096 >= 4096) {
            chunkLength = 4096;
        } else if (totalPackets - sentPackets == 0) {
            return null;
        } else {
            chunkLength = data.length % 4096;
        }

        // Sums unsigned byte values without masking; only the low 16 bits go into the header and
        // into the later comparison.
        checksum = 0;
        for (int i = 0; i < chunkLength; i++) {
            int byteValue = data[sectionIndex * 4096 + i] & 0xff;
            checksum += byteValue;
        }

        BleCommand command = buildSectionHeader(checksum, chunkLength, sectionIndex);
        // Advanced after the header is built, so the next reply is checked against this section.
        sectionIndex++;
        return command;
    }

    /**
     * Builds the next data packet, or returns null when all packets have been sent.
     */
    public BleCommand nextPacket(Context context) {
        byte[] ret;
        int index;
        // A section starts at (sentPackets / 205) × 4096, and each earlier packet in it adds 20
        // bytes. For sentPackets 207 that gives 4096 + 40 = 4136. The first branch is the same
        // formula with a zero offset.
        if (sentPackets % 205 == 0) {
            index = (sentPackets / 205) * 4096; // Start index of the current range (slice).
        } else {
            index = (sentPackets / 205) * 4096 + (sentPackets % 205) * 20; // Start index of the current packet.
        }

        // Stops only at the total count, not at a section boundary. The caller therefore has to
        // call handleResponse after each section's 205th packet, or after the last packet, before
        // asking for more.
        if (sentPackets == totalPackets) {
            return null;
        } else if (sentPackets == totalPackets - 1 && data.length % 4096 != 0) {
            // Last Packet, 20 bytes
            ret = new byte[20];
            // The last packet of a partial section is always 20 bytes, with the unused tail left
            // zero. This copy assumes the remaining data fits in 20 bytes.
            System.arraycopy(data, index, ret, 0, data.length - index);
        } else if ((sentPackets + 1) % 205 == 0) {
            // End Packet, 16 bytes
            ret = new byte[16];
            // The 205th packet holds the section's last 16 bytes, because 204 × 20 = 4080 and 4080
            // + 16 = 4096.
            System.arraycopy(data, index, ret, 0, 16);
        } else {
            // Regular packet, 20 bytes
            ret = new byte[20];
            System.arraycopy(data, index, ret, 0, 20);
        }

        BleCommand bleCommand = buildDataPacket(ret);
        // Incremented only after the packet is built; handleResponse may later rewind it to a
        // section start.
        sentPackets++;
        Logger.info(tag, "发送的包数=" + sentPackets + "，总包数=" + totalPackets);
        return bleCommand;
    }

    /**
     * Uses the same command id as data packets but sets no payload.
     */
    public BleCommand buildStartPacket() {
        BleCommand command = new BleCommand();
        command.setCommandId(2023);
        command.setResponseId(2023);
        command.setRetryCount(10);
        command.setCharacteristicUuid("0000ff01-0000-1000-8000-00805f9b34fb");
        command.setWriteWithResponse(true);

        return command;
    }

    public BleCommand buildUpgradeEnd() {
        BleCommand command = new BleCommand();
        ArrayList<Byte> upgradeCommand = new ArrayList<>();

        command.setCommandId(2024);
        command.setResponseId(2024);
        command.setRetryCount(10);
        command.setCharacteristicUuid("0000ff01-0000-1000-8000-00805f9b34fb");
        command.setWriteWithResponse(true);

        int lenth = data.length;
        int checksum = WristUtils.checksum(data);
        // Payload is opcode 0x15, the byte 4, the image length as 4 little-endian bytes, then the
        // low 16 bits of the whole-image checksum, little-endian. A 10000-byte image gives length
        // bytes 10 27 00 00.
        upgradeCommand.add(0, (byte) 0x15);
        upgradeCommand.add(1, (byte) 4);
        upgradeCommand.add(2, (byte) (lenth & 0xff));
        upgradeCommand.add(3, (byte) ((lenth & 0xff00) >> 8));
        upgradeCommand.add(4, (byte) ((lenth & 0xff0000) >> 16));
        upgradeCommand.add(5, (byte) ((lenth & 0xff000000) >> 24));
        upgradeCommand.add(6, (byte) (checksum & 0xff));
        upgradeCommand.add(7, (byte) ((checksum & 0xff00) >> 8));

        byte[] outPutData = ConvertUtils.toByteArray(upgradeCommand);
        Logger.info(tag, "升级结束");
        command.setData(outPutData);

        return command;
    }

    private BleCommand buildSectionHeader(int checksum, int sectionLength, int sectionIndex) {
        // Sections sit 0x1000 bytes apart, so section 2 starts at 0x2000, sent as 00 20 00 00.
        int startAddress = 0x1000 * sectionIndex;
        BleCommand command = new BleCommand();
        ArrayList<Byte> upgradeCommand = new ArrayList<>();

        command.setCommandId(2022);
        command.setResponseId(2022);
        command.setRetryCount(10);
        command.setCharacteristicUuid("0000ff01-0000-1000-8000-00805f9b34fb");
        command.setWriteWithResponse(true);

        // Layout is 0x14, 0x13, a 32-bit start address, a 16-bit section length and a 16-bit
        // section checksum, each little-endian, 10 bytes in all.
        upgradeCommand.add(0, (byte) 0x14);
        upgradeCommand.add(1, (byte) 0x13);
        upgradeCommand.add(2, (byte) (startAddress & 0xff));
        upgradeCommand.add(3, (byte) ((startAddress & 0xff00) >> 8));
        upgradeCommand.add(4, (byte) ((startAddress & 0xff0000) >> 16));
        upgradeCommand.add(5, (byte) ((startAddress & 0xff000000) >> 24));
        upgradeCommand.add(6, (byte) (sectionLength & 0xff));
        upgradeCommand.add(7, (byte) ((sectionLength & 0xff00) >> 8));
        upgradeCommand.add(8, (byte) (checksum & 0xff));
        upgradeCommand.add(9, (byte) ((checksum & 0xff00) >> 8));
        byte[] outPutData = ConvertUtils.toByteArray(upgradeCommand);
        Logger.info(tag, "开始写命令");
        command.setData(outPutData);

        return command;
    }

    /**
     * Copies the packet bytes unchanged into the payload of a command with id 2023, written with
     * response.
     */
    private BleCommand buildDataPacket(byte[] data) {
        BleCommand command = new BleCommand();
        ArrayList<Byte> upgradeCommand = new ArrayList<>();

        command.setCommandId(2023);
        command.setResponseId(2023);
        command.setRetryCount(10);
        command.setCharacteristicUuid("0000ff01-0000-1000-8000-00805f9b34fb");
        command.setWriteWithResponse(true);

        for (int i = 0; i < data.length; i++) {
            upgradeCommand.add(i, data[i]);
        }
        byte[] bytes = ConvertUtils.toByteArray(upgradeCommand);
        command.setData(bytes);

        return command;
    }

    /**
     * Sends a local broadcast about the OTA upgrade.
     * @param context context used to get the broadcast manager
     * @param type upgrade event type
     * @param data upgrade data, may be null
     */
    public static void sendOtaBroadcast(Context context, String type, byte[] data) {
        // Receivers registered through LocalBroadcastManager for ACTION_OTA_UPGRADE in the same
        // process get the event type and optional payload as extras.
        Intent intent = new Intent("ACTION_OTA_UPGRADE");
        intent.putExtra("EXTRA_OTA_UPGRADE_TYPE", type);
        intent.putExtra("EXTRA_OTA_UPGRADE_DATA", data);

        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }
}
