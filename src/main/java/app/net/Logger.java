package app.net;

import android.util.Log;

/** Logs where in this library it is called from (class.method:line) under the tag "app.net". */
final class Logger {
    private static final String TAG = "app.net";

    private Logger() {
    }

    static void verbose() {
        log(Log.VERBOSE);
    }

    static void debug() {
        log(Log.DEBUG);
    }

    static void error() {
        log(Log.ERROR);
    }

    private static void log(int priority) {
        // Skips the stack walk when this level is off.
        if (!Log.isLoggable(TAG, priority)) {
            return;
        }
        // Frame 0 is log(), frame 1 the verbose/debug/error wrapper, and frame 2 that wrapper's
        // caller.
        StackTraceElement at = new Throwable().getStackTrace()[2];
        Log.println(priority, TAG, at.getClassName() + "." + at.getMethodName() + ":" + at.getLineNumber());
    }
}
