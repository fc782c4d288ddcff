/*
 * Checks local notifications scheduled through MobileSDKUtil's notify* calls. Each call is
 * expected to set exactly one alarm in the shadow AlarmManager, whose trigger time and repeat
 * interval are checked. Firing an alarm posts a notification with the title and text given to
 * setNotification in setUp. cancelAllNotifications clears both alarms and posted notifications, so
 * the tests call it between schedules.
 */
package com.snail.mobilesdk.push.local;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;

import com.snail.mobilesdk.core.MobileSDK;
import com.snail.mobilesdk.platform.MobileSDKUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TimerNotificationTest {
    private ShadowAlarmManager alarms;
    private ShadowNotificationManager notifications;

    @Before
    public void setUp() {
        Context app = RuntimeEnvironment.getApplication();
        MobileSDK.init(app);
        // Both shadows are kept so that scheduled alarms and posted notifications can be read
        // after each SDK call.
        alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        // Every fired alarm in these tests posts this title and text.
        MobileSDKUtil.setNotification("Energy", "Your energy is full");
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The one alarm set comes at the next h:m (on that day of the week, if given); returns its interval. */
    private long next(int day, int h, int m) {
        // Exactly one alarm is required, so each schedule has to follow a cancel of the previous
        // one.
        assertEquals(1, alarms.getScheduledAlarms().size());
        long at = alarms.getScheduledAlarms().get(0).triggerAtTime, now = System.currentTimeMillis();
        // A one-off or daily alarm must fall within one day from now, and a weekly one within
        // seven: at 22:00, notifyAt(7, 30) gives the next day's 07:30, 9.5 hours ahead.
        assertTrue(at > now && at <= now + AlarmManager.INTERVAL_DAY * (day == 0 ? 1 : 7));
        Calendar time = Calendar.getInstance();
        time.setTimeInMillis(at);
        // Compared as minutes of the day, so 7:30 must give 7 × 60 + 30 = 450.
        assertEquals(h * 60 + m, time.get(Calendar.HOUR_OF_DAY) * 60 + time.get(Calendar.MINUTE));
        assertTrue(day == 0 || day == time.get(Calendar.DAY_OF_WEEK));
        return alarms.getScheduledAlarms().get(0).interval;
    }

    @Test
    public void eachNotifyCallSetsItsAlarm() {
        MobileSDKUtil.notifyAt(7, 30);
        idle();
        // A one-off alarm repeats with interval 0, a daily one with INTERVAL_DAY, and a weekly one
        // with seven times that.
        assertEquals(0, next(0, 7, 30));
        MobileSDKUtil.cancelAllNotifications();
        MobileSDKUtil.notifyEverydayAt(21, 5);
        idle();
        assertEquals(AlarmManager.INTERVAL_DAY, next(0, 21, 5));
        MobileSDKUtil.cancelAllNotifications();
        // SDK day 1 lands on Calendar.MONDAY and day 7 on Calendar.SUNDAY, so SDK days run from
        // Monday as 1, while Calendar counts Sunday as 1.
        MobileSDKUtil.notifyWeeklyAt(1, 20, 0);
        idle();
        assertEquals(AlarmManager.INTERVAL_DAY * 7, next(Calendar.MONDAY, 20, 0));
        MobileSDKUtil.cancelAllNotifications();
        MobileSDKUtil.notifyWeeklyAt(7, 9, 15);
        idle();
        next(Calendar.SUNDAY, 9, 15);
    }

    @Test
    public void alarmAfterMinutesPostsTheSetNotificationAndCancelClearsAll() {
        long before = System.currentTimeMillis();
        MobileSDKUtil.notifyAfterMinutes(15);
        idle();
        // The first alarm is kept before a daily alarm is added, so the cancel at the end has two
        // alarms to clear.
        ScheduledAlarm alarm = alarms.getScheduledAlarms().get(0);
        MobileSDKUtil.notifyEverydayAt(8, 0);
        idle();
        // Fifteen minutes is 900000 ms after the time taken just before the call, with 5 s allowed
        // for drift.
        assertTrue(Math.abs(alarm.triggerAtTime - before - 15 * 60000L) < 5000);

        // Firing the alarm delivers its intent, and the notification is posted only after idle.
        alarms.fireAlarm(alarm);
        idle();
        List<Notification> posted = notifications.getAllNotifications();
        assertEquals(1, posted.size());
        assertEquals("Energy", posted.get(0).extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Your energy is full", posted.get(0).extras.getString(Notification.EXTRA_TEXT));

        MobileSDKUtil.cancelAllNotifications();
        idle();
        assertTrue(alarms.getScheduledAlarms().isEmpty());
        assertTrue(notifications.getAllNotifications().isEmpty());
    }
}
