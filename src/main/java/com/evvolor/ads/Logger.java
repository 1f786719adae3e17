/*
 * Writes log lines under one tag through android.util.Log, formatting the message with its
 * arguments and appending a stack trace when a throwable is given.
 */
package com.evvolor.ads;

import android.util.Log;

public final class Logger {
    private static final String TAG = "ImageLoader";

    public static void debug(String message, Object... args) {
        log(Log.DEBUG, null, message, args);
    }

    public static void error(Throwable t) {
        log(Log.ERROR, t, null);
    }

    public static void log(int priority, Throwable t, String message, Object... args) {
        // Formatting is skipped when there are no arguments, so a message containing a lone % is
        // logged as it stands.
        if (message != null && args.length > 0) {
            message = String.format(message, args);
        }
        if (t != null) {
            String trace = Log.getStackTraceString(t);
            // With no message, the trace alone is logged, as error(Throwable) does.
            message = message == null ? trace : message + "\n" + trace;
        }
        Log.println(priority, TAG, message);
    }
}
