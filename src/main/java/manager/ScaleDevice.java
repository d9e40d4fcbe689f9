package manager;

/**
 * A connected scale that can be put on a Wi-Fi network over Bluetooth.
 */
public interface ScaleDevice {

    /**
     * Sends the network to the scale; the progress comes as measuring states 20 to 25 (201: the
     * name is too long, 202: the password has the wrong length).
     *
     * @param ssid     the network's name, at most 32 bytes
     * @param password its password, 8 to 64 bytes (empty for an open network)
     * @param security the network's security type, as the scale numbers it
     * @param mode     the pairing mode, as the scale numbers it
     * @return whether the sending started
     */
    boolean configWifi(String ssid, String password, int security, int mode);
}
