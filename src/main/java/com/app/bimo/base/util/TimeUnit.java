package com.app.bimo.base.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/** Date helpers; times are epoch milliseconds, as the read-time records store them. */
public class TimeUnit {

    /** Formats epoch seconds with the pattern. */
    public static String TimeStamp2Date(String seconds, String pattern) {
        return new SimpleDateFormat(pattern, Locale.US).format(new Date(Long.parseLong(seconds) * 1000));
    }

    /** Start of today. */
    public static long getTimesmorning() {
        return today().getTimeInMillis();
    }

    /** Start of this week's Monday. */
    public static long getWeekStartTime() {
        Calendar calendar = today();
        int sinceMonday = (calendar.get(Calendar.DAY_OF_WEEK) + 5) % 7;
        calendar.add(Calendar.DAY_OF_MONTH, -sinceMonday);
        return calendar.getTimeInMillis();
    }

    private static Calendar today() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar;
    }
}
