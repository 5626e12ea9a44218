/*
 * Static helpers that turn a millisecond or second count into a zero-padded "minutes.seconds" or
 * "minutes:seconds" string, and the current time into a string of epoch milliseconds.
 */
package cn.org.bjca.anysign.android.api.plugin.putils;

import java.sql.Timestamp;

public final class TimeFormatter
{
    private static String currentTimestamp() {
        final Timestamp timestamp = new Timestamp(System.currentTimeMillis());
        return String.valueOf(timestamp.getTime());
    }

    /**
     * Whole minutes come first, then the seconds left over. For example, 125000 gives min 2 and
     * sec 5, so the result is "02.05". Minutes above 99 are not capped and print in full.
     */
    public static String formatDuration(final int poz) {
        final int min = poz / 60000;
        final int sec = (poz - min * 60000) / 1000;
        return padTwoDigits(min) + "." + padTwoDigits(sec);
    }

    public static String padTwoDigits(final int i) {
        return (i < 10) ? ("0" + i) : String.valueOf(i);
    }

    private static String formatClock(final int seconds) {
        final int min = seconds / 60;
        final int sec = seconds - min * 60;
        return padTwoDigits(min) + ":" + padTwoDigits(sec);
    }
}
