package com.pelverel.googlebreakpad;

/**
 * Java side of the googlebreakpad native library (loaded by the app with its other libraries):
 * it catches native crashes and writes their minidumps.
 */
public class GoogleBreakpad {

    /** Whether CrashLog switches on native crash catching; MobileSDKUtil turns it off for Unity hosts. */
    public static boolean enable = true;

    /** Starts catching native crashes; their minidumps are written into dumpPath. */
    public static native void init(String dumpPath);

    /** Crashes natively, to test the catcher. */
    public static native void testCrash();
}
