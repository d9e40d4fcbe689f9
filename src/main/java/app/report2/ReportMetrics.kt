/*
 * Gives each body measurement an integer id from 0 to 14 and maps every id to an icon and a name
 * resource. The id is also an index: typeIds, iconRes and nameRes are parallel arrays ordered by
 * id. For example, id 5 (BMR) selects R.drawable.report_bmr and R.string.bmr. The lowercase vals
 * and the @JvmStatic functions return the same ids under other names, and two fixed lists pick out
 * six-id subsets.
 */
package app.report2

import com.dravanex.calnoto.R

class ReportMetrics {
    companion object {
        val WEIGHT: Int = 0
        val BMI: Int = 1
        val BODY_FAT: Int = 2
        val WATER: Int = 3
        val MUSCLE: Int = 4
        val BMR: Int = 5
        val FAT_FREE_WEIGHT: Int = 6
        val SUBFAT: Int = 7
        val VISFAT: Int = 8
        val SINEW: Int = 9
        val BONE: Int = 10
        val PROTEIN: Int = 11
        val BODY_AGE: Int = 12
        val HEART_RATE: Int = 13
        val HEART_INDEX: Int = 14

        // The ids under the names the unit formatter uses.
        val weight: Int = WEIGHT
        val fatFreeWeight: Int = FAT_FREE_WEIGHT
        val subFat: Int = SUBFAT
        val bodyAge: Int = BODY_AGE

        // The ids of the body report entries (app.report2.ReportMetrics).
        @JvmStatic fun weight(): Int = WEIGHT
        @JvmStatic fun bmi(): Int = BMI
        @JvmStatic fun bodyFat(): Int = BODY_FAT
        @JvmStatic fun fatFreeWeight(): Int = FAT_FREE_WEIGHT
        @JvmStatic fun subcutaneousFat(): Int = SUBFAT
        @JvmStatic fun visceralFat(): Int = VISFAT
        @JvmStatic fun water(): Int = WATER
        @JvmStatic fun muscle(): Int = MUSCLE
        @JvmStatic fun skeletalMuscle(): Int = SINEW
        @JvmStatic fun bone(): Int = BONE
        @JvmStatic fun protein(): Int = PROTEIN
        @JvmStatic fun bmr(): Int = BMR
        @JvmStatic fun bodyAge(): Int = BODY_AGE

        // The same ids as the trend chart's index types (app.report2.ReportMetrics).
        @JvmStatic fun typeWeight(): Int = WEIGHT
        @JvmStatic fun typeBmi(): Int = BMI
        @JvmStatic fun typeFat(): Int = BODY_FAT
        @JvmStatic fun typeBodyWater(): Int = WATER
        @JvmStatic fun typeMuscle(): Int = MUSCLE
        /**
         * The calorie type maps to the BMR id, 5, and has no id of its own.
         */
        @JvmStatic fun typeCalorie(): Int = BMR
        @JvmStatic fun typeVisceralFat(): Int = VISFAT
        @JvmStatic fun typeSkeletalMuscle(): Int = SINEW
        @JvmStatic fun typeBoneMass(): Int = BONE
        @JvmStatic fun typeProtein(): Int = PROTEIN
        /**
         * Heart rate and cardiac index have type ids here but no report-entry function above.
         */
        @JvmStatic fun typeHeartRate(): Int = HEART_RATE
        @JvmStatic fun typeCardiacIndex(): Int = HEART_INDEX

        /**
         * Both groups hold six ids, and VISFAT, SINEW, BONE and PROTEIN appear in each; list order
         * is kept as written.
         */
        val firstGroup = listOf(VISFAT, MUSCLE, SINEW, BONE, PROTEIN, BODY_AGE)
        val secondGroup = listOf(FAT_FREE_WEIGHT, VISFAT, SINEW, BONE, PROTEIN, HEART_RATE)
        /**
         * Lists every id from 0 to 14 in order, so typeIds[i] equals i.
         */
        val typeIds = arrayOf(
            WEIGHT,
            BMI,
            BODY_FAT,
            WATER,
            MUSCLE,
            BMR,
            FAT_FREE_WEIGHT,
            SUBFAT,
            VISFAT,
            SINEW,
            BONE,
            PROTEIN,
            BODY_AGE,
            HEART_RATE,
            HEART_INDEX
        )
        /**
         * Indexed by id. A new metric needs a constant plus an entry here and in nameRes at the
         * same position, or later lookups return the wrong resources.
         */
        val iconRes = arrayOf(
            R.drawable.report_weight,
            R.drawable.report_bmi,
            R.drawable.report_bodyfat,
            R.drawable.report_water,
            R.drawable.report_muscle,
            R.drawable.report_bmr,
            R.drawable.report_ffm,
            R.drawable.report_subfat,
            R.drawable.report_visfat,
            R.drawable.report_skeletal_muscle,
            R.drawable.report_bone,
            R.drawable.report_protein,
            R.drawable.report_bodyage,
            R.drawable.report_heart_rate,
            R.drawable.report_heart_index
        )
        /**
         * Indexed by id like iconRes; for example, id 14 (HEART_INDEX) gives
         * R.string.calcHeartIndex.
         */
        val nameRes = arrayOf(
            R.string.weight,
            R.string.bmi,
            R.string.bodyfat,
            R.string.water,
            R.string.muscle,
            R.string.bmr,
            R.string.fatFreeWeight,
            R.string.subfat,
            R.string.visfat,
            R.string.sinew,
            R.string.bone,
            R.string.protein,
            R.string.bodyage,
            R.string.heartRate,
            R.string.calcHeartIndex
        )
    }
}
