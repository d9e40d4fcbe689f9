package re;

/**
 * Told how starting the app's BLE advertisement (app.ble4.BleAdvertiseManager) went.
 *
 * <p>The manager reports through {@link #onAdvertiseSuccess()} and {@link #onAdvertiseFailure()};
 * a listener overrides whichever pair it knows: success reaches {@link #onStartSuccess()} and then
 * {@link #onAdvertiseStart()}, failure {@link #onStartFailure()} and then
 * {@link #onAdvertiseStop()}. Every method does nothing unless overridden.
 */
public interface AdvertiseCallback2 {

    default void onAdvertiseSuccess() {
        onStartSuccess();
    }

    default void onAdvertiseFailure() {
        onStartFailure();
    }

    /** The advertisement is on the air. */
    default void onStartSuccess() {
        onAdvertiseStart();
    }

    /** The advertisement could not be started, so none is on the air. */
    default void onStartFailure() {
        onAdvertiseStop();
    }

    default void onAdvertiseStart() {
    }

    default void onAdvertiseStop() {
    }
}
