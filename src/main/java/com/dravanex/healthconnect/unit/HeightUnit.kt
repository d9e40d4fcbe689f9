/*
 * Height units, either centimetres or inches.
 */
package com.dravanex.healthconnect.unit

enum class HeightUnit {
    CM, INCH
}
