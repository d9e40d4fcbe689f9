/*
 * Builds three parallel views of one day cut into 96 quarter-hour slots: zero-height bar entries
 * at x positions 0 to 95, a map from "HH:mm" label to slot index, and the ordered label list.
 * Index i in each stands for the slot starting 15*i minutes after midnight, so a label looked up
 * in the map gives the x position of its bar.
 */
package app.chart3

import com.github.mikephil.charting.data.BarEntry
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class QuarterHourSlots {
    fun createBarEntries(): ArrayList<BarEntry> {
        val barEntries = ArrayList<BarEntry>()
        // Every bar starts at height 0; callers raise the entry whose x is the slot index.
        for (i in 0..95) {
            barEntries.add(BarEntry(i.toFloat(), 0f))
        }
        return barEntries
    }


    /**
     * Starts at today's midnight in the default time zone and adds 15 minutes 95 times, so index 5
     * maps to "01:15" and index 95 to "23:45".
     */
    fun slotTimeIndexMap(): HashMap<String, Int> {
        val calendar = Calendar.getInstance()
        calendar[Calendar.HOUR_OF_DAY] = 0
        calendar[Calendar.SECOND] = 0
        calendar[Calendar.MINUTE] = 0
        calendar[Calendar.MILLISECOND] = 0
        val format = SimpleDateFormat("HH:mm", Locale.CHINA)
        val timeIndexMap = HashMap<String, Int>()
        val ts = calendar.timeInMillis
        timeIndexMap[format.format(ts)] = 0
        for (i in 1..95) {
            calendar.add(Calendar.MINUTE, 15)
            timeIndexMap[format.format(calendar.timeInMillis)] = i
        }
        return timeIndexMap
    }

    /**
     * Uses the same stepping as slotTimeIndexMap, so labels[i] is the key that maps to i there.
     */
    fun slotLabels(): ArrayList<String> {
        val labels = ArrayList<String>()
        val calendar = Calendar.getInstance()
        calendar[Calendar.HOUR_OF_DAY] = 0
        calendar[Calendar.SECOND] = 0
        calendar[Calendar.MINUTE] = 0
        calendar[Calendar.MILLISECOND] = 0
        val format = SimpleDateFormat("HH:mm", Locale.CHINA)
        labels.add(format.format(calendar.timeInMillis))
        for (i in 1..95) {
            calendar.add(Calendar.MINUTE, 15)
            labels.add(format.format(calendar.timeInMillis))
        }
        return labels
    }

}
