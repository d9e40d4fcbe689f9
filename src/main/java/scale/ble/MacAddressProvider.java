package scale.ble;

import java.security.SecureRandom;
import java.util.Locale;

import prefs.PreferenceStore;

/**
 * The Bluetooth address the app goes by when it advertises to a one-to-one (QS1) scale.
 *
 * <p>Android does not give apps the phone's own Bluetooth address, so the app makes one up once, a
 * random locally administered unicast address such as "C6:1F:0A:93:5B:E2", and keeps it in the
 * preferences: a scale paired with the phone recognises it on every later measurement.
 */
public final class MacAddressProvider {

    private static final String KEY_APP_MAC = "key_app_ble_mac";

    private MacAddressProvider() {
    }

    /** The app's address, made and stored on first use. */
    public static synchronized String getAppMac() {
        String mac = PreferenceStore.INSTANCE.getString(KEY_APP_MAC, "", 0L);
        if (mac.isEmpty()) {
            mac = newAddress();
            PreferenceStore.INSTANCE.putString(KEY_APP_MAC, mac, 0L, 1);
        }
        return mac;
    }

    public static String getMacAddress() {
        return getAppMac();
    }

    private static String newAddress() {
        byte[] bytes = new byte[6];
        new SecureRandom().nextBytes(bytes);
        // Locally administered (bit 1 set), unicast (bit 0 clear).
        bytes[0] = (byte) ((bytes[0] | 0x02) & 0xFE);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < bytes.length; i++) {
            if (i > 0) {
                sb.append(':');
            }
            sb.append(String.format(Locale.US, "%02X", bytes[i] & 0xFF));
        }
        return sb.toString();
    }
}
