/*
 * Lists the write permissions, one for each kind of health measurement.
 */
package com.dravanex.healthconnect.permission

enum class Permission {
    WRITE_BMR,
    WRITE_LBM,
    WRITE_BONE,
    WRITE_WATER,
    WRITE_WEIGHT,
    WRITE_HEIGHT,
    WRITE_BODYFAT,
    WRITE_BLOOD_PRESSURE,
    WRITE_HEART_RATE
}
