/*
 * Formats time stamps given in seconds as text in the device's time zone, building a new formatter
 * for each call.
 */
package com.zensaren.adminxtx.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Every time stamp is in seconds. */
public class DateUtils {

    private static String format(long seconds, String pattern) {
        // Seconds are multiplied into the milliseconds that Date expects. A fresh SimpleDateFormat
        // per call means no instance of that non-thread-safe class is shared.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(seconds * 1000L));
    }

    public static String formatDate2(long seconds) {
        return format(seconds, "yyyy-MM-dd HH:mm");
    }

    public static String timeStampToStr(long seconds) {
        return format(seconds, "yyyy-MM-dd HH:mm:ss");
    }

    public static String timeStampToStr1(long seconds) {
        return format(seconds, "yyyy-MM-dd HH:mm");
    }
}
