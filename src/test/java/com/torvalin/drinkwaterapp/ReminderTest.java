package com.torvalin.drinkwaterapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Build;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.work.Data;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.WorkerParameters;

import com.configureit.core.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;
import java.util.UUID;

/**
 * Tests the hydration reminders from both of their entry points, the ShowNotification worker and
 * the DISPLAY_NOTIFICATION broadcast, and the side panel switch that schedules or cancels them.
 * Tests set the local time by changing the default time zone with at, and restoreZone puts the
 * original zone back after each test. remindersBy clears all notifications, triggers one path and
 * returns what was posted. answerSwitch taps the switch row and answers its dialog.
 */
public class ReminderTest extends AppTest {
    private final TimeZone zone = TimeZone.getDefault();
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    /** Makes the local time now h:m:30. */
    private void at(int h, int m) {
        long day = 86_400_000L;
        // The offset is chosen so that now plus the offset equals the wanted time of day. For
        // example, at 12:00:00 UTC with 10:00 wanted, -1:59:30 gives 22:00:30 after floorMod; that
        // is over half a day, so a day is taken off to give a -1:59:30 zone. The 30 seconds keep
        // the minute from rolling over while the test runs.
        long offset = Math.floorMod(h * 3_600_000L + m * 60_000L + 30_000L - System.currentTimeMillis(), day);
        TimeZone.setDefault(new SimpleTimeZone((int) (offset >= day / 2 ? offset - day : offset), "test"));
    }

    private List<Notification> remindersBy(boolean worker) {
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        manager.cancelAll();
        if (worker) {
            // doWork runs on the test thread, without WorkManager scheduling the work.
            new ShowNotification(app, new WorkerParameters(UUID.randomUUID(), Data.EMPTY, List.of(),
                    new WorkerParameters.RuntimeExtras(), 1, 0, Runnable::run, null, null, null, null)).doWork();
        } else {
            app.sendBroadcast(new Intent("android.intent.action.DISPLAY_NOTIFICATION"));
            // idleFor(0) runs the receiver that the broadcast queued on the main looper.
            idleFor(0);
        }
        return shadowOf(manager).getAllNotifications();
    }

    private void remindsAndOpensApp(boolean worker) throws Exception {
        launch();
        at(10, 0);
        Notification reminder = remindersBy(worker).get(0);
        assertEquals("Drink Water", reminder.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Time to drink water", reminder.extras.getString(Notification.EXTRA_TEXT));
        assertEquals("CHANNEL_ID", reminder.getChannelId());
        assertTrue(shadowOf(reminder.contentIntent).isImmutable()); // required when targeting S+
        assertNotNull(app.getSystemService(NotificationManager.class).getNotificationChannel("CHANNEL_ID"));
        // Sending the notification's content intent must start MainActivity.
        reminder.contentIntent.send();
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void workerRemindsAndItsTapOpensTheApp() throws Exception {
        remindsAndOpensApp(true);
    }

    @Test
    public void alarmBroadcastRemindsAndItsTapOpensTheApp() throws Exception {
        remindsAndOpensApp(false);
    }

    @Test
    public void remindersOnlyFrom9To2159() {
        // Each triple is hour, minute and expected notification count: 8:59 and 22:00 post none,
        // while 9:00 and 21:59 post one.
        for (int[] time : new int[][] {{8, 59, 0}, {9, 0, 1}, {21, 59, 1}, {22, 0, 0}}) {
            at(time[0], time[1]);
            assertEquals("worker " + time[0], time[2], remindersBy(true).size());
            assertEquals("alarm " + time[0], time[2], remindersBy(false).size());
        }
    }

    private void answerSwitch(int button) {
        // The row is looked up in the whole activity, not just in the shown screen's view.
        View row = activity.findViewById(R.id.VIEW131);
        long now = SystemClock.uptimeMillis();
        row.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        row.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, 1, 1, 0));
        shown();
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        shown();
    }

    private WorkInfo.State answer(int button) throws Exception {
        answerSwitch(button);
        // Reads the state of the unique work named notification: enabling enqueues it and
        // disabling cancels it.
        return WorkManager.getInstance(app).getWorkInfosForUniqueWork("notification").get().get(0).getState();
    }

    @Test
    public void sidePanelSwitchDisablesAndEnablesReminders() throws Exception {
        save("target", "2000");
        launch();
        assertEquals(WorkInfo.State.ENQUEUED, answer(AlertDialog.BUTTON_POSITIVE));
        assertEquals("Notifications have been enabled!", ShadowToast.getTextOfLatestToast());
        assertEquals(WorkInfo.State.CANCELLED, answer(AlertDialog.BUTTON_NEGATIVE));
        assertEquals("Notifications have been disabled!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void olderReleasesAlarmHourlyFromTheSecondFullHour() {
        save("target", "2000");
        launch();
        at(10, 25);
        int sdk = Build.VERSION.SDK_INT;
        // SDK_INT is lowered to 7.1 only for the switch answer, so the app schedules with
        // AlarmManager; finally restores the real level even if the answer throws.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.N_MR1);
        try {
            answerSwitch(AlertDialog.BUTTON_POSITIVE);
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(app.getSystemService(AlarmManager.class)).getNextScheduledAlarm();
        assertEquals(AlarmManager.INTERVAL_HOUR, alarm.getIntervalMs());
        // At 10:25:30 the first alarm falls at 12:00, 94.5 minutes away, which rounds to 95; the
        // nearer full hour, 11:00, is skipped.
        assertEquals(95, Math.round((alarm.getTriggerAtMs() - System.currentTimeMillis()) / 60_000.0));
    }
}
