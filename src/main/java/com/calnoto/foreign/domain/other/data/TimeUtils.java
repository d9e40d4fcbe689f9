package com.calnoto.foreign.domain.other.data;

/**
 * Time-zone helpers.
 */
public class TimeUtils {

    /**
     * Whole hours of the default time zone's current offset, as DateUtils.getTimeZoneHours.
     */
    public static int getTimeZoneHours() {
        return DateUtils.getTimeZoneHours();
    }
}
