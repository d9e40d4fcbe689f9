package wifi;

import android.content.Intent;
import android.provider.Settings;

/**
 * Intents of the phone's Wi-Fi screens.
 */
public final class WifiIntents {
    private WifiIntents() {
    }

    /** The phone's Wi-Fi settings, where the user switches Wi-Fi on or picks a network. */
    public static Intent settingsIntent() {
        return new Intent(Settings.ACTION_WIFI_SETTINGS);
    }
}
