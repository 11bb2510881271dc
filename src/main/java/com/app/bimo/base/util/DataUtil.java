package com.app.bimo.base.util;

import java.util.Locale;

public class DataUtil {

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    /** A countdown of seconds as "hh  :  mm  :  ss". */
    public static String getTime(int seconds) {
        return String.format(Locale.US, "%02d  :  %02d  :  %02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }

    /** Drops trailing zeros of a decimal number and then a trailing dot: "12.50" to "12.5", "3.0" to "3". */
    public static String subZeroAndDot(String s) {
        if (s != null && s.indexOf('.') > 0) {
            s = s.replaceAll("0+$", "").replaceAll("\\.$", "");
        }
        return s;
    }
}
