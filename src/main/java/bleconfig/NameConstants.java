package bleconfig;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The names the app's Bluetooth scales advertise, by which a scan tells them from other devices.
 */
public final class NameConstants {

    /**
     * The QN scales (whose internal model is in their advertisement), the broadcast scale QN-S3
     * and the Yolanda models (see {@code ScanResult.modelsCs10} and {@code modelsCs20}).
     */
    public static final List<String> DRAVANEX_BLE_NAME_LIST = Collections.unmodifiableList(Arrays.asList(
            "QN-Scale",
            "QN-Scale1",
            "QN-S3",
            "Yolanda-CS10",
            "Yolanda-CS10C",
            "Yolanda-CS20A",
            "Yolanda-CS20E",
            "Yolanda-CS20F",
            "Yolanda-CS20G"));

    private NameConstants() {
    }
}
