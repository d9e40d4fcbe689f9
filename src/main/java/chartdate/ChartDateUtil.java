package chartdate;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date ranges of the service chart. A range is a week (six days from its start, one a slot, as
 * the chart labels its days), a month or a year, named by the chart's DateType (WEEK, MONTH,
 * YEAR); each range is drawn as six slots of equal length.
 */
public class ChartDateUtil {

    private static final int SLOTS = 6;

    private static int calendarField(Enum<?> dateType) {
        switch (dateType.name()) {
            case "WEEK":
                return Calendar.DAY_OF_YEAR;
            case "MONTH":
                return Calendar.MONTH;
            case "YEAR":
                return Calendar.YEAR;
            default:
                throw new IllegalArgumentException("unknown date type " + dateType);
        }
    }

    /**
     * The same point amount ranges later (earlier when amount is negative).
     */
    public static Date shiftDate(Date date, Enum<?> dateType, int amount) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        c.add(calendarField(dateType), dateType.name().equals("WEEK") ? amount * SLOTS : amount);
        return c.getTime();
    }

    /**
     * The last day of the range that starts on start, e.g. a week starting on the 1st ends on the
     * 6th and a month starting on Jan 15 ends on Feb 14.
     */
    public static Date getRangeEnd(Date start, Enum<?> dateType) {
        Calendar c = Calendar.getInstance();
        c.setTime(shiftDate(start, dateType, 1));
        c.add(Calendar.DAY_OF_MONTH, -1);
        return c.getTime();
    }

    /**
     * Which of the six slots of the range starting on start holds date: negative before the range,
     * 6 or more after it.
     */
    public static int slotIndex(Date start, Date date, Enum<?> dateType) {
        long from = start.getTime();
        long length = shiftDate(start, dateType, 1).getTime() - from;
        long offset = date.getTime() - from;
        return (int) Math.floor(offset * (double) SLOTS / length);
    }

    /**
     * Label of the range holding date: day of month for a week, short month name for a month,
     * the year for a year.
     */
    public static String formatLabel(Context context, Date date, Enum<?> dateType) {
        Locale locale = context.getResources().getConfiguration().locale;
        String pattern;
        switch (dateType.name()) {
            case "WEEK":
                pattern = "d";
                break;
            case "MONTH":
                pattern = "MMM";
                break;
            default:
                pattern = "yyyy";
                break;
        }
        return new SimpleDateFormat(pattern, locale).format(date);
    }
}
