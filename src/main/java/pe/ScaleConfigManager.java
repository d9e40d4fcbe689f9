package pe;

import com.dravanex.scale.model.BleScaleConfig;

/**
 * Holds the scale config the measure screen sets before connecting, for the decoders to read.
 * Until one is set, the defaults of a new {@link BleScaleConfig} apply.
 */
public final class ScaleConfigManager {

    private static final ScaleConfigManager INSTANCE = new ScaleConfigManager();

    private volatile BleScaleConfig config;

    private ScaleConfigManager() {
    }

    public static ScaleConfigManager getInstance() {
        return INSTANCE;
    }

    public BleScaleConfig getConfig() {
        BleScaleConfig current = config;
        if (current == null) {
            current = new BleScaleConfig();
            config = current;
        }
        return current;
    }

    public void setConfig(BleScaleConfig config) {
        this.config = config;
    }
}
