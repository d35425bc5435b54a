/*
 * Exercises the daily pill alarm end to end under Robolectric. Each test first calls
 * takingPillsFor to write the start date, alarm time, alarm switch and message into prefs, then
 * fires an alarm, sends a boot broadcast or opens the reminder screen. It then checks the posted
 * notification and the alarm scheduled next. firePostponedAlarm schedules the alarm numbered 2 one
 * minute ahead and fires it with the AppCase helper. The reminder screen opened from the
 * notification either records the pill or schedules a postponed alarm.
 */
package cz.torvalin.android.bonapill.screen.edit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;
import android.widget.Spinner;

import cz.belnevan.bonapill.R;
import cz.torvalin.android.bonapill.AppCase;
import cz.torvalin.android.bonapill.data.BusEvents;
import cz.torvalin.android.bonapill.screen.template.Screen;

import org.joda.time.DateMidnight;
import org.joda.time.DateTime;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowNotificationManager;

public class PillAlarmTest extends AppCase {

    /**
     * Two hours ahead and rounded down to the whole minute, so the alarm is still in the future
     * and can be matched to the minute. For example, 14:37:52 now gives 16:37:00.
     */
    private final DateTime pillTime = DateTime.now().plusHours(2).minuteOfHour().roundFloorCopy();

    private void takingPillsFor(int days, boolean alarmOn) {
        // firstpilldate is midnight `days` days back, which sets how far into the cycle the user
        // is. pillremainderdate holds the daily alarm time.
        prefs.edit().putLong("firstpilldate", DateMidnight.now().minusDays(days).getMillis())
                .putLong("pillremainderdate", pillTime.getMillis())
                .putBoolean("apillremainderalarmactivated", alarmOn)
                .putString("pillremaindermessage", "Pill time").commit();
    }

    /** Fires the alarm scheduled for one minute from now, as AlarmManager would. */
    private ShadowNotificationManager firePostponedAlarm() {
        Screen.schedulePostponedPillAlarm(context, 60);
        // Fires the alarm registered as 2 by the schedule call just above.
        fireAlarm(2);
        return shadowOf(context.getSystemService(NotificationManager.class));
    }

    @Test
    public void alarmNotifiesWhileTakingPillsAndSchedulesNextAlarm() throws Exception {
        takingPillsFor(3, true);
        // Notification id 1 is the one the alarm is expected to post.
        Notification notification = firePostponedAlarm().getNotification(1);

        assertEquals("Pill time", notification.tickerText.toString());
        // Firing must also schedule the next daily alarm 1. The 60000 ms delta allows one minute
        // between pillTime and the scheduled time.
        assertEquals(pillTime.getMillis(), alarm(1).triggerAtTime, 60000);
        // The notification's PendingIntent must open TakePillRemainder, and shadowOf exposes the
        // intent it wraps.
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(TakePillRemainder.class.getName(), open.getComponent().getClassName());
    }

    @Test
    public void noNotificationWhenAlarmOffOrOnPillFreeDay() {
        takingPillsFor(3, false);
        // With the alarm switched off nothing is posted, yet alarm 1 stays scheduled.
        assertEquals(0, firePostponedAlarm().size());
        assertNotNull(alarm(1));

        // Day 21 is expected to be a pill-free day, so no notification appears even with the alarm
        // on.
        takingPillsFor(21, true);
        assertEquals(0, firePostponedAlarm().size());
    }

    @Test
    public void bootOnlyReschedulesDailyAlarm() {
        takingPillsFor(3, true);
        context.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        // Idling the main looper runs the boot receivers before the asserts.
        shadowOf(Looper.getMainLooper()).idle();

        // Boot must post nothing and only put alarm 1 back at the daily time.
        assertEquals(0, shadowOf(context.getSystemService(NotificationManager.class)).size());
        assertEquals(pillTime.getMillis(), alarm(1).triggerAtTime, 60000);
    }

    @Test
    public void remainderRecordsPillTakenOrPostponesAlarm() throws Exception {
        takingPillsFor(3, true);
        // Opens the reminder with the exact intent from the notification, as a tap on it would.
        Intent open = shadowOf(firePostponedAlarm().getNotification(1).contentIntent).getSavedIntent();

        TakePillRemainder remainder = Robolectric.buildActivity(TakePillRemainder.class, open).setup().get();
        assertEquals("Pill time", text(remainder, R.id.descriptionTakePillRemainderTextView));
        // With the spinner left at its default, done is expected to record the pill, which
        // BusEvents then reports for today.
        done(remainder);
        assertTrue(BusEvents.getBus(context).isProblemForDate(1, DateMidnight.now()));

        remainder = Robolectric.buildActivity(TakePillRemainder.class, open).setup().get();
        ((Spinner) remainder.findViewById(R.id.takePillRemainderSpinner)).setSelection(2);
        // Idling delivers the spinner's selection callback before done reads it.
        shadowOf(Looper.getMainLooper()).idle();
        done(remainder);
        // Item 2 is expected to postpone the reminder by 30 minutes, scheduled as alarm 2 within
        // one minute.
        assertEquals(DateTime.now().plusMinutes(30).getMillis(), alarm(2).triggerAtTime, 60000);
    }
}
