/*
 * Holds two process-wide boolean switches in one eagerly created instance. Both start true;
 * enabled can be changed through its setter, while ready has no setter.
 */
package app.health.util;

public class FeatureFlags {
    private static final FeatureFlags INSTANCE = new FeatureFlags();

    private boolean enabled = true;

    private boolean ready = true;

    private FeatureFlags() {}

    public static FeatureFlags getInstance() {return INSTANCE;}

    public boolean isReady() {
        return ready;
    }


    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
