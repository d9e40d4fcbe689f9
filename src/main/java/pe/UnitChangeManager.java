package pe;

/**
 * Holds the one listener the broadcast-scale decoders tell about a change of the scale's unit.
 */
public final class UnitChangeManager {

    private static final UnitChangeManager INSTANCE = new UnitChangeManager();

    private volatile UnitChangedListener listener;

    private UnitChangeManager() {
    }

    public static UnitChangeManager getInstance() {
        return INSTANCE;
    }

    /** The listener, or null when none is set. */
    public UnitChangedListener getListener() {
        return listener;
    }

    /** Replaces the listener; null removes it. */
    public void setListener(UnitChangedListener listener) {
        this.listener = listener;
    }
}
