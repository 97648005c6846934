/*
 * Formats Unix seconds as yyyy-MM-dd HH:mm in the default time zone.
 */
package com.jalrilio.library.api.ljfl.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeUtils {

    public static String yyyyMMddHHmm(int timestamp) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        // Widening to long first keeps, for example, 2,000,000,000 seconds times 1000 from
        // overflowing int.
        return simpleDateFormat.format(new Date((long) timestamp * 1000));
    }

}
