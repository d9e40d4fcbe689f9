package mapper

import android.health.connect.HealthPermissions
import androidx.health.connect.client.units.Mass
import androidx.health.connect.client.units.Power
import com.dravanex.healthconnect.permission.Permission
import com.dravanex.healthconnect.unit.HeatUnit
import com.dravanex.healthconnect.unit.WeightUnit

/**
 * The Android health permission ("android.permission.health.WRITE_…") that grants this write
 * permission, as Health Connect's permission controller lists and asks for it.
 */
fun Permission.toAndroidPermission(): String = when (this) {
    Permission.WRITE_BMR -> HealthPermissions.WRITE_BASAL_METABOLIC_RATE
    Permission.WRITE_LBM -> HealthPermissions.WRITE_LEAN_BODY_MASS
    Permission.WRITE_BONE -> HealthPermissions.WRITE_BONE_MASS
    Permission.WRITE_WATER -> HealthPermissions.WRITE_BODY_WATER_MASS
    Permission.WRITE_WEIGHT -> HealthPermissions.WRITE_WEIGHT
    Permission.WRITE_HEIGHT -> HealthPermissions.WRITE_HEIGHT
    Permission.WRITE_BODYFAT -> HealthPermissions.WRITE_BODY_FAT
    Permission.WRITE_BLOOD_PRESSURE -> HealthPermissions.WRITE_BLOOD_PRESSURE
    Permission.WRITE_HEART_RATE -> HealthPermissions.WRITE_HEART_RATE
}

/** This value, given in unit, as a Health Connect mass. */
fun Double.toMass(unit: WeightUnit): Mass = when (unit) {
    WeightUnit.KG -> Mass.kilograms(this)
    WeightUnit.LB -> Mass.pounds(this)
}

/** This energy a day, given in unit, as a Health Connect power (a metabolic rate). */
fun Double.toPower(unit: HeatUnit): Power = when (unit) {
    HeatUnit.KCAL -> Power.kilocaloriesPerDay(this)
}
