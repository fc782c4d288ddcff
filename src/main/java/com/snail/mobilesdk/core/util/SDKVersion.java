/*
 * Holds the library version string as a compile-time constant.
 */
package com.snail.mobilesdk.core.util;

/**
 * 公共库版本
 */

public class SDKVersion {
    public static final String version = "2.1.14";
}
