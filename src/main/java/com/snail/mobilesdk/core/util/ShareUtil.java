/*
 * Reads and writes keys in one private preferences file named mobilesdk, through the context that
 * MobileSDK stores.
 */
package com.snail.mobilesdk.core.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.snail.mobilesdk.core.MobileSDK;

/**
 * The SDK's values in the app's shared preferences.
 */
public class ShareUtil {

    public static final String NAME = "mobilesdk";

    private static SharedPreferences preferences() {
        // Needs MobileSDK.init to have run, since getContext is null before it.
        return MobileSDK.getContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static String read(String key, String defValue) {
        return preferences().getString(key, defValue);
    }

    public static boolean read(String key, boolean defValue) {
        return preferences().getBoolean(key, defValue);
    }

    public static void save(String key, String value) {
        // apply updates the in-memory values at once and writes them to disk in the background.
        preferences().edit().putString(key, value).apply();
    }
}
