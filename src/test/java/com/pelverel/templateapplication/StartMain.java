package com.pelverel.templateapplication;

import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * The app's start, not a test (the suite leaves it out): launches MainActivity with Robolectric as
 * the Android host and prints what the app logged. Run: {@code mvn -B -q test -Dtest=StartMain}
 */
@RunWith(RobolectricTestRunner.class)
public class StartMain {

    @Test
    public void start() {
        try {
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            ViewGroup frame = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
            System.out.println("MainActivity is up, showing " + frame.getChildAt(1).getClass().getSimpleName()
                    + (activity.isFinishing() ? " and finishing" : ""));
        } finally {
            for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
                System.out.println("VDIWEA".charAt(item.type - 2) + "/" + item.tag + ": " + item.msg
                        + (item.throwable != null ? " (" + item.throwable + ")" : ""));
            }
        }
    }
}
