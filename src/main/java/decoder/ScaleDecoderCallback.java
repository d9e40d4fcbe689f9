package decoder;

import java.util.UUID;

import ble.scale.decoder.ScaleCallback;

/**
 * What the connected-scale service is for its decoders: the callback they report to, and how
 * they ask for the scale's battery level.
 */
public interface ScaleDecoderCallback extends ScaleCallback {

    /**
     * Reads the scale's battery level; it comes back as a notification of the characteristic.
     */
    void requestBattery(UUID serviceUuid);

    /**
     * The decoder tells that the scale can be read (it answers the read command): its battery
     * level is asked for.
     */
    @Override
    default void onConnected(UUID uuid) {
        requestBattery(uuid);
    }
}
