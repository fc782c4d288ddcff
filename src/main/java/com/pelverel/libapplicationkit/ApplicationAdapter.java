package com.pelverel.libapplicationkit;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * Helpers the engine kit asks of the Android side: where the game may write, and the
 * application's manifest meta-data.
 */
public class ApplicationAdapter {

    /**
     * The app's private files folder, where updates (version.ini, dll/) are kept.
     */
    public static String getWritablePath() {
        // Reads the static activity, so it needs ApplicationActivity.onCreate to have run;
        // getContext is null before that.
        return ApplicationActivity.getContext().getFilesDir().getAbsolutePath();
    }

    /**
     * The application meta-data value of key as a string (aapt stores numbers and booleans as
     * such), or null when it is missing or cannot be read.
     */
    public static String getMetaData(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // Covers both a missing meta-data bundle and a missing key; either one gives null.
            if (info.metaData != null && info.metaData.get(key) != null) {
                // toString turns a numeric or boolean meta-data value into text, e.g. an integer 5
                // gives "5".
                return info.metaData.get(key).toString();
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }
}
