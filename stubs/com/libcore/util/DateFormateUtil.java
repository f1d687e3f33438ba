// Stand-in for com.libcore.util.DateFormateUtil of the maker's helper library (libcore), which no
// registry serves: formats dates and millisecond time stamps.
package com.libcore.util;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateFormateUtil {

    private static final String DEFAULT_PATTERN = "yyyy-MM-dd HH:mm:ss";

    /**
     * Formats a time stamp in milliseconds; an empty pattern means "yyyy-MM-dd HH:mm:ss".
     */
    public static String timeStampDate(long timeMillis, String pattern) {
        return getFormatDateString(new Date(timeMillis), pattern);
    }

    /**
     * Formats the date with the pattern; an empty pattern means "yyyy-MM-dd HH:mm:ss".
     */
    public static String getFormatDateString(Date date, String pattern) {
        if (date == null) {
            return "";
        }
        return new SimpleDateFormat(TextUtils.isEmpty(pattern) ? DEFAULT_PATTERN : pattern, Locale.CHINA).format(date);
    }
}
