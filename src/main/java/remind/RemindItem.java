package remind;

import java.util.Locale;

/**
 * One weight reminder: its time of day, kept as "HH:mm" (24-hour), and whether it is on. hour and
 * minute hold the time being picked; {@link #formatTime()} turns them into the stored form.
 */
public class RemindItem {
    /** "HH:mm", or null while no time has been set. */
    public String time;
    public boolean enabled;
    public int hour;
    public int minute;

    public RemindItem(String time, boolean enabled) {
        this.time = time;
        this.enabled = enabled;
        int[] parts = parse(time);
        if (parts != null) {
            hour = parts[0];
            minute = parts[1];
        }
    }

    /** hour and minute in the stored form, e.g. 7 and 5 give "07:05". */
    public String formatTime() {
        return format(hour, minute);
    }

    /** hour and minute on the 12-hour clock, without AM or PM: 19:05 gives "07:05", 0:30 "12:30". */
    public String getTwelveHourTime() {
        return format(twelveHour(hour), minute);
    }

    /** A stored "HH:mm" time on the 12-hour clock, without AM or PM; other text comes back as is. */
    public String getClockTime(String time) {
        int[] parts = parse(time);
        return parts == null ? time : format(twelveHour(parts[0]), parts[1]);
    }

    /**
     * A time as shown, "HH:mm" or 12-hour with " AM" or " PM" after it, in the stored form: "07:05
     * PM" gives "19:05", "12:30 AM" gives "00:30". Text that is no time comes back as is.
     */
    public String toStorageTime(String shown) {
        if (shown == null) {
            return null;
        }
        String text = shown.trim();
        String upper = text.toUpperCase(Locale.US);
        boolean pm = upper.endsWith("PM");
        boolean am = upper.endsWith("AM");
        if (pm || am) {
            text = text.substring(0, text.length() - 2).trim();
        }
        int[] parts = parse(text);
        if (parts == null) {
            return shown;
        }
        int h = parts[0];
        if (pm && h < 12) {
            h += 12;
        } else if (am && h == 12) {
            h = 0;
        }
        return format(h, parts[1]);
    }

    private static int twelveHour(int hour) {
        int h = hour % 12;
        return h == 0 ? 12 : h;
    }

    private static String format(int hour, int minute) {
        return String.format(Locale.US, "%02d:%02d", hour, minute);
    }

    /** "H:mm" as {hour, minute}, or null when it is not such a time. */
    private static int[] parse(String time) {
        if (time == null) {
            return null;
        }
        String[] parts = time.trim().split(":");
        if (parts.length != 2) {
            return null;
        }
        try {
            int h = Integer.parseInt(parts[0].trim());
            int m = Integer.parseInt(parts[1].trim());
            if (h < 0 || h > 23 || m < 0 || m > 59) {
                return null;
            }
            return new int[]{h, m};
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
