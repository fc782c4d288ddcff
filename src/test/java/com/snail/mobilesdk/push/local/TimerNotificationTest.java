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
    private TimerNotification timer;

    @Before
    public void setUp() {
        Context app = RuntimeEnvironment.getApplication();
        MobileSDK.init(app);
        alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        timer = TimerNotification.getInstance();
        timer.setNotification("Energy", "Your energy is full");
    }

    /** The one alarm set is at the next h:m after now (within the period), on that day of the week if given. */
    private ScheduledAlarm assertNext(int day, int h, int m, long period) {
        assertEquals(1, alarms.getScheduledAlarms().size());
        ScheduledAlarm alarm = alarms.getScheduledAlarms().get(0);
        long now = System.currentTimeMillis();
        assertTrue(alarm.triggerAtTime > now && alarm.triggerAtTime <= now + period);
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.triggerAtTime);
        assertEquals(h, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(m, at.get(Calendar.MINUTE));
        if (day != 0) {
            assertEquals(day, at.get(Calendar.DAY_OF_WEEK));
        }
        return alarm;
    }

    @Test
    public void notifyAtSetsOneAlarmAtTheNextTimeOfDay() {
        timer.notifyAt(7, 30);
        assertEquals(0, assertNext(0, 7, 30, AlarmManager.INTERVAL_DAY).interval);
    }

    @Test
    public void notifyEverydayAtRepeatsDaily() {
        timer.notifyEverydayAt(21, 5);
        assertEquals(AlarmManager.INTERVAL_DAY, assertNext(0, 21, 5, AlarmManager.INTERVAL_DAY).interval);
    }

    @Test
    public void notifyWeeklyAtCountsDaysFromMonday() {
        timer.notifyWeeklyAt(1, 20, 0);
        assertEquals(AlarmManager.INTERVAL_DAY * 7, assertNext(Calendar.MONDAY, 20, 0, AlarmManager.INTERVAL_DAY * 7).interval);
        timer.cancelAllNotifications();
        timer.notifyWeeklyAt(7, 9, 15);
        assertNext(Calendar.SUNDAY, 9, 15, AlarmManager.INTERVAL_DAY * 7);
    }

    @Test
    public void alarmAfterMinutesPostsTheSetNotificationAndCancelClearsAll() {
        long before = System.currentTimeMillis();
        timer.notifyAfterMinutes(15);
        ScheduledAlarm alarm = alarms.getScheduledAlarms().get(0);
        timer.notifyEverydayAt(8, 0);
        assertTrue(Math.abs(alarm.triggerAtTime - before - 15 * 60000L) < 5000);

        alarms.fireAlarm(alarm);
        shadowOf(Looper.getMainLooper()).idle();
        List<Notification> posted = notifications.getAllNotifications();
        assertEquals(1, posted.size());
        assertEquals("Energy", posted.get(0).extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Your energy is full", posted.get(0).extras.getString(Notification.EXTRA_TEXT));

        timer.cancelAllNotifications();
        assertTrue(alarms.getScheduledAlarms().isEmpty());
        assertTrue(notifications.getAllNotifications().isEmpty());
    }
}
