/*
 * Weight units, either kilograms or pounds.
 */
package com.dravanex.healthconnect.unit

enum class WeightUnit {
    KG, LB
}
