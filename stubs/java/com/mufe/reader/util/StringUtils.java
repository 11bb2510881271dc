// Stand-in for the outside page engine com.mufe.reader: a small replacement. Text helpers.
package com.mufe.reader.util;

import android.content.Context;

public final class StringUtils {
    private StringUtils() {
    }

    /** Simplified/traditional conversion; this replacement has no traditional setting, so text stays as it is. */
    public static String convertCC(String input, Context context) {
        return input;
    }

    /** a as a whole percentage of b: div(1, 4) is "25". */
    public static String div(int a, int b) {
        return b == 0 ? "0" : String.valueOf(Math.round(a * 100f / b));
    }
}
