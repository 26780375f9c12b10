/*
 * Writes debug, info and error messages to Logcat under one tag, each prefixed with the caller's
 * class, method and line number. Nothing is written unless debugEnabled is true.
 */
package com.valdario.util;

import android.util.Log;

import java.util.Locale;

public final class Logger {
    private static final String TAG = "Valdario";

    public static boolean debugEnabled = false;

    private static String getCallerInfo() {
        // Index 4 is a fixed depth counted down to the code that called debug, info or error. Each
        // of those must call getCallerInfo directly, since an extra layer would report the wrong
        // frame.
        StackTraceElement stackTraceElement = Thread.currentThread().getStackTrace()[4];
        if (stackTraceElement != null) {
            return String.format(Locale.getDefault(), "%s->%s->%d", stackTraceElement.getClassName(),
                    stackTraceElement.getMethodName(), stackTraceElement.getLineNumber());
        }
        return "UNKNOWN";
    }

    /**
     * The argument is turned into text with toString, so null throws while logging is on.
     */
    public static void debug(Object object) {
        if (debugEnabled) {
            Log.d(TAG, getCallerInfo() + ":<--->:" + object.toString());
        }
    }

    public static void info(Object object) {
        if (debugEnabled) {
            Log.i(TAG, getCallerInfo() + ":<--->:" + object.toString());
        }
    }

    public static void error(Object object) {
        if (debugEnabled) {
            Log.e(TAG, getCallerInfo() + ":<--->:" + object.toString());
        }

    }
}
