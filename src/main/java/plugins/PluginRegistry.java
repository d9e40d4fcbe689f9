package plugins;

import rx.plugins.RxJavaPlugins;

/**
 * The process-wide plugin registry: gives the scheduler hook registered with RxJava's plugins.
 */
public final class PluginRegistry {
    private static final PluginRegistry INSTANCE = new PluginRegistry();

    private PluginRegistry() {
    }

    public static PluginRegistry getInstance() {
        return INSTANCE;
    }

    /**
     * The hook registered with RxJavaPlugins (or its default, which supplies no schedulers).
     */
    public SchedulersHook getSchedulersHook() {
        return new SchedulersHook(RxJavaPlugins.getInstance().getSchedulersHook());
    }
}
