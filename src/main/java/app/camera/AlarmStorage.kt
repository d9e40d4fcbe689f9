package app.camera

import android.content.Context
import com.calnoto.foreign.wrist.bean.AlarmClockBean
import prefs.PreferenceHelper
import kotlin.math.pow

/**
 * Reads saved alarm data.
 */
object AlarmStorage {

    /** The object itself, as Java callers reach it. */
    @JvmField
    val instance: AlarmStorage = this

    /** Converts weekday flags array to a bitmask. */
    fun toBitmask(list: ArrayList<Int>): Int {
        var mask = 0x00
        for ((i, flag) in list.withIndex()) {
            if (flag == 1) {
                // Bit 0 is never set: flag i maps to bit i+1, so flags [1,0,1] give 2 + 8 = 10.
                mask += 2.0.pow(i + 1).toInt()
            }
        }
        return mask
    }

    /** Loads all saved alarm settings, ordered by alarm number, into the provided list. */
    fun loadAlarms(context: Context, models: ArrayList<AlarmClockBean>) {
        val alarmNumList = ArrayList<Int>()
        val allAlarms = PreferenceHelper.instance().preferences().all
        for ((key, _) in allAlarms) {
            if (key.startsWith("wrist_band_alarm_")) {
                // The suffix after the prefix must parse as an Int; any other key with this prefix
                // makes toInt throw.
                alarmNumList.add(key.split("wrist_band_alarm_")[1].toInt())
            }
        }
        // Keys come back from the preference map in no fixed order, so numbers are sorted to load
        // alarms ascending.
        alarmNumList.sort()
        for (alarmNum in alarmNumList) {
            val alarmStr = PreferenceHelper.instance().getString("wrist_band_alarm_$alarmNum", null)
            models.add(parseAlarm(alarmStr))
        }
    }

    /** Parses a single alarm row into an [AlarmClockBean]. */
    fun parseAlarm(item: String): AlarmClockBean {
        // Fields are ';'-separated in the order index, hour, minute, status, time, name, weekFlag;
        // trailing empty fields are dropped, so a row with fewer than seven non-empty leading
        // fields throws on indexing.
        val s = item.split(";").dropLastWhile { it.isEmpty() }.toTypedArray()
        return AlarmClockBean().apply {
            index = s[0].toInt()
            hour = s[1].toInt()
            minute = s[2].toInt()
            status = s[3].toBoolean()
            time = s[4]
            alarmName = s[5]
            weekFlag = s[6].toInt()
        }
    }
}
