/*
 * Broadcasts log text as an intent with action ACTION_POST_LOG and a "log" extra. setPackage
 * restricts the broadcast to the app's own package, and calls go through a lazily created single
 * instance.
 */
package com.snail.mobilesdk.core.util;

import android.content.Intent;

import com.snail.mobilesdk.core.MobileSDK;

/**
 * Use for broadcast log message
 *
 */

public class LogPoster {

    private static LogPoster sLogPoster;

    private LogPoster() {

    }

    public static LogPoster getInstance() {
        if (sLogPoster == null) {
            sLogPoster = new LogPoster();
        }
        return sLogPoster;
    }

    public static final String ACTION_POST_LOG = "com.snail.mobilesdk.core.POST_LOG";

    public void postLog(String log) {
        Intent i = new Intent(ACTION_POST_LOG);
        i.setPackage(MobileSDK.getContext().getPackageName());
        i.putExtra("log", log);
        MobileSDK.getContext().sendBroadcast(i);
    }
}
