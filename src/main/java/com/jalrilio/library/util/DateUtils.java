package com.jalrilio.library.util;

public class DateUtils {

    /**
     * A duration in seconds as a short label: "0min", "12min", "1min30s".
     */
    public static String formatSec(long sec) {
        long min = sec / 60;
        long rest = sec % 60;
        return min + "min" + (rest > 0 ? rest + "s" : "");
    }
}
