/*
 * Holds one process-wide ScanConfig in a lazily created singleton, and replaces a missing config
 * with a default built one the first time it is read.
 */
package com.dravanex.qnble.scanner;

public class ScanConfigManager {

    private ScanConfig config;

    private ScanConfigManager() {

    }

    private static class InstanceHolder {
        private static ScanConfigManager INSTANCE = new ScanConfigManager();
    }

    public static ScanConfigManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public ScanConfig getConfig() {
        if (config == null) {
            this.config = new ScanConfig.Builder().build();
        }
        return config;
    }

    public void setConfig(ScanConfig config) {
        this.config = config;
    }
}
