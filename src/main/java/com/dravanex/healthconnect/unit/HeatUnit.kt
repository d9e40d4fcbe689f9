/*
 * Heat (energy) units. Kilocalories is the only one defined here.
 */
package com.dravanex.healthconnect.unit

enum class HeatUnit {
    KCAL
}
