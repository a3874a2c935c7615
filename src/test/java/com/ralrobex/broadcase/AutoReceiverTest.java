/*
 * Tests the two daily alarms that login sets. Each alarm is fired by hand and must post one
 * notification on an existing channel, with an immutable content intent and the title that matches
 * the alarm's action. Afterwards both read flags and the time stamp are in preferences, and the
 * home reminders start with the work row marked.
 */
package com.ralrobex.broadcase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;

import com.ralrobex.HubTestBase;
import com.ralrobex.activity.MainActivity;
import com.ralrobex.util.prefs.PrefsUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.List;

public class AutoReceiverTest extends HubTestBase {

    @Test
    public void theDailyRemindersStoreTheirFlagsPostNotificationsAndMarkHome() throws Exception {
        MainActivity main = login("leader", "123456");
        ShadowAlarmManager alarms = shadowOf((AlarmManager) main.getSystemService(Context.ALARM_SERVICE));
        List<ShadowAlarmManager.ScheduledAlarm> scheduled = alarms.getScheduledAlarms();
        // Exactly two alarms are expected, and each repeats once a day.
        assertEquals(2, scheduled.size());
        NotificationManager manager = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        for (ShadowAlarmManager.ScheduledAlarm alarm : scheduled) {
            assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
            alarm.operation.send();
            // Idling the main looper runs the broadcast the alarm sent before the notifications
            // are read.
            shadowOf(Looper.getMainLooper()).idle();
            // The saved intent's action tells the alarms apart: "VIDEO_TIMER1" is the work
            // reminder, and any other action is the punch reminder.
            boolean work = "VIDEO_TIMER1".equals(shadowOf(alarm.operation).getSavedIntent().getAction());
            List<Notification> shown = shadowOf(manager).getAllNotifications();
            // After each firing exactly one notification must be shown, so the second alarm's
            // notification has to take the place of the first.
            assertEquals(1, shown.size());
            Notification notification = shown.get(0);
            assertTrue(manager.getNotificationChannel(notification.getChannelId()) != null);
            assertTrue(notification.contentIntent.isImmutable());
            assertEquals(work ? "工作提醒" : "打卡提醒", shadowOf(notification).getContentTitle());
        }
        assertTrue((boolean) PrefsUtils.getPref("is_work_read", false));
        assertTrue((boolean) PrefsUtils.getPref("is_kao_qin_read", false));
        // The stored time must be a four-digit year, then two-digit month and day, a space, and
        // two-digit hour and minute.
        assertTrue(((String) PrefsUtils.getPref("is_work_read_time", "")).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d"));
        // The home list must then start with the work row carrying its dot.
        waitUntil(() -> reminders(main).startsWith("工作提醒 •\n"));
    }
}
