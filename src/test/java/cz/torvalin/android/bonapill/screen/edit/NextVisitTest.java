/*
 * Tests the doctor's next visit: picking its date and reminder lead time saves them and schedules
 * an alarm with request code 3 (or none when no reminder is chosen). It also checks that request
 * code 4 fires a notification whose screen can postpone the alarm, and that a boot broadcast
 * schedules the reminder again. Each check allows one minute either way. The last test fixes the
 * clock; AppCase puts the system clock back after each test.
 */
package cz.torvalin.android.bonapill.screen.edit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;
import android.widget.DatePicker;
import android.widget.Spinner;
import android.widget.TimePicker;

import cz.belnevan.bonapill.R;
import cz.torvalin.android.bonapill.AppCase;
import cz.torvalin.android.bonapill.Doctor;
import cz.torvalin.android.bonapill.screen.template.Screen;
import cz.torvalin.android.bonapill.utils.BonaPillUtils;

import org.joda.time.DateTime;
import org.joda.time.DateTimeUtils;
import org.junit.Test;
import org.robolectric.Robolectric;

public class NextVisitTest extends AppCase {

    /**
     * Seconds and millis are zero so the value matches the one built from the date and time
     * pickers.
     */
    private final DateTime visit = DateTime.now().plusDays(3).withTime(9, 30, 0, 0);

    /**
     * Idling after setSelection lets the selection handling posted to the main looper run before
     * done is pressed.
     */
    private void chooseRemainder(Spinner spinner, int position) {
        spinner.setSelection(position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void visitDateAndRemainderAreSavedAndScheduleItsAlarm() throws Exception {
        EditNextVisit nextVisit = start(EditNextVisit.class);
        assertEquals("", text(nextVisit, R.id.editDoctorNextVisitDateValueTextView));
        // With nothing saved the date is blank and the reminder reads no.
        assertEquals(nextVisit.getString(R.string.no), text(nextVisit, R.id.editDoctorNextVisitRemainderValueTextView));

        nextVisit.findViewById(R.id.editDoctorNextVisitDateButton).performClick();
        EditDateNextVisit date = (EditDateNextVisit) follow(nextVisit);
        ((DatePicker) date.findViewById(R.id.doctorNextVisitDatePicker))
                .updateDate(visit.getYear(), visit.getMonthOfYear() - 1, visit.getDayOfMonth());
        ((TimePicker) date.findViewById(R.id.doctorNextVisitTimePicker)).setCurrentHour(9);
        ((TimePicker) date.findViewById(R.id.doctorNextVisitTimePicker)).setCurrentMinute(30);
        done(date);
        assertEquals(visit.getMillis(), prefs.getDoctorNextVisitLong());
        // A date alone schedules nothing while the reminder is still at no.
        assertNull(alarm(3));

        nextVisit.findViewById(R.id.editDoctorNextVisitRemainderButton).performClick();
        EditRemainderNextVisit remainder = (EditRemainderNextVisit) follow(nextVisit);
        // Position 3 is one hour, both in the text checked below and in the alarm one hour before
        // the visit.
        chooseRemainder((Spinner) remainder.findViewById(R.id.doctorNextVisitRemainderSpinner), 3);
        done(remainder);
        assertEquals(3, prefs.getDoctorRemainderBeforeIndex());
        assertEquals(visit.minusHours(1).getMillis(), alarm(3).triggerAtTime, 60000);

        // the screens above show the new visit when they come back
        nextVisit = start(EditNextVisit.class);
        assertEquals(BonaPillUtils.getDoctorNextVisitDateTimeText(context, visit.getMillis()),
                text(nextVisit, R.id.editDoctorNextVisitDateValueTextView));
        assertEquals(nextVisit.getString(R.string.one_hour), text(nextVisit, R.id.editDoctorNextVisitRemainderValueTextView));
        assertEquals(BonaPillUtils.getDoctorNextVisitDateTimeText(context, visit.getMillis()),
                text(start(Doctor.class), R.id.txtDoctorNextVisitDateTime));

        remainder = start(EditRemainderNextVisit.class);
        chooseRemainder((Spinner) remainder.findViewById(R.id.doctorNextVisitRemainderSpinner), 0);
        done(remainder);
        // Going back to position 0 cancels the alarm.
        assertNull(alarm(3));
    }

    @Test
    public void alarmNotifiesAndRemainderPostponesIt() throws Exception {
        prefs.edit().putLong("doctornextvisitdate", visit.getMillis()).commit();
        Screen.schedulePostponedNextVisitAlarm(context, 60);
        // The postponed alarm uses request code 4, while the notification it posts uses id 3.
        fireAlarm(4);

        Notification notification = shadowOf(context.getSystemService(NotificationManager.class)).getNotification(3);
        assertEquals(context.getString(R.string.visit_doctor), notification.tickerText.toString());
        // Building the activity from the notification's saved intent acts like tapping the
        // notification.
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        NextVisitRemainder remainder = Robolectric.buildActivity(NextVisitRemainder.class, open).setup().get();
        chooseRemainder((Spinner) remainder.findViewById(R.id.nextVisitRemainderSpinner), 4);
        done(remainder);
        // Position 4 postpones the alarm to three hours from now.
        assertEquals(DateTime.now().plusHours(3).getMillis(), alarm(4).triggerAtTime, 60000);
    }

    @Test
    public void bootSchedulesTheRemainderBeforeTheVisit() {
        // Reminder index 5 puts the alarm one day before the visit, as asserted below.
        prefs.edit().putLong("doctornextvisitdate", visit.getMillis()).putInt("doctorremainder", 5).commit();
        context.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(visit.minusDays(1).getMillis(), alarm(3).triggerAtTime, 60000);
    }

    @Test
    public void secondsToVisitAlarmCountToTheLeadTimeBeforeTheVisit() {
        // With 5 hours left, a 60-minute lead gives 5 - 1 = 4 hours; a 1440-minute lead gives 5 -
        // 24 = -19 hours, negative once the alarm time is past.
        DateTimeUtils.setCurrentMillisFixed(visit.minusHours(5).getMillis());
        assertEquals(4 * 3600, BonaPillUtils.getSecondsToNextVisitAlarm(visit.getMillis(), 60));
        assertEquals(-19 * 3600, BonaPillUtils.getSecondsToNextVisitAlarm(visit.getMillis(), 1440));
    }
}
