// Stand-in for the huierm util library (not served): string checks.
package com.huierm.util;

public class StrUtil {

    /** Null, or text (of any value) that is blank. */
    public static boolean isEmpty(Object value) {
        return value == null || value.toString().trim().length() == 0;
    }

    public static int strLength(String str) {
        return str == null ? 0 : str.length();
    }
}
