package com.dravanex.qnble.blemanage.profile;

/**
 * Told by a {@link BleManager} how the link to its device goes: connecting, discovering the
 * services, bonding, and errors. {@link BaseBleProfile} turns each into a local broadcast.
 */
public interface BleProfileCallback {

    /** The link is up; the manager goes on to discover the services. */
    void onConnected();

    /** The manager was asked to disconnect and the link is going down. */
    void onDisconnecting();

    /** The link is down (asked for or lost). */
    void onDisconnected();

    /** The link could not be set up. */
    void onConnectFailed();

    /**
     * The services the manager needs were found.
     *
     * @param optionalServicesFound whether the optional services were found too
     */
    void onServicesDiscovered(boolean optionalServicesFound);

    /** The device lacks the services the manager needs. */
    void onServicesDiscoveredWithoutSecondary();

    /** The set-up requests (notifications, first reads and writes) are all done. */
    void onDeviceReady();

    /** The device is being bonded. */
    void onBonding();

    /** The device is bonded. */
    void onBonded();

    /**
     * A GATT operation failed.
     *
     * @param message   what failed
     * @param errorCode the GATT status
     */
    void onError(String message, int errorCode);
}
