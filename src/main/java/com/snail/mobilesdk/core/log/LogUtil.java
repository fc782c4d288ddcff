/*
 * One static level gates every write. It starts at Log.INFO, so d messages are dropped until
 * setLevel lowers it to Log.DEBUG or Log.VERBOSE.
 */
package com.snail.mobilesdk.core.log;

import android.util.Log;

/**
 * The SDK's log: a message is written when its priority is at least the current level.
 */
public class LogUtil {

    private static int sLevel = Log.INFO;

    public static void setLevel(int level) {
        // Takes an android.util.Log priority; Log.ASSERT or higher silences every method here.
        sLevel = level;
    }

    public static void d(String tag, String msg) {
        if (sLevel <= Log.DEBUG) {
            // String.valueOf turns a null message into "null" before it reaches Log.
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void i(String tag, String msg) {
        if (sLevel <= Log.INFO) {
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void w(String tag, String msg) {
        if (sLevel <= Log.WARN) {
            Log.w(tag, String.valueOf(msg));
        }
    }

    public static void e(String tag, String msg) {
        if (sLevel <= Log.ERROR) {
            Log.e(tag, String.valueOf(msg));
        }
    }

    public static void e(String tag, String msg, Throwable tr) {
        if (sLevel <= Log.ERROR) {
            Log.e(tag, String.valueOf(msg), tr);
        }
    }
}
