package scaleota;

import manager.ScaleDevice;

/**
 * Holds the connected scale that can be set up over Bluetooth (its Wi-Fi, see
 * {@link ScaleDevice}) while it is connected, for the screens that set it up.
 */
public final class ScaleOtaManager {

    private static final ScaleOtaManager INSTANCE = new ScaleOtaManager();

    private volatile ScaleDevice decoder;

    private ScaleOtaManager() {
    }

    public static ScaleOtaManager getInstance() {
        return INSTANCE;
    }

    /** The connected scale, or null when none is. */
    public ScaleDevice getDecoder() {
        return decoder;
    }

    /** Set on connecting, null on disconnecting. */
    public void setDecoder(ScaleDevice decoder) {
        this.decoder = decoder;
    }
}
