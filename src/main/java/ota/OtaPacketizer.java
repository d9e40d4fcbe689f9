package ota;

import java.util.Arrays;

/**
 * Cuts a scale's firmware into the packets of its over-the-air update, written one after the
 * other to the update characteristic:
 * <pre>
 *   index (2 bytes, low first) | 16 bytes of firmware (the last packet padded with 0xFF) | CRC (2 bytes, low first)
 * </pre>
 * After the last packet of the image (the end of the block) the sender writes a trailer naming
 * the last index ({@link #getChecksum}), which also ends with a CRC ({@link #putCrc}).
 * The CRC is CRC-16 with the polynomial 0xA001 (reflected 0x8005) starting at 0xFFFF, over the
 * packet's bytes before its two CRC bytes.
 */
public class OtaPacketizer {

    /** Firmware bytes in a packet. */
    public static final int DATA_SIZE = 16;

    /** A packet: index, data, CRC. */
    public static final int PACKET_SIZE = DATA_SIZE + 4;

    private byte[] firmware;
    private int packetCount;
    private int index;

    /** Starts over with a firmware image. */
    public void setFirmware(byte[] firmware) {
        this.firmware = firmware;
        this.index = 0;
        this.packetCount = firmware == null ? 0 : (firmware.length + DATA_SIZE - 1) / DATA_SIZE;
    }

    /** The packets the image makes. */
    public int getPacketCount() {
        return packetCount;
    }

    public boolean hasNextPacket() {
        return firmware != null && index < packetCount;
    }

    /** The next packet; {@link #hasNextPacket} must be true. */
    public byte[] nextPacket() {
        byte[] packet = new byte[PACKET_SIZE];
        Arrays.fill(packet, 2, 2 + DATA_SIZE, (byte) 0xFF);
        packet[0] = (byte) (index & 0xFF);
        packet[1] = (byte) ((index >> 8) & 0xFF);
        int offset = index * DATA_SIZE;
        int length = Math.min(DATA_SIZE, firmware.length - offset);
        System.arraycopy(firmware, offset, packet, 2, length);
        putCrc(packet, calcCrc(packet));
        index++;
        return packet;
    }

    /** Whether the packet just given was the last of the image. */
    public boolean isBlockEnd() {
        return firmware != null && index > 0 && index == packetCount;
    }

    /** The index of the packet just given, which the trailer names. */
    public int getChecksum() {
        return index - 1;
    }

    /**
     * The CRC of a packet: CRC-16 (polynomial 0xA001, start 0xFFFF) over its bytes before the last
     * two, which hold the CRC.
     */
    public int calcCrc(byte[] packet) {
        int crc = 0xFFFF;
        for (int i = 0; i < packet.length - 2; i++) {
            crc ^= packet[i] & 0xFF;
            for (int bit = 0; bit < 8; bit++) {
                if ((crc & 1) != 0) {
                    crc = (crc >> 1) ^ 0xA001;
                } else {
                    crc >>= 1;
                }
            }
        }
        return crc & 0xFFFF;
    }

    /** Writes the CRC into the packet's last two bytes, low byte first. */
    public void putCrc(byte[] packet, int crc) {
        packet[packet.length - 2] = (byte) (crc & 0xFF);
        packet[packet.length - 1] = (byte) ((crc >> 8) & 0xFF);
    }

    /** Forgets the image. */
    public void clear() {
        firmware = null;
        packetCount = 0;
        index = 0;
    }
}
