// Stand-in for the huierm util library (not served): the app's one preferences file.
package com.huierm.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedUtil {
    private static final String FILE = "shared_prefs";

    public static SharedPreferences getDefaultSharedPreferences(Context context) {
        return context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    public static void putString(Context context, String key, String value) {
        getDefaultSharedPreferences(context).edit().putString(key, value).commit();
    }
}
