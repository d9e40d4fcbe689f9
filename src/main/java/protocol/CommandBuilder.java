package protocol;


import com.dravanex.scale.model.BleUser;

import scale.ble.ConvertUtils;

/**
 * Builds the commands the app sends to a connected scale. A command is one packet:
 * <pre>
 *   command | length | payload ... | checksum
 * </pre>
 * where the length counts the whole packet and the checksum is the sum of the bytes before it
 * (see {@link ConvertUtils#buildPacket}). The payload of most commands starts with the scale's
 * protocol version (its device type), as the scale gave it in its device-info frame (0x12).
 * Each value goes out as one byte (its low eight bits); two-byte values are split by the caller,
 * high byte first.
 */
public final class CommandBuilder {

    /** Answers a frame of the scale. */
    public static final int CMD_ACK = 0x1F;

    /** Sets the scale's clock. */
    public static final int CMD_TIME = 0x20;

    /**
     * The scale's clock counts seconds from 2000-01-01 00:00 in UTC+8, which is this many seconds
     * after the Unix epoch; the stored records count from the same moment.
     */
    public static final long SCALE_EPOCH_SECONDS = 946656000L;

    private CommandBuilder() {
    }

    /**
     * A command with the given payload, e.g. {@code buildCommand(0x60, 2)} gives
     * {@code 60 04 02 66}.
     */
    public static byte[] buildCommand(int command, int... values) {
        Object[] parts = new Object[values.length + 1];
        parts[0] = command;
        for (int i = 0; i < values.length; i++) {
            parts[i + 1] = values[i];
        }
        return ConvertUtils.buildPacket(parts);
    }

    /**
     * A command to a scale of the given protocol version (device type): the version, then the
     * values.
     */
    public static byte[] build(int command, int version, int... values) {
        int[] payload = new int[values.length + 1];
        payload[0] = version;
        System.arraycopy(values, 0, payload, 1, values.length);
        return buildCommand(command, payload);
    }

    /**
     * The answer to a frame of the scale: command 0x1F with the version and the command answered,
     * e.g. {@code buildAck(0x20, 0x10)} gives {@code 1F 05 20 10 54}.
     */
    public static byte[] buildAck(int version, int answeredCommand) {
        return build(CMD_ACK, version, answeredCommand);
    }

    /** The same answer, under the name the QN decoder uses. */
    public static byte[] buildAckCommand(int deviceType, int answeredCommand) {
        return buildAck(deviceType, answeredCommand);
    }

    /**
     * One chunk of a longer value (the Wi-Fi name or password): the command, the chunk's number
     * counted from 1, then its bytes.
     */
    public static byte[] buildDataCommand(int command, int index, int[] data) {
        int[] payload = new int[data.length + 1];
        payload[0] = index;
        System.arraycopy(data, 0, payload, 1, data.length);
        return buildCommand(command, payload);
    }

    /**
     * What the scale needs to finish a weighing with impedance: the user's height (cm), age and
     * sex (0 man, 1 woman, as the scale numbers them) and whether the user is an athlete (1) or
     * not (0).
     */
    public static byte[] buildMeasureCommand(int command, int version, BleUser user) {
        return build(command, version, user.getHeight(), user.getAge(),
                user.getGender() == 1 ? 0 : 1, user.getAthleteType() > 0 ? 1 : 0);
    }

    /**
     * Sets the scale's clock to the given time (ms since the epoch): command 0x20 with the
     * version and the seconds since the scale's epoch, four bytes, least significant first.
     */
    public static byte[] buildTimeCommand(int deviceType, long timeMillis) {
        long seconds = timeMillis / 1000 - SCALE_EPOCH_SECONDS;
        return build(CMD_TIME, deviceType,
                (int) (seconds & 0xFF),
                (int) ((seconds >> 8) & 0xFF),
                (int) ((seconds >> 16) & 0xFF),
                (int) ((seconds >> 24) & 0xFF));
    }
}
