/*
 * Colours each point of a heart-rate line by training zone. Construction reads the maximum heart
 * rate and five zone limits from PreferenceHelper once, and each limit defaults to a share of that
 * maximum. getColor then compares a point's y value with those limits, uses the next point's value
 * to pick which side a bound belongs to, and returns one of the first six entries of mColors.
 */
package app.chart.marker

import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineDataSet
import prefs.PreferenceHelper

class HeartLineDataSet(yVals: ArrayList<Entry>, s: String) : LineDataSet(yVals, s) {

    /**
     * With the default maximum of 150, the limits below are 75, 90, 105, 120 and 135, since toInt
     * truncates each product.
     */
    private var maxHeartRate: Int = 0
    private var warmUpLimit: Int = 0
    private var fatBurnLimit: Int = 0
    private var aerobicLimit: Int = 0
    private var anaerobicLimit: Int = 0
    private var limitThreshold: Int = 0
    private val yVals = yVals

    init {
        initHeartRateZones()
    }

    private fun initHeartRateZones(){
        val preferenceHelper = PreferenceHelper.getInstance()
        maxHeartRate = preferenceHelper.getInt("key_define_heart_rate_interval_value", 150)
        warmUpLimit = preferenceHelper.getInt("key_heart_rate_warm_up", (maxHeartRate * 0.5).toInt())
        fatBurnLimit = preferenceHelper.getInt("key_heart_rate_fat_burn", (maxHeartRate * 0.6).toInt())
        aerobicLimit = preferenceHelper.getInt("key_heart_rate_aerobic", (maxHeartRate * 0.7).toInt())
        anaerobicLimit = preferenceHelper.getInt("key_heart_rate_anaerobic", (maxHeartRate * 0.8).toInt())
        limitThreshold = preferenceHelper.getInt("key_heart_rate_limit", (maxHeartRate * 0.9).toInt())
    }

    // Zone colour of a point; zone bounds are inclusive at the bottom while rising, at the top otherwise
    override fun getColor(index: Int): Int {
        val valLen = yVals.size
        val i = getEntryForIndex(index).y
        // The last point has no successor, so it is compared with itself, does not count as rising
        // and takes the falling-side bounds.
        val iNext = if (index + 1 < valLen) getEntryForIndex(index + 1).y else i
        val isIncreasing = i < iNext
        // Example with the defaults: y = 90 followed by 100 is rising and gets mColors[1], while
        // followed by 80 it gets mColors[0]; values under the warm-up limit get mColors[5], so
        // mColors needs six colours.
        if (isIncreasing) {
            when {
                i >= warmUpLimit && i < fatBurnLimit -> {
                    return mColors[0]
                }
                i >= fatBurnLimit && i < aerobicLimit -> {
                    return mColors[1]
                }
                i >= aerobicLimit && i < anaerobicLimit -> {
                    return mColors[2]
                }
                i >= anaerobicLimit && i < limitThreshold -> {
                    return mColors[3]
                }
                i >= limitThreshold -> {
                    return mColors[4]
                }
                else -> return mColors[5]
            }
        } else {
            when {
                i > warmUpLimit && i <= fatBurnLimit -> {
                    return mColors[0]
                }
                i > fatBurnLimit && i <= aerobicLimit -> {
                    return mColors[1]
                }
                i > aerobicLimit && i <= anaerobicLimit -> {
                    return mColors[2]
                }
                i > anaerobicLimit && i <= limitThreshold -> {
                    return mColors[3]
                }
                i > limitThreshold -> {
                    return mColors[4]
                }
                else -> return mColors[5]
            }
        }
    }
}
