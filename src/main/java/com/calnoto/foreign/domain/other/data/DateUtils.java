package com.calnoto.foreign.domain.other.data;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.TreeMap;

/**
 * Date helpers. Day strings ("yyyy-MM-dd") and server timestamps ("yyyy-MM-dd HH:mm:ss") are
 * written in the China locale so their digits stay ASCII; text shown to the user follows the
 * default locale. A null date formats as "" and an unparsable string parses as null.
 */
public class DateUtils {

    public static final String datePattern = "yyyy-MM-dd";
    public static final String dateTimePattern = "yyyy-MM-dd HH:mm:ss";
    /**
     * To the minute; month-day sits at 5..10 and the time in the last five characters.
     */
    public static final String dateTimePatternCn = "yyyy-MM-dd HH:mm";
    public static final String hourMinutePattern = "HH:mm";
    public static final String hourMinuteSecondPattern = "HH:mm:ss";
    /**
     * Pattern for dateToChinaString.
     */
    public static final String FORMAT_SHORT = datePattern;
    /**
     * Style for toSystemDate.
     */
    public static final int DateFormat_SHORT = DateFormat.SHORT;

    private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

    // ---- formatting ----

    public static String formatWithPattern(Date date, String pattern) {
        if (date == null) return "";
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    public static String formatWithGivenPattern(Date date, String pattern) {
        return formatWithPattern(date, pattern);
    }

    public static String format(Date date, String pattern) {
        return formatWithPattern(date, pattern);
    }

    public static String formatWithChinaLocale(Date date, String pattern) {
        if (date == null) return "";
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    public static String dateToChinaString(Date date, String pattern) {
        return formatWithChinaLocale(date, pattern);
    }

    public static String formatMillis(long millis, String pattern) {
        return formatWithChinaLocale(new Date(millis), pattern);
    }

    /**
     * "yyyy-MM-dd", the form parseDate reads back.
     */
    public static String formatDate(Date date) {
        return formatWithChinaLocale(date, datePattern);
    }

    public static String dateToString(Date date) {
        return formatDate(date);
    }

    public static String formatDateTimeDefault(Date date) {
        return formatWithChinaLocale(date, dateTimePattern);
    }

    public static String getNowDateTimeString() {
        return formatDateTimeDefault(new Date());
    }

    /**
     * Date and time in the user's locale, for display.
     */
    public static String formatDateTime(Date date) {
        if (date == null) return "";
        return DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT, Locale.getDefault())
                .format(date);
    }

    /**
     * style is a java.text.DateFormat style (0 FULL .. 3 SHORT).
     */
    public static String formatDateStyled(Date date, int style) {
        if (date == null) return "";
        return DateFormat.getDateInstance(style, Locale.getDefault()).format(date);
    }

    public static String formatTimeStyled(Date date, int style) {
        if (date == null) return "";
        return DateFormat.getTimeInstance(style, Locale.getDefault()).format(date);
    }

    public static String toSystemDate(Date date, int style) {
        return formatDateStyled(date, style);
    }

    /**
     * Splits minutes into {hours, minutes}, e.g. 125 gives {"2", "5"}.
     */
    public static String[] formatMinutesAsHm(int minutes) {
        return new String[]{String.valueOf(minutes / 60), String.valueOf(minutes % 60)};
    }

    /**
     * Offset of the default time zone now, as "+08:00" or "-05:30".
     */
    public static String getTimeZoneOffsetString() {
        int offsetMinutes = TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 60000;
        char sign = offsetMinutes < 0 ? '-' : '+';
        offsetMinutes = Math.abs(offsetMinutes);
        return String.format(Locale.US, "%c%02d:%02d", sign, offsetMinutes / 60, offsetMinutes % 60);
    }

    /**
     * Whole hours of the default time zone's offset now; a half-hour part is dropped.
     */
    public static int getTimeZoneHours() {
        return TimeZone.getDefault().getOffset(System.currentTimeMillis()) / (60 * 60 * 1000);
    }

    /**
     * labels holds the words for today, yesterday and the day before; other days give
     * "yyyy-MM-dd".
     */
    public static String getRelativeDayLabelForward(String[] labels, Date date) {
        String label = relativeDayLabel(labels, date);
        return label != null ? label : formatDate(date);
    }

    /**
     * As getRelativeDayLabelForward, but other days give the shorter "MM-dd" for chart axes.
     */
    public static String getRelativeDayLabel(String[] labels, Date date) {
        String label = relativeDayLabel(labels, date);
        return label != null ? label : formatWithChinaLocale(date, "MM-dd");
    }

    private static String relativeDayLabel(String[] labels, Date date) {
        if (date == null) return null;
        int daysAgo = dayDifference(date, new Date());
        if (daysAgo >= 0 && daysAgo < labels.length) {
            return labels[daysAgo];
        }
        return null;
    }

    // ---- parsing ----

    public static Date parseDateWithPattern(String text, String pattern) {
        if (text == null) return null;
        try {
            return new SimpleDateFormat(pattern, Locale.CHINA).parse(text);
        } catch (ParseException e) {
            return null;
        }
    }

    public static Date toDate(String text, String pattern) {
        return parseDateWithPattern(text, pattern);
    }

    /**
     * Reads "yyyy-MM-dd"; anything after the day (such as a time) is ignored.
     */
    public static Date parseDate(String text) {
        return parseDateWithPattern(text, datePattern);
    }

    public static Date stringToDate(String text) {
        return parseDate(text);
    }

    /**
     * Now, cut to whole seconds by going through dateTimePattern.
     */
    public static Date getTodayParsed() {
        return parseDateWithPattern(getNowDateTimeString(), dateTimePattern);
    }

    // ---- building ----

    public static Date getCurrentDate() {
        return new Date();
    }

    public static Date currentDate() {
        return new Date();
    }

    /**
     * month is 1-based; the time is midnight.
     */
    public static Date buildDate(int year, int month, int day) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, day);
        return c.getTime();
    }

    public static Date toDate(int year, int month, int day) {
        return buildDate(year, month, day);
    }

    public static Date addDays(Date date, int days) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        c.add(Calendar.DAY_OF_MONTH, days);
        return c.getTime();
    }

    public static Date getDifferMonth(Date date, int months) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        c.add(Calendar.MONTH, months);
        return c.getTime();
    }

    private static Calendar startOfDay(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c;
    }

    /**
     * Midnight (local time) of the day holding date, in milliseconds.
     */
    public static long getZeroTimeStamp(Date date) {
        return startOfDay(date).getTimeInMillis();
    }

    public static long getStartOfDay(Date date) {
        return getZeroTimeStamp(date);
    }

    public static Date getStartOfToday() {
        return startOfDay(new Date()).getTime();
    }

    public static long getUtcSecondsNow() {
        return System.currentTimeMillis() / 1000;
    }

    // ---- comparing ----

    public static boolean isSameDay(Date a, Date b) {
        if (a == null || b == null) return false;
        Calendar ca = Calendar.getInstance();
        ca.setTime(a);
        Calendar cb = Calendar.getInstance();
        cb.setTime(b);
        return ca.get(Calendar.YEAR) == cb.get(Calendar.YEAR)
                && ca.get(Calendar.DAY_OF_YEAR) == cb.get(Calendar.DAY_OF_YEAR);
    }

    public static boolean isSameMonth(Date a, Date b) {
        if (a == null || b == null) return false;
        Calendar ca = Calendar.getInstance();
        ca.setTime(a);
        Calendar cb = Calendar.getInstance();
        cb.setTime(b);
        return ca.get(Calendar.YEAR) == cb.get(Calendar.YEAR)
                && ca.get(Calendar.MONTH) == cb.get(Calendar.MONTH);
    }

    /**
     * Calendar days from from to to (negative when to is earlier); the times of day do not count.
     */
    public static int dayDifference(Date from, Date to) {
        Calendar a = startOfDay(from);
        Calendar b = startOfDay(to);
        long diff = (b.getTimeInMillis() + b.get(Calendar.DST_OFFSET))
                - (a.getTimeInMillis() + a.get(Calendar.DST_OFFSET));
        return (int) Math.round(diff / (double) DAY_MILLIS);
    }

    public static int daysBetween(Date a, Date b) {
        return Math.abs(dayDifference(a, b));
    }

    /**
     * Calendar months from from to to, e.g. Jan 31 to Feb 1 gives 1.
     */
    public static int monthsBetween(Date from, Date to) {
        Calendar a = Calendar.getInstance();
        a.setTime(from);
        Calendar b = Calendar.getInstance();
        b.setTime(to);
        return (b.get(Calendar.YEAR) - a.get(Calendar.YEAR)) * 12
                + b.get(Calendar.MONTH) - a.get(Calendar.MONTH);
    }

    public static int getCalendarField(Date date, int field) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        return c.get(field);
    }

    /**
     * Age by calendar year only: this year minus the birth year.
     */
    public static int getAge(Date birthday) {
        if (birthday == null) return 0;
        return getCalendarField(new Date(), Calendar.YEAR) - getCalendarField(birthday, Calendar.YEAR);
    }

    /**
     * Age in completed years: one less than getAge until this year's birthday is reached.
     */
    public static int getAgeExact(Date birthday) {
        if (birthday == null) return 0;
        Calendar now = Calendar.getInstance();
        Calendar birth = Calendar.getInstance();
        birth.setTime(birthday);
        int age = now.get(Calendar.YEAR) - birth.get(Calendar.YEAR);
        if (now.get(Calendar.MONTH) < birth.get(Calendar.MONTH)
                || (now.get(Calendar.MONTH) == birth.get(Calendar.MONTH)
                && now.get(Calendar.DAY_OF_MONTH) < birth.get(Calendar.DAY_OF_MONTH))) {
            age--;
        }
        return age;
    }

    /**
     * Next time of day "HH:mm" (seconds allowed) in milliseconds: today if still ahead, else
     * tomorrow.
     */
    public static long getNextTimeMillis(String time) {
        String[] parts = time.trim().split(":");
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, Integer.parseInt(parts[0].trim()));
        c.set(Calendar.MINUTE, Integer.parseInt(parts[1].trim()));
        c.set(Calendar.SECOND, parts.length > 2 ? Integer.parseInt(parts[2].trim()) : 0);
        c.set(Calendar.MILLISECOND, 0);
        if (c.getTimeInMillis() <= System.currentTimeMillis()) {
            c.add(Calendar.DAY_OF_MONTH, 1);
        }
        return c.getTimeInMillis();
    }

    // ---- calendar names ----

    /**
     * Names of a Calendar field's values in the default locale, e.g. ("Jan" -> 0, ...).
     */
    public static Map<String, Integer> getDisplayNames2(int field, int style) {
        return Calendar.getInstance().getDisplayNames(field, style, Locale.getDefault());
    }

    /**
     * Turns name -> value into value -> name, ordered by value.
     */
    public static Map<Integer, String> invertAndSortMap(Map<String, Integer> map) {
        TreeMap<Integer, String> result = new TreeMap<>();
        if (map == null) return result;
        for (Map.Entry<String, Integer> entry : map.entrySet()) {
            result.put(entry.getValue(), entry.getKey());
        }
        return result;
    }
}
