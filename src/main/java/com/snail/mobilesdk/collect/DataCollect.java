/*
 * Holds the base address for crash-log uploads. init replaces it with a trimmed address that has
 * no trailing slash, and can also switch the action-log endpoint for overseas use.
 */
package com.snail.mobilesdk.collect;

import android.text.TextUtils;

import com.snail.mobilesdk.collect.action.ActionLog;

public class DataCollect {

    public static String baseAddress = "http://crashlogs.example/crashlogs";

    public static void init(String url) {
        // A null or empty url keeps the default; a whitespace-only url returns after trimming.
        if (!TextUtils.isEmpty(url)) {
            url = url.trim();
            if (url.isEmpty()) {
                return;
            }
            // Only one trailing slash is removed, so "a//" becomes "a/".
            if (url.charAt(url.length() - 1) == '/') {
                url = url.substring(0, url.length() - 1);
            }
            baseAddress = url;
        }
    }

    public static void init(String url, boolean isOversea) {
        if (isOversea) {
            // Set before init(url) runs, and left unchanged when isOversea is false.
            ActionLog.sUrl = "http://us.actions.example/actionimp.json";
        }
        init(url);
    }

}
