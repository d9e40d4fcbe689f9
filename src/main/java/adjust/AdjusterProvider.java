package adjust;

/**
 * Holds the one {@link ScaleAdjuster} the weighings go through. None is set unless an app part
 * sets one; without it the impedance is taken as measured.
 */
public final class AdjusterProvider {

    private static final AdjusterProvider INSTANCE = new AdjusterProvider();

    private volatile ScaleAdjuster adjuster;

    private AdjusterProvider() {
    }

    public static AdjusterProvider getInstance() {
        return INSTANCE;
    }

    /** The adjuster, or null when none is set. */
    public ScaleAdjuster getAdjuster() {
        return adjuster;
    }

    /** Replaces the adjuster; null removes it. */
    public void setAdjuster(ScaleAdjuster adjuster) {
        this.adjuster = adjuster;
    }
}
