package formatter

import android.content.Context
import com.calnoto.foreign.domain.other.data.DateUtils
import java.text.DateFormat
import java.util.Date

/**
 * Date labels of the wristband history lists (sleep, heart rate, activity). The lists keep days as
 * "yyyy-MM-dd"; a group header keeps its week as two such days joined by "-" (newest first, as the
 * presenters build it). Single days are shown in the user's locale (for example "May 6, 2024"),
 * a week as a localized range (for example "Apr 29 – May 5"). Text that is not such a date comes
 * back unchanged.
 */
object SleepFormatter {

    private const val DAY_MILLIS = 24L * 60 * 60 * 1000

    /** A day row of the sleep list, or the sleep chart's date when it is not today/yesterday. */
    fun localizeTitle(title: String): String = formatSingleDay(title)

    /** The date heading the sleep detail screen. */
    fun formatDay(dayString: String): String = formatSingleDay(dayString)

    /** A day row of the heart-rate list. */
    fun formatItemDate(dayString: String): String = formatSingleDay(dayString)

    /** A day row of the activity list. */
    fun formatTime(time: String): String = formatSingleDay(time)

    /** A week header of the sleep list. */
    fun formatTimeForSleepTitle(context: Context, dayString: String): String =
        formatWeek(context, dayString)

    /** A week header of the heart-rate list. */
    fun formatTitleDate(context: Context, dayString: String): String =
        formatWeek(context, dayString)

    /** A week header of the activity list. */
    fun formatDayTitle(context: Context, time: String): String = formatWeek(context, time)

    private fun formatSingleDay(dayString: String): String {
        val date = parseDay(dayString) ?: return dayString
        return DateUtils.formatDateStyled(date, DateFormat.MEDIUM)
    }

    /**
     * "2024-05-05-2024-04-29" gives the range from the earlier to the later day. A header whose
     * second day is missing ("2024-05-05-") shows its one day.
     */
    private fun formatWeek(context: Context, range: String): String {
        val parts = range.split("-")
        if (parts.size < 6) {
            return formatSingleDay(range)
        }
        val first = parseDay(parts.subList(0, 3).joinToString("-"))
        val second = parseDay(parts.subList(3, 6).joinToString("-"))
        if (first == null || second == null) {
            return range
        }
        val start = minOf(first.time, second.time)
        val end = maxOf(first.time, second.time)
        // The end is passed as the midnight after the last day: formatDateRange takes an end at
        // midnight as the close of the day before.
        return android.text.format.DateUtils.formatDateRange(
            context, start, end + DAY_MILLIS,
            android.text.format.DateUtils.FORMAT_SHOW_DATE or android.text.format.DateUtils.FORMAT_ABBREV_MONTH
        )
    }

    /** The day of a "yyyy-MM-dd" string, or null when the text does not start with one. */
    private fun parseDay(dayString: String): Date? {
        if (dayString.length < 10) {
            return null
        }
        return DateUtils.parseDate(dayString.substring(0, 10))
    }
}
