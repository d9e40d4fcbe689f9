package com.dravanex.healthconnect.const_

/**
 * Whether Health Connect can be used on this device.
 */
enum class SdkStatus {
    /** Indicates that Health Connect is available. */
    AVAILABLE,

    /**
     * Indicates that Health Connect is not available.
     */
    UNAVAILABLE,

    /**
     * Indicates that Health Connect is not available, however an update can be performed to make
     * Health Connect available on the device.
     */
    UNAVAILABLE_PROVIDER_UPDATE_REQUIRED
}
