package com.torravel.foreign.other.healthconnect

import com.dravanex.healthconnect.permission.Permission

/**
 * Maps each synced metric to the Health Connect write permission it needs.
 */
enum class HealthConnectSync(val code:Int,  val permission: Permission) {
    Weight(0,Permission.WRITE_WEIGHT),
    Bodyfat(1,Permission.WRITE_BODYFAT),
    Water(2,Permission.WRITE_WATER),
    Bone(3,Permission.WRITE_BONE),
    BMR(4,Permission.WRITE_BMR),
    /**
     * This code repeats BMR's 4, so looking up by code cannot tell the two apart.
     */
    HeartRate(4,Permission.WRITE_HEART_RATE)
    ;


    companion object{
        /**
         * Built once, in declaration order, with one entry per constant.
         */
        val permissions = HealthConnectSync.values().map { it.permission }

        /** The same list as [permissions], for callers that ask for it by function. */
        @JvmName("permissionList")
        fun getPermissions(): List<Permission> = permissions
    }
}
