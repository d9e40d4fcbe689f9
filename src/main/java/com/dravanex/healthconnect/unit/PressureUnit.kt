/*
 * Pressure units. Millimetres of mercury is the only one defined here.
 */
package com.dravanex.healthconnect.unit

enum class PressureUnit {
    MMHG,
}
