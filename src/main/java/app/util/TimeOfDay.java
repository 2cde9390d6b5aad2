/*
 * Converts times of day between "HH:mm" strings, the current clock time and counts of seconds
 * since midnight, and tests whether two ranges of seconds within one day overlap.
 */
package app.util;

import java.util.Calendar;

public class TimeOfDay {
    public static int parseTime(String time) {
        String[] parts = time.split(":");
        // Input without exactly one colon yields 0, and non-numeric parts throw
        // NumberFormatException. For example, "07:30" gives 27000.
        return parts.length != 2 ? 0 :
                hoursMinutesToSeconds(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]));
    }

    public static int currentTimeSeconds() {
        Calendar rightNow = Calendar.getInstance();
        return hmsToSeconds(rightNow.get(Calendar.HOUR_OF_DAY), rightNow.get(Calendar.MINUTE),
                rightNow.get(Calendar.SECOND));
    }

    public static String formatTime(int seconds) {
        final int hours = seconds / 3600;
        final int minutes = (seconds % 3600) / 60;
        // Pads hours and minutes to two digits and drops leftover seconds, e.g. 27045 gives
        // "07:30".
        return (hours < 10 ? "0" + hours : hours) + ":" + (minutes < 10 ? "0" + minutes : minutes);
    }

    public static boolean intervalsOverlap(final int start1, final int end1, final int start2, final int end2) {
        // Any bound above 86400 seconds, or a range that is empty or reversed, is reported as not
        // overlapping.
        if (start1 > 86400 || end1 > 86400 || start2 > 86400 || end2 > 86400 ||
                start1 >= end1 || start2 >= end2) {
            return false;
        }
        // Shared endpoints count as overlap, which catches identical ranges that the strict
        // isBetween checks would miss.
        if (start1 == start2 || end1 == end2) {
            return true;
        }
        // Ranges that only touch, such as 0–3600 and 3600–7200, do not overlap.
        return isBetween(start1, end1, start2) ||
                isBetween(start1, end1, end2) ||
                isBetween(start2, end2, start1) ||
                isBetween(start2, end2, end1);
    }

    public static int hoursMinutesToSeconds(int hours, int minutes) {
        return hours * 3600 + minutes * 60;
    }

    public static int hmsToSeconds(int hours, int minutes, int seconds) {
        return hours * 60 * 60 + minutes * 60 + seconds;
    }

    public static boolean isBetween(final int start, final int end, final int time) {
        return start < time && time < end;
    }
}
