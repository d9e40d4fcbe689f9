package manager;

/**
 * Holds the one listener the connected-scale decoders tell about the scale's settings.
 */
public final class ScaleSettingsListenerManager {

    private static final ScaleSettingsListenerManager INSTANCE = new ScaleSettingsListenerManager();

    private volatile ScaleSettingsListener listener;

    private ScaleSettingsListenerManager() {
    }

    public static ScaleSettingsListenerManager getInstance() {
        return INSTANCE;
    }

    /** The listener, or null when none is set. */
    public ScaleSettingsListener getListener() {
        return listener;
    }

    /** Replaces the listener; null removes it. */
    public void setListener(ScaleSettingsListener listener) {
        this.listener = listener;
    }
}
