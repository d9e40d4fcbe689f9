package app.ble;

/**
 * Writes bytes to a characteristic of the connected band. {@link app.comm.SendManager} writes
 * every queued {@link BleCommand} through it.
 */
public interface BleGatt {

    /**
     * Writes {@code data} to the characteristic {@code uuid}; an empty uuid means the device's
     * default write characteristic. withResponse asks for a write that the device acknowledges;
     * else the characteristic's own write type is used.
     *
     * @return true when the write was started, false when there is no connection or no such
     * characteristic
     */
    boolean write(byte[] data, String uuid, boolean withResponse);
}
