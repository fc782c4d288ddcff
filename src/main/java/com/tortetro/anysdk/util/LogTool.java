/*
 * Static wrappers around android.util.Log that drop a message unless the shared LEVEL is at most
 * that method's own constant. Every tag written is prefixed with APPLICATION_NAME. Raising LEVEL
 * therefore silences the lower methods one step at a time, and NOTHING silences them all.
 */
package com.tortetro.anysdk.util;

import android.util.Log;

public class LogTool
{
    /**
     * LEVEL is public and can be changed at runtime. At the default of 4 (WARN), only w and e
     * write, and v, i and d are dropped. At 6 (NOTHING), even e is dropped because ERROR is 5.
     */
    public static int LEVEL = 4;
    public static final String APPLICATION_NAME = "";
    public static final int VERBOSE = 1;
    /**
     * INFO is 2 and DEBUG is 3 here. So with LEVEL set to 3, d and above write but i does not.
     */
    public static final int INFO = 2;
    public static final int DEBUG = 3;
    public static final int WARN = 4;
    public static final int ERROR = 5;
    public static final int NOTHING = 6;

    public static void v(String tag, String message)
    {
        if (LEVEL <= VERBOSE)
        {
            Log.v(APPLICATION_NAME + tag, message);
        }
    }

    public static void v(String tag, String message, Throwable cause)
    {
        if (LEVEL <= VERBOSE)
        {
            Log.v(APPLICATION_NAME + tag, message, cause);
        }
    }

    public static void i(String tag, String message)
    {
        if (LEVEL <= INFO)
        {
            Log.i(APPLICATION_NAME + tag, message);
        }
    }

    public static void i(String tag, String message, Throwable cause)
    {
        if (LEVEL <= INFO)
        {
            Log.i(APPLICATION_NAME + tag, message, cause);
        }
    }

    public static void d(String tag, String message)
    {
        if (LEVEL <= DEBUG)
        {
            Log.d(APPLICATION_NAME + tag, message);
        }
    }

    public static void d(String tag, String message, Throwable cause)
    {
        if (LEVEL <= DEBUG)
        {
            Log.d(APPLICATION_NAME + tag, message, cause);
        }
    }

    public static void w(String tag, String message)
    {
        if (LEVEL <= WARN)
        {
            Log.w(APPLICATION_NAME + tag, message);
        }
    }

    /**
     * This overload has no message and hands only the Throwable to Log.w.
     */
    public static void w(String tag, Throwable cause)
    {
        if (LEVEL <= WARN)
        {
            Log.w(APPLICATION_NAME + tag, cause);
        }
    }

    public static void e(String tag, String message)
    {
        if (LEVEL <= ERROR)
        {
            Log.e(APPLICATION_NAME + tag, message);
        }
    }

    public static void e(String tag, String message, Throwable cause)
    {
        if (LEVEL <= ERROR)
        {
            Log.e(APPLICATION_NAME + tag, message, cause);
        }
    }
}
