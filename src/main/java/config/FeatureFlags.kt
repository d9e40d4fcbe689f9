package config

/**
 * What this build of the app offers. The app runs with accounts on its own server (log in, sync
 * users, measurements, devices and terms), several users per account, the wristband, Wi-Fi and
 * dual-mode scales, and the product tab; GDPR consent screens are off.
 *
 * Some flags are asked under two names by different screens; each pair answers from one value so
 * the main screen's fragments and the tab host's tabs always agree.
 */
object FeatureFlags {

    /** Accounts and syncing with the app's server. */
    private const val ACCOUNTS = true

    /** The wristband: its tab, pairing and data. */
    private const val WRISTBAND = true

    /** Wi-Fi and dual-mode (Bluetooth and Wi-Fi) scales: binding, pairing and the Wi-Fi icon. */
    private const val WIFI_SCALES = true

    /** Product tab: 0 none, 1 the product list, 2 the goods list. */
    private const val PRODUCT_MODE = 1

    private const val GDPR = false

    @JvmStatic
    fun isEnabled(): Boolean = ACCOUNTS

    @JvmStatic
    val isFeatureEnabled: Boolean
        get() = ACCOUNTS

    @JvmStatic
    fun isLoginEnabled(): Boolean = ACCOUNTS

    @JvmStatic
    fun isUserSyncEnabled(): Boolean = ACCOUNTS

    /** Scale data and bindings are kept per account on the server, apart from local users. */
    @JvmStatic
    fun isServerSeparate(): Boolean = ACCOUNTS

    /** A login must first bring the local data up to the account (terms, sync). */
    @JvmStatic
    fun isUpdateRequired(): Boolean = ACCOUNTS

    @JvmStatic
    fun isMultiUserEnabled(): Boolean = true

    /** The user column in exported CSV files. */
    @JvmStatic
    fun isUserColumnEnabled(): Boolean = true

    @JvmStatic
    fun isWristEnabled(): Boolean = WRISTBAND

    @JvmStatic
    fun isBraceletEnabled(): Boolean = WRISTBAND

    @JvmStatic
    fun isBindEnabled(): Boolean = WIFI_SCALES

    @JvmStatic
    fun isWifiPairingEnabled(): Boolean = WIFI_SCALES

    @JvmStatic
    fun isWifiConfigMode(): Boolean = WIFI_SCALES

    @JvmStatic
    fun isNativeWifiEnabled(): Boolean = WIFI_SCALES

    @JvmStatic
    fun isDualModeEnabled(): Boolean = WIFI_SCALES

    /**
     * A dual-mode scale just bound is first weighed on (the double-scale tips and measuring
     * screens, then its Wi-Fi setup) rather than shown as discovered.
     */
    @JvmStatic
    fun isPrivateWifiNetwork(): Boolean = WIFI_SCALES

    @JvmStatic
    fun isBleDisabled(): Boolean = false

    @JvmStatic
    fun isBodyFatEnabled(): Boolean = true

    @JvmStatic
    fun isGoalTipsEnabled(): Boolean = true

    @JvmStatic
    fun getProductMode(): Int = PRODUCT_MODE

    @JvmStatic
    fun getProductTabFlag(): Int = PRODUCT_MODE

    @JvmStatic
    fun isGdprMode(): Boolean = GDPR

    @JvmStatic
    fun isGdprEnabled(): Boolean = GDPR
}
