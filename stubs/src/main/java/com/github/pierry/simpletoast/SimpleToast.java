// Stand-in for the SimpleToast library (not served): short toasts for information, errors and success.
package com.github.pierry.simpletoast;

import android.content.Context;
import android.widget.Toast;

public class SimpleToast {

    public static void info(Context context, String msg) {
        show(context, msg);
    }

    public static void error(Context context, String msg) {
        show(context, msg);
    }

    public static void ok(Context context, String msg) {
        show(context, msg);
    }

    /**
     * All three kinds show the same plain short toast here, unlike SimpleToast, which gives each
     * its own look.
     */
    private static void show(Context context, String msg) {
        if (context != null && msg != null) Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
