/*
 * Formats epoch milliseconds in the default time zone, building a new SimpleDateFormat on each
 * call.
 */
package com.sc.googleputh;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Util {

    /**
     * 当天日期，如 2026-12-16
     */
    public static String getToday(long timeMillis) {
        // Locale.US keeps the digits ASCII in any device language.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(timeMillis));
    }

    /**
     * 时分，如 09:05
     */
    public static String getTimeString(long timeMillis) {
        return new SimpleDateFormat("HH:mm", Locale.US).format(new Date(timeMillis));
    }
}
