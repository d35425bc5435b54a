/*
 * Drives the settings screens the way a user would. Each test starts a screen, clicks an edit
 * button, casts the activity returned by follow, changes its widgets and presses done. It then
 * checks prefs and the scheduled alarms. The tests cover the blister gallery and box size, the
 * first pill date, the alarm switch, message and ringtone, and the daily reminder time. Saving the
 * alarm screen must schedule alarm 1 when switched on and cancel it when off.
 */
package cz.torvalin.android.bonapill.screen.edit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.RadioButton;
import android.widget.TimePicker;
import android.widget.ToggleButton;

import cz.belnevan.bonapill.R;
import cz.torvalin.android.bonapill.AppCase;
import cz.torvalin.android.bonapill.BonaPillActivity;

import org.joda.time.DateMidnight;
import org.joda.time.DateTime;
import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

public class PillSettingsTest extends AppCase {

    @Test
    public void editPillSavesBlisterTypeAndBlistersPerBox() throws Exception {
        // Preloads blister type 1 with three blisters per box, which the edit screen must show
        // before any change.
        prefs.saveBlisterParams(1, 3);
        prefs.edit().putLong("firstpilldate", DateMidnight.now().getMillis()).commit();
        BonaPillActivity pill = start(BonaPillActivity.class);
        pill.findViewById(R.id.doneEditButton).performClick();
        EditPill edit = (EditPill) follow(pill);

        Gallery gallery = edit.findViewById(R.id.blisterGallery);
        assertEquals(1, gallery.getSelectedItemPosition());
        assertTrue(((RadioButton) edit.findViewById(R.id.rb_threeBlisterPerBox)).isChecked());
        // Three right-arrow clicks move the gallery one position each, from 1 to 3. The left arrow
        // then steps back to 2, the type that gets saved.
        for (int i = 0; i < 3; i++) {
            edit.findViewById(R.id.ivArrowRight).performClick();
        }
        assertEquals(3, gallery.getSelectedItemPosition());
        edit.findViewById(R.id.ivArrowLeft).performClick();
        edit.findViewById(R.id.rb_sixBlisterPerBox).performClick();
        done(edit);

        assertEquals(2, prefs.getInt("blisterType", -1));
        assertEquals(6, prefs.getBlisterCount());
        // Type 2 is expected to read 24+4 in the main subtitle, and the box size of 6 appears
        // after the slash.
        assertEquals("24+4, 1/6", text(start(BonaPillActivity.class), R.id.txtSubtitle));
    }

    @Test
    public void firstPillDateSavesChosenDaysMidnight() throws Exception {
        BonaPillActivity pill = start(BonaPillActivity.class);
        pill.findViewById(R.id.firstPillDateSmallDeskEditButton).performClick();
        EditFirstPillDate edit = (EditFirstPillDate) follow(pill);

        DatePicker picker = edit.findViewById(R.id.firstPillDatePicker);
        // The picker is expected to open on today's day of month.
        assertEquals(DateMidnight.now().getDayOfMonth(), picker.getDayOfMonth());
        picker.updateDate(2026, 0, 15);
        done(edit);
        // DatePicker months count from 0 and Joda's from 1, so picker month 0 is month 1 here. The
        // stored value is that day's midnight in millis.
        assertEquals(new DateMidnight(2026, 1, 15).getMillis(), prefs.getFirstPillDate());
    }

    @Test
    public void alarmEditSavesAndSchedulesWhenOnAndCancelsWhenOff() throws Exception {
        // Two hours ahead and rounded down to the minute, so the scheduled alarm can be matched
        // within one minute.
        DateTime pillTime = DateTime.now().plusHours(2).minuteOfHour().roundFloorCopy();
        prefs.edit().putLong("pillremainderdate", pillTime.getMillis()).commit();
        BonaPillActivity pill = start(BonaPillActivity.class);
        pill.findViewById(R.id.alarmSmallDeskEditButton).performClick();
        EditAlarm edit = (EditAlarm) follow(pill);

        ToggleButton alarmOn = edit.findViewById(R.id.editActivateAlarmToggleButton);
        EditText message = edit.findViewById(R.id.editAlarmMessageValueEditText);
        // A fresh alarm screen starts switched off and shows the default message resource.
        assertFalse(alarmOn.isChecked());
        assertEquals(edit.getString(R.string.alarm_message), message.getText().toString());
        alarmOn.performClick();
        message.setText("Pill time");

        Uri sound = Uri.parse("content://media/internal/audio/media/7");
        // The MediaPlayer shadow rejects data sources it has no info for. This registers the
        // picked ringtone with a 1000 ms duration and no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(context, sound), new ShadowMediaPlayer.MediaInfo(1000, 0));
        edit.findViewById(R.id.editAlarmSoundButton).performClick();
        // The sound button must start the system ringtone picker for a result. receiveResult hands
        // back the chosen URI as if the user had picked it.
        Intent picker = shadowOf(edit).getNextStartedActivityForResult().intent;
        assertEquals(RingtoneManager.ACTION_RINGTONE_PICKER, picker.getAction());
        shadowOf(edit).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI, sound));
        // The sound label is expected to show 7, the last segment of the picked URI.
        assertEquals("7", text(edit, R.id.editAlarmSoundValueTextView));
        done(edit);

        // done must store the switch, message and sound URI string, and schedule alarm 1 at the
        // stored pill time within a minute.
        assertTrue(prefs.isPillAlarmActivated());
        assertEquals("Pill time", prefs.getString("pillremaindermessage", null));
        assertEquals(sound.toString(), prefs.getString("pillremainderalarmsound", null));
        assertEquals(pillTime.getMillis(), alarm(1).triggerAtTime, 60000);

        // A second visit starts from the saved state, so one tap switches the alarm off. Saving
        // must clear the flag and leave no alarm 1.
        edit = start(EditAlarm.class);
        ((ToggleButton) edit.findViewById(R.id.editActivateAlarmToggleButton)).performClick();
        done(edit);
        assertFalse(prefs.isPillAlarmActivated());
        assertNull(alarm(1));
    }

    @Test
    public void dailyRemainderSavesTimeAndReschedulesAlarm() throws Exception {
        // The alarm is switched on first so that saving a new time has an alarm to reschedule.
        prefs.edit().putBoolean("apillremainderalarmactivated", true).commit();
        EditAlarm alarm = start(EditAlarm.class);
        alarm.findViewById(R.id.editAlarmDailyRemainderButton).performClick();
        EditDailyRemainder daily = (EditDailyRemainder) follow(alarm);

        DateTime pillTime = DateTime.now().plusHours(3).minuteOfHour().roundFloorCopy();
        TimePicker picker = daily.findViewById(R.id.pillRemainderTimePicker);
        picker.setCurrentHour(pillTime.getHourOfDay());
        picker.setCurrentMinute(pillTime.getMinuteOfHour());
        done(daily);

        // Only hour and minute are compared, because the stored millis may carry another date. The
        // alarm must still fire at pillTime within a minute.
        DateTime saved = new DateTime(prefs.getPillRemainderTime());
        assertEquals(pillTime.getHourOfDay(), saved.getHourOfDay());
        assertEquals(pillTime.getMinuteOfHour(), saved.getMinuteOfHour());
        assertEquals(pillTime.getMillis(), alarm(1).triggerAtTime, 60000);
    }
}
