/*
 * Checks of the running Android API level against fixed releases, for guarding newer platform
 * calls.
 */
package com.snail.mobilesdk.core.util;

import android.os.Build;

public class AndroidVersion {

    public static boolean hasMarshmallow() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    public static boolean hasJellyBeanMR1() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1;
    }
}
