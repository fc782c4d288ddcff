/*
 * Two callbacks for a permission's outcome, each given that permission's name.
 */
package com.snail.mobilesdk.core.util;

public interface PermissionListener {
    void onGranted(String permission);

    void onDenied(String permission);
}
