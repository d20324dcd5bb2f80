// Stand-in for the UTDID library's StringUtils (not served).
package com.ta.utdid2.android.utils;

public class StringUtils {
    /** null or "" */
    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }
}
