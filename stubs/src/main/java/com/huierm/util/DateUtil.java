// Stand-in for the huierm util library (not served): date formatting and time differences.
package com.huierm.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtil {

    public static String getStringByFormat(long millis, String format) {
        return getStringByFormat(new Date(millis), format);
    }

    public static String getStringByFormat(Date date, String format) {
        return date == null ? "" : new SimpleDateFormat(format, Locale.getDefault()).format(date);
    }

    /** Null when the text does not match the format. */
    public static Date getDateByFormat(String text, String format) {
        try {
            return new SimpleDateFormat(format, Locale.getDefault()).parse(text);
        } catch (Exception e) {
            return null;
        }
    }

    /** Milliseconds of a "yyyy-MM-dd" date, 0 when it does not parse. */
    public static long getLongTime(String date) {
        Date d = getDateByFormat(date, "yyyy-MM-dd");
        return d == null ? 0 : d.getTime();
    }

    public static long getOffectSecond(long millis1, long millis2) {
        return (millis1 - millis2) / 1000;
    }

    public static long getOffectMinutes(long millis1, long millis2) {
        return (millis1 - millis2) / 60000;
    }
}
