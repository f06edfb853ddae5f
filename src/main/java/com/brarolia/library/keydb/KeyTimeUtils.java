/*
 * Converts millisecond timestamps into whole seconds elapsed since local midnight on 1 January
 * 2000. The base is computed once at class load.
 */
package com.brarolia.library.keydb;

import java.util.Calendar;

public class KeyTimeUtils {
    private static Calendar baseCalendar;
    private static long baseSeconds;

    static {
        baseCalendar = Calendar.getInstance();
        baseCalendar.set(Calendar.YEAR, 2000);
        baseCalendar.set(Calendar.MONTH, 0);
        baseCalendar.set(Calendar.DAY_OF_MONTH, 1);
        baseCalendar.set(Calendar.HOUR_OF_DAY, 0);
        baseCalendar.set(Calendar.MINUTE, 0);
        baseCalendar.set(Calendar.SECOND, 0);

        // The millisecond field is not reset, but integer division drops it, so baseSeconds lands
        // on the whole second.
        baseSeconds = baseCalendar.getTimeInMillis() / 1000L;
    }

    public static int toRelativeSeconds(long timestamp) {
        long seconds = timestamp / 1000L;

        // Earlier times throw IllegalArgumentException. For example, the base plus 90,500 ms
        // returns 90.
        if (seconds < baseSeconds) {
            throw new IllegalArgumentException();
        }

        return (int) (seconds - baseSeconds);
    }
}
